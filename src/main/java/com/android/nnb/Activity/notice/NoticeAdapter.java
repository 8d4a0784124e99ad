/*
 * Binds a list of SendNotice records to RecyclerView rows that show the title, time, read and
 * unread counts and an unread marker. The list is held by reference, so the owning activity
 * changes it in place and calls notifyDataSetChanged instead of passing in a new list. Tapping a
 * row starts NoticeDetailActivity for a result with request code 1002. The intent carries the
 * record and its position so the caller's onActivityResult can find the row to mark as read.
 */
package com.android.nnb.Activity.notice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.interfaces.ItemClick;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list instance, stored as is. getItemCount and onBindViewHolder read it
     * live, so changes made by the activity show after a notify call.
     */
    private List<SendNotice> list;
    private ItemClick itemClick;
    private Activity activity;

    public NoticeAdapter(Activity activity, List<SendNotice> list) {
        this.list = list;
        this.activity = activity;
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        ViewGroup v = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_notice, parent, false);
        // 实例化viewholder
        ViewContentHolder viewHolder = new ViewContentHolder(v);
        return viewHolder;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates ViewContentHolder.
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        final SendNotice data = list.get(position);
        viewHolder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NoticeListActivity.onActivityResult matches request code 1002. The position
                // captured at bind time comes back in the result and picks the row to update.
                Intent intent = new Intent(activity, NoticeDetailActivity.class);
                intent.putExtra("sendNotice",data);
                intent.putExtra("position",position);
                activity.startActivityForResult(intent, 1002);
            }
        });
        viewHolder.textViewTitle.setText(data.title);
        viewHolder.textViewTime.setText(data.dataTime);
        // The read and unread strip appears only when some count exists. For example, 0 + 0 hides
        // it and 3 + 2 shows it.
        if (data.readCount + data.unReadCount > 0) {
            viewHolder.ll_read.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll_read.setVisibility(View.GONE);
        }
        // The int count is formatted through %s. A readCount of 3 shows the label followed by a
        // dark, enlarged 3.
        viewHolder.tv_read.setText(Html.fromHtml(String.format("%s <font color='#101010'><big>%s</big></font>", "已读", data.readCount))); //已读
        viewHolder.tv_unread.setText(Html.fromHtml(String.format("%s <font color='#101010'><big>%s</big></font>", "未读", data.unReadCount))); //未读
        // The unread marker shows while hasRead is false. The detail screen's result sets it to
        // true.
        viewHolder.iv_msg_top.setVisibility(data.hasRead ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each child view once per row so that rebinding only sets text and visibility.
     */
    public class ViewContentHolder extends RecyclerView.ViewHolder {
        TextView textViewTitle;
        TextView textViewTime;
        LinearLayout llContent;

        LinearLayout ll_read;
        TextView tv_read;
        TextView tv_unread;

        ImageView iv_msg_top;
        public View rootView;

        public ViewContentHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            textViewTitle = (TextView) itemView.findViewById(R.id.tv_title);
            textViewTime = (TextView) itemView.findViewById(R.id.tv_time);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);

            ll_read = (LinearLayout) itemView.findViewById(R.id.ll_read);
            tv_read = (TextView) itemView.findViewById(R.id.tv_read);
            tv_unread = (TextView) itemView.findViewById(R.id.tv_unread);
            iv_msg_top = (ImageView) itemView.findViewById(R.id.iv_msg_top);
        }
    }
}
