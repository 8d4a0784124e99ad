package com.android.nnb.Activity;

import android.os.Bundle;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;

/**
 * 堆肥生产: the screen of the Mine tab's 堆肥生产 entry (section 信息上报), titled 堆肥生产; it
 * shows its title bar.
 */
public class CompostProductionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared title-only layout is used, so the title bar is the whole screen.
        setContentView(R.layout.activity_title_only);
        initTileView("堆肥生产");
    }
}
