package com.android.nnb.Activity;

import android.os.Bundle;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;

/**
 * Mine › 堆肥生产. Nothing in the tree tells what this screen shows beyond its menu title, so it
 * is the least its caller (MineFragModel's menu entry) needs: the titled screen.
 */
public class CompostProductionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_only);
        initTileView("堆肥生产");
    }
}
