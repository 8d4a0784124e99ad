/*
 * Fetches growth-period data for a crop, type and region and builds a timeline of periods for the
 * PlantingContract view. The reply holds period entries and important farming tasks. Both are
 * keyed by the text of their months and xun fields joined together, merged per key and sorted by
 * the key's numeric value. The list is then rotated so it starts at the current month-and-xun from
 * DateTimeTool, with earlier periods moved behind. The view receives data only when parsing
 * succeeds.
 */
package com.android.nnb.Activity.farming.model;

import com.android.nnb.Activity.farming.total.PlantingContract;
import com.android.nnb.entity.GrowthPeriod;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.util.DateTimeTool;
import com.google.gson.Gson;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlantingModel implements PlantingContract.Model {
    private PlantingContract.View mineView;

    @Override
    public void setView(PlantingContract.View view) {
        this.mineView = view;
    }

    /**
     * Each argument is posted as a form parameter of the same name to findFertilityDynamic via
     * postNtb.
     */
    @Override
    public void loadData(String crops, String types, String region) {
        RequestParams params = new RequestParams();
        params.put("crops", crops);
        params.put("types", types);
        params.put("region", region);
        AsyncHttpClientUtil.postNtb("/FarmService/MainService/findFertilityDynamic", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Final timeline handed to the view: periods from the current one onward, followed
                // by listYear.
                ArrayList<GrowthPeriod> list = new ArrayList<>();

                Gson gson = new Gson();

                // listKey keeps each distinct key once, in first-seen order, using map to record
                // keys already seen; map2 keeps the first period for each key; map3 groups farming
                // tasks by key.
                ArrayList<String> listKey = new ArrayList<>();
                Map<String, String> map = new HashMap<String, String>();
                Map<String, GrowthPeriod> map2 = new HashMap<String, GrowthPeriod>();
                Map<String, ArrayList<GrowthPeriod.ImportantFarming>> map3 = new HashMap<String, ArrayList<GrowthPeriod.ImportantFarming>>();

                try {
                    // Throws if "Data" is missing, which jumps to the catch below without calling
                    // the view.
                    response.getString("Data");
                    JSONObject jsonObject = response.getJSONObject("Data");
                    JSONArray jsonArray = jsonObject.getJSONArray("fertilityDynamic");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        GrowthPeriod growthPeriod = gson.fromJson(jsonArray.getJSONObject(i).toString(),
                                GrowthPeriod.class);
                        // Joins the two field values as text, so months 3 and xun 2 give the key
                        // "32"; a later period with the same key is ignored.
                        String key = growthPeriod.months + growthPeriod.xun;
                        if (!map.containsKey(key)) {
                            map.put(key, key);
                            listKey.add(key);
                        }
                        if (!map2.containsKey(key)) {
                            map2.put(key, growthPeriod);
                        }
                    }

                    JSONArray importantFarmings = jsonObject.getJSONArray("importantFarmings");
                    for (int i = 0; i < importantFarmings.length(); i++) {
                        ArrayList<GrowthPeriod.ImportantFarming> listFarmings = new ArrayList<>();
                        GrowthPeriod.ImportantFarming period = gson.fromJson(importantFarmings.getJSONObject(i).toString(),
                                GrowthPeriod.ImportantFarming.class);
                        String key = period.months + period.xun;
                        if (!map.containsKey(key)) {
                            map.put(key, key);
                            listKey.add(key);
                        }
                        // Tasks that share a key are collected in arrival order into one list.
                        if (map3.containsKey(key)) {
                            listFarmings = map3.get(key);
                            map3.remove(key);
                        }
                        listFarmings.add(period);
                        map3.put(key, listFarmings);
                    }
                    ArrayList<GrowthPeriod> listYear = new ArrayList<>();
                    // Sorted by integer value, so "101" comes after "32"; keys that do not parse
                    // count as 0.
                    Collections.sort(listKey, new ComparatorMoth());
                    int current = convertInt(DateTimeTool.getMonthAndXun());

                    for (String key : listKey) {
                        GrowthPeriod bean = null;
                        if (map2.containsKey(key)) {
                            bean = map2.get(key);
                            bean.tbImportantFarmingList = map3.containsKey(key) ?
                                    map3.get(key) : new ArrayList<>();
                        } else {
                            if (map3.containsKey(key)) {
                                ArrayList<GrowthPeriod.ImportantFarming> farmings = map3.get(key);
                                bean = new GrowthPeriod(farmings.get(0).chMonths, farmings.get(0).chXun);
                                bean.tbImportantFarmingList = farmings;
                            }
                        }
                        if (bean != null) {
                            // Worked case: sorted keys 11, 21 and 31 with current 21 give 21
                            // marked isCurrentXun, then 31, then 11 marked isNextYear, since 11 is
                            // the first key to go into listYear.
                            int value = convertInt(key);
                            if (value == current) {
                                bean.isCurrentXun = "1";
                            }
                            // periods before the current one are moved to the end, as next year's
                            if (current > value) {
                                if (listYear.size() == 0) {
                                    bean.isNextYear = "1";
                                }
                                listYear.add(bean);
                                continue;
                            } else {
                                list.add(bean);
                            }
                        }
                    }

                    list.addAll(listYear);

                    mineView.loadData(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request is not reported to the view.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Parses a key as an int; an empty string, a non-numeric string or one too large for int gives
     * 0.
     */
    public int convertInt(String years) {
        if (!years.equals("")) {
            try {
                return Integer.parseInt(years);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Orders keys in ascending order by their trimmed text parsed with convertInt.
     */
    class ComparatorMoth implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            try {
                String s_0 = arg0.toString().trim();
                String s_1 = arg1.toString().trim();
                int i = convertInt(s_0);
                int j = convertInt(s_1);
                if (i > j) {
                    return 1;
                }
                if (i < j) {
                    return -1;
                } else {
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }
}
