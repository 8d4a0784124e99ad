/*
 * Backs a single-choice dialog list over a String array and marks one chosen index with a check
 * icon. The chosen index is either given directly by the caller or found as the first array entry
 * equal to a given string. getView reuses row views through a Holder stored as the view tag. It
 * hides the check icon entirely when the host is RegisterActivity and shows an extra line for
 * entries that contain "@".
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

/**
 * 单选Diaog
 */
public class SelectDialogAdapter extends BaseAdapter {
    private String[] list;
    private Activity activity;
    /**
     * Stays -1 when no entry matches, and since no row has index -1, no check mark is drawn.
     */
    private int select = -1;//选中的item

    /**
     * @param typeSelect 一级类型选中的值
     */
    public SelectDialogAdapter(Activity activity, String[] list, int typeSelect) {
        this.list = list;
        this.activity = activity;
        this.select = typeSelect;
    }

    /**
     * @param selectType 一级类型选中的值
     */
    public SelectDialogAdapter(Activity activity, String[] list, String selectType) {
        this.list = list;
        this.activity = activity;
        //确定值在数组里的位置，显示勾号
        for (int i = 0; i < list.length; i++) {
            // Takes the first equal entry, so for ["A","B","B"] and "B" the selection is 1.
            // selectType must be non-null, or equals throws.
            if (selectType.equals(list[i])) {
                select = i;
                break;
            }
        }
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
        String str = (String) getItem(i);
        Holder holder;
        // A null view means there is no row to recycle, so the layout is inflated and its child
        // views are cached in a Holder set as the tag. Later calls read the Holder back instead of
        // searching the view tree again.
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
        holder.textView.setText(str);

        //是否显示选项的勾选图标
        if (activity instanceof RegisterActivity) {
            holder.radioButton.setVisibility(View.GONE);
        } else {
            holder.radioButton.setVisibility(View.VISIBLE);
        }

        // The main line keeps the raw text while the extra line shows it with every "@" removed.
        // For example, "Other@" shows "Other@" on the main line and "Other" on the extra line.
        if (str.contains("@")) {
            holder.viewOther.setVisibility(View.VISIBLE);
            String str1 = str.replace("@", "");
            holder.textViewOther.setText(str1);
        } else {
            holder.viewOther.setVisibility(View.GONE);
        }
        //判断是否为选中的item
        if (select == i) {
            holder.radioButton.setImageResource(R.mipmap.icon_gou);
        } else {
            // Resource id 0 clears the image, so a recycled row does not keep a check mark from an
            // earlier position.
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
