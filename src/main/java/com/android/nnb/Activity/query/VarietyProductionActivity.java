/*
 * Turns one VarietyProduction record into six label/value entries, in the order listed, and names
 * QueryUtil.varProduction as this screen's query type.
 */
package com.android.nnb.Activity.query;

import com.android.nnb.Activity.query.entity.VarietyProduction;
import com.android.nnb.Activity.query.util.QueryUtil;
import com.android.nnb.entity.MapEntity;

import java.util.Arrays;
import java.util.List;

/**
 * description: 生产经营许可
 */
public class VarietyProductionActivity extends QueryListActivity {

    @Override
    int queryType() {
        return QueryUtil.varProduction;
    }

    @Override
    List<MapEntity> fields(Object data) {
        // The cast throws ClassCastException for any other record type. A null data fails at
        // d.applyCompanyName.
        VarietyProduction d = (VarietyProduction) data;
        // The two dates are passed on as the record holds them; no formatting happens here.
        return Arrays.asList(field("经营企业", d.applyCompanyName), field("许可证编号", d.licenceNo),
                field("生产经营作物", d.printerProductionManageCrops), field("发证机关", d.issuingAuthorityCaption),
                field("发证日期", d.publishDate), field("有效期至", d.expireDate));
    }
}
