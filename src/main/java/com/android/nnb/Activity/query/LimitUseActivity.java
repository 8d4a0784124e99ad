/*
 * Lists banned or restricted pesticides with one screen: the title extra picks the query, and each
 * PesticideLimit shows four fields.
 */
package com.android.nnb.Activity.query;

import com.android.nnb.Activity.query.entity.PesticideLimit;
import com.android.nnb.Activity.query.util.QueryUtil;
import com.android.nnb.entity.MapEntity;

import java.util.Arrays;
import java.util.List;

/**
 * description: 禁用农药 / 限用农药 (the menu title tells which)
 */
public class LimitUseActivity extends QueryListActivity {

    @Override
    int queryType() {
        // Only the exact title 禁用农药 selects ProhibitUse; any other title, or none, falls back to
        // limitUse.
        return "禁用农药".equals(getIntent().getStringExtra("title")) ? QueryUtil.ProhibitUse : QueryUtil.limitUse;
    }

    @Override
    List<MapEntity> fields(Object data) {
        PesticideLimit d = (PesticideLimit) data;
        return Arrays.asList(field("农药名称", d.pesticideVariety), field("类别", d.type),
                field("禁限用范围", d.banUseRange), field("备注", d.rests));
    }
}
