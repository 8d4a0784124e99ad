/*
 * Plays one video from the "videoUrl" extra in a VideoView with standard media controls. The
 * screen is titled with "videoName", or 视频 when that extra is absent. A cover from "videoImg" sits
 * over the player until it is prepared; then the cover is hidden and playback starts. A playback
 * error only shows a toast. Playback pauses in onPause and is stopped in onDestroy.
 */
package com.android.nnb.Activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.nnb.R;
import com.android.nnb.base.BaseActivity;
import com.bumptech.glide.Glide;

/**
 * description: 视频播放; extras videoUrl (required), videoName and videoImg (the cover, shown until the
 * video starts).
 */
public class PlayVideoActivity extends BaseActivity {
    private VideoView videoView;
    private ImageView ivCover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        String videoUrl = getIntent().getStringExtra("videoUrl");
        String videoName = getIntent().getStringExtra("videoName");
        String videoImg = getIntent().getStringExtra("videoImg");

        initTileView(videoName == null ? "视频" : videoName);
        ((TextView) findViewById(R.id.tv_name)).setText(videoName);
        ivCover = (ImageView) findViewById(R.id.iv_cover);
        // Null and empty both count as no cover, so the cover view is hidden at once.
        if (videoImg != null && !videoImg.equals("")) {
            Glide.with(this).load(videoImg).placeholder(R.mipmap.icon_default_image).into(ivCover);
        } else {
            ivCover.setVisibility(View.GONE);
        }

        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                ivCover.setVisibility(View.GONE);
                // Playback starts only here, once the source is prepared.
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                makeToastLong("视频播放失败");
                // Returning true marks the error as handled, so VideoView doesn't show its own
                // error dialog as well.
                return true;
            }
        });
        // The source is set last, so the prepared and error listeners are in place before loading
        // begins.
        videoView.setVideoURI(Uri.parse(videoUrl));
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}
