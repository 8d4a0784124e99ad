/*
 * Binds a list of MarkeEntity records into RecyclerView rows and turns row and button taps into
 * screen launches or web requests. Each row shows a title, the poster's name and round avatar, the
 * content, price, quantity, reply and support counts, a formatted time and images laid out by
 * NineGrid. The support, collection and reply buttons first pass a login check on the host, then
 * send a request. Only on a success callback do they change the bound entity in place and refresh
 * that row. Because entities are changed in place, the new support, collection and reply values
 * are still there when the row is bound again. The host Activity must be a BaseActivity, since
 * every handler and web callback casts it to reach dialogs, toasts and the click and login checks.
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

import com.android.nnb.Activity.MarketSupplyDetailActivity;
import com.android.nnb.Activity.PersonalInformationActivity;
import com.android.nnb.Activity.util.MarleySupplyUtil;
import com.android.nnb.Activity.util.NineGrid;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.Constants;
import com.android.nnb.entity.MarkeEntity;
import com.android.nnb.interfaces.ResultBack;
import com.android.nnb.interfaces.WebServiceCallBack;
import com.android.nnb.util.DateTimeTool;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.webservice.WebParam;
import com.android.nnb.webservice.WebServiceRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class MarketSupplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Host screen, used as the inflate and Glide context. Every click handler and web callback
     * casts it to BaseActivity, so any other Activity type fails with ClassCastException on the
     * first tap.
     */
    private Activity activity;
    private List <MarkeEntity> list;
    /**
     * One instance serves every row, so its position is whatever the most recently tapped reply
     * button set.
     */
    private MarleySupplyUtil marleySupplyUtil;

    public MarketSupplyAdapter(Activity activity, List <MarkeEntity> list) {
        this.activity = activity;
        this.list = list;
        marleySupplyUtil = new MarleySupplyUtil(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the item's layout parameters are resolved, while attachToRoot is
        // false because RecyclerView attaches the view itself.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(activity).inflate(
                R.layout.item_marketsupply_list, parent, false);
        ViewContentHolder viewContentHolder = new ViewContentHolder(layout);
        return viewContentHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast always holds because onCreateViewHolder creates only ViewContentHolder.
        final ViewContentHolder viewContentHolder = (ViewContentHolder) holder;
        final MarkeEntity data = list.get(position);
        // Listeners are set again on every bind, so a recycled holder acts on the entity at its
        // current position and not on the one it last showed.
        viewContentHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rapid second tap is dropped, so only one detail screen starts.
                if (((BaseActivity) activity).isDoubleClick()) {
                    return;
                }
                Intent i = new Intent(activity, MarketSupplyDetailActivity.class);
                i.putExtra("position", position);
                i.putExtra("Communicate", data);
                // The position and entity travel as extras, and 3002 is the request code the host
                // sees in onActivityResult when the detail screen returns.
                activity.startActivityForResult(i, 3002);
            }
        });
        viewContentHolder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((BaseActivity) activity).isDoubleClick()) {
                    return;
                }
                // Opens the profile screen of the entity's UserID.
                Intent i = new Intent(activity, PersonalInformationActivity.class);
                i.putExtra("UserID", data.UserID);
                activity.startActivity(i);
            }
        });
        // Both branches always set an icon, so a recycled row never keeps the previous entity's
        // support or collection icon.
        if (data.supported) {
            viewContentHolder.iv_support.setImageResource(R.mipmap.icon_zhichi_on);
        } else {
            viewContentHolder.iv_support.setImageResource(R.mipmap.icon_zhichi);
        }
        if (data.collectioned) {
            viewContentHolder.iv_sc.setImageResource(R.mipmap.tz_shoucang_on);
        } else {
            viewContentHolder.iv_sc.setImageResource(R.mipmap.tz_shoucang);
        }
        // An empty price string hides the price row. ProductTotalPrice must be non-null, because
        // equals is called on it. The same rule applies to ProductNum below.
        if (data.ProductTotalPrice.equals("")) {
            viewContentHolder.ll_jiage.setVisibility(View.GONE);
        } else {
            viewContentHolder.ll_jiage.setVisibility(View.VISIBLE);
        }
        if (data.ProductNum.equals("")) {
            viewContentHolder.ll_num.setVisibility(View.GONE);
        } else {
            viewContentHolder.ll_num.setVisibility(View.VISIBLE);
        }
        viewContentHolder.tv_support.setSelected(data.supported);
        viewContentHolder.textViewTitle.setText(data.ProductName);
        viewContentHolder.textViewName.setText(data.Name);
        viewContentHolder.tv_content.setText(data.ProductContents);
        // Appending "" turns the numeric counts into text; passing a bare int to setText would be
        // read as a resource id.
        viewContentHolder.tv_support.setText(data.support + "");
        viewContentHolder.tv_reply_num.setText(data.reply + "");
        viewContentHolder.tv_ProductTotalPrice.setText(data.ProductTotalPrice);
        viewContentHolder.et_num.setText(data.ProductNum);
        viewContentHolder.textViewTime.setText(DateTimeTool.getCommunicateTime(data.updateTime));
        // Both memory and disk caching are skipped, so the avatar is fetched again on every bind.
        // The placeholder shows until the image is cropped to a circle and set.
        Glide.with(activity).load(data.headPath)
                .placeholder(R.mipmap.icon_user_head)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into
                (viewContentHolder.imageViewHead);
        // A NineGrid is built per bind over the holder's three image rows and fills them from
        // imgList.
        NineGrid nineGrid = new NineGrid(activity, viewContentHolder.layoutOneImg, viewContentHolder
                .layoutTwoImg, viewContentHolder.layoutThreeImg);
        nineGrid.showImg(data.imgList);
        viewContentHolder.ll_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is skipped when the host's noLogin check returns true.
                if (((BaseActivity) activity).noLogin()) {
                    return;
                }
                // The count is changed only after the server confirms. For example, count 5 with
                // supported false becomes 6 with supported true and the "on" icon; a second
                // confirmed tap returns it to 5.
                support(data.Guid, "4", data.UserID, new ResultBack() {
                    @Override
                    public void onResultBack(Object object) {
                        // The count is adjusted before the flag flips, so the current flag decides
                        // the direction.
                        if (data.supported) {
                            data.support--;
                        } else {
                            data.support++;
                        }
                        data.supported = !data.supported;
                        viewContentHolder.tv_support.setText(data.support + "");
                        if (data.supported) {
                            viewContentHolder.iv_support.setImageResource(R.mipmap.icon_zhichi_on);
                        } else {
                            viewContentHolder.iv_support.setImageResource(R.mipmap.icon_zhichi);
                        }
                        viewContentHolder.tv_support.setSelected(data.supported);
                    }
                });
            }
        });
        viewContentHolder.ll_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((BaseActivity) activity).noLogin()) {
                    return;
                }
                collection(data, new ResultBack() {
                    @Override
                    public void onResultBack(Object object) {
                        // Only the local flag flips; no count is kept for collections.
                        data.collectioned = !data.collectioned;
                        if (data.collectioned) {
                            viewContentHolder.iv_sc.setImageResource(R.mipmap.tz_shoucang_on);
                        } else {
                            viewContentHolder.iv_sc.setImageResource(R.mipmap.tz_shoucang);
                        }
                    }
                });
            }
        });

        viewContentHolder.ll_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((BaseActivity) activity).noLogin()) {
                    return;
                }
                // The position must be set before setData, because the util holds one shared
                // position for all rows.
                marleySupplyUtil.setPosition(position);
                marleySupplyUtil.setData(1, data.Guid, "", "", "", new ResultBack() {

                    @Override
                    public void onResultBack(Object object) {
                        // On success the reply count of the entity at this position goes up by
                        // one, for example 2 to 3, and the new count is shown.
                        list.get(position).reply = list.get(position).reply + 1;
                        viewContentHolder.tv_reply_num.setText(list.get(position).reply+"");
                    }
                });
            }
        });


    }

    @Override
    public int getItemCount() {
        // The count tracks the shared list directly, so changes to that list need a notify call to
        // show up.
        return list.size();
    }

    /**
     * 支持
     */
    public void support(String RecordID, String type, String supportForUserid, final ResultBack
            resultBack) {
        // Sends the Support request with the record id, the current user id read from
        // SharedPreUtil under "userId", the type code and the owner's user id. resultBack runs
        // only on a confirmed success. Any other reply, and any failure, ends in a toast instead.
        List <WebParam> params = new ArrayList <WebParam>();
        params.add(new WebParam("RecordID", RecordID));
        params.add(new WebParam("UserID", SharedPreUtil.read("userId")));
        params.add(new WebParam("type", type));
        params.add(new WebParam("supportForUserid", supportForUserid));

        ((BaseActivity) activity).showDialog("正在请求...");
        // The progress dialog opened just above is dismissed in both callbacks, so it closes
        // whatever the outcome.
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, "Support", params, new
                        WebServiceCallBack() {
                            @Override
                            public void webserviceCallSucess(String methodName, String response) {
                                ((BaseActivity) activity).dismissDialog();
                                // Success is a substring match, so any response text that contains
                                // "true" counts as accepted.
                                if (response.contains("true")) {
                                    resultBack.onResultBack("");
                                } else {
                                    ((BaseActivity) activity).makeToast("请求失败");
                                }
                            }

                            @Override
                            public void webserviceCallFailed(String methodName, String response) {
                                ((BaseActivity) activity).dismissDialog();
                                ((BaseActivity) activity).makeToast("请求失败");
                            }
                        });
    }


    /**
     * Public entry point that hands the work straight to startCollection.
     */
    public void collection(MarkeEntity data, ResultBack resultBack) {
        startCollection(data, resultBack);
    }

    /**
     * 收藏
     */
    private void startCollection(MarkeEntity data, final ResultBack resultBack) {
        // Each call sends a new random UUID as Guid, along with the user id, the record's Guid and
        // Type 4, which matches the type code the support click sends as "4".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Guid", UUID.randomUUID().toString());
            jsonObject.put("UserID", SharedPreUtil.read("userId"));
            jsonObject.put("RecordID", data.Guid);
            jsonObject.put("Type", 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List <WebParam> params = new ArrayList <>();
        // The whole JSON object is sent as a single strJson string parameter.
        params.add(new WebParam("strJson", jsonObject.toString()));
        ((BaseActivity) activity).showDialog("正在请求服务...");
        new WebServiceRequest().webRequest(Constants.WEBSERVICE_NAMESPACE,
                Constants.WEBSERVICE_ADDRESS_far, "CollectionSupply", params, new
                        WebServiceCallBack() {
                            @Override
                            public void webserviceCallSucess(String methodName, String response) {
                                ((BaseActivity) activity).dismissDialog();
                                // As in support, resultBack runs only when the response text
                                // contains "true".
                                if (response.contains("true")) {
                                    resultBack.onResultBack("");
                                } else {
                                    ((BaseActivity) activity).makeToast("请求失败");
                                }
                            }

                            @Override
                            public void webserviceCallFailed(String methodName, String response) {
                                ((BaseActivity) activity).dismissDialog();
                                ((BaseActivity) activity).makeToast("请求失败");
                            }
                        });
    }

    /**
     * Finds every child view once when the holder is created, so binding only sets values and
     * listeners.
     */
    public class ViewContentHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private LinearLayout ll_jiage;
        private LinearLayout ll_num;
        public TextView textViewTitle;
        public TextView textViewName;
        public TextView textViewTime;
        private ImageView imageViewHead;
        private TextView tv_ProductTotalPrice;
        private LinearLayout ll_share;
        private ImageView iv_sc;
        private LinearLayout ll_sc;
        private LinearLayout ll_support;
        private ImageView iv_support;
        private TextView tv_support;
        private TextView tv_reply_num;
        private TextView textViewNomore;
        private LinearLayout ll_reply;

        public TextView tv_content;
        public LinearLayout layoutOneImg;
        public LinearLayout layoutTwoImg;
        public LinearLayout layoutThreeImg;
        private TextView et_num;

        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.ll_jiage = (LinearLayout) rootView.findViewById(R.id.ll_jiage);
            this.ll_num = (LinearLayout) rootView.findViewById(R.id.ll_num);
            this.textViewTitle = (TextView) rootView.findViewById(R.id.tv_title);
            this.textViewName = (TextView) rootView.findViewById(R.id.tv_username);
            this.textViewTime = (TextView) rootView.findViewById(R.id.tv_time);
            this.imageViewHead = (ImageView) rootView.findViewById(R.id.iv_head);
            this.tv_ProductTotalPrice = (TextView) rootView.findViewById(R.id.tv_ProductTotalPrice);
            this.ll_share = (LinearLayout) rootView.findViewById(R.id.ll_share);
            this.iv_sc = (ImageView) rootView.findViewById(R.id.iv_sc);
            this.ll_sc = (LinearLayout) rootView.findViewById(R.id.ll_sc);
            this.ll_support = (LinearLayout) rootView.findViewById(R.id.ll_support);
            this.iv_support = (ImageView) rootView.findViewById(R.id.iv_support);
            this.tv_support = (TextView) rootView.findViewById(R.id.tv_support);
            this.tv_reply_num = (TextView) rootView.findViewById(R.id.tv_reply_num);
            this.textViewNomore = (TextView) rootView.findViewById(R.id.tv_nomore);
            this.ll_reply = (LinearLayout) rootView.findViewById(R.id.ll_reply);
            this.tv_content = (TextView) rootView.findViewById(R.id.tv_content);
            this.layoutOneImg = (LinearLayout) rootView.findViewById(R.id.ll_one_img);
            this.layoutTwoImg = (LinearLayout) rootView.findViewById(R.id.ll_two_img);
            this.layoutThreeImg = (LinearLayout) rootView.findViewById(R.id.ll_three_img);
            this.et_num = (TextView) rootView.findViewById(R.id.et_num);
        }
    }
}
