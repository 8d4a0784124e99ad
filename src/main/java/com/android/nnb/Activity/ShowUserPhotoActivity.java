/*
 * Shows a list of image paths or URLs, passed in through the Intent, as a swipeable full-screen
 * pager with a position counter, and saves the current image to the download folder. The
 * page-change listener keeps currentPosition in step with the visible page, so the counter and the
 * download both use the image on screen. The download runs on a worker thread and reports back
 * through the handler with one of three message codes, which the handler turns into a toast and,
 * when a new file was written, a media-scanner broadcast.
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

//显示图片
public class ShowUserPhotoActivity extends BaseActivity {

	private ArrayList<String> images = new ArrayList<>();
	private ViewPager mViewPager;
	private int currentPosition;
	private TextView imageCount;
	private ImageView imageViewLoad;
	private File imgFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_photo);
		StatusBarCompat.setStatusBarColor(this, 0xFF0F131C);
		initView();
	}

	private void initView() {
		imageCount = (TextView) findViewById(R.id.tv_count);
		// The "list" extra must be present and currentPosition must be a valid index into it, or
		// the next lines throw.
		images = getIntent().getExtras().getStringArrayList("list");
		currentPosition = getIntent().getIntExtra("currentPosition", 0);
		imageViewLoad = (ImageView) findViewById(R.id.iv_load);
		// The download button is shown or hidden only once, based on the image the viewer opens
		// on; paging does not change it.
		if(images.get(currentPosition).startsWith("http")){
			imageViewLoad.setVisibility(View.VISIBLE);
		}
		if (images.size() == 1) {
			imageCount.setVisibility(View.GONE);
		}
		mViewPager = new HackyViewPager(this);
		LinearLayout photo_h = (LinearLayout) findViewById(R.id.p_photo);
		photo_h.addView(mViewPager);
		SamplePagerAdapter mAdapter = new SamplePagerAdapter();
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(currentPosition, false);
		// The listener is attached after setCurrentItem, so the starting counter text is set by
		// hand on the next line; opening at index 2 of 5 images shows "3/5".
		mViewPager.addOnPageChangeListener(mAdapter);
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
		// Glide's get() blocks until the download finishes, so the work runs on its own thread and
		// never on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				File filePath = new File(SysConfig.download);
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				try {
					File file = Glide.with(ShowUserPhotoActivity.this).load(images.get(currentPosition)).downloadOnly(120, 120).get();
					if (file.exists()) {
						String path = file.getAbsolutePath();
						Bitmap bitmap = BitmapFactory.decodeFile(path);
						if (bitmap != null) {
							// The output name is the cache file's name with ".png" appended, while
							// the bitmap is written as JPEG at quality 50; if that name already
							// exists, code 1003 is sent and nothing is written.
							String pngAddress = SysConfig.download + File.separator + new File(path).getName() + ".png";
							if(new File(pngAddress).exists()) {
								handler.sendEmptyMessage(1003);
								return;
							}
							// imgFile is set before 1001 is posted, because the handler reads it
							// to build the media-scan Uri.
							imgFile = new File(pngAddress);
							imgFile.createNewFile();
							FileOutputStream outStream = new FileOutputStream(imgFile);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outStream);
							outStream.flush();
							outStream.close();
							handler.sendEmptyMessage(1001);
							return;
						}
					}
					// A cache file that is missing or cannot be decoded is reported as 1002.
					handler.sendEmptyMessage(1002);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1002);
				}
			}
		}).start();
	}

	/**
	 * Built during activity construction on the main thread, so messages from the worker are
	 * handled on the UI thread; the dialog is dismissed first for every code.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			dismissDialog();
			switch (msg.what) {
				case 1001:
					Intent intent = new Intent();
					intent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
					intent.setData(Uri.fromFile(imgFile));
					App.context().sendBroadcast(intent);
					makeToast("图片已下载");
					break;
				case 1002:
					makeToastLongFailure("下载失败");
					break;
				case 1003:
					makeToast("图片已下载");
					break;
			}
			return false;
		}
	});

	class SamplePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener{

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			try {
				// If Glide throws, the error is printed and the PhotoView is still added, so the
				// page shows up empty instead of breaking the pager.
				Glide.with(ShowUserPhotoActivity.this)
						.load(images.get(position))
						.placeholder(R.mipmap.icon_user_head)
						.into(photoView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
					ViewPager.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			imageCount.setText((currentPosition + 1) + "/" + images.size());
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
}
