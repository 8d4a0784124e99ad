/*
 * Maps the codes "1" to "4" to four operator-type names, and those names back to the codes.
 */
package com.android.nnb.entity;

import android.util.ArrayMap;

import java.util.Map;

public class Cultivater  {
    /**
     * Both getters write into this one map and return it, so calling both leaves code-to-name and
     * name-to-code pairs side by side in the same map.
     */
    private Map<String, String> map = new ArrayMap<>();

    public Map<String, String> getKeyVule() {
        map.put("1", "企业");
        map.put("2", "合作社");
        map.put("3", "农户");
        map.put("4", "家庭农场");
        return map;
    }

    public Map<String, String> getVuleKey() {
        map.put("企业", "1");
        map.put("合作社", "2");
        map.put("农户", "3");
        map.put("家庭农场", "4");
        return map;
    }


}
