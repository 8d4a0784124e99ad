/*
 * Gives the same five-field display as FertilizationOneFargment on the same view_fertilization_one
 * layout, but fills it from the second FertillizationEntity of the list. setActivity must hand
 * over a list of at least two entries before the base class calls initView.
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

public class FertilizationTwoFargment extends BaseFragment {

    /*
    * 尿素碳氨 林而安 中改菩盖2号 绿化-甲硫咲
    * */
    public TextView Base_NiaoSuTanAn;
    public TextView Base_LinErAn;
    public TextView Base_ZhongGaiPuGai2;
    public TextView Base_LvHuaJiaLiuSuanJia;
    public TextView Zhui_NieFeiNiaoSu;

    public List<FertillizationEntity> mListFertil = new ArrayList<FertillizationEntity>();

    public Activity activity;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Uses the same layout and view ids as FertilizationOneFargment, so the two differ only in
        // which list entry they read.
        return inflater.inflate(R.layout.view_fertilization_one, container, false);
    }

    @Override
    protected void initView(View mRootView) {
        Base_NiaoSuTanAn = (TextView) mRootView.findViewById(R.id.Base_NiaoSuTanAn);
        Base_LinErAn = (TextView) mRootView.findViewById(R.id.Base_LinErAn);
        Base_ZhongGaiPuGai2 = (TextView) mRootView.findViewById(R.id.Base_ZhongGaiPuGai2);
        Base_LvHuaJiaLiuSuanJia = (TextView) mRootView.findViewById(R.id.Base_LvHuaJiaLiuSuanJia2);
        Zhui_NieFeiNiaoSu = (TextView) mRootView.findViewById(R.id.Zhui_6_1_NiaoSu);

        // Index 1 is read without a check, so a list of zero or one entries throws
        // IndexOutOfBoundsException.
        Base_NiaoSuTanAn.setText(mListFertil.get(1).Base_NiaoSuTanAn);
        Base_LinErAn.setText(mListFertil.get(1).Base_LinErAn);
        Base_ZhongGaiPuGai2.setText(mListFertil.get(1).Base_ZhongGaiPuGai);
        Base_LvHuaJiaLiuSuanJia.setText(mListFertil.get(1).Base_LvHuaJiaLiuSuanJia);
        Zhui_NieFeiNiaoSu.setText(mListFertil.get(1).Zhui_ShuiFeiNiaoSu);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void viewLoad() {

    }


    public void setActivity(Activity activity, List<FertillizationEntity> mList) {
        this.activity = activity;
        // Keeps the caller's list itself, not a copy, in place of the empty default.
        this.mListFertil = mList;
    }
}
