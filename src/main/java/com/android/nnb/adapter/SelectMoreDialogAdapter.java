/*
 * Backs a multi-choice dialog list over a String array. Which rows show a check icon is decided at
 * each getView call from the static list AlertDialogUtil.selectMoreList, not from state in the
 * adapter. The rows therefore reflect that shared list whenever they are redrawn. Entries that
 * contain "@" show an extra line with the "@" removed.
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

import com.android.nnb.R;
import com.android.nnb.util.AlertDialogUtil;

import java.util.List;

/**
 * 多选Diaog
 */
public class SelectMoreDialogAdapter extends BaseAdapter {
    private String[] list;
    private Activity activity;
    private List<String> selectValue;
    private String[] edltTextValue;

    public SelectMoreDialogAdapter(Activity activity, String[] list, String str) {
        this.list = list;
        this.activity = activity;
        // Splits the given text on commas, so "a,b,c" gives three entries. str must be non-null,
        // or split throws.
        edltTextValue = str.split(",");
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object getItem(int i) {
        return list[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        String str = list[i];
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_select_more_dialog, null);
            holder.textView = (TextView) view.findViewById(R.id.text);
            holder.checkbox = (ImageView) view.findViewById(R.id.checkbox);
            holder.viewOther = (RelativeLayout) view.findViewById(R.id.rl_other);
            holder.textViewOther = (TextView) view.findViewById(R.id.text_other);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.textView.setText(str);

        if (str.contains("@")) {
            holder.viewOther.setVisibility(View.VISIBLE);
            String str1 = str.replace("@", "");
            holder.textViewOther.setText(str1);
        } else {
            holder.viewOther.setVisibility(View.GONE);
        }

        // Matching uses the full entry text, including any "@", so selectMoreList must hold the
        // same raw strings as the array.
        if (AlertDialogUtil.selectMoreList.contains(str)) {
            holder.checkbox.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the text stays aligned whether
            // or not a row is checked.
            holder.checkbox.setVisibility(View.INVISIBLE);

        }
        return view;
    }


    private class Holder {
        TextView textView;
        RelativeLayout viewOther;
        TextView textViewOther;
        ImageView checkbox;
    }
}
