package com.rentalio.bookreader.views.link;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.rentalio.commons.notifier.GlobalDataManager;

/**
 * Plays the video of a link on the whole screen: the "videopath" extra, a file or a stream URL.
 * It closes with RESULT_OK when the video ends.
 */
public class LinkVideoPlayer extends Activity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        FrameLayout frame = new FrameLayout(this);
        frame.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(frame);
        String path = getIntent().getStringExtra("videopath");
        if (path != null) {
            videoView.setMediaController(new MediaController(this));
            videoView.setOnCompletionListener(mediaPlayer -> {
                setResult(RESULT_OK);
                finish();
            });
            videoView.setVideoURI(Uri.parse(path));
            videoView.start();
        }
    }

    /** The media player of the link asks for this when it enters or leaves full screen. */
    public void resizeVideoPlayer() {
        videoView.requestLayout();
    }

    public void setLayoutParamsToVideoPlayer() {
        videoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** The link that opened this screen is closed: another link may open. */
    @Override
    protected void onDestroy() {
        GlobalDataManager.getInstance().setAnyPopupVisible(false);
        super.onDestroy();
    }
}
