/*
 * Shows a chat thread as a RecyclerView of JMessage text messages. Each row holds both a left and
 * a right bubble: a message whose sender user name equals the stored userId goes on the right, and
 * any other goes on the left. Each bubble has a round avatar loaded from urlHost plus the user
 * name plus ".png". A time label is shown above the first message and above any message sent five
 * minutes or more after the previous one. When the host is ChartMessageActivity, rows show a check
 * icon, and tapping a left bubble toggles that message in a selection map that callers read
 * through getSelectMap.
 */
package com.android.nnb.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Message;

import com.android.nnb.Activity.ChartMessageActivity;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.util.DateTimeTool;
import com.android.nnb.util.SharedPreUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Message> list;
    private Activity activity;

    /**
     * "1" swaps the placeholder avatar to the expert icon for every row.
     */
    String isExpert;
    String myUserId;
    String urlHost;

    /**
     * Holds the selected messages, keyed by the server message id as a string. Each value is a
     * JSON string of content and time.
     */
    Map<String,Object> map = new HashMap<>();

    /**
     * Replaces the selection without a redraw, so rows already bound keep their check icons until
     * they are bound again.
     */
    public void setMap(Map<String,Object> map){
        this.map =map;
    }

    public  Map<String,Object> getSelectMap(){
        return map;
    }

    /**
     * The activity must be a BaseActivity, or the cast throws ClassCastException. The user id and
     * avatar host are read only once here, so later changes are not picked up.
     */
    public ChartAdapter(Activity activity, List<Message> list, String isExpert) {
        this.list = list;
        this.activity = activity;
        this.isExpert = isExpert;
        myUserId = SharedPreUtil.read("userId");
        urlHost = ((BaseActivity)activity).getHeadHttpHost();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout, and left or right is chosen later by visibility.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_chart_right, parent, false);
        return new ViewContentHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewContentHolder viewContentHolder = (ViewContentHolder) holder;

        final Message msgs = list.get(position);

        // Every message must carry TextContent, because any other content type makes this cast
        // throw.
        TextContent textContent = (TextContent) msgs.getContent();
        final String content = textContent.getText();

        final String userName = msgs.getFromUser().getUserName();

        long time = msgs.getCreateTime();

        String thisTime = "";
        if(position == 0){
            thisTime = DateTimeTool.getChartTime(time,2);

        }
        else{
            Message msgsLast = list.get(position - 1); //两条消息之间相差 5分钟以上才显示时间
            long timeLast = msgsLast.getCreateTime();

            long thisSpace = time - timeLast;

            // The limit is 300000 ms. A gap of 299999 ms leaves thisTime empty and hides the
            // label, while a gap of 300000 ms shows it.
            if((thisSpace) >= (5*60*1000)){
                thisTime = DateTimeTool.getChartTime(time,2);
            }

        }

        viewContentHolder.timeView.setText(thisTime);

        // Visibility is set in both directions because a recycled holder may come from a row with
        // the opposite state.
        if(thisTime.equals("")){
            viewContentHolder.timeView.setVisibility(View.GONE);
        }
        else {
            viewContentHolder.timeView.setVisibility(View.VISIBLE);
        }

        int headRes = R.mipmap.icon_user_head;

        if(isExpert.equals("1")) {
            headRes = R.mipmap.icon_user_head_zj;
        }

        String headImageHttp = urlHost + userName + ".png";

        // A null stored userId makes every message land on the left, since equals(null) returns
        // false.
        if(!userName.equals(myUserId)){ //左边

            viewContentHolder.viewLeft.setVisibility(View.VISIBLE);
            viewContentHolder.viewRight.setVisibility(View.GONE);

            // Disk caching is off for the avatar, so it is fetched again whenever it is not in the
            // memory cache.
            Glide.with(activity) // 指定context
                    .load(headImageHttp) // 指定图片地址
                    .placeholder(headRes) // 指定默认显示图片
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(viewContentHolder.imageViewLeft); // 指定显示view


            viewContentHolder.textViewLeftName.setText(content);
        }
        else { //右边
            viewContentHolder.viewLeft.setVisibility(View.GONE);
            viewContentHolder.viewRight.setVisibility(View.VISIBLE);

                Glide.with(activity) // 指定context
                        .load(headImageHttp) // 指定图片地址
                        .placeholder(headRes) // 指定默认显示图片
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(viewContentHolder.imageViewRight); // 指定显示view


            viewContentHolder.textViewRightName.setText(content);
        }

        // Selection mode exists only inside ChartMessageActivity, and other hosts hide the check
        // icon.
        if(activity instanceof ChartMessageActivity) {
            viewContentHolder.imageViewSelect.setVisibility(View.VISIBLE);
            long meSsageId = msgs.getServerMessageId();
            String meSsageIdStr = String.valueOf(meSsageId);
            if(map.containsKey(meSsageIdStr)){
                viewContentHolder.imageViewSelect.setImageResource(R.mipmap.icon_gouxuan);
            }
            else{
                viewContentHolder.imageViewSelect.setImageResource(R.mipmap.icon_gouxuan_false);
            }

            // Only the left bubble gets this listener, so only messages from others can be
            // selected by tap. The listener changes the map entry and the icon together so they
            // stay in step.
            viewContentHolder.viewLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long meSsageId = msgs.getServerMessageId();
                    String meSsageIdStr = String.valueOf(meSsageId);
                    if(map.containsKey(meSsageIdStr)){
                        map.remove(meSsageIdStr);
                        viewContentHolder.imageViewSelect.setImageResource(R.mipmap.icon_gouxuan_false);
                    }
                    else{

                        long time = msgs.getCreateTime();
                        // The stored time uses DateTimeTool.lonToTime, not the chat-style label
                        // shown on screen.
                        String thisTime = DateTimeTool.lonToTime(time);

                        String value = getValue(content,thisTime);

                        map.put(meSsageIdStr,value);
                        viewContentHolder.imageViewSelect.setImageResource(R.mipmap.icon_gouxuan);
                    }

                }
            });

        }
        else{
            viewContentHolder.imageViewSelect.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a value such as {"content":"hello","time":"<formatted time>"}. If put fails, the
     * exception is only printed and a partly filled object is returned.
     */
    private String getValue(String content, String thisTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content",content);
            jsonObject.put("time",thisTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holds the views of both bubbles, the time label and the check icon, looked up once per
     * inflated row.
     */
    public class ViewContentHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public ImageView imageViewLeft;
        public TextView textViewLeftName;
        public ImageView imageViewRight;
        public View viewRight;
        public View viewLeft;
        public TextView timeView;
        public TextView textViewRightName;
        public ImageView imageViewSelect;

        public ViewContentHolder(final View rootView) {
            super(rootView);
            this.rootView = rootView;

            timeView = (TextView) rootView.findViewById(R.id.tv_time);

            viewLeft = rootView.findViewById(R.id.rl_left);

            textViewLeftName = (TextView) rootView.findViewById(R.id.tv_left_name);
            imageViewLeft = (ImageView) rootView.findViewById(R.id.iv_head_left);

            viewRight = rootView.findViewById(R.id.rl_right);

            textViewRightName = (TextView) rootView.findViewById(R.id.tv_right_name);
            imageViewRight = (ImageView) rootView.findViewById(R.id.iv_head_right);
            imageViewSelect = (ImageView) rootView.findViewById(R.id.iv_select);

        }
    }
}
