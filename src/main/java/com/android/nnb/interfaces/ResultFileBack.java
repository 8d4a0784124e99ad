/*
 * Result callback that delivers an org.json JSONObject instead of a raw Object.
 */
package com.android.nnb.interfaces;

import org.json.JSONObject;

public interface ResultFileBack {
    void onResultBack(JSONObject object);

}
