package com.android.nnb.Activity.main.baen;

import java.util.List;

/**
 * One section of the Mine page menu: its title, the title marker's colour resource and entries.
 */
public class Minelayout {

    private String title;
    /**
     * A colour resource id, not an ARGB value; resolve it through the resources before drawing.
     */
    private int titleColor;
    private List<Mineitem> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public List<Mineitem> getList() {
        return list;
    }

    public void setList(List<Mineitem> list) {
        this.list = list;
    }
}
