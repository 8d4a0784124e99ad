package com.android.nnb.Activity;

import android.os.Bundle;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;

/**
 * 帮助: the screen of the Mine tab's 帮助 entry (section 工具), titled 帮助; it shows its title bar.
 */
public class WebViewPDFActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_only);
        // This screen shows only the title bar; the layout has no content to load.
        initTileView("帮助");
    }
}
