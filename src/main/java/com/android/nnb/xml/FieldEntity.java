/*
 * Serializable, cloneable description of one form field and the value entered for it. It combines
 * layout settings, such as type, editability, visibility and option array, with runtime state,
 * such as text, code and radio values and attached media. All fields are public with non-null
 * defaults, so a new instance describes a visible, editable, empty field.
 */
package com.android.nnb.xml;

import com.android.nnb.photo.MediaEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FieldEntity implements Serializable, Cloneable {
    public FieldEntity() {
    }

    //字段名称
    public String name = "";
    //字段名
    public String fieldName = "";
    //主要类型
    public String type = "";
    //判断是不是字段宽度最大
    public boolean length = false;
    //选择字段如果选中图片的时候，是否需要拍照显示图片
    public boolean setImge = false;
    //判断是否可编辑
    public boolean editenable = true;
    //selectmat类型xml对应的String类型
    public String setMatText = "";
    //选择array的数组
    public String arrayName = "";
    //对应的计算公式
    public String compute = "";
    //是否显示
    public boolean visible = true;
    //展示页面
    public String zhanShi = "";
    //获取默认录入值
    public String defaultValue ="";
    //获取代码值
    public String CodValue="";
    //获取集合存储对象
    public List<MediaEntity> mListphoto = new ArrayList<>();
    //判断所选的是那个数组字段
    public String controlForValue = "";
    //判断该字段是否是拍照总数最多的字段
    public boolean PhotoSumMax=false;
    //提示信息
    public String hint="";
    //判断是不是个标题
    public boolean group=false;
    //获取全局的值
    public String textValue="";
    //判断选中那个RadioButton
    public int radioButtonValue=0;
    //判断标题行是否需要隐藏
    public int hidden=0;
    //为对应的查看值
    public String visibleForValue= "";

    /**
     * super.clone copies field by field, so a clone shares the same mListphoto list with the
     * original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
