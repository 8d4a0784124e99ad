package com.android.nnb.entity;

import java.util.List;

/**
 * Reply of appbb/tbVegetablesReport/findVegetablesReportList: {code, data:[...]}.
 */
public class SubTabEntity {

    public String code;
    /**
     * Untyped: Gson gives maps, lists and doubles here, not beans.
     */
    public List<Object> data;
}
