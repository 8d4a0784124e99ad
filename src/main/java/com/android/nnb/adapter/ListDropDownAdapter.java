/*
 * Backs a dropdown list of strings and highlights one chosen row. setCheckItem stores the position
 * and asks the list to redraw. getView reuses rows through a tagged holder, then fillValue applies
 * the text and the highlight colours.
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

public class ListDropDownAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;
    /**
     * Position of the highlighted row. It starts at 0, so the first entry is marked until
     * setCheckItem changes it, and -1 switches the colouring off.
     */
    private int checkItemPosition = 0;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        // Redraws the visible rows so that both the old and the new highlight are repainted.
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
        ViewHolder holder;
        // A recycled row already carries its holder in the tag; only new rows are inflated and
        // their text view looked up.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_default_drop_down, null);
            holder.mText = (TextView) convertView.findViewById(R.id.text);

            convertView.setTag(holder);
        }
        fillValue(position, holder);

        return convertView;
    }

    private void fillValue(int position, ViewHolder holder) {
        holder.mText.setText(list.get(position));

        // With -1 neither branch runs, so a reused row keeps whatever colours it last had.
        if (checkItemPosition != -1) {
            if (checkItemPosition == position) {
                holder.mText.setTextColor(context.getResources().getColor(R.color.base_color));
                holder.mText.setBackgroundResource(R.color.check_bg);
            } else {
                holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
                holder.mText.setBackgroundResource(R.color.white);
            }
        }
    }

    static class ViewHolder {
        TextView mText;
    }
}
