/*
 * Backs a single-choice dialog list over TypeEntity items, showing each Name and putting a check
 * icon on the chosen index. The chosen index is either passed in or found as the first entry whose
 * Name equals a given string. It stays -1 when nothing matches, so no row is checked. getItem
 * returns the Name rather than the entity, so callers that read items get Strings. Row views are
 * reused through a Holder stored as the view tag.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.nnb.Activity.RegisterActivity;
import com.android.nnb.R;
import com.android.nnb.entity.TypeEntity;

import java.util.List;

/**
 * 单选Diaog
 */
public class SelectDialogTypeAdapter extends BaseAdapter {
    private List<TypeEntity> list;
    private Activity activity;
    private int select = -1;

    /**
     * @param type     二级类型选中的值
     */
    public SelectDialogTypeAdapter(Activity activity, List<TypeEntity> list, int type) {
        this.list = list;
        this.activity = activity;
        this.select = type;
    }

    /**
     * @param selectType 二级类型选中的值
     */
    public SelectDialogTypeAdapter(Activity activity, List<TypeEntity> list, String selectType) {
        this.list = list;
        this.activity = activity;
        // equals is called on selectType, so selectType must be non-null, while an entity with a
        // null Name simply fails to match. The first match wins.
        for (int i = 0; i < list.size(); i++) {
            if (selectType.equals(list.get(i).Name)) {
                select = i;
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i).Name;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TypeEntity typeEntity = list.get(i);
        Holder holder;
        // Inflates and caches child views only when there is no row to recycle. Otherwise the
        // Holder saved in the tag is reused.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_select_dialog, null);
            holder.textView = (TextView) view.findViewById(R.id.text);
            holder.radioButton = (ImageView) view.findViewById(R.id.radiobutton);
            holder.viewOther = (RelativeLayout) view.findViewById(R.id.rl_other);
            holder.textViewOther = (TextView) view.findViewById(R.id.text_other);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.textView.setText(typeEntity.Name);

        // When RegisterActivity is the host, the icon is hidden, so the check state set below has
        // no visible effect there.
        if (activity instanceof RegisterActivity) {
            holder.radioButton.setVisibility(View.GONE);
        } else {
            holder.radioButton.setVisibility(View.VISIBLE);
        }
        // 判断是否为选中的item
        if (select == i) {
            holder.radioButton.setImageResource(R.mipmap.icon_gou);
        } else {
            // Resource id 0 clears any check mark left on a recycled row.
            holder.radioButton.setImageResource(0);
        }
        return view;
    }

    private class Holder {
        TextView textView;
        RelativeLayout viewOther;
        TextView textViewOther;
        ImageView radioButton;
    }
}
