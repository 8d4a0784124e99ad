/*
 * Names a group of function menus; list starts empty, never null, so entries can be added
 * directly.
 */
package com.android.nnb.Activity.query.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：功能菜单组
 */

public class FunctionMenuGoup {
    public String groupName;
    public List<FunctionMenu> list=new ArrayList<>();

    public FunctionMenuGoup(String groupName) {
        this.groupName = groupName;
    }
}
