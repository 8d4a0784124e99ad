package com.android.nnb.webservice;

/**
 * One named parameter of a SOAP call (String, int or boolean value).
 */
public class WebParam {

    private String name;
    /**
     * The value keeps whatever type it was given; nothing converts it here.
     */
    private Object value;

    public WebParam(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getParName() {
        return name;
    }

    public Object getParValue() {
        return value;
    }
}
