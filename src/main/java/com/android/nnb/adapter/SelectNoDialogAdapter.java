/*
 * Backs a single-choice list of strings drawn with radio icons, where the last row also carries an
 * add control. The selected index is the first entry equal to the agreement string, or -1 if none
 * matches. The adapter only draws the selection it was given at construction. Tapping the add
 * control calls the ResultBack callback with an empty string.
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
import com.android.nnb.interfaces.ResultBack;

import java.util.ArrayList;

/**
 * 单选Diaog
 */
public class SelectNoDialogAdapter extends BaseAdapter {
    private ArrayList<String> list;
    private Activity activity;
    /**
     * Left at -1 when nothing matches, so every row shows the off icon.
     */
    private int select = -1;

    ResultBack callback;

    public SelectNoDialogAdapter(Activity activity, ArrayList<String> list, String agreement, ResultBack callback) {
        this.list = list;
        this.activity = activity;
        this.callback = callback;

        for (int i = 0; i < list.size(); i++) {
            // agreement must be non-null, because equals is called on it. The first equal entry
            // sets the selection and the loop stops there.
            if (agreement.equals(list.get(i))) {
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
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_select_dialog2, null);
            holder.textView = (TextView) view.findViewById(R.id.text);
            holder.radioButton = (ImageView) view.findViewById(R.id.radiobutton);
            holder.viewOther = (RelativeLayout) view.findViewById(R.id.rl_other);
            holder.textViewOther = (TextView) view.findViewById(R.id.text_other);
            holder.rl_text = (RelativeLayout) view.findViewById(R.id.rl_text);
            holder.rl_add = (RelativeLayout) view.findViewById(R.id.rl_add);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        String str = list.get(i);
        holder.textView.setText(str);

        // Both the on and off images are set every time, so a recycled row never keeps the state
        // of the position it showed before.
        if (select == i) {
            holder.radioButton.setImageResource(R.mipmap.radio_on);
        } else {
            holder.radioButton.setImageResource(R.mipmap.radio_off);
        }

        //最后一条数据为添加，是个RelativeLayout
        if (i == list.size() - 1) {
            holder.rl_add.setVisibility(View.VISIBLE);
            // A fresh listener is attached on each bind. Rows that hide rl_add keep any old
            // listener, but the hidden view cannot be tapped.
            holder.rl_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onResultBack("");
                }
            });
        } else {
            holder.rl_add.setVisibility(View.GONE);
        }
        return view;
    }

    private class Holder {
        TextView textView;
        RelativeLayout viewOther;
        TextView textViewOther;
        ImageView radioButton;
        RelativeLayout rl_text;
        RelativeLayout rl_add;

    }
}
