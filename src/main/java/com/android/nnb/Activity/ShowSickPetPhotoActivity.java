/*
 * Detail viewer for a list of SickPetPhoto entries passed in the intent. A pager shows each
 * entry's photo, with a title built from its SickName and Note and its description below. initView
 * builds the pager and shows the starting entry, and each page change reruns initPageSelected for
 * the new index.
 */
package com.android.nnb.Activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.android.nnb.entity.SickPetPhoto;
import com.android.nnb.widget.photoview.HackyViewPager;
import com.android.nnb.widget.photoview.PhotoView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ShowSickPetPhotoActivity extends BaseActivity {

    private TextView imageCount;
    private ViewPager mViewPager;
    private List<SickPetPhoto> photoList = new ArrayList<>();
    private int currentPosition = 0;
    private TextView textViewName;
    private TextView textViewDes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_sick_pet_photo);
        currentPosition = getIntent().getIntExtra("position", 0);
        // "tabList" must hold a serialized list of SickPetPhoto with at least one entry, because
        // initPageSelected reads the entry at currentPosition right away.
        photoList = (List<SickPetPhoto>) getIntent().getExtras().getSerializable("tabList");
        initView();
    }

    private void initView() {
        initTileView("详情");
        imageCount = (TextView) findViewById(R.id.tv_count);
        textViewName = (TextView) findViewById(R.id.tv_name);
        textViewDes = (TextView) findViewById(R.id.tv_des);
        // Overwrites the index read from "position" in onCreate, so the starting page comes from
        // the "currentPosition" extra, or 0 when it is absent.
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        mViewPager = new HackyViewPager(this);
        LinearLayout mContainer = (LinearLayout) findViewById(R.id.p_photo);
        mContainer.addView(mViewPager);
        SamplePagerAdapter pagerAdapter = new SamplePagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(currentPosition, false);
        mViewPager.addOnPageChangeListener(pagerAdapter);
        imageCount.setText((currentPosition + 1) + "/" + photoList.size());
        initPageSelected();
    }

    /**
     * Expects SickName, Note and description to be non-null, since equals is called on each of
     * them.
     */
    private void initPageSelected() {
        imageCount.setText((currentPosition + 1) + "/" + photoList.size());
        SickPetPhoto sickPetPhoto = photoList.get(currentPosition);
        String str = "";
        // Title rule: both set gives "SickName-Note", so "A" and "B" give "A-B". Only one set
        // gives that one alone, and both empty give an empty title.
        if (!sickPetPhoto.SickName.equals("") && !sickPetPhoto.Note.equals("")) {
            str = "-";
        }
        if (sickPetPhoto.SickName.equals("")) {
            textViewName.setText(sickPetPhoto.Note);
        } else {
            if (sickPetPhoto.Note.equals("")) {
                textViewName.setText(sickPetPhoto.SickName);
            } else {
                textViewName.setText(sickPetPhoto.SickName + str + sickPetPhoto.Note);
            }
        }
        if (sickPetPhoto.description.equals("")) {
            textViewDes.setVisibility(View.GONE);
        } else {
            textViewDes.setVisibility(View.VISIBLE);
        }
        // Turns each literal backslash-n pair in the stored text into a real line break.
        textViewDes.setText(sickPetPhoto.description.replace("\\n", "\n"));
    }

    class SamplePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page is a PhotoView added to the container with -1 (MATCH_PARENT) width and -2
            // (WRAP_CONTENT) height.
            PhotoView photoView = new PhotoView(container.getContext());
            SickPetPhoto sickPetPhoto = photoList.get(position);
            try {
                Glide.with(ShowSickPetPhotoActivity.this).load(sickPetPhoto.PhotoPath).placeholder(R.mipmap.icon_default_image).into(photoView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, -1, -2);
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
            // Refreshes the counter, title and description for the page the user moved to.
            currentPosition = position;
            initPageSelected();
        }

    }

}
