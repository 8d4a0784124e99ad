/*
 * Shows the first FertillizationEntity of a host-supplied list in five TextViews of the
 * view_fertilization_one layout. The host must call setActivity with a list of at least one entry
 * before the base class calls initView, which reads index 0 at once.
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

public class FertilizationOneFargment extends BaseFragment {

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
    private View mRootView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.view_fertilization_one, container, false);
    }

    @Override
    protected void initView(View mRootView) {
        // Keeps the root so the no-argument initView can look up its views.
        this.mRootView = mRootView;
        initView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void viewLoad() {

    }

    public void initView() {
        Base_NiaoSuTanAn = (TextView) mRootView.findViewById(R.id.Base_NiaoSuTanAn);
        Base_LinErAn = (TextView) mRootView.findViewById(R.id.Base_LinErAn);
        Base_ZhongGaiPuGai2 = (TextView) mRootView.findViewById(R.id.Base_ZhongGaiPuGai2);
        Base_LvHuaJiaLiuSuanJia = (TextView) mRootView.findViewById(R.id.Base_LvHuaJiaLiuSuanJia2);
        Zhui_NieFeiNiaoSu = (TextView) mRootView.findViewById(R.id.Zhui_6_1_NiaoSu);

        // Index 0 is read without a size check, so an empty list throws IndexOutOfBoundsException.
        // Base_ZhongGaiPuGai2 and Zhui_NieFeiNiaoSu are filled from fields with other names,
        // Base_ZhongGaiPuGai and Zhui_ShuiFeiNiaoSu.
        Base_NiaoSuTanAn.setText(mListFertil.get(0).Base_NiaoSuTanAn);
        Base_LinErAn.setText(mListFertil.get(0).Base_LinErAn);
        Base_ZhongGaiPuGai2.setText(mListFertil.get(0).Base_ZhongGaiPuGai);
        Base_LvHuaJiaLiuSuanJia.setText(mListFertil.get(0).Base_LvHuaJiaLiuSuanJia);
        Zhui_NieFeiNiaoSu.setText(mListFertil.get(0).Zhui_ShuiFeiNiaoSu);
    }

    public void setActivity(Activity activity, List<FertillizationEntity> mList) {
        this.activity = activity;
        // Keeps the caller's list itself, not a copy, in place of the empty default.
        this.mListFertil = mList;
    }
}
