/*
 * Feeds a ListView-style widget with FarmingEntity rows that show a date, a description and a line
 * combining crop and soil. Row views are reused through a Holder stored in each view's tag.
 * getView inflates item_farming_operations only when no recycled view is offered; otherwise it
 * reads the Holder back from the tag before filling it.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.entity.FarmingEntity;

import java.text.SimpleDateFormat;
import java.util.List;

public class FarmingOperationsAdapter extends BaseAdapter {

    private Activity activity;
    private List<FarmingEntity> list;
    public final SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");

    public FarmingOperationsAdapter(Activity activity, List<FarmingEntity> list) {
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
        // The position doubles as the id, so an id stays tied to the same entry only while the
        // list does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        FarmingEntity data = list.get(position);
        if (convertView == null) {
            holder = new Holder();
            // With a null parent, the layout parameters of the layout's root element are not
            // applied from any container.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_farming_operations,null);

            holder.tv_data = convertView.findViewById(R.id.tv_data);
            holder.Describe = convertView.findViewById(R.id.Describe);
            holder.SoilType = convertView.findViewById(R.id.SoilType);

            // The tag links the view to its Holder, so the else branch can skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_data.setText(data.Date);
        holder.Describe.setText(data.Describe);
        // The two strings are joined with no separator, so a Crops value of "A" and a SoilType of
        // "B" display as "AB".
        holder.SoilType.setText(data.Crops + data.SoilType);

        return convertView;
    }

    private class Holder {
        public TextView tv_data;
        public TextView Describe;
        public TextView SoilType;

    }

}
