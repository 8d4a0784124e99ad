/*
 * Lists a user's albums in a paged 2-column grid, using the same refresh/load-more scheme as the
 * album photo screen but with a page size of 10. Who is shown is decided once in onCreate. isMe
 * then drives the title, the create button and whether only public albums are requested. A
 * successful return from album creation or album details reloads from page 1.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相册: the albums of the user in "userData" (the logged-in user when absent). Another user's
 * page shows only public albums. The owner can create an album; a row opens
 * AlbumListDetailsActivity.
 */
public class PhotoAlbumActivity extends BaseActivity {

    RecyclerView recyclerView;
    MaterialRefreshLayout refresh;
    TextView tvNodata;

    private final int refreshs = 1;
    private final int loadMore = 2;
    private int loadType = refreshs;
    private int page = 1;
    /**
     * Page size; a reply shorter than this turns load-more off.
     */
    private int size = 10;
    public final int createCode = 1002;
    public final int detailsCode = 1001;

    private User userData;
    private boolean isMe;
    private List<PhotoAlbum> list = new ArrayList<>();
    private AlbumAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);
        userData = (User) getIntent().getSerializableExtra("userData");
        // Without an extra, the logged-in user's stored id, name and avatar stand in as the user
        // shown, so isMe comes out true.
        if (userData == null) {
            userData = new User(SharedPreUtil.read("userId"), SharedPreUtil.read("userName"), SharedPreUtil.read("headUrl"), "");
        }
        // Compared by stored userId only.
        isMe = userData.getUserId().equals(SharedPreUtil.read("userId"));
        initView();
        loadData();
    }

    private void initView() {
        initTileView(isMe ? "我的相册" : userData.getUserName() + "的相册");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refresh = (MaterialRefreshLayout) findViewById(R.id.refresh);
        tvNodata = (TextView) findViewById(R.id.tv_nodata);
        View tvCreate = findViewById(R.id.tv_create);
        tvCreate.setVisibility(isMe ? View.VISIBLE : View.GONE);
        tvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(PhotoAlbumActivity.this, AlbumCreateActivity.class), createCode);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new AlbumAdapter();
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
        // Refresh asks for page 1, load-more for page + 1; page moves only after a reply parses.
        final int p = type == refreshs ? 1 : page + 1;
        RequestParams params = new RequestParams();
        params.put("pageNum", p);
        params.put("pageSize", size);
        // Sent only when viewing someone else, so owners also see their private albums.
        if (!isMe) {
            params.put("type", 1); //1代表获取公开的数据
        }
        params.put("userId", userData.getUserId());
        AsyncHttpClientUtil.post("/UserManagement/UserService/selectUserPhotoAlbum", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                List<PhotoAlbum> albums = new ArrayList<>();
                try {
                    Gson gson = new Gson();
                    JSONArray records = new JSONObject(response.getString("Data")).getJSONArray("records");
                    for (int i = 0; i < records.length(); i++) {
                        albums.add(gson.fromJson(records.getJSONObject(i).toString(), PhotoAlbum.class));
                    }
                    page = p;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Clearing happens in the callback, so a refresh keeps old rows on screen until
                // the reply arrives.
                if (type == refreshs) {
                    list.clear();
                    refresh.finishRefresh();
                } else {
                    refresh.finishRefreshLoadMore();
                }
                // With size 10, 10 albums keep load-more on and 9 turn it off.
                refresh.setLoadMore(albums.size() >= size);
                list.addAll(albums);
                adapter.notifyDataSetChanged();
                tvNodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                makeToastLongFailure("加载失败");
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
        // The details screen returns OK after an edit, a deletion or a photo move, and each case
        // needs a full reload.
        if (resultCode == RESULT_OK && (requestCode == createCode || requestCode == detailsCode)) {
            loadType = refreshs;
            loadData();
        }
    }

    class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PhotoAlbumActivity.this).inflate(R.layout.item_photo_album, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PhotoAlbum data = list.get(position);
            Holder h = (Holder) holder;
            Glide.with(PhotoAlbumActivity.this).load(data.getImgSrc()).placeholder(R.drawable.img_defalt_radius).into(h.image);
            h.tvName.setText(data.getTitle());
            // num is a String, so setText shows it as text rather than reading it as a resource
            // id.
            h.tvNum.setText(data.getNum());
            h.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PhotoAlbumActivity.this, AlbumListDetailsActivity.class);
                    // The owner is passed along so the details screen can decide on its edit
                    // button the same way.
                    intent.putExtra("PhotoAlbum", data);
                    intent.putExtra("userData", userData);
                    startActivityForResult(intent, detailsCode);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            View rootView;
            ImageView image;
            TextView tvName, tvNum;

            Holder(View view) {
                super(view);
                rootView = view;
                image = (ImageView) view.findViewById(R.id.image);
                tvName = (TextView) view.findViewById(R.id.tv_name);
                tvNum = (TextView) view.findViewById(R.id.tv_num);
            }
        }
    }
}
