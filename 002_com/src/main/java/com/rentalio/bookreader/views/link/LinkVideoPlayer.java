/*
 * Builds its screen in code from the intent extras and picks the audio or video player by the MIME
 * type guessed from the path's extension; both players get the same TOC list and contents. The TOC
 * file is read only for offline media, so for an online path or a missing file the list has no
 * adapter and the contents stay empty. The activity is also the players' AVPlayerlistner, so close
 * and layout requests come back here.
 */
package com.rentalio.bookreader.views.link;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalio.bookreader.interfaces.AVPlayerlistner;
import com.rentalio.bookreader.views.audiobook.model.Content;
import com.rentalio.bookreader.views.audiovideo.CustomAudioMediaPlayer;
import com.rentalio.bookreader.views.audiovideo.CustomVideoMediaPlayer;
import com.rentalio.bookreader.views.audiovideo.MediaMarkupAdapter;
import com.rentalio.bookreader.views.audiovideo.MediaTocParser;
import com.rentalio.commons.notifier.GlobalDataManager;

import java.io.File;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the media of a link on the whole screen (the "videopath" extra, a file or a stream URL) in
 * the custom player for its kind, an audio file in CustomAudioMediaPlayer and a video in
 * CustomVideoMediaPlayer. A media TOC beside the file (the media's name with .json: a JSON array of
 * chapterImageURL, description, seek_time, title) is listed under the player, and a row picked
 * seeks to its time.
 */
public class LinkVideoPlayer extends Activity implements AVPlayerlistner {

    /**
     * Either player, held as a plain View so the layout callbacks can resize it without knowing
     * which kind it is.
     */
    private View player;
    private RecyclerView toc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("videopath");
        boolean online = getIntent().getBooleanExtra("isOnline", false);
        String isbn = getIntent().getStringExtra("isbnNo");
        toc = new RecyclerView(this);
        toc.setLayoutManager(new LinearLayoutManager(this));
        List<Content> contents = new ArrayList<>();
        // Strips the last extension and adds .json: /books/a/clip.mp4 gives /books/a/clip.json,
        // and a name without a dot just gains .json. The regex removes only a dot with no slash
        // after it, so a dot in a folder name is left alone. A null path becomes the text null.
        File tocFile = new File(String.valueOf(path).replaceFirst("\\.[^./]*$", "") + ".json");
        if (!online && tocFile.exists()) {
            try {
                // The file is read whole as UTF-8 text before parsing.
                MediaTocParser parser = new MediaTocParser(new String(Files.readAllBytes(tocFile.toPath()), StandardCharsets.UTF_8));
                contents = parser.getContent();
                toc.setAdapter(new MediaMarkupAdapter(this, tocFile.getParent(), parser, false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The guess looks only at the name's extension: .mp3 gives audio/mpeg and goes to the
        // audio player, while an unknown extension or a null path gives null and falls to the
        // video player.
        String type = URLConnection.guessContentTypeFromName(String.valueOf(path));
        if (type != null && type.startsWith("audio")) {
            CustomAudioMediaPlayer audioPlayer = new CustomAudioMediaPlayer(this, false, 0, 0, isbn, contents, toc);
            audioPlayer.setCallback(this);
            audioPlayer.setAudioPath(path, online, false, -1, true, false);
            player = audioPlayer;
        } else {
            CustomVideoMediaPlayer videoPlayer = new CustomVideoMediaPlayer(this, false, 0, 0, isbn, contents, toc, "", false);
            videoPlayer.setCallback(this);
            // Without a path the video player is still built and shown, but it is given nothing to
            // play.
            if (path != null) {
                videoPlayer.setVideoPath(path, online, false, -1, true, false);
            }
            player = videoPlayer;
        }
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the player all the space the TOC list leaves.
        screen.addView(player, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        screen.addView(toc, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(screen);
    }

    /** The player's close button. */
    @Override
    public void onCloseAVPlayer() {
        finish();
    }

    @Override
    public void pausePlayingVideo() {
    }

    @Override
    public void startPlayingVideo() {
    }

    /** The media player of the link asks for this when it enters or leaves full screen. */
    @Override
    public void resizeVideoPlayer() {
        player.requestLayout();
    }

    @Override
    public void setLayoutParamsToVideoPlayer() {
        // Restores the weighted layout from onCreate and brings the TOC back, undoing what
        // enterFullScreen did.
        player.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        toc.setVisibility(View.VISIBLE);
    }

    /** Full screen: the player takes the screen and the media TOC goes. */
    @Override
    public void enterFullScreen(boolean isMPOPageView) {
        toc.setVisibility(View.GONE);
    }

    /** The link that opened this screen is closed: another link may open. */
    @Override
    protected void onDestroy() {
        GlobalDataManager.getInstance().setAnyPopupVisible(false);
        super.onDestroy();
    }
}
