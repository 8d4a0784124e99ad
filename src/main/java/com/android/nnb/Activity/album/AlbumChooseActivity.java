/*
 * Lists the user's photo albums page by page so one can be picked, and moves the passed album
 * details into the picked album. onCreate reads the details, the current album and a type from the
 * intent, then initView wires the adapter and the pull listener, which sets loadType before each
 * loadData call. loadData posts a page request; its success handler parses the records, leaves out
 * the current album, and hands them to addLoadData, which resets or extends the shared list and
 * turns load-more on or off. UpdateUserPhotoAlbum points every detail at the chosen album and
 * returns that album once the server answers "true", while onActivityResult patches the list when
 * another screen reports a saved or deleted album.
 */
package com.android.nnb.Activity.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.nnb.Activity.album.adapter.AlbumChooseAdapter;
import com.android.nnb.Activity.album.bean.AlbumDetails;
import com.android.nnb.Activity.album.bean.PhotoAlbum;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.util.AsyncHttpClientUtil;
import com.android.nnb.util.SharedPreUtil;
import com.android.nnb.util.StrUtil;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.vorlonsoft.android.http.JsonHttpResponseHandler;
import com.vorlonsoft.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 选择相册
 */
public class AlbumChooseActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    MaterialRefreshLayout refresh;

    /**
     * Holds the last page number that parsed successfully; loadData asks for page + 1 on load-more
     * and only the success handler advances it, so a failed load-more asks for the same page again
     * next time.
     */
    private int page = 1;   //当前页码
    private int size = 10; //每页显示数
    private final int refreshs = 1;
    private final int loadMore = 2;
    /**
     * The response handlers and addLoadData read this when the answer arrives, not when the
     * request was sent.
     */
    private int loadType = refreshs;
    /**
     * Request code onActivityResult accepts; results arriving with any other code leave the list
     * untouched.
     */
    public int albumChooseCode = 10234;
    /**
     * Sent as startTime with every load-more request; a refresh sends "" instead and clears it
     * once its answer parses.
     */
    private String loadTime = "";
    private String type = "";
    /**
     * Number of records in the last response, counted before the current album is left out.
     */
    private int recordCount = 0;

    private AlbumChooseAdapter albumChooseAdapter;
    /**
     * Details to move, taken from the intent; UpdateUserPhotoAlbum rewrites every entry in place
     * before sending them.
     */
    private List<AlbumDetails> albumDetails = new ArrayList<>();
    /**
     * The adapter is built with this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<PhotoAlbum> list = new ArrayList<>();
    /**
     * Album the details currently belong to; it is skipped in every loaded page so it cannot be
     * chosen as the target.
     */
    private PhotoAlbum photoAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_album);
        ButterKnife.bind(this);
        albumDetails = (List<AlbumDetails>) getIntent().getSerializableExtra("albumDetails");
        photoAlbum = (PhotoAlbum) getIntent().getSerializableExtra("photoAlbum");
        type = getIntent().getStringExtra("type");
        initView();
        loadData();
    }

    private void initView() {
        initTileView("选择相册");
        albumChooseAdapter = new AlbumChooseAdapter(AlbumChooseActivity.this, list, type);
        recyclerView.setAdapter(albumChooseAdapter);
        recyclerView.setNestedScrollingEnabled(false);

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
        RequestParams params = new RequestParams();
        // Works on copies so page and loadTime change only after a response parses. For example,
        // after page 2 has loaded, a load-more sends pageNum 3 with the stored loadTime, while a
        // refresh sends pageNum 1 and an empty startTime.
        int p = page;
        String lt = loadTime;

        if (loadType == refreshs) {
            lt = "";
            p = 1;
        } else {
            p = p + 1;
        }

        params.put("pageNum", p);
        params.put("startTime", lt);
        params.put("pageSize", size);
        params.put("userId", SharedPreUtil.read("userId"));
        AsyncHttpClientUtil.post("/UserManagement/UserService/selectUserPhotoAlbum", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                List<PhotoAlbum> list = new ArrayList<>();
                // Puts one empty PhotoAlbum first on a refresh (addLoadData then clears the shown
                // list), so it appears once, at index 0. onActivityResult relies on that slot when
                // it inserts pinned albums at index 1.
                if (loadType == refreshs) {
                    list.add(new PhotoAlbum());
                }
                // Reset before parsing so a response that fails to parse counts as zero records,
                // which ends load-more in addLoadData.
                recordCount = 0;
                try {
                    Gson gson = new Gson();
                    String s = response.getString("Data");
                    JSONArray jsonArray = new JSONObject(s).getJSONArray("records");
                    recordCount = jsonArray.length();
                    // Reached only after "records" parsed, so a malformed response keeps the
                    // previous page and loadTime.
                    if (loadType == refreshs) {
                        page = 1;
                        loadTime = "";
                    } else {
                        page++;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PhotoAlbum photoAlbum = gson.fromJson(jsonArray.getJSONObject(i).toString(), PhotoAlbum.class);
                        // Times containing "/" are converted first, so loadTime is stored and
                        // later sent in the converted form.
                        if (photoAlbum.getTime().contains("/")) {
                            photoAlbum.setTime(StrUtil.convertTime(photoAlbum.getTime()));
                        }
                        // Set only while empty, that is from the first record after a refresh;
                        // load-more pages never replace it.
                        if (loadTime.equals("")) {
                            loadTime = photoAlbum.getTime();
                        }
                        // The current album is matched by guid and left out, but recordCount still
                        // counts it, so a full page of 10 that contains it shows 9 rows and keeps
                        // load-more on.
                        if (!(AlbumChooseActivity.this.photoAlbum != null && AlbumChooseActivity.this.photoAlbum.getGuid().equals(photoAlbum.getGuid()))) {
                            list.add(photoAlbum);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSONException, so the refresh indicator always stops; a failed
                // refresh then leaves only the placeholder row.
                addLoadData(list);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                makeToastLongFailure("加载失败");
                // Stops whichever indicator this request started; the list and page stay as they
                // were.
                if (loadType == refreshs) {
                    refresh.finishRefresh();
                } else {
                    refresh.finishRefreshLoadMore();
                }
            }
        });
    }

    //加载更多数据
    private void addLoadData(List<PhotoAlbum> o) {
        // On refresh the old rows are dropped before the new ones are added; on load-more the rows
        // are appended and the view nudged 50 pixels to reveal them.
        if (loadType == refreshs) {
            list.clear();
            refresh.finishRefresh();
        } else {
            refresh.finishRefreshLoadMore();
            recyclerView.smoothScrollBy(0, 50);
        }

        // Load-more turns off only after a load-more returns fewer than size records, e.g. 7 of
        // 10; a refresh always turns it back on, even when its first page is short.
        if (loadType == loadMore && (recordCount == 0 || recordCount < size)) {
            refresh.setLoadMore(false);  //若要让其不能来回拉动就调用setLoadmore(boolean);
        } else {
            refresh.setLoadMore(true);
        }

        list.addAll(o);
        albumChooseAdapter.notifyDataSetChanged();
    }

    /**
     * Sets every detail's photoId to the chosen album's guid and blanks createTime, then posts the
     * whole list as one JSON array. Only a Data value of "true" closes the screen; any other
     * answer or a failure leaves it open without a message.
     */
    public void UpdateUserPhotoAlbum(final PhotoAlbum photoAlbum) {
        for (AlbumDetails a : albumDetails) {
            a.setCreateTime("");
            a.setPhotoId(photoAlbum.getGuid());
        }

        ByteArrayEntity entity = null;
        try {
            Gson gson = new Gson();
            entity = new ByteArrayEntity(gson.toJson(albumDetails).getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        AsyncHttpClientUtil.post("/UserManagement/UserService/addAndUpdateUserAlbumDetails", entity, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getString("Data").equals("true")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("photoAlbum", photoAlbum);
                        intent.putExtras(bundle);
                        // The caller receives the chosen album under the "photoAlbum" key.
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == albumChooseCode) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                // The boolean "type" extra marks a deletion when true; AlbumCreateActivity sends
                // false after a save and true after a delete.
                PhotoAlbum photoAlbum = (PhotoAlbum) bundle.getSerializable("photoAlbum");
                if (photoAlbum != null) {
                    if (bundle.getBoolean("type")) {
                        list.remove(photoAlbum);
                    } else {
                        if (photoAlbum.isTop()) {
                            // Pinned albums go to index 1, just after the placeholder row, so they
                            // head the real albums; unpinned ones are appended at the end.
                            list.add(1, photoAlbum);
                        } else {
                            list.add(photoAlbum);
                        }
                    }
                }
            }
            // Runs for any matching result, even when no data came back.
            albumChooseAdapter.notifyDataSetChanged();
        }
    }
}
