package com.android.nnb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.android.nnb.R;
import com.android.nnb.adapter.CertificatAdapter;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.bean.Certification;
import com.android.nnb.entity.CertEntity;
import com.android.nnb.interfaces.ItemClick;

import java.util.List;

/**
 * 我的认证: the three cards of Certification (service station, farm-input shop, expert). A store
 * card opens ApplyStoreActivity with its kind ("StoreType", shown and sent as the store type) and
 * the application type ("Type" "1" or "2") that getApplicationStatus is asked about; the expert
 * card opens ApplyExprertActivity.
 */
public class CertificationActivity extends BaseActivity {
    /** The store kinds of the first two cards, in card order. */
    public static final String[] STORE_TYPES = {"社会化服务站", "农资店"};

    private ListView list_view;
    private List<CertEntity> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        initTileView("我的认证");
        // The card order of this list must match STORE_TYPES, since the clicked index picks the
        // store kind.
        list = new Certification().getmListCerrt();
        list_view = (ListView) findViewById(R.id.list_view);
        CertificatAdapter adapter = new CertificatAdapter(this, list);
        adapter.setItemClick(itemClick);
        list_view.setAdapter(adapter);
    }

    private ItemClick itemClick = new ItemClick() {
        @Override
        public void onItemClick(int i) {
            // Indexes 0 and 1 are the store cards; every later index opens the expert application.
            if (i < STORE_TYPES.length) {
                Intent intent = new Intent(CertificationActivity.this, ApplyStoreActivity.class);
                intent.putExtra("StoreType", STORE_TYPES[i]);
                // The application type is the index plus one: card 0 sends "1", card 1 sends "2".
                intent.putExtra("Type", String.valueOf(i + 1));
                startActivity(intent);
            } else {
                startActivity(new Intent(CertificationActivity.this, ApplyExprertActivity.class));
            }
        }
    };
}
