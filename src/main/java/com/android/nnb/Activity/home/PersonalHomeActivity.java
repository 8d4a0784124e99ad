/*
 * Shows the personal home screen: onCreate inflates activity_personal_home and binds ButterKnife
 * views to this activity, with no further setup.
 */
package com.android.nnb.Activity.home;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;

/**
 * 个人主页
 *
 */
public class PersonalHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_home);
        ButterKnife.bind(this);


    }
}
