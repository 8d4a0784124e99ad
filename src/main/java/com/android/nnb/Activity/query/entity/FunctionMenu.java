/*
 * Describes one function menu entry; every String field starts as an empty string rather than
 * null, while hasUnRead starts false.
 */
package com.android.nnb.Activity.query.entity;

/**
 * Description：功能菜单
 */

public class FunctionMenu {
    public String id = "";
    public String functionName = "";
    public String typeName = "";
    public String menuName = "";
    public String resIcon = "";
    public int resIconId;
    public String needLogin = "";
    public String activity = "";
    public String enable = "";
    public String sort = "";
    public String roleType = "";
    public String visible = "";
    public String isNetFunction = "";
    public String regionRole = "";
    public boolean hasUnRead;
    /**
     * Sets only the name, icon resource and activity; every other field keeps its default until
     * assigned.
     */
    public FunctionMenu(String menuName, int resIconId, String activity) {
        this.menuName = menuName;
        this.resIconId = resIconId;
        this.activity = activity;
    }
}
