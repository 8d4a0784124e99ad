/*
 * Binds a RecyclerView of community posts, each with author, time, expandable text, an image grid,
 * and share, collect, like and reply actions. Collect, like and reply first check login through
 * the host BaseActivity, then call CommunicateUtil. The bound Communicate and its views change
 * only in that call's result callback. setDataSatue keeps the like count and icon states in step
 * with the data object; it runs on every bind and after each toggle, so recycled holders show the
 * current item. The host must be a BaseActivity, because the click handlers cast it.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.nnb.Activity.CommunicateDetailActivity;
import com.android.nnb.Activity.MyFollowActivity;
import com.android.nnb.Activity.util.CommunicateUtil;
import com.android.nnb.Activity.util.NineGrid;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.Communicate;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.util.DateTimeTool;
import com.android.nnb.wxapi.WxShareUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zld.expandlayout.ExpandLayout;

import java.util.List;

public class CommunicateAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<Communicate> list;
    /**
     * One instance serves all rows, so the reply action sets its position before each use.
     */
    private CommunicateUtil communicateUtil;
    private WxShareUtils wxShareUtils;
    private boolean nodata = false;

    public void setNodata(boolean nodata) {
        this.nodata = nodata;
    }

    public CommunicateAdapter(Activity activity, List<Communicate> list) {
        this.activity = activity;
        this.list = list;
        communicateUtil = new CommunicateUtil(activity);
        wxShareUtils = new WxShareUtils();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewGroup inflate = (ViewGroup) LayoutInflater.from(activity)
                .inflate(R.layout.item_communicate_list, parent, false);
        return new ViewContentHolder(inflate);
    }

    /**
     * Every listener here captures this bind's position and data. The list must be rebound after
     * items move or are removed, so that the position sent to the detail screen, the follow screen
     * and the reply counter still matches the row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewContentHolder viewContentHolder = (ViewContentHolder) holder;

        final Communicate data = list.get(position);
        viewContentHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeated taps, and posts with a null or empty userID do not open
                // the detail screen. The request code 3002 and the position extra let the host
                // match the result to this row.
                if (((BaseActivity) activity).isDoubleClick()) return;
                if (data.userID != null && !data.userID.equals("")) {
                    Intent intent = new Intent(activity, CommunicateDetailActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("Communicate", data);
                    activity.startActivityForResult(intent, 3002);
                }
            }
        });

        //分享
        viewContentHolder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share UI is given the activity's recycler_view as its view, not this row.
                View rootView = activity.findViewById(R.id.recycler_view);

                String url;
                // The post's first image becomes the share thumbnail; a post with no images passes
                // an empty string.
                if (data.imgList.size() > 0) {
                    url = data.imgList.get(0);
                } else {
                    url = "";
                }
                // A missing share link is built from the post's Guid and stored on the data
                // object, so later shares reuse it.
                if (data.shareUrl == null || data.shareUrl.equals("")) {
                    data.shareUrl = "http://share.example/tjsy/dist/AndroidShare/JiaoLiu.html?guid=" + data.Guid;
                }
                wxShareUtils.setShareData(activity, rootView, data.content, data.shareUrl, "", url, 3);

            }
        });

        //收藏
        viewContentHolder.ll_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((BaseActivity) activity).noLogin()) {
                    return;
                }
                communicateUtil.collection(data, new ResultBack() {
                    @Override
                    public void onResultBack(Object o) {
                        // The flag flips only when the collection call reports back through this
                        // callback. In the follow screen, an uncollected post is handed back to
                        // the activity by position.
                        data.collectioned = !data.collectioned;
                        setDataSatue(data, viewContentHolder);
                        if (!data.collectioned && activity instanceof MyFollowActivity) {
                            ((MyFollowActivity) activity).cancelCollection(position);
                        }
                    }
                });

            }


        });

        //点赞
        viewContentHolder.ll_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((BaseActivity) activity).noLogin()) {
                    return;
                }
                communicateUtil.support(data.Guid, "1", data.userID, new ResultBack() {
                    @Override
                    public void onResultBack(Object o) {
                        // The count is adjusted before the flag flips. With support 5 and
                        // supported false, a tap gives 6 and true, and a second tap returns 5 and
                        // false.
                        if (data.supported)
                            --data.support;
                        else
                            ++data.support;
                        data.supported = !data.supported;
                        setDataSatue(data, viewContentHolder);
                    }
                });
            }
        });

        //评论
        viewContentHolder.ll_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((BaseActivity) activity).noLogin()) {
                    return;
                }
                // The reply input uses the shared CommunicateUtil, so the position is set just
                // before opening it. On success, the reply count of that row goes up by one.
                communicateUtil.setPosition(position);
                communicateUtil.setData(1, data.Guid, "", "", "", new ResultBack() {
                    @Override
                    public void onResultBack(Object o) {

                        list.get(position).reply++;
                        viewContentHolder.tv_reply_num.setText(String.valueOf(list.get(position).reply));
                    }
                });
            }
        });

        setDataSatue(data, viewContentHolder);

        viewContentHolder.tv_reply_num.setText(String.valueOf(data.reply));
        // Expanding or collapsing flips data.expand and rebinds the whole list, so each row's
        // stored expand state drives its layout on the next bind.
        viewContentHolder.textViewTitle.setText(data.content, data.expand, new ExpandLayout.OnExpandListener() {
            @Override
            public void expandChange() {
                data.expand = !data.expand;
                notifyDataSetChanged();
            }
        });
        viewContentHolder.textViewName.setText(data.userName);
        viewContentHolder.textViewTime.setText(DateTimeTool.getCommunicateTime(data.datetime));

        // The avatar skips both the memory and disk caches, so each bind fetches it again; it is
        // cropped to a circle.
        Glide.with(activity).load(data.headPath)
                .placeholder(R.mipmap.icon_user_head)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(viewContentHolder.imageViewHead);

        // A new NineGrid is made on each bind to fill the three image rows from imgList.
        NineGrid nineGrid = new NineGrid(activity,viewContentHolder.layoutOneImg,viewContentHolder.layoutTwoImg,viewContentHolder.layoutThreeImg);
        nineGrid.showImg(data.imgList);
    }

    /**
     * Copies the like count, the collect and like icons, and the like counter's selected state
     * from data to the holder. It reads only the data, so calling it more than once gives the same
     * result.
     */
    private void setDataSatue(Communicate data, ViewContentHolder viewContentHolder) {
        viewContentHolder.tv_support.setText(String.valueOf(data.support));

        if (data.collectioned) {
            viewContentHolder.iv_sc.setImageResource(R.mipmap.tz_shoucang_on);
        } else {
            viewContentHolder.iv_sc.setImageResource(R.mipmap.tz_shoucang);
        }

        if (data.supported) {
            viewContentHolder.iv_support.setImageResource(R.mipmap.icon_zhichi_on);
        } else {
            viewContentHolder.iv_support.setImageResource(R.mipmap.icon_zhichi);
        }
        viewContentHolder.tv_support.setSelected(data.supported);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's views, looked up once for each inflated layout.
     */
    public class ViewContentHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ExpandLayout textViewTitle;
        public TextView textViewName;
        public TextView textViewTime;
        private ImageView imageViewHead;
        private LinearLayout ll_share;
        private ImageView iv_sc;
        private LinearLayout ll_sc;
        private LinearLayout ll_support;
        private ImageView iv_support;
        private TextView tv_support;
        private TextView tv_reply_num;
        private TextView textViewNomore;
        private LinearLayout ll_reply;
        public LinearLayout layoutOneImg;
        public LinearLayout layoutTwoImg;
        public LinearLayout layoutThreeImg;

        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.textViewTitle = (ExpandLayout) rootView.findViewById(R.id.tv_title);
            this.textViewName = (TextView) rootView.findViewById(R.id.tv_username);
            this.textViewTime = (TextView) rootView.findViewById(R.id.tv_time);
            this.imageViewHead = (ImageView) rootView.findViewById(R.id.iv_head);
            this.ll_share = (LinearLayout) rootView.findViewById(R.id.ll_share);
            this.iv_sc = (ImageView) rootView.findViewById(R.id.iv_sc);
            this.ll_sc = (LinearLayout) rootView.findViewById(R.id.ll_sc);
            this.ll_support = (LinearLayout) rootView.findViewById(R.id.ll_support);
            this.iv_support = (ImageView) rootView.findViewById(R.id.iv_support);
            this.tv_support = (TextView) rootView.findViewById(R.id.tv_support);
            this.tv_reply_num = (TextView) rootView.findViewById(R.id.tv_reply_num);
            this.textViewNomore = (TextView) rootView.findViewById(R.id.tv_nomore);
            this.ll_reply = (LinearLayout) rootView.findViewById(R.id.ll_reply);
            this.layoutOneImg = (LinearLayout) rootView.findViewById(R.id.ll_one_img);
            this.layoutTwoImg = (LinearLayout) rootView.findViewById(R.id.ll_two_img);
            this.layoutThreeImg = (LinearLayout) rootView.findViewById(R.id.ll_three_img);
        }
    }
}
