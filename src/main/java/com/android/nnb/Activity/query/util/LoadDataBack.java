/*
 * Receives each parsed page with its load type: 1 refresh, 2 more.
 */
package com.android.nnb.Activity.query.util;

import java.util.List;

/**
 * function 接口返回数据
 */
public interface LoadDataBack {
    void onLoadDataBack(List<Object> list, int type);
}
