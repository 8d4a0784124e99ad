/*
 * Fills four TextViews of the view_fertilization_thrre layout from the first FertillizationEntity
 * of a host-supplied list. setActivity must pass a list with at least one entry before the base
 * class calls initView, which reads index 0 at once.
 */
package com.android.nnb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.entity.FertillizationEntity;

import java.util.ArrayList;
import java.util.List;

public class FertilizationThreeFargment extends BaseFragment {

    /*
    * 复混肥 中改菩盖1号 绿化-甲硫咲
    * */
    public TextView Base_FuHunFei1;
    public TextView Base_ZhongGaiPuGai1;
    public TextView Base_LvHuaJiaLiuSuanJia1;
    public TextView Zhui_7_2_NiaoSu1;

    public List<FertillizationEntity> mListFertil = new ArrayList<FertillizationEntity>();

    public Activity activity;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.view_fertilization_thrre, container, false);
        return mRootView;
    }

    @Override
    protected void initView(View mRootView) {
        Base_FuHunFei1 = (TextView) mRootView.findViewById(R.id.Base_FuHunFei1);
        Base_ZhongGaiPuGai1 = (TextView) mRootView.findViewById(R.id.Base_ZhongGaiPuGai1);
        Base_LvHuaJiaLiuSuanJia1 = (TextView) mRootView.findViewById(R.id.Base_LvHuaJiaLiuSuanJia1);
        Zhui_7_2_NiaoSu1 = (TextView) mRootView.findViewById(R.id.Zhui_7_2_NiaoSu1);

        // No size check here, so an empty list throws IndexOutOfBoundsException. Each view shows
        // one field of entry 0; for example Zhui_7_2_NiaoSu1 gets Zhui_ShuiFeiNiaoSu.
        Base_FuHunFei1.setText(mListFertil.get(0).Base_FuHunFei);
        Base_ZhongGaiPuGai1.setText(mListFertil.get(0).Base_ZhongGaiPuGai);
        Base_LvHuaJiaLiuSuanJia1.setText(mListFertil.get(0).Base_LvHuaJiaLiuSuanJia);
        Zhui_7_2_NiaoSu1.setText(mListFertil.get(0).Zhui_ShuiFeiNiaoSu);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void viewLoad() {

    }


    public void setActivity(Activity activity, List<FertillizationEntity> mList) {
        this.activity = activity;
        // Stores the caller's list reference in place of the empty default.
        this.mListFertil = mList;
    }
}
