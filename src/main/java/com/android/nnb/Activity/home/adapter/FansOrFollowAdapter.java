/*
 * Renders rows of users with an avatar, name, introduction, area and a follow button, and routes
 * taps back to the caller. The adapter reads the list it was given directly, so the owner changes
 * that list and calls notifyDataSetChanged to refresh. A tap on the follow button is handed to the
 * ItemClick callback with the row position after a login check. A tap anywhere else on the row
 * opens that user's home page. When key is set, matching text in names and areas is highlighted.
 */
package com.android.nnb.Activity.home.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.Activity.album.bean.User;
import com.android.nnb.Activity.home.UserHomePageActivity;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.interfaces.ItemClick;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.widget.MyTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class FansOrFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<User> list;
    private Activity activity;
    public ItemClick itemClick;

    /**
     * Empty means no search. setKey does not notify, so the caller must refresh the rows before a
     * new key shows.
     */
    String key = "";//关键字

    public FansOrFollowAdapter(Activity activity, List<User> list, ItemClick itemClick) {
        this.list = list;
        this.activity = activity;
        this.itemClick = itemClick;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_fans_follow, parent, false);
        return new ViewContentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,@SuppressLint("RecyclerView") final int position ) {
        final User data = list.get(position);
        ViewContentHolder viewHolder = (ViewContentHolder) holder;
        viewHolder.textViewIntroduction.setText(data.getIntroduction());
        // A flagged avatar is loaded once with memory and disk caching turned off. The flag is
        // then cleared, so later binds of the same row use the normal cached load.
        if (list.get(position).isNeedRefershHead()) {  //需要重新刷新的图像,加载框架不缓存头像数据
            Glide.with(activity).load(data.getHeadUrl())
                    .placeholder(R.mipmap.icon_user_head)
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(viewHolder.imageView);
            list.get(position).setNeedRefershHead(false);
        } else {
            Glide.with(activity).load(data.getHeadUrl())
                    .placeholder(R.mipmap.icon_user_head).apply(RequestOptions
                    .bitmapTransform(new CircleCrop())).into(viewHolder.imageView);
        }
        if (data.getIntroduction() == null || data.getIntroduction().equals("")) {
            viewHolder.textViewIntroduction.setVisibility(View.GONE);
        } else {
            viewHolder.textViewIntroduction.setVisibility(View.VISIBLE);
            viewHolder.textViewIntroduction.setText(data.getIntroduction());
        }
        if (data.getUserId().equals(SharedPreUtil.read("userId"))) { //是自己则隐藏关注按钮
            viewHolder.textViewFollow.setVisibility(View.GONE);
        } else {
            viewHolder.textViewFollow.setVisibility(View.VISIBLE);
        }
        // followType "2" and "1" show a followed label with the button unselected. Any other value
        // shows the plain follow label with the button selected.
        if (data.getFollowType().equals("2")) {
                viewHolder.textViewFollow.setSelected(false);
            viewHolder.textViewFollow.setText("互相关注");
        } else if (data.getFollowType().equals("1")) {
                viewHolder.textViewFollow.setSelected(false);
            viewHolder.textViewFollow.setText("已关注");
        } else {
            viewHolder.textViewFollow.setText("关注");
            viewHolder.textViewFollow.setSelected(true);
        }
        if (key.equals("")) { //没有关键词搜索 不需要highlight高亮显示
            viewHolder.textViewName.setText(data.getUserName());
        } else {
            viewHolder.textViewName.setSpecifiedTextsColor(data.getUserName(), key);
        }
        if (data.getArea() == null || data.getArea().equals("")) {
            viewHolder.textViewArea.setVisibility(View.GONE);
        } else {
            viewHolder.textViewArea.setVisibility(View.VISIBLE);
            // Area always goes through setSpecifiedTextsColor, even when key is empty.
            viewHolder.textViewArea.setSpecifiedTextsColor(data.getArea(), key);
        }
        viewHolder.textViewFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { //设置是否关注
                // When noLogin returns true the callback is skipped. activity must be a
                // BaseActivity for this cast.
                if (((BaseActivity) activity).noLogin()) {
                    return;
                }
                // Passes the position captured at bind time to the owner, which toggles that row's
                // follow state.
                itemClick.onItemClick(position);

            }
        });
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, UserHomePageActivity.class);
                // The whole User is put into the intent as an extra, which requires User to be
                // Serializable or Parcelable.
                intent.putExtra("userData", data);
                // Request code 4001 comes back to the hosting activity's onActivityResult when the
                // opened page finishes.
                activity.startActivityForResult(intent, 4001);//去用户主页
            }
        });
        if (activity instanceof UserHomePageActivity) { //是用户主页列表过来的，则最后一个item需要改变，否则 传过来的布局不变
            if (position == list.size() - 1) { //最后一个item
                viewHolder.viewBotoom.setVisibility(View.VISIBLE);
            } else {
                viewHolder.viewBotoom.setVisibility(View.GONE);
            }
        }
        if (position == list.size() - 1) { //取消掉最后一个item的底部线
            viewHolder.lineBottom.setVisibility(View.GONE);
        } else {
            viewHolder.lineBottom.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the row's views once, when the row is inflated, so every later bind reuses them.
     */
    public class ViewContentHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView imageView; //头像
        ImageView imageViewRole; //用户标识
        MyTextView textViewName; //用户名称
        MyTextView textViewIntroduction; //用户简介
        MyTextView textViewArea; //用户地区
        TextView textViewFollow; //关注   已关注   互相关注
        View viewBotoom;
        View lineBottom;

        public ViewContentHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.iv_head);
            imageViewRole = (ImageView) itemView.findViewById(R.id.iv_v);
            textViewName = (MyTextView) itemView.findViewById(R.id.tv_name);
            textViewIntroduction = (MyTextView) itemView.findViewById(R.id.tv_introduction);
            textViewArea = (MyTextView) itemView.findViewById(R.id.tv_area);
            textViewFollow = (TextView) itemView.findViewById(R.id.tv_follew);
            viewBotoom = itemView.findViewById(R.id.view_botoom);
            lineBottom = itemView.findViewById(R.id.line_botoom);
        }
    }
}
