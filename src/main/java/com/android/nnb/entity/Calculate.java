package com.android.nnb.entity;

/**
 * A statistics rule of a cultivation form template: &lt;statCalculate left right type&gt;.
 */
public class Calculate {

    /**
     * Plain holders of the attribute texts; nothing here checks that the named fields exist.
     */
    private String left;
    private String right;
    private String type;

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
