/*
 * Serializable record of one farming field or trial plot: identity, owner, location, crop and
 * variety, trial details, contacts, area, photos, geometry and region. Many string fields start
 * empty while others start null, so readers must check the null ones. mListInverserData holds
 * FieldEntity rows and starts empty. The last two groups describe a demonstration plot and the
 * people and units behind it.
 */
package com.android.nnb.entity;

import com.android.nnb.xml.FieldEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Farming implements Serializable {
    /**
     * id and guid, and userId and user_id, are separate fields; a reader must use the one its
     * caller filled.
     */
    public String id;
    public String guid;
    public String address;
    public String userId;
    public String user_id;
    public String name = "";
    public String plant = "";
    public String Variety = "";
    public String test_name = "";
    public String proportion = "";
    public String linkman = "";
    public String telephone = "";
    public String exploiting_entity = "";
    public String manager = "";
    public String test_program = "";
    /**
     * area is a double starting at 0.0, while test_data is text starting as "0.00".
     */
    public double area;
    public String test_data = "0.00";
    public String createTime;
    public String four_coordinate = "";
    public String test_report = "";
    public String img_path = "";
    public String crop_types = "";
    public String field_type = "";
    public String location;
    public String field_photo;
    public String within_type;
    public String inter_monitor;
    public String geometry;
    public String department = "";
    public String city = "";
    public String county = "";
    public String FieldColor;
    public String jsbbz = "";
    public String jsms = "";
    public String sfnr = "";
    public String imgurl = "";
    public String field_type_guid;// 地块类型GUID
    /**
     * Starts empty, so rows can be added without creating the list first.
     */
    public List<FieldEntity> mListInverserData = new ArrayList<FieldEntity>();

    public String demonstrationName = "";//示范片名称
    public String sizeThe = "";//规模
    public String mainVariety = "";//主推品种
    public String greenTechnique = "";//主推绿色技术
    public String scientificTechnique = "";//主推科学技术
    public String pestTechnology = "";//主推病虫草害防控技术



    public String responsible = "";//嘉兴责任人
    public String technicalGuidance = "";//嘉兴技术指导专家
    public String subject = "";//嘉兴示范主体
    public String implementationUnit = "";//嘉兴实施单位
    public String competentDepartment = "";//嘉兴主管部门

}
