/*
 * Lets the user pick a city and then a county, saves the pick under districtCity and
 * districtCountry, and closes. Top-level regions are read from the local database; when it holds
 * none, they are first fetched from the server. search sorts them and inserts two fixed rows at
 * the front: the saved pick at row 0 and the located place at row 1. Choosing a city loads its
 * counties into countryList, fetching them when none are stored, and shows them in a full-screen
 * popup whose item click saves the city and county.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.nnb.R;
import com.android.nnb.adapter.CityAdapter;
import com.android.nnb.adapter.CountryAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.CityEntity;
import com.android.nnb.interfaces.ItemClick;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.sqlite.DataBaseUtil;
import com.android.nnb.util.ComparatorDistrict;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.widget.QuickLocationBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DistrictActivity extends BaseActivity {

    private QuickLocationBar mQuicLocationBar;

    private CityAdapter cityAdapter;

    private ListView mCityLit;
    private RecyclerView recyclerView;
    private List<CityEntity> list = new ArrayList<>();
    private List<CityEntity> countryList = new ArrayList<>();
    private CountryAdapter countryAdapter;

    private PopupWindow mPopWindow;
    private String city;
    private String locationCity = "",locationCountry = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_districtctivity);
        initView();
        // flag is true when the database already holds districts; otherwise level 1 regions are
        // fetched first and search runs in the callback.
        boolean flag;
        DataBaseUtil util = new DataBaseUtil();
        flag = util.hastDistrict();
        util.close();
        if(!flag) {
            GetRegionById("", "1", new ResultBack() {
                @Override
                public void onResultBack(Object object) {
                    search();
                }
            });
        }else{
            search();
        }

    }

    private void initView(){
        initTileView("选择城市");
        mCityLit = (ListView) findViewById(R.id.city_list_search);
        cityAdapter = new CityAdapter(this,list,new ItemClick() {
            @Override
            public void onItemClick(int pos) {
                // Row 0 is the saved pick and ignores clicks. Row 1 is the located place and is
                // saved only when both its city and county are non-empty. Every later row is a
                // city.
                if(pos == 0){
                }else if(pos == 1){
                    if(!locationCity.equals("")&&!locationCountry.equals("")){
                        SharedPreUtil.save("districtCity",locationCity);
                        SharedPreUtil.save("districtCountry",locationCountry);
                        finish();
                    }
                }else {
                    selectCountry(pos);
                }
            }
        });
        mCityLit.setAdapter(cityAdapter);
        mQuicLocationBar = (QuickLocationBar) findViewById(R.id.city_loactionbar);
        mQuicLocationBar.setOnTouchLitterChangedListener(new LetterListViewListener());
    }

    private void selectCountry(final int position){
        // city is kept so the popup's click handler can save it together with the chosen county.
        city = list.get(position).cityName;
        searchCountry(list.get(position).id);
        // An empty list means this city's counties are not stored yet. They are fetched at level 2
        // under the city's id, and an empty-string reply is shown as a failure; otherwise the
        // database is queried again before the popup opens.
        if(countryList.size()==0){
            showDialog("正在加载...");
            GetRegionById(list.get(position).id, "2", new ResultBack() {
                @Override
                public void onResultBack(Object object) {
                    dismissDialog();
                    if (object.equals("")) {
                        makeToast("获取失败");
                    } else {
                        searchCountry(list.get(position).id);
                        showPopupWindow();
                    }
                }
            });
        }else {
            showPopupWindow();
        }
    }

    private void searchCountry(String id){
        // countryList is cleared and refilled instead of replaced, because the popup's adapter
        // holds this same list object.
        countryList.clear();
        DataBaseUtil util = new DataBaseUtil();
        countryList.addAll(util.getDistrict(id));
        util.close();
    }

    private void search(){
        DataBaseUtil util = new DataBaseUtil();
        // search adds to list without clearing it, so it must run only once per activity or rows
        // repeat.
        list.addAll(util.getDistrict(""));
        util.close();
        ComparatorDistrict c = new ComparatorDistrict();
        Collections.sort(list, c);
        String data1 = SharedPreUtil.read("districtCity");
        String data2 = SharedPreUtil.read("districtCountry");
        CityEntity entity = new CityEntity(data1 + " " + data2);
        locationCity = SharedPreUtil.read("locationCity");
        locationCountry = SharedPreUtil.read("locationCountry");
        CityEntity entity1 = new CityEntity(locationCity + " " + locationCountry);
        // Both rows are inserted at index 0. entity1 goes in first and is pushed to row 1 when
        // entity is inserted, so the saved pick ends at row 0 and the located place at row 1;
        // after that the adapter's initData is called.
        list.add(0, entity1);
        list.add(0, entity);
        cityAdapter.initData();
        cityAdapter.notifyDataSetChanged();
    }

    public void showPopupWindow() {
        // The popup is built once; later calls reuse it and refresh its adapter, because
        // countryList has been refilled in place.
        if (mPopWindow == null) {
            View contentView = View.inflate(this, R.layout.pop_list_district, null);
            // A width and height of -1 are MATCH_PARENT, so the popup covers the screen, and true
            // makes it focusable.
            mPopWindow = new PopupWindow(contentView,-1,-1,true);
            initPopupWindow(contentView);
            mPopWindow.showAtLocation(mCityLit, Gravity.BOTTOM, 0, 0);
        } else {
            mPopWindow.showAtLocation(mCityLit, Gravity.BOTTOM, 0, 0);
            countryAdapter.notifyDataSetChanged();
        }
    }

    private class LetterListViewListener implements QuickLocationBar.OnTouchLetterChangedListener {

        /**
         * "#" jumps to the top; a letter with no entry in the adapter's map leaves the list where
         * it is.
         */
        @Override
        public void touchLetterChanged(String s) {
            // 该字母首次出现的位置
            if (s.equals("#")){
                mCityLit.setSelection(0);
            }else{
                Map<String, Integer> cityMap = cityAdapter.getCityMap();
                if (cityMap.get(s) != null) {
                    int position = cityMap.get(s);
                    mCityLit.setSelection(position);
                }
            }
        }
    }

    private void initPopupWindow(View contentView){
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view_country);
        countryAdapter = new CountryAdapter(this, countryList, new ItemClick() {
            @Override
            public void onItemClick(int pos) {
                SharedPreUtil.save("districtCity",city);
                SharedPreUtil.save("districtCountry",countryList.get(pos).cityName);
                finish();
            }
        });
        recyclerView.setAdapter(countryAdapter);
        // Tapping the popup's background closes it without saving anything.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });
    }
}
