/*
 * Lays out a list of image URLs across three horizontal rows supplied by the caller and loads each
 * into a square thumbnail with Glide that opens a photo viewer when tapped. showImg clears and
 * hides all three rows, decides how many images go in each row and calls addImg for each one.
 * addImg sizes the thumbnail by layout weight, widens the right margin of some images and wires
 * the tap to ShowPhotoActivity.
 */
package com.android.nnb.Activity.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.android.nnb.Activity.ShowPhotoActivity;
import com.android.nnb.R;
import com.android.nnb.widget.SquareImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class NineGrid {
    public LinearLayout layoutOneImg;
    public LinearLayout layoutTwoImg;
    public LinearLayout layoutThreeImg;
    private Activity activity;

    /**
     * Takes the three row layouts from the caller; the same rows are cleared and refilled on every
     * showImg call.
     */
    public NineGrid(Activity mActivity, LinearLayout mic_one_img_id, LinearLayout mic_two_img_id, LinearLayout mic_three_img_id) {
        this.activity=mActivity;
        this.layoutOneImg=mic_one_img_id;
        this.layoutTwoImg=mic_two_img_id;
        this.layoutThreeImg=mic_three_img_id;

    }

    public void showImg(final ArrayList<String> imgs) {
        // Clearing and hiding every row first means a reused grid never keeps images or rows from
        // an earlier list; an empty list leaves all three rows hidden.
        layoutOneImg.removeAllViewsInLayout();
        layoutTwoImg.removeAllViewsInLayout();
        layoutThreeImg.removeAllViewsInLayout();
        //后面被复用时必须把所有的设置隐藏状态
        layoutTwoImg.setVisibility(View.GONE);
        layoutThreeImg.setVisibility(View.GONE);
        layoutOneImg.setVisibility(View.GONE);
        if (imgs.size() == 0)
            return;
        final ArrayList<String> mImgs = imgs;
        int i;
        // Up to three images fill row one.
        if (mImgs.size() <= 3) {
            layoutOneImg.setVisibility(View.VISIBLE);
            for (i = 0; i < mImgs.size(); i++) {
                addImg(i, mImgs, layoutOneImg);
            }
        } else if (mImgs.size() <= 6) {
            layoutOneImg.setVisibility(View.VISIBLE);
            layoutTwoImg.setVisibility(View.VISIBLE);

            // Four images split 2 and 2; five or six put three in row one and the rest in row two.
            int index = mImgs.size() == 4 ? 2 : 3;
            for (i = 0; i < index; i++) {
                addImg(i, mImgs, layoutOneImg);
            }
            for (i = index; i < mImgs.size(); i++) {
                addImg(i, mImgs, layoutTwoImg);
            }

        } else {
            layoutOneImg.setVisibility(View.VISIBLE);
            layoutTwoImg.setVisibility(View.VISIBLE);
            layoutThreeImg.setVisibility(View.VISIBLE);
            for (i = 0; i < 3; i++) {
                addImg(i, mImgs, layoutOneImg);
            }
            for (i = 3; i < 6; i++) {
                addImg(i, mImgs, layoutTwoImg);
            }
            // Seven or more put three in each of the first two rows and everything from index 6
            // onward in row three, so a list of 12 puts six images there.
            for (i = 6; i < mImgs.size(); i++) {
                addImg(i, mImgs, layoutThreeImg);
            }
        }
    }

    private void addImg(final int position, final ArrayList<String> imgs, LinearLayout layout) {
        ImageView iv = new SquareImageView(activity);
        iv.setScaleType(ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params;
        // Width is set to 0 with a weight, so the row shares its width among its images; a lone
        // image gets weight 1.2 instead of 1.0.
        if (imgs.size() == 1) {
            params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1.2f);
        } else {
            params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1.0f);
        }

        params.width=0;
        params.setMargins(5, 5, 5, 5);

        //区分最后一个元素，最后一个元素的右边距更宽，好看
        if (position == imgs.size() - 1) {
            // The last image's right margin depends on the total count: 1 or 7 images give 25, 2,
            // 4, 5 or 8 give 15, and any other count, such as 3, 6 or 9, keeps 5.
            switch (position + 1) {
                case 1:
                case 7:
                    params.setMargins(5, 5, 25, 5);
                    break;
                case 2:
                case 4:
                case 5:
                case 8:
                    params.setMargins(5, 5, 15, 5);
                    break;
            }
        } else if (imgs.size() == 4) {
            // With four images the second one ends row one, so it also gets the 15 margin.
            if (position + 1 == 2)
                params.setMargins(5, 5, 15, 5);
        }
        iv.setLayoutParams(params);
        // An empty URL skips Glide, leaving the view blank with no placeholder.
        if(!imgs.get(position).equals("")) {
            Glide.with(activity).load(imgs.get(position)).placeholder(R.mipmap.icon_default_image).thumbnail(0.5f).into(iv);
        }

        // A tap opens ShowPhotoActivity with the whole list and this image's index.
        iv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", imgs);
                intent.putExtras(bundle);
                intent.setClass(activity, ShowPhotoActivity.class);
                intent.putExtra("currentPosition", position);
                activity.startActivity(intent);
            }
        });

        layout.addView(iv);
    }

}
