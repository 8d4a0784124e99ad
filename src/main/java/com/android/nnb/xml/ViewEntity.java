/*
 * Links one FieldEntity to the Android widgets that display or edit it, plus a photo file name and
 * the zhanShi value, which defaults to an empty string.
 */
package com.android.nnb.xml;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class ViewEntity {

    public FieldEntity fieldEntity;
    public EditText editText;
    public RadioGroup radioGroup;
    public RadioButton radioYes;
    public RadioButton radioNo;
    public ImageView imageView;
    public String fileName; //文件名
    public String zhanShi="";
    public View tabItem;
    public TextView textView;
}
