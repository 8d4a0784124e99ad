/*
 * Shows ServiceEntity items in the same item_social_goods card layout as the goods grid. Service
 * name, price, unit and note go into the name, price, style and producer slots. Tapping a card
 * opens SocialOrgDetailActivity with the bind-time position and the item under the key
 * "ServiceEntity", unless the host reports a double click. Cover images are loaded with Glide's
 * memory and disk caches off.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.Activity.SocialOrgDetailActivity;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.ServiceEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class SocialFragmentTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Declared as a plain Activity but cast to BaseActivity on click, so the host must extend
     * BaseActivity or a tap throws ClassCastException.
     */
    private Activity activity;
    private List<ServiceEntity> list;
    private boolean nodata = false;

    public void setNodata(boolean nodata) {
        this.nodata = nodata;
    }

    public SocialFragmentTwoAdapter(Activity activity, List<ServiceEntity> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup inflate = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_social_goods, parent, false);
        return new ViewContentHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewContentHolder viewholder = (ViewContentHolder) holder;
        final ServiceEntity data = list.get(position);

        // A new listener is set on each bind, and it captures that bind's position and item.
        viewholder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((BaseActivity) activity).isDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(activity, SocialOrgDetailActivity.class);
                intent.putExtra("position", position);
                // Only the service and position go into the intent, with no store entity as in the
                // goods grid.
                intent.putExtra("ServiceEntity", data);
                activity.startActivity(intent);
            }
        });
        viewholder.grid_GoodsName.setText(data.ServiceName);
        viewholder.grid_GoodsPrice.setText(data.ServicePrice);
        // The unit fills the style slot and the note fills the producer slot of the shared layout.
        viewholder.grid_GoodsStyle.setText(data.ServiceUnit);
        viewholder.grid_GoodsProducer.setText(data.ServiceNote);

        // With both caches off, each bind downloads the cover again.
        Glide.with(activity).load(data.CoverImg).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(viewholder.grid_img);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewContentHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView grid_img;
        public TextView grid_GoodsName;
        public TextView grid_GoodsPrice;
        public TextView grid_GoodsProducer;
        public TextView grid_GoodsStyle;

        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            // Views are looked up once per inflated card and reused by later binds.
            grid_img = rootView.findViewById(R.id.grid_img);
            grid_GoodsName = rootView.findViewById(R.id.grid_GoodsName);
            grid_GoodsPrice = rootView.findViewById(R.id.grid_GoodsPrice);
            grid_GoodsProducer = rootView.findViewById(R.id.grid_GoodsProducer);
            grid_GoodsStyle = rootView.findViewById(R.id.grid_GoodsStyle);
        }
    }
}
