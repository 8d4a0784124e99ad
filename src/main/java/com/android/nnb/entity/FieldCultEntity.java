/*
 * Carries one form field's settings and its current value through getters and setters. The six
 * strings start as "" rather than null, so an untouched field can be compared or shown without a
 * null check.
 */
package com.android.nnb.entity;

/**
 * One field of a cultivation form template (xml/CultivateXML) with the value typed into it.
 */
public class FieldCultEntity {

    private String name = "";
    private String fieldName = "";
    private String hint = "";
    private String type = "";
    private String arrayName = "";
    /**
     * Holds the user's current input. It starts empty until a stored value or the user sets it.
     */
    private String textValue = "";
    /**
     * All four flags start false until set. A field built without them is therefore not editable,
     * not visible, not mandatory and not tiled.
     */
    private boolean editenable;
    private boolean visible;
    /**
     * Only a field whose mandatory flag is set to true counts as required, since the default is
     * false.
     */
    private boolean mandatory;
    private boolean tile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getArrayName() {
        return arrayName;
    }

    public void setArrayName(String arrayName) {
        this.arrayName = arrayName;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public boolean isEditenable() {
        return editenable;
    }

    public void setEditenable(boolean editenable) {
        this.editenable = editenable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public boolean isTile() {
        return tile;
    }

    public void setTile(boolean tile) {
        this.tile = tile;
    }
}
