/*
 * Drives the city and district picker inside SocialOrgActivity's drawer. A four-column grid first
 * shows the given city list; tapping a city asks the activity for that city's regions, then
 * switches the grid to its districts, read from the local database with a "全 部" entry put first.
 * Whether countryList is empty decides which level a tap belongs to, and the list is cleared after
 * each pick so the next tap starts at city level. A pick at district level pushes a filter string
 * into both store fragments, closes the drawer and calls ChooseFilter with the remembered city
 * name.
 */
package com.android.nnb.Activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.android.nnb.R;
import com.android.nnb.adapter.SocialOrgCity2Adapter;
import com.android.nnb.entity.CityEntity;
import com.android.nnb.interfaces.ItemClickSocial;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.sqlite.DataBaseUtil;

import java.util.ArrayList;
import java.util.List;

public class SocialOrgCity  {
    private SocialOrgActivity activity;
    private RecyclerView recycler_view_chout ; //本页面进行数据刷新的列表
    public SocialOrgCity2Adapter socialOrgCityAdapter; //数据适配器

    private String city;
    private String getCity;    /* 当前选中的市 */

    private List<CityEntity> list=new ArrayList<>();

    private List<CityEntity> countryList=new ArrayList<>(); /* 所选市的区县，首项为 全部 */

    int pption=0;

    public SocialOrgCity(SocialOrgActivity activity,List<CityEntity> list){
        this.activity=activity;
        this.list= list;
        initView();
    }

    private void initView(){
        recycler_view_chout =activity.findViewById(R.id.recycler_view_chout);
        // itemClick is a field initializer, so it is already set before the constructor body calls
        // initView and the adapter gets a non-null listener.
        socialOrgCityAdapter =new SocialOrgCity2Adapter(activity,list,itemClick);
        GridLayoutManager gridLayoutManager22 = new GridLayoutManager(activity, 4);//四列
        recycler_view_chout.setLayoutManager(gridLayoutManager22);//网格布局
        recycler_view_chout.setAdapter(socialOrgCityAdapter);
    }

    private void selectCountry(int position, String selectTime){
        // position indexes whichever list the grid is showing: the city list when countryList is
        // empty, otherwise the district list.
        city= countryList.size()==0 ? list.get(position).cityName : countryList.get(position).cityName;
        if (countryList.size()==0) {   //尚未展开区县：选中的是市，请求其区县
            getCity=list.get(position).cityName;
            Log.d("asdwqdad2", list.get(position).cityName);

            // Choosing "全 部" at city level clears both fragments' filters without a network
            // request.
            if(getCity.equals("全 部")){
                /*选了 全部 时清除筛选并关闭抽屉*/

                activity.storesOneFragment.setScreening("");
                activity.storesTwoFragment.setScreening("");
                activity.ll_top.closeDrawer();
                countryList.clear();
                return;
            }
            activity.GetRegionById(list.get(position).id, "2", new ResultBack() {
                @Override
                public void onResultBack(Object result) {
                    activity.dismissDialog();
                    // An empty-string result counts as failure. Any other result loads the
                    // districts for the same city id and points the adapter at countryList, so the
                    // next tap takes the district branch.
                    if (result.equals("")) {
                        activity.makeToast("获取失败");
                    } else {
                        searchCountry(list.get(position).id);
                        socialOrgCityAdapter.setList(countryList);
                    }
                }
            });
        }else {
            // At district level, "全 部" stands for the whole city, so the filter becomes the
            // remembered getCity rather than a district name.
            if(city.equals("全 部")||countryList.get(position).cityName.equals("全 部")){//后面是写的全部

                if(countryList.size()==0){
                    /*没有区县时清除筛选*/

                    activity.storesOneFragment.setScreening("");
                    activity.storesTwoFragment.setScreening("");

                }else {
                    Log.d("asdwqdad3", list.get(position).cityName);

                    activity.storesOneFragment.setScreening(getCity);
                    activity.storesTwoFragment.setScreening(getCity);
                }
                activity.ll_top.closeDrawer();
                countryList.clear();
                activity.ChooseFilter(getCity);
                return;
            }
            // Example: city A, then district B. Both fragments filter on B, while ChooseFilter
            // still receives A.
            activity.storesOneFragment.setScreening(countryList.get(position).cityName);
            activity.storesTwoFragment.setScreening(countryList.get(position).cityName);
            activity.ll_top.closeDrawer();
            activity.ChooseFilter(getCity);

            city="";
        }
        countryList.clear();

    }

    private void searchCountry(String disId){
        countryList.clear();
        DataBaseUtil dataBaseUtil=new DataBaseUtil();
        countryList.addAll(dataBaseUtil.getDistrict(disId));
        CityEntity cityEntity=new CityEntity("全 部");
        // Inserted at index 0 so that "全 部" is always the first grid cell.
        countryList.add(0,cityEntity);
        CityEntity cityEntity22=new CityEntity("农垦集团");
        list.remove(cityEntity22);//从市列表中移除 农垦集团
        dataBaseUtil.close();
    }

    ItemClickSocial itemClick=new ItemClickSocial() {
        @Override
        public void onItemClick(String type, int position,int pption) {
            selectCountry(position,type);
        }
    };

}
