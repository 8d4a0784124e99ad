/*
 * Turns one SafetyPeriod record into seven label/value entries, in the order listed, and names
 * QueryUtil.safetyPeriod as this screen's query type.
 */
package com.android.nnb.Activity.query;

import com.android.nnb.Activity.query.entity.SafetyPeriod;
import com.android.nnb.Activity.query.util.QueryUtil;
import com.android.nnb.entity.MapEntity;

import java.util.Arrays;
import java.util.List;

/**
 * description: 农药安全间隔期
 */
public class SafetyPeriodActivity extends QueryListActivity {

    @Override
    int queryType() {
        return QueryUtil.safetyPeriod;
    }

    @Override
    List<MapEntity> fields(Object data) {
        // The cast throws ClassCastException when data is any other record type. A null data
        // passes the cast and then fails at d.name.
        SafetyPeriod d = (SafetyPeriod) data;
        // Arrays.asList gives a fixed-size list, so adding or removing entries later throws
        // UnsupportedOperationException.
        return Arrays.asList(field("农药名称", d.name), field("作物", d.plant),
                field("防治对象", d.controlTarget), field("施药方法", d.applicationWay), field("用药量", d.dose),
                field("最多使用次数", d.maxTimes), field("安全间隔期", d.safetyPeriod));
    }
}
