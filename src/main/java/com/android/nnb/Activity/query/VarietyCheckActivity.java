/*
 * Turns one VarietyCheck record into six label/value entries, in the order listed, and names
 * QueryUtil.varCheck as this screen's query type.
 */
package com.android.nnb.Activity.query;

import com.android.nnb.Activity.query.entity.VarietyCheck;
import com.android.nnb.Activity.query.util.QueryUtil;
import com.android.nnb.entity.MapEntity;

import java.util.Arrays;
import java.util.List;

/**
 * description: 品种审定
 */
public class VarietyCheckActivity extends QueryListActivity {

    @Override
    int queryType() {
        return QueryUtil.varCheck;
    }

    @Override
    List<MapEntity> fields(Object data) {
        // The cast throws ClassCastException for any other record type. A null data fails at
        // d.varietyName.
        VarietyCheck d = (VarietyCheck) data;
        // Each entry comes from the given text label and the field beside it. Arrays.asList keeps
        // this order and a fixed size.
        return Arrays.asList(field("品种名称", d.varietyName), field("审定编号", d.judgementNo),
                field("作物", d.cropID), field("审定年份", d.judgementYear), field("申请单位", d.applyCompany),
                field("是否转基因", d.isTransgenosis));
    }
}
