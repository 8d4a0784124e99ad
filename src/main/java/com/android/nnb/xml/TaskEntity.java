/*
 * Serializable record of one survey task: who collected it and where, its table identity and
 * class, its field and check lists from the XML definition, and its upload and status values.
 */
package com.android.nnb.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskEntity implements Serializable {
    public String telphone = "";   //手机号码
    public String surveyDate = "";   //调查时间
    public String longitude = "";  //经度
    public String latitude = "";   //纬度
    public String mark = "";
    public String Type = "";   //xml----Type
    /**
     * Java serialization of this object succeeds only if FieldEntity and CheckEntity in these
     * lists are serializable too.
     */
    public List<FieldEntity> listEntity = new ArrayList<FieldEntity>();   //调查表项
    public List<CheckEntity> listcheck = new ArrayList<CheckEntity>();    //校验列表
    public int imgCount;
    public int statue = -1; //状态
    public String guid = "";
    public String fileName = "";   //xml----fileName
    public String tabName = "";   //xml----tabName
    public String SqTabName = "";
    public String tabClass = "";   //作物执行标准编号
    public String CropsName = "";   //作物名称
    public String dicType = "";    //编码库类型
    public String itemList = "";
    public int upload = 0;
    public String tabType = "";
    public String UserId = "";   //用户id
}
