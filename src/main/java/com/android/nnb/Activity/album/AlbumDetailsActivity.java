/*
 * Pages through a photo list passed in by the caller, keeping currentPosition and the count/time
 * caption in step with the ViewPager. The move button sends only the shown photo to the album
 * chooser. When that comes back OK, the photo is dropped locally, the position is clamped, and
 * RESULT_OK is set so the album screen reloads. The adapter rebuilds every page on each change. A
 * tap on a page opens the whole list full screen at that index.
 */
package com.android.nnb.Activity.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nnb.Activity.ShowUserPhotoActivity;
import com.android.nnb.Activity.album.bean.AlbumDetails;
import com.android.nnb.Activity.album.bean.PhotoAlbum;
import com.android.nnb.Activity.album.bean.User;
import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.util.SharedPreUtil;
import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片详情: pages through the photos in the "list" extra from "currentPosition" (owner in
 * "userData"; album in "photoAlbum" when opened from an album). A tap shows the photo full screen
 * (ShowUserPhotoActivity); the owner can move the shown photo to another album (AlbumChooseActivity),
 * which returns RESULT_OK.
 */
public class AlbumDetailsActivity extends BaseActivity {

    ViewPager viewPager;
    TextView tvCount, tvTime;
    /**
     * Request code for the album chooser; only results with this code are treated as a move.
     */
    public final int moveCode = 10235;

    /**
     * A private copy, so removing a moved photo does not touch the list the caller passed.
     */
    private List<AlbumDetails> list = new ArrayList<>();
    private int currentPosition;
    private PhotoAlbum photoAlbum;
    private PhotoPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_details);
        List<AlbumDetails> photos = (List<AlbumDetails>) getIntent().getExtras().getSerializable("list");
        if (photos != null) {
            list.addAll(photos);
        }
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        photoAlbum = (PhotoAlbum) getIntent().getSerializableExtra("photoAlbum");
        User userData = (User) getIntent().getSerializableExtra("userData");
        initTileView("照片");
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvTime = (TextView) findViewById(R.id.tv_time);
        View tvMove = findViewById(R.id.tv_move);
        // Only the album owner, matched by stored userId, can move photos; with no userData the
        // button is hidden.
        tvMove.setVisibility(userData != null && userData.getUserId().equals(SharedPreUtil.read("userId")) ? View.VISIBLE : View.GONE);
        tvMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards list.get below when every photo has been moved away.
                if (list.size() == 0) {
                    return;
                }
                List<AlbumDetails> move = new ArrayList<>();
                // The chooser gets a one-element list, so exactly the visible photo is moved.
                move.add(list.get(currentPosition));
                Intent intent = new Intent(AlbumDetailsActivity.this, AlbumChooseActivity.class);
                intent.putExtra("albumDetails", (Serializable) move);
                // May be null when the screen was not opened from an album.
                intent.putExtra("photoAlbum", photoAlbum);
                intent.putExtra("type", "move");
                startActivityForResult(intent, moveCode);
            }
        });
        adapter = new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);
        // Keeps currentPosition in sync with swipes; the move button and showInfo both read it.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                showInfo();
            }
        });
        // The explicit showInfo after this covers the case where no page-change event fires for
        // the start page.
        viewPager.setCurrentItem(currentPosition);
        showInfo();
    }

    private void showInfo() {
        if (list.size() == 0) {
            tvCount.setText("0/0");
            tvTime.setText("");
            return;
        }
        // The caption is 1-based: index 0 of 5 shows "1/5".
        tvCount.setText((currentPosition + 1) + "/" + list.size());
        tvTime.setText(list.get(currentPosition).getCreateTime());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo is removed only after the chooser confirms, so a cancelled move changes
        // nothing.
        if (requestCode == moveCode && resultCode == RESULT_OK) {
            PhotoAlbum target = data == null ? null : (PhotoAlbum) data.getSerializableExtra("photoAlbum");
            makeToast("已移动到" + (target == null ? "其他相册" : target.getTitle()));
            // Set before any finish, so the caller reloads even when the last photo leaves and the
            // screen closes.
            setResult(RESULT_OK);
            list.remove(currentPosition);
            if (list.size() == 0) {
                finish();
                return;
            }
            // Clamps after removing the last item. With 3 photos at index 2, removal leaves 2, and
            // min(2, 1) gives 1.
            currentPosition = Math.min(currentPosition, list.size() - 1);
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(currentPosition);
            showInfo();
        }
    }

    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so a removed
         * photo's page is not left in place.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(AlbumDetailsActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(AlbumDetailsActivity.this).load(list.get(position).getImgSrc())
                    .placeholder(R.drawable.img_defalt_radius).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full-screen viewer gets the URLs of the whole current list, so it can
                    // page the same set from this position.
                    ArrayList<String> images = new ArrayList<>();
                    for (AlbumDetails details : list) {
                        images.add(details.getImgSrc());
                    }
                    Intent intent = new Intent(AlbumDetailsActivity.this, ShowUserPhotoActivity.class);
                    intent.putStringArrayListExtra("list", images);
                    intent.putExtra("currentPosition", position);
                    startActivity(intent);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
