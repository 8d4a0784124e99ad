/*
 * Lists fertilizer registrations through QueryListActivity, using QueryUtil.fertilizer records of
 * type Fertilizer.
 */
package com.android.nnb.Activity.query;

import com.android.nnb.Activity.query.entity.Fertilizer;
import com.android.nnb.Activity.query.util.QueryUtil;
import com.android.nnb.entity.MapEntity;

import java.util.Arrays;
import java.util.List;

/**
 * description: 肥料登记
 */
public class FertilizerActivity extends QueryListActivity {

    @Override
    int queryType() {
        return QueryUtil.fertilizer;
    }

    @Override
    List<MapEntity> fields(Object data) {
        Fertilizer d = (Fertilizer) data;
        // Eight fields: the trade name comes first as the row title, and the other seven form the
        // lines under it and the rows of the details screen.
        return Arrays.asList(field("产品商品名", d.productBusinessName), field("登记证号", d.registerNumber),
                field("企业名称", d.companyName), field("产品通用名", d.productCommonName), field("产品剂型", d.productForm),
                field("适用范围", d.suitableRange), field("质量安全技术指标", d.registerTechnologyIndex),
                field("登记证有效期", d.registerNumberValidity));
    }
}
