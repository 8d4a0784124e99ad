/*
 * Shows a user's album tab inside a view owned by the given activity: a horizontal strip of up to
 * five albums, and below it a three-column grid of photos grouped under date headers. The
 * constructor looks up the views, wires the pull-to-refresh layout, then starts two POST requests.
 * The album request fills photoAlbumList and switches the empty state. The photo request fills
 * photoList through formatting and addLoadData. loadType, page and loadTime are shared by
 * loadPhoto, its callbacks and the refresh listener, so loadType must be set before loadPhoto
 * runs, and page and loadTime only move once a response arrives.
 */
package com.android.nnb.Activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.android.nnb.Activity.album.AlbumDetailsActivity;
import com.android.nnb.Activity.album.AlbumListDetailsActivity;
import com.android.nnb.Activity.album.PhotoAlbumActivity;
import com.android.nnb.Activity.album.bean.AlbumDetails;
import com.android.nnb.Activity.album.bean.PhotoAlbum;
import com.android.nnb.Activity.album.bean.User;
import com.android.nnb.Activity.home.baen.GroupPhoto;
import com.android.nnb.R;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.util.StrUtil;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相册首页
 */

public class PhotoAlbumTab {

    //下拉刷新布局
    MaterialRefreshLayout mRefreshLayout;
    /**
     * Backs the horizontal album strip, reading from photoAlbumList.
     */
    PhotoAlbumAdapter photoAlbumAdapter;
    /**
     * initView also assigns these fields with findViewById, so the constructor path works without
     * the binding class.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_width)
    View tvWidth;
    int marginWidth;
    int dateWidth;
    PhotoGroupAdapter adapter;
    /**
     * Create time of the first record received after the latest refresh. It is sent as "time" on
     * load-more and reset to "" on refresh.
     */
    private String loadTime = ""; //加载时间
    /**
     * Flat display list that mixes date headers and photos in order. Adapter positions and the
     * click handler both index into it.
     */
    ArrayList<GroupPhoto> photoList = new ArrayList<>();
    /**
     * Number of grid columns. A date header spans all of them.
     */
    int spanCount = 3;
    List<PhotoAlbum> photoAlbumList = new ArrayList<>();
    RecyclerView recyclerViewPhoto;
    private LinearLayout ll_top, ll_photo;
    User userData;
    Activity activity;
    View view;
    private TextView tv_photo_num, tv_album_num;

    /**
     * initView must run before both loads because their callbacks use the adapters and views it
     * creates.
     */
    public PhotoAlbumTab(Activity activity, View view, User userData) {
        this.activity = activity;
        this.view = view;
        this.userData = userData;
        initView();
        loadPhotoAlbum();
        loadPhoto();
    }

