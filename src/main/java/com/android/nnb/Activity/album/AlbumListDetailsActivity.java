/*
 * Shows one album's photos in a paged 3-column grid. loadData fetches page 1 on refresh, or the
 * next page on load-more. The `time` parameter carries the create time of the first photo from the
 * last refresh. Results replace the list or are appended, and load-more stays on only while full
 * pages come back. Child screens (edit, photo details) report changes with RESULT_OK. This screen
 * then passes RESULT_OK on to its own caller and closes, retitles or reloads.
 */
package com.android.nnb.Activity.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.Activity.album.bean.AlbumDetails;
import com.android.nnb.Activity.album.bean.PhotoAlbum;
import com.android.nnb.Activity.album.bean.User;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.util.SharedPreUtil;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相册详情: the photos of the album in "PhotoAlbum" (owner in "userData"). The owner can edit or
 * delete the album (AlbumCreateActivity); a photo opens AlbumDetailsActivity. Returns RESULT_OK
 * when the album or its photos changed.
 */
public class AlbumListDetailsActivity extends BaseActivity {

    RecyclerView recyclerView;
    MaterialRefreshLayout refresh;
    TextView tvNodata;

    /**
     * The two loadType values; loadType is read once when a request starts, so later changes do
     * not affect its callback.
     */
    private final int refreshs = 1;
    private final int loadMore = 2;
    private int loadType = refreshs;
    private int page = 1;
    /**
     * Page size; a reply with fewer records than this turns load-more off.
     */
    private int size = 20;
    /**
     * Set only on refresh, from the first record, and sent as time on load-more. Refresh always
     * sends it empty.
     */
    private String loadTime = "";
    public final int editCode = 1003;
    public final int detailsCode = 1004;

    private PhotoAlbum photoAlbum;
    private User userData;
    private List<AlbumDetails> list = new ArrayList<>();
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list_details);
        photoAlbum = (PhotoAlbum) getIntent().getSerializableExtra("PhotoAlbum");
        userData = (User) getIntent().getSerializableExtra("userData");
        initView();
        loadData();
    }

    private void initView() {
        // photoAlbum must be present in the intent; its title and guid are used here and in every
        // request.
        initTileView(photoAlbum.getTitle());
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refresh = (MaterialRefreshLayout) findViewById(R.id.refresh);
        tvNodata = (TextView) findViewById(R.id.tv_nodata);
        View tvEdit = findViewById(R.id.tv_edit);
        boolean isMe = userData != null && userData.getUserId().equals(SharedPreUtil.read("userId"));
        tvEdit.setVisibility(isMe ? View.VISIBLE : View.GONE);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AlbumListDetailsActivity.this, AlbumCreateActivity.class);
                intent.putExtra("PhotoAlbum", photoAlbum);
                // Opens the create screen for this existing album. Its result may report a
                // deletion or return the updated album.
                intent.putExtra("isType", true);
                startActivityForResult(intent, editCode);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PhotoAdapter();
        recyclerView.setAdapter(adapter);
        refresh.setLoadMore(true);
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadType = refreshs;
                loadData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                loadType = loadMore;
                loadData();
            }
        });
    }

    private void loadData() {
        final int type = loadType;
        // Refresh always asks for page 1; load-more asks for page + 1. With pages 1 and 2 loaded,
        // page is 2 and the request is for page 3.
        final int p = type == refreshs ? 1 : page + 1;
        RequestParams params = new RequestParams();
        params.put("pageNum", p);
        params.put("pageSize", size);
        params.put("photoId", photoAlbum.getGuid());
        params.put("time", type == refreshs ? "" : loadTime);
        AsyncHttpClientUtil.post("/UserManagement/UserService/selectUserAlbumDetails", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                List<AlbumDetails> photos = new ArrayList<>();
                try {
                    Gson gson = new Gson();
                    // Data holds a JSON string that is parsed again to reach its records array.
                    JSONArray records = new JSONObject(response.getString("Data")).getJSONArray("records");
                    for (int i = 0; i < records.length(); i++) {
                        photos.add(gson.fromJson(records.getJSONObject(i).toString(), AlbumDetails.class));
                    }
                    // Advanced only when parsing succeeds, so a failed load-more retries the same
                    // page number next time.
                    page = p;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The old list is cleared only when the reply arrives, so it stays visible while a
                // refresh runs. A reply that fails to parse still clears it and shows the empty
                // view.
                if (type == refreshs) {
                    list.clear();
                    loadTime = photos.size() > 0 ? photos.get(0).getCreateTime() : "";
                    refresh.finishRefresh();
                } else {
                    refresh.finishRefreshLoadMore();
                }
                // With size 20, a reply of 20 records keeps load-more on and 19 turns it off.
                refresh.setLoadMore(photos.size() >= size);
                list.addAll(photos);
                adapter.notifyDataSetChanged();
                tvNodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                makeToastLongFailure("加载失败");
                // The list is left as it was; only the spinner matching the request type is
                // stopped.
                if (type == refreshs) {
                    refresh.finishRefresh();
                } else {
                    refresh.finishRefreshLoadMore();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Set for any OK child result, so the album list screen reloads whatever changed here.
        setResult(RESULT_OK);
        if (requestCode == editCode && data != null) {
            Bundle bundle = data.getExtras();
            // A true type flag means the album was deleted, so this screen closes.
            if (bundle.getBoolean("type")) { //相册已删除
                finish();
                return;
            }
            PhotoAlbum album = (PhotoAlbum) bundle.getSerializable("photoAlbum");
            if (album != null) {
                photoAlbum = album;
                initTileView(photoAlbum.getTitle());
            }
        } else if (requestCode == detailsCode) {
            loadType = refreshs;
            loadData();
        }
    }

    class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(AlbumListDetailsActivity.this).inflate(R.layout.item_user_photo, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            Holder h = (Holder) holder;
            // thumbnail(0.5f) shows a half-resolution load first to fill grid cells sooner.
            Glide.with(AlbumListDetailsActivity.this).load(list.get(position).getImgSrc())
                    .placeholder(R.drawable.img_defalt_radius).thumbnail(0.5f).into(h.ivPhoto);
            h.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AlbumListDetailsActivity.this, AlbumDetailsActivity.class);
                    intent.putExtra("currentPosition", position);
                    intent.putExtra("userData", userData);
                    intent.putExtra("photoAlbum", photoAlbum);
                    Bundle bundle = new Bundle();
                    // Passes a snapshot of the loaded photos, so the details screen pages only
                    // what is loaded here and can change its copy freely.
                    bundle.putSerializable("list", (Serializable) new ArrayList<>(list));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, detailsCode);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView ivPhoto;

            Holder(View view) {
                super(view);
                ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
            }
        }
    }
}
