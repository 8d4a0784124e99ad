/*
 * Lists crop pest-control thresholds through QueryListActivity: QueryUtil.controlTarget supplies
 * ControlTarget records.
 */
package com.android.nnb.Activity.query;

import com.android.nnb.Activity.query.entity.ControlTarget;
import com.android.nnb.Activity.query.util.QueryUtil;
import com.android.nnb.entity.MapEntity;

import java.util.Arrays;
import java.util.List;

/**
 * description: 农作物病虫害防治指标
 */
public class ControlTargetActivity extends QueryListActivity {

    @Override
    int queryType() {
        return QueryUtil.controlTarget;
    }

    @Override
    List<MapEntity> fields(Object data) {
        ControlTarget d = (ControlTarget) data;
        // The pest name comes first, so it becomes the row title and 防治指标 is the single line below
        // it.
        return Arrays.asList(field("病虫害名称", d.harmName), field("防治指标", d.standard));
    }
}
