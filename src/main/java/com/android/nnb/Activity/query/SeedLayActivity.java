/*
 * Turns one SeedLay record into eight label/value entries, in the order listed, and names
 * QueryUtil.seedLay as this screen's query type.
 */
package com.android.nnb.Activity.query;

import com.android.nnb.Activity.query.entity.SeedLay;
import com.android.nnb.Activity.query.util.QueryUtil;
import com.android.nnb.entity.MapEntity;

import java.util.Arrays;
import java.util.List;

/**
 * description: 种子储备
 */
public class SeedLayActivity extends QueryListActivity {

    @Override
    int queryType() {
        return QueryUtil.seedLay;
    }

    @Override
    List<MapEntity> fields(Object data) {
        // The cast throws ClassCastException for any other record type. A null data fails at the
        // first field read.
        SeedLay d = (SeedLay) data;
        // The list is fixed-size, and the order of the arguments is the order of the entries.
        return Arrays.asList(field("品种名称", d.sortNameDetail), field("作物种类", d.category),
                field("年份", d.year), field("供种单位", d.provider), field("生产经营单位", d.company),
                field("等级", d.level), field("纯度", d.rest), field("储备数量", d.storage));
    }
}
