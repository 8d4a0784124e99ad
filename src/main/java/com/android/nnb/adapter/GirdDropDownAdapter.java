/*
 * Backs a drop-down list of strings in which one row is marked as selected, with the base color
 * and a check icon on its right. The other rows use the unselected color and no icon. setCheckItem
 * records the chosen index and refreshes the list, and getView passes all text and styling to
 * fillValue.
 */
package com.android.nnb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.nnb.R;

import java.util.List;

public class GirdDropDownAdapter extends BaseAdapter {

    private List<String> list;

    /**
     * Starts at 0, so the first entry is marked before any selection is made.
     */
    private int checkItemPosition = 0;
    private Context context;

    public GirdDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so the old selection loses its mark and the
     * new one gains it.
     */
    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_drop_down, null);
            holder.mText = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        }
        fillValue(position, holder);
        return convertView;
    }

    /**
     * When checkItemPosition is -1 neither branch runs, so a recycled view keeps the color and
     * icon it last had. Any other value that matches no row leaves every row unmarked.
     */
    private void fillValue(int position, ViewHolder holder) {
        holder.mText.setText(list.get(position));
        if (checkItemPosition != -1) {
            if (checkItemPosition == position) {
                holder.mText.setTextColor(context.getResources().getColor(R.color.base_color));
                // The icon goes in the right slot of the four compound drawables (left, top,
                // right, bottom) and is sized to its intrinsic bounds.
                holder.mText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.icon_gou_d), null);
            } else {
                holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
                holder.mText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    public class ViewHolder {
        TextView mText;
    }

}
