/*
 * Feeds a ListView with address book entries. Each row shows the name, the title, an optional
 * technical title in parentheses and a head icon picked from the user type code. Rows reuse
 * inflated views through a Holder kept in the view tag. setList swaps in a new list and reorders
 * it in place so entries with a non-empty UserId come first, then asks the list view to redraw.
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
import com.android.nnb.entity.BookEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.text.SimpleDateFormat;
import java.util.List;

public class AddressBookAdapter extends BaseAdapter {
    public final SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");

    private List<BookEntity> list;
    private Activity activity;

    public AddressBookAdapter(Activity activity, List<BookEntity> list) {

        this.activity = activity;

        this.list = list;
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
        // The position doubles as the id, so an entry's id changes when setList reorders the list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BookEntity entity = list.get(i);

        AddressBookAdapter.Holder holder;

        if (view == null) {
            holder = new AddressBookAdapter.Holder();
            // Inflated without a parent, so the inflater does not apply the row root's layout
            // params.
            view = LayoutInflater.from(activity).inflate(R.layout.item_address_book, null);
            holder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_expert_type = (TextView) view.findViewById(R.id.tv_expert_type);
            holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
            view.setTag(holder);
        } else {
            holder = (AddressBookAdapter.Holder) view.getTag();
        }
        holder.tv_name.setText(entity.Name);
        holder.tv_type.setText(entity.the_title);

        // The else branch clears the text so a recycled row does not keep a previous entry's
        // technical title. An empty title shows nothing, and a title "Expert" shows "(Expert)".
        if (!entity.technical_title.equals("")) {
            holder.tv_expert_type.setText("("+entity.technical_title+")");
        } else {
            holder.tv_expert_type.setText("");
        }

        // Type codes "1" and "3" share one icon, "2" and "0" share another, and "" gets a third.
        // Any other code loads nothing into the image view.
        if (entity.nUserType.equals("1")||entity.nUserType.equals("3")) {
            Glide.with(activity) // 指定context
                    .load(R.mipmap.icon_user_head) // 指定图片地址
                    .placeholder(R.mipmap.icon_default_image) // 指定默认显示图片
                    .thumbnail(0.5f) // 设置缩略图显示比例
                    .into(holder.iv_head); // 指定显示view

        } else if (entity.nUserType.equals("2")||entity.nUserType.equals("0")) {
            Glide.with(activity) // 指定context
                    .load(R.mipmap.icon_user_head_zj) // 指定图片地址
                    .placeholder(R.mipmap.icon_default_image) // 指定默认显示图片
                    .thumbnail(0.5f) // 设置缩略图显示比例
                    .into(holder.iv_head); // 指定显示view
        }else if (entity.nUserType.equals("")) {//未注册
                Glide.with(activity) // 指定context
                        .load(R.mipmap.icon_user_weizc) // 指定图片地址
                        .placeholder(R.mipmap.icon_default_image) // 指定默认显示图片
                        .thumbnail(0.5f) // 设置缩略图显示比例
                        .into(holder.iv_head); // 指定显示view
        }

        return view;
    }

    /**
     * Mutates the passed list itself, so the caller sees the new order. Entries with a non-empty
     * UserId keep their relative order at the front, and the rest may be reshuffled. For [A(no
     * id), B, C(no id), D], the loop gives [B, A, C, D] at j = 1 and [B, D, C, A] at j = 3.
     */
    public void setList(List list){
        this.list = list;
        int index = 0;
        for (int j = 0; j < this.list.size(); j++) {
            BookEntity entity =  this.list.get(j);
            if(!entity.UserId.equals("")) {
                swap(this.list,index,j);
                index++;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * The inner set stores the element at i into j and returns the old element at j, which the
     * outer set then puts at i. The raw casts let set accept elements of a wildcard list.
     */
    public static void swap(List<?> list, int i, int j) {
        ((List) list).set(i, ((List) list).set(j, list.get(i)));
    }

    private class Holder {
        public ImageView iv_head;
        public TextView tv_name;
        public TextView tv_expert_type;
        public TextView tv_type;
    }
}
