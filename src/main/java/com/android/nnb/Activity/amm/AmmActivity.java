package com.android.nnb.Activity.amm;

import android.os.Bundle;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;

/**
 * 农技管理: the screen of the Mine tab's 农技管理 entry (section 我的), titled 农技管理; it shows its title bar.
 */
public class AmmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds only the title bar, so initTileView has to run after setContentView to
        // find it.
        setContentView(R.layout.activity_title_only);
        initTileView("农技管理");
    }
}
