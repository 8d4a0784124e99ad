/*
 * Shows a system management screen with two entry rows bound through ButterKnife. Both rows route
 * to onClick, but only shehuihua has a case there, and that case starts SocializationActivity.
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;

public class SystemActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_text)
    LinearLayout titleText;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.tupian1) ImageView tupian1;
    @BindView(R.id.jiaobiao1) ImageView jiaobiao1;
    @BindView(R.id.tupian2) ImageView tupian2;
    @BindView(R.id.jiaobiao2) ImageView jiaobiao2;


    @BindView(R.id.shehuihua) RelativeLayout shehuihua;
    @BindView(R.id.bingchonghai) RelativeLayout bingchonghai;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system);
        // Binding happens after setContentView, so the annotated views exist in the inflated
        // layout.
        ButterKnife.bind(this);

        initTileView("系统管理");
    }

    /**
     * Both rows share this handler, which switches on the clicked view's id.
     */
    @OnClick({R.id.shehuihua,R.id.bingchonghai})
    public void onClick(View view){
        switch (view.getId()){
            case  R.id.shehuihua:
                startActivity(new Intent(SystemActivity.this,SocializationActivity.class));
                break;
        }


    }
}
