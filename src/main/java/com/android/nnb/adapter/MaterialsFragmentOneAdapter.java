/*
 * Shows GoodsEntity items as RecyclerView cards with an image, name, price, style and producer.
 * Tapping a card opens SocialOrgDetailActivity with the item, its position and the host activity's
 * materialsEntivity. The adapter takes a MaterialsOrgFragmentActivity instead of a plain Activity
 * because it reads that host's materialsEntivity field and calls its isDoubleClick check. Binding
 * only sets text, starts an uncached image load and sets the click listener.
 */
package com.android.nnb.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.Activity.MaterialsOrgFragmentActivity;
import com.android.nnb.Activity.SocialOrgDetailActivity;
import com.android.nnb.R;
import com.android.nnb.entity.GoodsEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class MaterialsFragmentOneAdapter extends RecyclerView.Adapter<RecyclerView
        .ViewHolder> {
    /**
     * Host screen that supplies the context, the double-click check and the materialsEntivity
     * passed to the detail screen.
     */
    private MaterialsOrgFragmentActivity activity;
    private List<GoodsEntity> list;

    public MaterialsFragmentOneAdapter(MaterialsOrgFragmentActivity activity, List<GoodsEntity>
            list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is given for layout parameters, but attachToRoot is false because
        // RecyclerView adds the view itself.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(activity).inflate(
                R.layout.item_social_goods, parent, false);
        ViewContentHolder viewContentHolder = new ViewContentHolder(layout);
        return viewContentHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewContentHolder viewContentHolder = (ViewContentHolder) holder;
        final GoodsEntity data = list.get(position);
        // The listener is set again on each bind so a recycled card opens the item now at this
        // position.
        viewContentHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rapid repeat tap is ignored so only one detail screen starts.
                if (activity.isDoubleClick()) {
                    return;
                }
                Intent i = new Intent(activity, SocialOrgDetailActivity.class);
                i.putExtra("position", position);
                i.putExtra("GoodsEntity", data);
                // materialsEntivity is read at tap time, so the detail screen gets the host's
                // value as it stands when the card is tapped.
                i.putExtra("materialsEntivity", activity.materialsEntivity);
                activity.startActivity(i);

            }
        });
        viewContentHolder.grid_GoodsName.setText(data.GoodsName);
        viewContentHolder.grid_GoodsPrice.setText(data.GoodsPrice);
        viewContentHolder.grid_GoodsStyle.setText(data.GoodsStyle);
        viewContentHolder.grid_GoodsProducer.setText(data.GoodsProducer);

        // Memory and disk caching are both skipped, so the cover image is downloaded again each
        // time the card binds.
        Glide.with(activity).load(data.CoverImg).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy
                .NONE).into
                (viewContentHolder.grid_img);


    }

    @Override
    public int getItemCount() {
        // The count follows the list passed in, so changes to it need a notify call to appear.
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
            this.grid_img = (ImageView) rootView.findViewById(R.id.grid_img);
            this.grid_GoodsName = (TextView) rootView.findViewById(R.id.grid_GoodsName);
            this.grid_GoodsPrice = (TextView) rootView.findViewById(R.id.grid_GoodsPrice);
            this.grid_GoodsProducer = (TextView) rootView.findViewById(R.id.grid_GoodsProducer);
            this.grid_GoodsStyle = (TextView) rootView.findViewById(R.id.grid_GoodsStyle);
        }
    }
}
