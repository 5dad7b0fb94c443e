package com.quavirex.videonplayers.utils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.quavirex.videonplayers.adapter.Bluechip_VideoListdd;

/**
 * Plays the video at the "position" extra of the list that the tapped row came from, full screen.
 */
public class PlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(Bluechip_VideoListdd.orig.get(getIntent().getIntExtra("position", 0)).getPath());
        videoView.start();
    }
}
