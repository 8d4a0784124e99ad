/*
 * Binds PriceEntity records to list rows through BaseAdapter, with a holder stored as the view's
 * tag. Each row shows the upload time, the dish and price passed through StrUtil.convertData, and
 * a trend icon. The icon is chosen from the trend field and given to Glide as its placeholder
 * image.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.entity.PriceEntity;
import com.android.nnb.util.StrUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 价格动态数据适配器
 */
public class PriceMovementsAdapter extends BaseAdapter {

    public final SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
    private Activity activity;
    private List<PriceEntity> list;

    public PriceMovementsAdapter(Activity activity, List<PriceEntity> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PriceEntity price = list.get(position);
        Holder holder;
        // Inflation and the findViewById lookups run only when no recycled view is passed in;
        // reused views return their Holder from getTag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_price_movements, null);
            holder.Movements = (ImageView) convertView.findViewById(R.id.Movements);
            holder.UploadTime = (TextView) convertView.findViewById(R.id.UploadTime);
            holder.Dishes = (TextView) convertView.findViewById(R.id.Dishes);
            holder.Price = (TextView) convertView.findViewById(R.id.Price);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.UploadTime.setText(price.UploadTime);
        holder.Dishes.setText(StrUtil.convertData(price.Dishes));
        // Appending an empty string turns Price into a String whatever its declared type, so
        // convertData receives text.
        holder.Price.setText(StrUtil.convertData(price.Price + ""));

        // trend must be non-null, because equals is called on it; "1" selects icon_sheng and any
        // other value selects icon_jiang.
        if (price.trend.equals("1")) {
            // The icon is set through placeholder, with circle crop applied and memory and disk
            // caching turned off.
            Glide.with(activity).load("")
                    .placeholder(R.mipmap.icon_sheng)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.Movements);
        } else {
            Glide.with(activity).load("")
                    .placeholder(R.mipmap.icon_jiang)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.Movements);
        }

        return convertView;
    }

    /**
     * Holds the four child views, found once per inflated row.
     */
    private class Holder {
        public TextView UploadTime, Dishes, Price;
        public ImageView Movements;
    }
}