    private void initView() {
        ll_top = view.findViewById(R.id.ll_top);
        ll_photo = view.findViewById(R.id.ll_photo);
        tv_photo_num = view.findViewById(R.id.tv_photo_num);
        tv_album_num = view.findViewById(R.id.tv_album_num);
        recyclerViewPhoto = view.findViewById(R.id.recycler_view_photo);
        recyclerView = view.findViewById(R.id.recycler_view);
        loadingProgress = view.findViewById(R.id.loading_progress);
        tvNodata = view.findViewById(R.id.tv_nodata);
        llNodata = view.findViewById(R.id.ll_nodata);
        tvDate = view.findViewById(R.id.tv_date);
        tvWidth = view.findViewById(R.id.tv_width);
        mRefreshLayout = view.findViewById(R.id.refresh_photo);
        // The viewed user is compared with the stored signed-in "userId"; loadPhotoAlbum repeats
        // the same check.
        if (userData.getUserId().equals(SharedPreUtil.read("userId"))) {
            tvNodata.setText("您还没有上传相册,快去上传吧!");
        } else {
            tvNodata.setText("Ta还没有上传或公开的相册");
        }
        //设置上拉下拉状态
        mRefreshLayout.setLoadMore(true);
        // Both callbacks set loadType and fetch; addLoadData closes the spinner.
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // loadType decides which page loadPhoto requests and how the callbacks merge the
                // result.
                loadType = refresh;
                loadPhoto();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                loadType = loadMore;
                loadPhoto();
            }
        });
        //相册跳转
        view.findViewById(R.id.iv_go_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PhotoAlbumActivity.class);
                intent.putExtra("userData", userData);
                activity.startActivity(intent);
            }
        });
        // A spec of 0 is MeasureSpec.UNSPECIFIED, so the measured widths are the views' natural
        // content widths.
        tvDate.measure(0, 0);
        tvWidth.measure(0, 0);
        dateWidth = tvDate.getMeasuredWidth();
        marginWidth = tvWidth.getMeasuredWidth();
        recyclerViewPhoto.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        photoAlbumAdapter = new PhotoAlbumAdapter();
        recyclerViewPhoto.setAdapter(photoAlbumAdapter);
        GridLayoutManager gridlayoutmanger = new GridLayoutManager(activity, spanCount, GridLayoutManager.VERTICAL, false);
        gridlayoutmanger.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header takes all 3 cells, so each date starts on a new row. Example: a header
                // followed by 4 photos gives a header row, a row of 3 and a row of 1.
                if (adapter.getItemViewType(position) == TYPE_DATE) {
                    return spanCount;
                } else {
                    return 1; //只占1格
                }
            }
        });
        recyclerView.setLayoutManager(gridlayoutmanger);
        adapter = new PhotoGroupAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * 获取相册数据
     */
    private void loadPhotoAlbum() {
        // Only the first page of five albums is fetched. The server's total still drives the count
        // label.
        RequestParams params = new RequestParams();
        params.put("pageNum", 1);
        params.put("pageSize", 5);
        // The public-only filter is sent only when the viewed user is not the signed-in one.
        if (!userData.getUserId().equals(SharedPreUtil.read("userId"))) {
            params.put("type", 1); //1代表获取公开的数据
        }
        params.put("userId", userData.getUserId());
        AsyncHttpClientUtil.post("/UserManagement/UserService/selectUserPhotoAlbum", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject response) {
                super.onSuccess(i, headers, response);
                // The list is cleared first, so after a parse error it holds only the items this
                // response managed to parse.
                photoAlbumList.clear();
                try {
                    Gson gson = new Gson();
                    String data = response.getString("Data");
                    JSONObject jsonObject = new JSONObject(data);
                    // The total is shown in parentheses, e.g. "(12)".
                    tv_album_num.setText("(" + jsonObject.getString("total") + ")");
                    JSONArray records = jsonObject.getJSONArray("records");
                    for (int m = 0; m < records.length(); m++) {
                        JSONObject record = records.getJSONObject(m);
                        PhotoAlbum photoAlbum = gson.fromJson(record.toString(), PhotoAlbum.class);
                        photoAlbumList.add(photoAlbum);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                photoAlbumAdapter.notifyDataSetChanged();
                // With no albums, the strip and the photo section are both hidden and the no-data
                // view is shown, whatever the photo request returns.
                if (photoAlbumList.size() == 0) {
                    ll_top.setVisibility(View.GONE);
                    ll_photo.setVisibility(View.GONE);
                    llNodata.setVisibility(View.VISIBLE);
                } else {
                    ll_top.setVisibility(View.VISIBLE);
                    ll_photo.setVisibility(View.VISIBLE);
                    llNodata.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(i, headers, throwable, errorResponse);
            }
        });
    }

    class PhotoAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            ViewGroup rlContent = (ViewGroup) inflater.inflate(R.layout.item_photo_album, parent, false);
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams params = rlContent.getLayoutParams();
            // Each card is the screen width minus 40, divided by 2.5. Example: 1080 px gives 1040
            // / 2.5 = 416 px, so two and a half cards fit across.
            params.width = (int) ((width - 40) / 2.5);
            rlContent.setLayoutParams(params);
            ViewContentHolder holder = new ViewContentHolder(rlContent);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoAlbum data = photoAlbumList.get(position);
            ViewContentHolder viewCon = (ViewContentHolder) holder;
            Glide.with(activity).load(data.getImgSrc()).placeholder(R.drawable.img_defalt_radius).into(viewCon.image);
            viewCon.tvName.setText(data.getTitle());
            viewCon.tvNum.setText(data.getNum());
            viewCon.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AlbumListDetailsActivity.class);
                    // Intent extras must be Serializable or Parcelable, so PhotoAlbum and User
                    // have to be one of these.
                    intent.putExtra("PhotoAlbum", data);
                    intent.putExtra("userData", userData);
                    activity.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return photoAlbumList.size();
        }

        public class ViewContentHolder extends RecyclerView.ViewHolder {

            public View rootView;
            public ImageView image;
            public TextView tvName;
            public TextView tvNum;

            public ViewContentHolder(View rootView) {
                super(rootView);
                this.rootView = rootView;
                this.image = rootView.findViewById(R.id.image);
                this.tvName = rootView.findViewById(R.id.tv_name);
                this.tvNum = rootView.findViewById(R.id.tv_num);
            }
        }
    }


    //第一行为日期，之后为照片
    final int TYPE_DATE = 1;
    /**
     * These values match the case labels 1 and 2 in PhotoGroupAdapter.onCreateViewHolder.
     */
    final int TYPE_IMG = 2;

    /**
     * Works out the page to request without changing page. Example: with page 3, a load-more asks
     * for 4, and page becomes 4 only in onSuccess, so a failed load-more asks for 4 again. A
     * refresh asks for page 1 with an empty time.
     */
    private void loadPhoto() {
        RequestParams params = new RequestParams();
        int loadPage = page; //当前数据获取第几页
        String loadTunes = loadTime; //当前数据获取日期
        if (loadType == refresh) { //下拉刷新数据
            loadPage = 1;
            loadTunes = "";
        } else {
            loadPage++;
        }
        params.put("pageNum", loadPage);
        params.put("time", loadTunes);
        params.put("pageSize", size);
        // selectUserId is the profile being viewed; userId is the signed-in user.
        params.put("selectUserId", userData.getUserId());
        params.put("userId", SharedPreUtil.read("userId"));
        AsyncHttpClientUtil.post("/UserManagement/UserService/selectUserOpenAlbumDetails", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject response) {
                super.onSuccess(i, headers, response);
                List<AlbumDetails> list = new ArrayList<>();
                try {
                    Gson gson = new Gson();
                    String data = response.getString("Data");
                    JSONObject jsonObject = new JSONObject(data);
                    tv_photo_num.setText("(" + jsonObject.getString("total") + ")");
                    JSONArray records = jsonObject.getJSONArray("records");
                    // Runs before the loop so that loadTime is "" after a refresh and the loop
                    // captures the first record's time. On load-more, loadTime is kept.
                    if (loadType == refresh) {
                        page = 1;
                        loadTime = "";
                    } else {
                        page++;
                    }
                    for (int m = 0; m < records.length(); m++) {
                        JSONObject record = records.getJSONObject(m);
                        AlbumDetails data1 = gson.fromJson(record.toString(), AlbumDetails.class);
                        list.add(data1);
                        // Times with slashes are converted to the dashed form that formatting parses.
                        if (data1.getCreateTime().contains("/")) {
                            data1.setCreateTime(StrUtil.convertTime(data1.getCreateTime()));
                        }
                        if (loadTime.equals("")) { //只保存始终加载的时间第一个
                            loadTime = data1.getCreateTime();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSON error, using whatever was parsed, so the spinner is
                // always closed.
                addLoadData(formatting(list));
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(i, headers, throwable, errorResponse);
                // Only the spinner for the current loadType is closed. photoList and page stay as
                // they were.
                if (loadType == refresh) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishRefreshLoadMore();
                }
                if (loadingProgress.getVisibility() == View.VISIBLE) {
                    loadingProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                // A text body failure is routed to the JSON failure handler, so both kinds of
                // failure close the spinner.
                onFailure(i, headers, throwable, (JSONObject) null);
            }
        });
    }

    /**
     * A refresh replaces photoList; a load-more appends to it.
     */
    private void addLoadData(ArrayList<GroupPhoto> list) {
        if (loadType == refresh) {
            photoList.clear();
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishRefreshLoadMore();
            // After a load-more, the grid is scrolled 50 pixels down.
            recyclerView.smoothScrollBy(0, 50);
        }
        // The size here counts date headers too. Example: 20 photos on 2 days give 22 entries and
        // load-more stays on, while 15 photos on one day give 16 and it is turned off. A refresh
        // always turns it back on.
        if (loadType == loadMore && (list.size() == 0 || list.size() < size)) {
            mRefreshLayout.setLoadMore(false);
        } else {
            mRefreshLayout.setLoadMore(true);
        }
        if (loadingProgress.getVisibility() == View.VISIBLE) {
            loadingProgress.setVisibility(View.GONE);
        }
        // Added after the clear above, so a refresh shows only the new batch.
        photoList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * 按时间分组
     *
     * @param list
     */
    private ArrayList<GroupPhoto> formatting(List<AlbumDetails> list) {
        // Inserts a header the first time each day appears in this batch. Example: days A, A, B
        // give header A, photo, photo, header B, photo. The map only covers this call, so a day
        // that carries on into the next page gets another header there.
        ArrayList<GroupPhoto> dataList = new ArrayList<>();
        Map<String, String> maps = new HashMap<>();
        for (AlbumDetails albumDetails : list) {
            GroupPhoto photo = new GroupPhoto();
            try {
                // Parses with dashes and formats with "yyyy-M-d", which drops leading zeros for
                // the header text (month 03 shows as 3).
                Date createTime = new SimpleDateFormat("yyyy-MM-dd").parse(albumDetails.getCreateTime());
                photo.date = new SimpleDateFormat("yyyy-M-d").format(createTime);
                photo.itemType = TYPE_IMG;
                photo.albumDetails = albumDetails;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Used as a set of the day strings already given a header.
            if (maps.containsKey(photo.date)) {
                dataList.add(photo);
            } else {
                maps.put(photo.date, photo.date);
                GroupPhoto datePhoto = new GroupPhoto();
                datePhoto.itemType = TYPE_DATE;
                datePhoto.date = photo.date;
                dataList.add(datePhoto);
                dataList.add(photo);
            }
        }
        return dataList;
    }

    private final int refresh = 1;
    private final int loadMore = 2;
    private int loadType = refresh;
    private int page = 1;
    /**
     * Page size sent to the server; addLoadData also compares against it.
     */
    private int size = 20;

    class PhotoGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            switch (viewType) {
                case 1: //日期
                    ViewGroup viewDate = (ViewGroup) inflater.inflate(R.layout.item_date_photo, parent, false);
                    return new DateHolder(viewDate);
                case 2: //图片
                    ViewGroup viewPhoto = (ViewGroup) inflater.inflate(R.layout.item_user_photo, parent, false);
                    return new ViewPhotoHolder(viewPhoto);
            }
            return null;
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            //列表需要显示的数据
            GroupPhoto group = photoList.get(position);
            // The view type was chosen from the same itemType, so the cast matches the holder.
            if (group.itemType == TYPE_DATE) { //日期
                DateHolder dateHolder = (DateHolder) holder;
                dateHolder.tv_date.setText(group.date);
            } else { //图片
                ViewPhotoHolder photoHolder = (ViewPhotoHolder) holder;
                photoHolder.iv_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<AlbumDetails> list = new ArrayList<>();
                        //点击的图片在图片列表中的位置（不含日期项）
                        int currentPosition = 0;
                        for (int i = 0; i < photoList.size(); i++) {
                            GroupPhoto group = photoList.get(i);
                            if (group.itemType == TYPE_IMG) {
                                if (i < position) {
                                    currentPosition++;
                                }
                                list.add(group.albumDetails);
                            }
                        }
                        Intent intent = new Intent(activity, AlbumDetailsActivity.class);
                        intent.putExtra("currentPosition", currentPosition);
                        intent.putExtra("userData", userData);
                        Bundle bundle = new Bundle();
                        // ArrayList is Serializable; the AlbumDetails items must be too for the
                        // bundle.
                        bundle.putSerializable("list", (Serializable) list);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });
                AlbumDetails albumDetails = photoList.get(position).albumDetails;
                // thumbnail(0.5f) shows a half-size load first while the full image arrives.
                Glide.with(activity).load(albumDetails.getImgSrc()).placeholder(R.drawable.img_defalt_radius).thumbnail(0.5f).into(photoHolder.iv_photo);
            }
        }

        @Override
        public int getItemCount() {
            return photoList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each row reports its own itemType, so headers and photos get different holders.
            return photoList.get(position).itemType;
        }

        public class ViewPhotoHolder extends RecyclerView.ViewHolder {

            public View rootView;
            public ImageView iv_photo;

            public ViewPhotoHolder(View rootView) {
                super(rootView);
                this.rootView = rootView;
                this.iv_photo = rootView.findViewById(R.id.iv_photo);
            }
        }

        public class DateHolder extends RecyclerView.ViewHolder {

            public View rootView;
            public TextView tv_date;

            public DateHolder(View rootView) {
                super(rootView);
                this.rootView = rootView;
                this.tv_date = rootView.findViewById(R.id.tv_date);
            }
        }
    }

}
