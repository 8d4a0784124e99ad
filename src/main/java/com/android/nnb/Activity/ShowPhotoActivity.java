/*
 * Full-screen photo viewer that pages through the image paths or URLs passed in the intent,
 * starting at a given index. It shows an "n/total" counter and a download button. The pager is
 * built in code and filled by SamplePagerAdapter, which also listens for page changes and keeps
 * currentPosition and the counter in step. Downloading runs on a background thread that saves the
 * current image into SysConfig.download. It reports to a main-thread Handler with 1001 (saved),
 * 1002 (failed) or 1003 (already saved).
 */
package com.android.nnb.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.base.App;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.config.SysConfig;
import com.android.nnb.util.StatusBarCompat;
import com.android.nnb.widget.photoview.HackyViewPager;
import com.android.nnb.widget.photoview.PhotoView;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ShowPhotoActivity extends BaseActivity {

    private TextView imageCount;
    private ArrayList<String> images = new ArrayList<String>();
    private ViewPager mViewPager;
    /**
     * Index of the page on screen; the download thread reads it to pick which image to save.
     */
    private int currentPosition;
    private ImageView imageViewLoad;
    /**
     * Set by the download thread just before it sends 1001, so the handler can pass the saved file
     * to the media scanner.
     */
    private File imgFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photo);
        StatusBarCompat.setStatusBarColor(this, 0xff0f131c);
        initView();
    }

    private void initView() {

        imageCount = (TextView) findViewById(R.id.tv_count);
        // Precondition: the intent carries a non-empty "list", and "currentPosition" (default 0)
        // is a valid index into it.
        images = getIntent().getExtras().getStringArrayList("list");
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        imageViewLoad = (ImageView) findViewById(R.id.iv_load);
        // The download button appears only when the image at the starting index is a web address.
        // Paging does not change its visibility.
        if (images.get(currentPosition) != null) {
            //如果当前图片的地址不为空
            if (images.get(currentPosition).startsWith("http")) {
                //如果当前的图片是网络图片的话就显示下载图片
                imageViewLoad.setVisibility(View.VISIBLE);
            }
        }
        if (images.size() == 1) {
            //如果当前的图片只有一张的话就不显示图片顺序
            imageCount.setVisibility(View.GONE);
        }

        mViewPager = new HackyViewPager(this);
        LinearLayout mContainer = (LinearLayout) findViewById(R.id.p_photo);
        mContainer.addView(mViewPager);
        SamplePagerAdapter pagerAdapter = new SamplePagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(currentPosition, false);
        mViewPager.addOnPageChangeListener(pagerAdapter);
        // The counter is 1-based: index 2 of 5 images shows "3/5".
        imageCount.setText((currentPosition + 1) + "/" + images.size());
        imageViewLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
    }

    private void download() {
        showDialog("正在下载");
        new Thread(new Runnable() {
            @Override
            public void run() {
                File filePath = new File(SysConfig.download);
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                File file = null;
                try {
                    // get() blocks until Glide has fetched the image and returns its file, which
                    // is why this runs off the main thread.
                    file = Glide.with(ShowPhotoActivity.this).load(images.get(currentPosition)).downloadOnly(120, 120).get();
                    if (file.exists()) {
                        String filePath1 = file.getAbsolutePath();
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath1);
                        if (bitmap != null) {
                            File f = new File(filePath1);
                            // The saved name is Glide's file name plus ".png". Saving the same
                            // image again finds this file and ends with 1003 without writing.
                            String imageName = f.getName() + ".png";
                            String path = SysConfig.download + File.separator + imageName;
                            if (new File(path).exists()) {
                                //判断下载下来的图片是否已经存在
                                handler.sendEmptyMessage(1003);
                                return;
                            }
                            imgFile = new File(path);
                            imgFile.createNewFile();
                            FileOutputStream fos = new FileOutputStream(imgFile);
                            // The decoded bitmap is re-encoded as JPEG at quality 50 into that
                            // file.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                            fos.flush();
                            fos.close();
                            handler.sendEmptyMessage(1001);
                            return;
                        }
                    }
                    // Reached when Glide's file is missing or BitmapFactory cannot decode it.
                    handler.sendEmptyMessage(1002);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, such as a network error or an unwritable directory, is reported
                    // as 1002, and so is a file that is missing or cannot be decoded.
                    handler.sendEmptyMessage(1002);
                }
            }
        }).start();
    }

    /**
     * Bound to the main thread when the activity is created, so it can close the dialog and show
     * toasts. Every message closes the download dialog first.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dismissDialog();
            switch (msg.what) {
                case 1001:
                    Intent intent = new Intent();
                    // Asks the media scanner to index the new file so it shows up in the gallery.
                    intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(imgFile);
                    intent.setData(uri);
                    App.context().sendBroadcast(intent);
                    makeToast("图片已下载");
                    break;
                case 1002:
                    makeToastLongFailure("下载失败");
                    break;
                case 1003:
                    makeToast("图片已下载");
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    /**
     * Each page is a new PhotoView loaded by Glide with a placeholder, and destroyItem removes it
     * again. isViewFromObject can compare by identity because instantiateItem returns the view
     * itself as the page key.
     */
    class SamplePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            try {
                Glide.with(ShowPhotoActivity.this).load(images.get(position)).placeholder(R.mipmap.icon_default_image).into(photoView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the index used by download, and the counter, in step with the visible page.
            currentPosition = position;
            imageCount.setText((currentPosition + 1) + "/" + images.size());
        }

    }
}
