/*
 * Plays the audio behind a book link in a popup player with play, close, drag and seek controls,
 * and keeps word or sentence highlighting in step with playback. A constructor stores the display
 * options, resolves the audio path through setData, and registers a broadcast receiver and a
 * read-aloud state listener. buildView then inflates the layout, creates the static MediaPlayer
 * when none is playing, wires the seek bar and buttons, and starts playback through playAudio.
 * While playing, startProgressUpdates reposts itself every 100 ms to refresh the seek bar and
 * times and to call highlightCurrentWord, which matches the current time against sorted sync
 * words. Completion, the close button, a stop state and some broadcasts end in close, which
 * releases the player and dismisses the popup.
 */
package com.rentalio.bookreader.views.link;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rentalio.bookreader.encryption.ConversionUtils;
import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.datamodel.AudioSyncWordInfo;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.interfaces.AudioAutoPlayControlListener;
import com.rentalio.customui.interfaces.ReadAloudStateControlListener;
import com.rentalio.epubreader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Registered in each constructor as a read-aloud state listener. ReadAloudStateChanged maps the
 * state codes 1 to 4 onto play, pause, stop, and prepare-and-restart.
 */
public class LinkAudioView implements OnErrorListener, ReadAloudStateControlListener {
    private View rootView;
    private Context context;
    private String audioPath;
    /**
     * Static, so one player is shared by every instance. buildView leaves a playing player alone,
     * and close on any instance releases it and sets it to null for all of them.
     */
    private static MediaPlayer mediaPlayer;
    private Button playButton;
    private Button closeButton;
    private Button dragHandle;
    private PopupWindow audioPlayerPopup;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private Typeface typeface;
    /**
     * Holds the most recently posted progress tick, so that close and the completion listener can
     * remove it from progressHandler.
     */
    private Runnable progressRunnable;
    private Handler progressHandler = new Handler();
    /**
     * These three flags and the popup position are set only by the long constructor. The short
     * constructor leaves them false and 0, so setSeekBar hides the seek bar, both time views and
     * the drag handle.
     */
    private boolean audioSeekBarVisible;
    private boolean audioTimeVisible;
    private boolean audioDragIconVisible;
    private int audioPlayerPopupPosition;
    /**
     * Milliseconds, set by playAudioOnTime. playAudio seeks here once, for reflowable books only,
     * when the SDK reports that audio text was tapped.
     */
    private int audioPlayPosition = 0;
    /**
     * Sync words of the last reflowable audio source, sorted by start time. It is cleared on
     * completion, so the next load fetches the list again.
     */
    private LinkedList<AudioSyncWordInfo> audioSyncWordList;

    private Runnable hideRunnable;
    private Handler hideHandler = new Handler();
    private LinkVO link;
    /**
     * Sync words of a fixed-layout link, sorted by start time. They feed groupedWords and the
     * linear scan in highlightCurrentWord.
     */
    private ArrayList<AudioSyncWordInfo> audioSyncWords;

    /**
     * The four playback-speed steps that setPlayerSpeed moves between and reports to
     * GlobalDataManager. toString returns the label shown to the user.
     */
    public enum AudioSpeed {
        SLOW("0.5x"),
        NORMAL("1.0x"),
        MEDIUM("1.5x"),
        FAST("2.0x");

        private String label;

        AudioSpeed(String label) {
            this.label = label;
        }

        public String toString() {
            return this.label;
        }
    }

    private EBookType readerType;
    /**
     * Reacts only for fixed-layout books. Reflowable readers register the receiver too, but every
     * branch below ignores them.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context receiverContext, Intent intent) {

            // Repositions the popup after a configuration change, such as a rotation, unless
            // auto-play or read-to-me is active.
            if (intent.getAction().equals("android.intent.action.CONFIGURATION_CHANGED")) {
                if (readerType == EBookType.FIXEDKITABOO) {
                    if (!GlobalDataManager.getInstance().getLocalBookData().isIsReadAloudAutoPlay()
                            && !GlobalDataManager.getInstance().getLocalBookData().isReadToMe()) {
                        setAudioPlayerPosition();
                    }
                }

            } else if (intent.getAction().equalsIgnoreCase("android.intent.category.HOME")) {
                if (readerType == EBookType.FIXEDKITABOO) {
                    close();
                }
            } else if (intent.getAction().contains(".com.rentalio.bookreader.views.link.LinkAudioView.onChangeOrientation")) {
                // The constructors' filter does not include this action. When no external markup
                // was clicked, it unregisters without closing, so this instance stops getting
                // configuration and home broadcasts while playback goes on.
                if (readerType == EBookType.FIXEDKITABOO) {
                    if (GlobalDataManager.getInstance().getLocalBookData().isExternalMarkUpClicked()) {
                        close();
                    } else {
                        context.unregisterReceiver(receiver);
                    }
                }
            }
        }
    };
    /**
     * Used without a null check by the close button and the completion listener, so it has to be
     * set through setAudioControlListener before either can fire.
     */
    private AudioAutoPlayControlListener audioControlListener;
    View linkView;
    /**
     * Raw map from an autoboxed groupId to an ArrayList of that group's words in time order. Only
     * loadAndSortWords builds it, and only for fixed-layout books.
     */
    private HashMap groupedWords;

    /**
     * readerType is assigned before setData because setData switches on it. The receiver
     * registered here is undone only by close or by the orientation broadcast branch.
     */
    public LinkAudioView(Context context, String audioPath, LinkVO link, long bookId, String epubId, String pageId,
                         boolean audioSeekBarVisible, boolean audioTimeVisible, boolean audioDragIconVisible,
                         int audioPlayerPopupPosition, EBookType eBookType) {
        this.context = context;
        this.readerType = eBookType;
        this.audioSeekBarVisible = audioSeekBarVisible;
        this.audioTimeVisible = audioTimeVisible;
        this.audioDragIconVisible = audioDragIconVisible;
        this.audioPlayerPopupPosition = audioPlayerPopupPosition;
        setData(audioPath, link, epubId);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        intentFilter.addAction("android.intent.category.HOME");
        this.context.registerReceiver(this.receiver, intentFilter);
        GlobalDataManager.getInstance().getLocalBookData().addReadAloudStateChangedListener(this);
        this.readerType = eBookType;
    }

    /**
     * Same setup as the long constructor, but the visibility flags and the popup position keep
     * their defaults.
     */
    public LinkAudioView(Context context, String audioPath, LinkVO link, long bookId, String epubId, String pageId,
                         EBookType eBookType) {
        this.context = context;
        this.readerType = eBookType;

        setData(audioPath, link, epubId);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        intentFilter.addAction("android.intent.category.HOME");
        this.context.registerReceiver(this.receiver, intentFilter);
        GlobalDataManager.getInstance().getLocalBookData().addReadAloudStateChangedListener(this);
        this.readerType = eBookType;
    }

    /**
     * Used for line-level sync. It sorts the shared list in place by ascending startPoint, but
     * unlike loadAndSortWords it does not build groupedWords.
     */
    private void sortAudioSyncWords() {

        if (readerType == EBookType.FIXEDKITABOO) {
            audioSyncWords = GlobalDataManager.getInstance().getLocalBookData()
                    ._getAudioSyncWordInfosByLinkId(link.getLinkID());
            // Equal start points compare as 0. Collections.sort is stable, so such words keep the
            // order the data manager returned them in.
            Collections.sort(audioSyncWords, new Comparator<AudioSyncWordInfo>() {
                public int compare(AudioSyncWordInfo object1, AudioSyncWordInfo object2) {
                    float object1StartPoint = object1.startPoint;
                    float object2StartPoint = object2.startPoint;

                    if (object1StartPoint > object2StartPoint) {
                        return 1;
                    } else if (object1StartPoint < object2StartPoint) {
                        return -1;
                    } else {
                        return 0;
                    }

                }

            });
        } else if (readerType == EBookType.REFLOWEPUB) {

            // The SDK map value is cast raw to a LinkedList of sync words. It is keyed by the last
            // audio source the SDK recorded.
            audioSyncWordList = (LinkedList) SDKManager.getInstance().getAudioSyncSrcMap().get(SDKManager.getInstance().getLastAudioSrc());
            Collections.sort(audioSyncWordList, new Comparator<AudioSyncWordInfo>() {
                public int compare(AudioSyncWordInfo object1, AudioSyncWordInfo object2) {
                    float object1StartPoint = object1.startPoint;
                    float object2StartPoint = object2.startPoint;

                    if (object1StartPoint > object2StartPoint) {
                        return 1;
                    } else if (object1StartPoint < object2StartPoint) {
                        return -1;
                    } else {
                        return 0;
                    }

                }

            });

        }


    }

    /**
     * For fixed-layout books it reloads, sorts and regroups on every call. For reflowable books it
     * fetches the list only when none is cached, but sorts it every time.
     */
    private void loadAndSortWords() {

        if (readerType == EBookType.FIXEDKITABOO) {
            audioSyncWords = GlobalDataManager.getInstance().getLocalBookData()
                    ._getAudioSyncWordInfosByLinkId(link.getLinkID());
            Collections.sort(audioSyncWords, new Comparator<AudioSyncWordInfo>() {
                public int compare(AudioSyncWordInfo object1, AudioSyncWordInfo object2) {
                    float object1StartPoint = object1.startPoint;
                    float object2StartPoint = object2.startPoint;

                    if (object1StartPoint > object2StartPoint) {
                        return 1;
                    } else if (object1StartPoint < object2StartPoint) {
                        return -1;
                    } else {
                        return 0;
                    }

                }

            });

            // Grouping runs after the sort, so each group's list comes out in start-time order.
            groupedWords = groupWordsById(audioSyncWords);

        } else if (readerType == EBookType.REFLOWEPUB) {


            if (audioSyncWordList == null) {
                audioSyncWordList = (LinkedList) SDKManager.getInstance().getAudioSyncSrcMap().get(SDKManager.getInstance().getLastAudioSrc());
            }

            Collections.sort(audioSyncWordList, new Comparator<AudioSyncWordInfo>() {
                public int compare(AudioSyncWordInfo object1, AudioSyncWordInfo object2) {
                    float object1StartPoint = object1.startPoint;
                    float object2StartPoint = object2.startPoint;

                    if (object1StartPoint > object2StartPoint) {
                        return 1;
                    } else if (object1StartPoint < object2StartPoint) {
                        return -1;
                    } else {
                        return 0;
                    }

                }

            });

        }

    }

    /**
     * Polls every 100 ms until the static player exists, then toggles playback through playAudio.
     * progressHandler is set when the field is initialised, so in practice only the player check
     * decides. For example, a play state that arrives before buildView is retried on each tick
     * until the player is created.
     */
    private void playWhenReady() {

        if (mediaPlayer != null || progressHandler == null) {
            playAudio();
        } else {
            progressHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playWhenReady();
                }
            }, 100);
        }
    }

    /**
     * Refreshes the seek bar and time views only in plain link playback, that is, with auto-play,
     * read-to-me and let-me-read all off, then updates the highlight. The posted tick calls this
     * method again only while the player exists and is playing, so a pause or release ends the
     * loop.
     */
    private void startProgressUpdates() {

        if ((!GlobalDataManager.getInstance().getLocalBookData().isIsReadAloudAutoPlay()) && (!GlobalDataManager.getInstance().getLocalBookData().isReadToMe()) && (!GlobalDataManager.getInstance().getLocalBookData().isLetMeRead())) {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            totalTimeView.setText(getUpdatedTime(mediaPlayer.getDuration()));
            currentTimeView.setText(getUpdatedTime(mediaPlayer.getCurrentPosition()));
        }

        highlightCurrentWord();
        // A new runnable is stored on each tick, so removeCallbacks in close and onCompletion
        // targets the one currently pending.
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    clearTapFlags();
                    startProgressUpdates();
                }
            }
        };
        progressHandler.postDelayed(progressRunnable, 100);
    }

    /**
     * Called on every tick while audio plays. It clears the SDK's tap-in-progress and last-swipe
     * flags once playback has moved on.
     */
    private void clearTapFlags() {
        if (SDKManager.getInstance().isTapInProgress()) {
            SDKManager.getInstance().setTapInProgress(false);
        }
        if (SDKManager.getInstance().isLastSwipeAudioInProgress()) {
            SDKManager.getInstance().setLastSwipeAudioInProgress(false);
        }
    }

    /**
     * Converts the player position to seconds for comparison with the sync data. For example, 2350
     * ms becomes 2.35 s, which falls inside a word spanning 2.1 to 2.6.
     */
    private void highlightCurrentWord() {
        if (readerType == EBookType.FIXEDKITABOO) {
            if (audioSyncWords == null) {
                loadAndSortWords();
            }
            if (link.isAudioSync()) {
                float currentTimeSeconds = mediaPlayer.getCurrentPosition() / 1000f;
                // Every word whose range contains the current time is highlighted in turn. When
                // ranges overlap, the last match is the one whose rect stays set.
                for (AudioSyncWordInfo word : audioSyncWords) {
                    if (word.startPoint <= currentTimeSeconds && word.endPoint >= currentTimeSeconds) {
                        highlightSentence(word.groupId, link.getPageID());
                        // Pairs the page ID, widened to long, with the word's rect as the current
                        // sync rectangle.
                        GlobalDataManager.getInstance().setCurrAudioSyncRect(new Pair(((long) link.getPageID()), word.rectWord));
                    }
                }
            }
        } else if (readerType == EBookType.REFLOWEPUB) {
            if (audioSyncWordList == null) {
                loadAndSortWords();
            }
            // In HIGHLIGHT mode, or for a link without audio sync, the else branch pauses playback
            // instead of highlighting.
            if (link.isAudioSync() && GlobalDataManager.getInstance().getCurrMode() != GlobalDataManager.PlayerState.HIGHLIGHT) {
                float currentTimeSeconds = mediaPlayer.getCurrentPosition() / 1000f;
                int mid = 0;

                // Because the list is sorted by start, the scan starts at the middle index once
                // playback has reached that word. For example, with 10 words and a time of 4.0 s,
                // when word 5 starts at 3.2 s the loop runs from index 5.
                if (currentTimeSeconds >= audioSyncWordList.get(audioSyncWordList.size() / 2).startPoint) {
                    mid = audioSyncWordList.size() / 2;
                }

                for (int i = mid; i < audioSyncWordList.size(); i++) {
                    AudioSyncWordInfo audioSyncWord = audioSyncWordList.get(i);
                    // The last word ID check keeps a word from being highlighted again on each 100
                    // ms tick while playback stays inside it.
                    if (audioSyncWord.startPoint <= currentTimeSeconds && audioSyncWord.endPoint >= currentTimeSeconds
                            && !SDKManager.getInstance().getLastWordId().equalsIgnoreCase(audioSyncWord.wordId)) {

                        SDKManager.getInstance().setWordId(audioSyncWord.wordId);
                        Log.i("MediaPlayer Time", mediaPlayer.getCurrentPosition() + "");
                        GlobalDataManager.getInstance().highlightAudioText();
                    }
                    // Playback reaching the last word counts as the end of the chapter's sync data
                    // only when every audio source has been counted. It fires on each tick from
                    // that word's start on.
                    if (i == audioSyncWordList.size() - 1 && audioSyncWord.startPoint <= currentTimeSeconds) {
                        if (SDKManager.getInstance().getAllaudioSrcList().size() == SDKManager.getInstance().getAudioSyncSrcCount()) {
                            GlobalDataManager.getInstance().chapterAudioEnded();
                        }
                    }

                }
            } else {
                pauseAudioSync();
            }
        }
    }

    /**
     * Words with a groupId of 0 or less are skipped. A null or empty list gives an empty map.
     */
    private HashMap groupWordsById(ArrayList<AudioSyncWordInfo> words) {

        HashMap groupedWords = new HashMap();

        if (words != null && words.size() > 0) {
            for (AudioSyncWordInfo word : words) {
                if (word.groupId > 0) {

                    if (groupedWords.get(word.groupId) != null) {
                        ArrayList<AudioSyncWordInfo> list = (ArrayList) groupedWords.get(word.groupId);
                        list.add(word);
                        groupedWords.put(word.groupId, list);
                    } else {
                        ArrayList<AudioSyncWordInfo> list = new ArrayList<AudioSyncWordInfo>();
                        list.add(word);
                        groupedWords.put(word.groupId, list);
                    }
                }
            }
        }

        return groupedWords;
    }

    /**
     * Clears the shared sentence list and fills it with the rect of each word in the group, paired
     * with the page ID as a Long, then sends the list on. An unknown groupId leaves the list
     * empty, so an empty sentence is sent.
     */
    private void highlightSentence(int groupId, int pageId) {
        ArrayList<AudioSyncWordInfo> list = (ArrayList<AudioSyncWordInfo>) groupedWords.get(groupId);

        if (GlobalDataManager.getInstance().getSentenceAsRectList() != null)

            GlobalDataManager.getInstance().getSentenceAsRectList().clear();

        if (list != null && list.size() > 0) {
            for (AudioSyncWordInfo word : list) {
                GlobalDataManager.getInstance().getSentenceAsRectList().add(new Pair(Long.valueOf(pageId), word.rectWord));
            }
        }
        GlobalDataManager.getInstance().sentenceCurrAudioSyncRect(GlobalDataManager.getInstance().getSentenceAsRectList());
    }

    public PopupWindow getAudioPlayerPopup() {
        return this.audioPlayerPopup;
    }

    public void setAudioPlayerPopup(PopupWindow audioPlayerPopup) {
        this.audioPlayerPopup = audioPlayerPopup;
    }

    public void setLinkView(View linkView) {
        this.linkView = linkView;
    }

    /**
     * External links keep the path exactly as given. For local files, ConversionUtils turns the
     * file into an audio asset named after the file, with the epubId in front for reflowable
     * books, so files with the same name from different books get different names. Exceptions are
     * printed, and the raw path is used when no converted path was produced.
     */
    public void setData(String audioPath, LinkVO link, String epubId) {
        this.link = link;
        if (this.link.isExternal()) {
            this.audioPath = audioPath;
        } else {
            try {
                File f = new File(audioPath);
                if (f.exists()) {
                    switch (this.readerType) {
                        case FIXEDKITABOO:
                            this.audioPath = (String) ConversionUtils.getAssetFromPath(this.context, audioPath, ConversionUtils.TYPE_AUDIO, f.getName());
                            break;
                        // This case has no break and falls into default, which only breaks, so the
                        // behaviour is the same as with one.
                        case REFLOWEPUB:
                            this.audioPath = (String) ConversionUtils.getAssetFromPath(this.context, audioPath, ConversionUtils.TYPE_AUDIO, epubId + f.getName());
                        default:
                            break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (this.audioPath == null) {
                this.audioPath = audioPath;
            }
        }
    }

    /**
     * Must run after setData, because it reads the link and the resolved path. If the static
     * player is already playing, no player setup happens and onActionListener is not called, so
     * this view's close and play buttons stay unwired.
     */
    public void buildView(int layoutId) {
        // Uses the user's chosen font file when one is set, otherwise a bundled default font.
        String userSelectedFontName = Utils.getFontFilePath();
        if (userSelectedFontName != null && !userSelectedFontName.isEmpty()) {
            this.typeface = TypefaceCache.loadTypeface(this.context, userSelectedFontName);
        } else {
            this.typeface = TypefaceCache.loadTypeface(this.context, "kitabooread.ttf");
        }
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE. The view is inflated
        // without a parent, and the caller wraps it in the popup.
        this.rootView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(layoutId, null);
        this.playButton = (Button) this.rootView.findViewById(R.id.play);
        this.closeButton = (Button) this.rootView.findViewById(R.id.close);
        this.dragHandle = (Button) this.rootView.findViewById(R.id.draghandle);
        this.currentTimeView = (TextView) this.rootView.findViewById(R.id.currentTime);
        this.totalTimeView = (TextView) this.rootView.findViewById(R.id.totaltime);

        this.playButton.setTypeface(this.typeface);
        this.playButton.setAllCaps(false);
        this.closeButton.setTypeface(this.typeface);
        this.closeButton.setAllCaps(false);
        this.dragHandle.setTypeface(this.typeface);
        this.dragHandle.setAllCaps(false);
        // Drags the popup by its handle. Every touch switches the player state to AUDIOMODE, and
        // returning true consumes every event.
        this.dragHandle.setOnTouchListener(new OnTouchListener() {
            private int downX = 0;
            private int downY = 0;
            private int rawX = 0;
            private int rawY = 0;
            int offsetX = -120;
            int offsetY = 100;

            public boolean onTouch(View v, MotionEvent event) {
                GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.AUDIOMODE);
                // Raw action codes: 0 is down, 1 is up, 3 is cancel. Only down and move change
                // anything.
                switch (event.getAction()) {
                    case 0:
                        this.downX = (int) event.getX();
                        this.downY = (int) event.getY();
                        break;
                    case 1:
                    case 3:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        this.rawX = (int) event.getRawX();
                        this.rawY = (int) event.getRawY();

                        // Subtracting the touch point inside the handle from the raw screen point
                        // gives the handle's screen position.
                        this.offsetX = this.rawX - this.downX;
                        this.offsetY = this.rawY - this.downY;

                        // The popup moves only while the new top stays between 0 and 100 px above
                        // the screen bottom. Its right edge sits near the handle: with rawX 600,
                        // downX 20 and a width of 400, x becomes 600 - 20 - 400 + 45 = 225.
                        if ((this.offsetY > 0 && this.offsetY < LinkAudioView.this.context.getResources().getDisplayMetrics().heightPixels - 100)) {
                            LinkAudioView.this.audioPlayerPopup.update(this.offsetX - LinkAudioView.this.audioPlayerPopup.getContentView().getMeasuredWidth() + 45, this.offsetY, -1, -1, true);
                        }
                        break;
                }
                return true;
            }
        });

        // Equivalent to "no player, or a player that is not playing".
        if ((mediaPlayer != null && !mediaPlayer.isPlaying()) || mediaPlayer == null) {
            if (this.link.isExternal()) {
                mediaPlayer = new MediaPlayer();
                if (mediaPlayer != null) {
                    try {
                        // prepare is synchronous, so the duration is known when setSeekBar sets
                        // the seek bar maximum. If anything fails here, close is called.
                        mediaPlayer.setDataSource(this.audioPath);
                        mediaPlayer.prepare();
                        mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        GlobalDataManager.getInstance().audioStarted();
                                    }
                                }, 100);
                            }
                        });
                        setSeekBar();
                        playAudio();
                    } catch (Exception e) {
                        e.printStackTrace();
                        close();
                    }
                } else {
                    close();
                }

                onActionListener();

            } else {
                File file = new File(this.audioPath);
                if (file.exists()) {
                    // Makes the file readable by all users so the media framework can open it.
                    new File(this.audioPath).setReadable(true, false);

                    // MediaPlayer.create returns an already prepared player, or null on failure,
                    // which closes the view.
                    mediaPlayer = MediaPlayer.create(this.context, Uri.parse(this.audioPath));
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                            public void onPrepared(MediaPlayer mp) {

                                if (!mp.isPlaying()) {
                                    mp.start();
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        GlobalDataManager.getInstance().audioStarted();
                                    }
                                }, 100);
                            }
                        });
                        setSeekBar();
                        // Sync words are loaded before playAudio so the first progress tick
                        // already has data to match against.
                        if (link.isAudioSync()) {
                            if (link.isLineAudioSync()) {
                                sortAudioSyncWords();
                            } else {
                                loadAndSortWords();
                            }
                        }
                        playAudio();
                    } else {
                        close();
                    }
                } else {
                    close();
                }

                onActionListener();

            }

        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public View getView() {
        return this.rootView;
    }


    /**
     * Needs rootView from buildView and a non-null player. The maximum is the duration in
     * milliseconds, so progress values are playback positions.
     */
    public void setSeekBar() {
        this.seekBar = (SeekBar) this.rootView.findViewById(R.id.seekbar);
        this.seekBar.setVisibility(this.audioSeekBarVisible ? View.VISIBLE : View.GONE);
        this.totalTimeView.setVisibility(this.audioTimeVisible ? View.VISIBLE : View.GONE);
        this.currentTimeView.setVisibility(this.audioTimeVisible ? View.VISIBLE : View.GONE);
        this.dragHandle.setVisibility(this.audioDragIconVisible ? View.VISIBLE : View.GONE);
        this.seekBar.setMax(mediaPlayer.getDuration());
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Shows the same button text that playAudio sets while audio plays, then restarts
                // the progress loop that stopped during the drag.
                LinkAudioView.this.playButton.setText("K");
                LinkAudioView.mediaPlayer.start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 100);
                LinkAudioView.this.startProgressUpdates();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pausing while the thumb is dragged ends the progress loop, because each tick
                // checks isPlaying.
                LinkAudioView.mediaPlayer.pause();
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. Programmatic progress updates from the tick loop are
                // ignored here.
                if (fromUser) {
                    LinkAudioView.mediaPlayer.seekTo(progress);
                    LinkAudioView.this.seekBar.setProgress(progress);
                }

            }
        });
    }

    /**
     * Wires the close and play buttons and, when a player exists, the completion handling for this
     * view.
     */
    public void onActionListener() {
        this.closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Beyond closing, it resets the last read-aloud type, turns auto-play off and
                // tells the listener that this link view's audio state changed.
                LinkAudioView.this.close();
                GlobalDataManager.getInstance().getLocalBookData().setLastReadAloudType();
                GlobalDataManager.getInstance().setAutoPlay(false);
                audioControlListener.AudioStateChanged(linkView);
            }
        });
        this.playButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                LinkAudioView.this.playAudio();
            }
        });

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    Log.d("TAG", "OnCompletion");
                    // When the show_audio_popup resource is true and a popup exists, the view
                    // closes first. The close call further down runs anyway, which is harmless:
                    // the player is already null, and a second unregister is caught.
                    if (LinkAudioView.this.context.getResources().getBoolean(R.bool.show_audio_popup)) {
                        if (LinkAudioView.this.audioPlayerPopup != null) {
                            LinkAudioView.this.close();
                            GlobalDataManager.getInstance().getLocalBookData().setLastReadAloudType();
                        }
                    }
                    audioControlListener.AudioStateChanged(linkView);

                    if (LinkAudioView.this.progressHandler != null) {
                        LinkAudioView.this.progressHandler.removeCallbacks(LinkAudioView.this.progressRunnable);
                    }
                    if (LinkAudioView.this.seekBar != null) {
                        LinkAudioView.this.seekBar.setProgress(0);
                    }
                    if (LinkAudioView.this.currentTimeView != null) {
                        LinkAudioView.this.currentTimeView.setText("00:00");
                    }
                    if (LinkAudioView.this.playButton != null) {
                        LinkAudioView.this.playButton.setText(PlayerUIConstants.VIDEO_PLAY_TEXT);
                    }


                    GlobalDataManager.getInstance().setCurrAudioSyncRect(null);
                    // For AUDIO links it advances the SDK link sequence by one, asks the listener
                    // for the sync list of the folio now playing, and marks sync as completed.
                    if (link.getType().equals(LinkVO.LinkType.AUDIO)) {
                        SDKManager.getInstance().setLinkSequence(SDKManager.getInstance().getLinkSequence() + 1);

                        Log.d("JANEDOE", SDKManager.getInstance().getLinkSequence() + "");
                        audioControlListener.getCurrentPageAudioSyncList(SDKManager.getInstance().getCurrentAudioPlayingFolioID());

                        SDKManager.getInstance().setAudioSyncCompleted(true);
                    }
                    close();
                    if (readerType == EBookType.REFLOWEPUB) {
                        if (audioSyncWordList != null) {
                            // Dropping the cached reflowable list makes the next loadAndSortWords
                            // fetch the list for the new last audio source.
                            audioSyncWordList = null;
                        }
                        GlobalDataManager.getInstance().audioEnded();

                    }
                }
            });
        }
    }

    /**
     * Reads the current page ID but discards it and returns -1, so the branch in
     * flipAndPlayNextPageForAutoPlayMode is always taken.
     */
    public int nextAudioSyncPageID() {
        GlobalDataManager.getInstance().getLocalBookData().getCurrentPageID();
        return -1;
    }

    /**
     * Rebuilds the SDK's audio link list for the page: only AUDIO_SYNC links whose folio matches
     * the playing folio are kept, compared case-insensitively. The target list is cleared even
     * when there is no source list.
     */
    public void getCurrentPageAllAudioLinks() {
        ArrayList<LinkVO> pageAudioSyncList = SDKManager.getInstance().getCurrentPageAudioSyncList();
        SDKManager.getInstance().getCurrentPageAudioLinkList().clear();

        if (pageAudioSyncList != null) {
            for (LinkVO link : pageAudioSyncList) {
                if ((link.getType() == LinkVO.LinkType.AUDIO_SYNC) && (link.getFolioID().equalsIgnoreCase(SDKManager.getInstance().getCurrentAudioPlayingFolioID()))) {
                    SDKManager.getInstance().getCurrentPageAudioLinkList().add(link);
                }

            }
        }
    }

    public void playReadAloudNextLinkOnCurrentPage() {
        // Treats the link sequence as 1-based. For example, a sequence of 2 selects index 1, the
        // page's second sync link, as the link to auto-play next.
        SDKManager.getInstance().setTocSelectLinkId(SDKManager.getInstance().getCurrentPageAudioSyncList().get(SDKManager.getInstance().getLinkSequence() - 1).getLinkID());
        SDKManager.getInstance().setAutoPlay(true);
    }

    public void flipAndPlayNextPageForAutoPlayMode() {
        int nextAudioPageID = nextAudioSyncPageID();
        if (nextAudioPageID == -1) {
            // Turns on auto-scroll and reports that read-aloud playback ended.
            GlobalDataManager.getInstance().getLocalBookData().setAutoScroll(true);
            GlobalDataManager.getInstance().getLocalBookData().notifyReadAloudPlayingEnd(true);
        }
    }

    public void playCurrentPageForReadToMeMode() {
        GlobalDataManager.getInstance().getLocalBookData().notifyReadAloudPlayingEnd(true);

    }


    /**
     * Only fixed-layout readers switch the state back to NAVIGATION. Stopping, removing the
     * pending ticks, releasing and then nulling the static field means later ticks, playWhenReady
     * and buildView all find no player.
     */
    public void close() {
        if (readerType != EBookType.REFLOWEPUB) {
            GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
        }
        if (mediaPlayer != null) {
            GlobalDataManager.getInstance().getLocalBookData().setAudioIsPlaying(false);
            mediaPlayer.stop();
            hideHandler.removeCallbacks(hideRunnable);
            progressHandler.removeCallbacks(progressRunnable);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (this.audioPlayerPopup != null) {
            this.audioPlayerPopup.dismiss();
        }
        // The receiver may already have been unregistered by an earlier close or by the
        // orientation broadcast, and unregisterReceiver throws IllegalArgumentException in that
        // case.
        try {
            this.context.unregisterReceiver(this.receiver);
        } catch (IllegalArgumentException iale) {
        }
    }

    /**
     * Only dismisses the popup and drops the reference to it. The player, the ticks and the
     * receiver are left running.
     */
    public void closeExplictly() {
        if (this.audioPlayerPopup != null) {
            this.audioPlayerPopup.dismiss();
            this.audioPlayerPopup = null;
        }
    }

    /**
     * Toggles playback and first sets the state to AUDIOMODE. When starting, it applies the last
     * saved speed, does the one-time seek after a text tap in reflowable books, and starts the
     * progress loop. With no player it only creates an empty, unconfigured MediaPlayer and plays
     * nothing.
     */
    public void playAudio() {
        GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.AUDIOMODE);
        synchronized (this) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    if (this.playButton != null) {
                        this.playButton.setText(this.context.getResources().getString(R.string.online_audio_play_icon));
                    }

                    mediaPlayer.pause();
                } else {
                    if (this.playButton != null) {
                        this.playButton.setText("K");
                    }
                    mediaPlayer.start();
                    setLastAudioPlaySpeed();
                    if (readerType == EBookType.REFLOWEPUB && SDKManager.getInstance().isAudioTextTapped()) {
                        mediaPlayer.seekTo(audioPlayPosition);
                        SDKManager.getInstance().setAudioTextTapped(false);
                    }
                    startProgressUpdates();
                }
            } else {
                mediaPlayer = new MediaPlayer();
            }
        }
    }

    /**
     * PlaybackParams exists only from API 23 on, so older devices keep the default speed.
     */
    public void setLastAudioPlaySpeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mediaPlayer != null) {
                if (mediaPlayer.getPlaybackParams() != null) {
                    mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(SDKManager.getInstance().getLastAudioSpeed()));
                } else {
                    mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(SDKManager.getInstance().getLastAudioSpeed()));
                }
            }
        }
    }

    /**
     * Converts seconds to milliseconds, so 12.345 becomes 12345. The value is used at the next
     * start that follows a text tap.
     */
    public void playAudioOnTime(float startPoint) {
        audioPlayPosition = (int) (startPoint * 1000);
    }

    /**
     * Like pauseAudioSync, but it also sets the state to AUDIOMODE.
     */
    public void pauseAudio() {
        GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.AUDIOMODE);
        synchronized (this) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (this.playButton != null) {
                    String playIcon = this.context.getResources().getString(R.string.online_audio_play_icon);
                    this.playButton.setText(playIcon);
                }
                mediaPlayer.pause();
            }
        }
    }

    /**
     * Leaves the player state unchanged. highlightCurrentWord calls it while the state is
     * HIGHLIGHT.
     */
    public void pauseAudioSync() {
        synchronized (this) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (this.playButton != null) {
                    String playIcon = this.context.getResources().getString(R.string.online_audio_play_icon);
                    this.playButton.setText(playIcon);
                }
                mediaPlayer.pause();
            }
        }
    }

    /**
     * Under the MediaPlayer contract, returning false marks the error as unhandled, so a
     * registered completion listener is then called.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Splits the milliseconds into hours, minutes and seconds, and adds the hours only when they
     * are non-zero. For example, 3,725,000 gives "01:02:05" and 65,000 gives "01:05".
     */
    public String getUpdatedTime(long millis) {
        StringBuffer buf = new StringBuffer();

        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        if (hours > 0) {
            buf.append(String.format("%02d", hours)).append(":");
        }

        buf
                .append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds));

        return buf.toString();
    }

    /**
     * Shows the popup at the screen centre first so its content gets measured, then 1 ms later
     * moves it by position code: 0 top-left with a dimension inset, 1 top-right, 2 bottom-left, 3
     * bottom-right within the page container, 4 centred. Any other code keeps the centre point as
     * the top-left corner. Exceptions are swallowed.
     */
    public void setAudioPlayerPosition() {
        Display display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        try {
            Point size = new Point();
            display.getSize(size);
            Point position = new Point(size.x / 2, size.y / 2);

            if (this.audioPlayerPopup != null) {
                this.audioPlayerPopup.showAtLocation(new View(this.context), Gravity.TOP | Gravity.LEFT, position.x, position.y);
                getView().postDelayed(new Runnable() {
                    public void run() {
                        switch (LinkAudioView.this.audioPlayerPopupPosition) {
                            case 0:
                                position.x = (int) LinkAudioView.this.context.getResources().getDimension(R.dimen.highlightpopup_btn_height);
                                position.y = (int) LinkAudioView.this.context.getResources().getDimension(R.dimen.highlightpopup_btn_height);
                                break;
                            case 1:
                                position.x = GlobalDataManager.getInstance().getPagesContainerWidth() - LinkAudioView.this.audioPlayerPopup.getContentView().getMeasuredWidth();
                                position.y = 5;
                                break;
                            case 2:
                                position.x = 5;
                                position.y = GlobalDataManager.getInstance().getPagesContainerHeight() - LinkAudioView.this.audioPlayerPopup.getContentView().getMeasuredHeight();
                                break;
                            case 3:
                                position.x = GlobalDataManager.getInstance().getPagesContainerWidth() - LinkAudioView.this.audioPlayerPopup.getContentView().getMeasuredWidth();
                                position.y = GlobalDataManager.getInstance().getPagesContainerHeight() - LinkAudioView.this.audioPlayerPopup.getContentView().getMeasuredHeight();
                                break;
                            case 4:
                                // Subtracts half the measured size from the centre. On a 1080x1920
                                // screen with a 400x120 popup, 540,960 becomes 340,900.
                                position.x -= LinkAudioView.this.audioPlayerPopup.getContentView().getMeasuredWidth() / 2;
                                position.y -= LinkAudioView.this.audioPlayerPopup.getContentView().getMeasuredHeight() / 2;
                                break;
                        }
                        LinkAudioView.this.audioPlayerPopup.update(position.x, position.y, -1, -1);
                    }
                }, 1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Case 3 also clears the sync rectangle after closing. In case 4, any failure of prepare,
     * including a missing player, is caught and printed, and the progress loop is not restarted.
     */
    public void ReadAloudStateChanged(int state) {

        switch (state) {
            case 1:
                playWhenReady();
                Log.d("State called :", " play");
                break;
            case 2:
                synchronized (this) {
                    if (mediaPlayer != null) {
                        if (this.playButton != null) {
                            this.playButton.setText(PlayerUIConstants.VIDEO_PLAY_TEXT);
                        }
                        mediaPlayer.pause();
                        Log.d("State called :", " pause");
                    }
                }
                break;
            case 3:
                close();
                Log.d("State called :", " stop");
                GlobalDataManager.getInstance().setCurrAudioSyncRect(null);
                break;
            case 4:
                try {
                    mediaPlayer.prepare();
                    startProgressUpdates();
                    Log.d("State called :", " prepare n start");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public void setAudioControlListener(AudioAutoPlayControlListener audioControlListener) {
        this.audioControlListener = audioControlListener;
    }

    /**
     * Unlike setLastAudioPlaySpeed there is no null check, so a player must exist. Below API 23
     * the call does nothing.
     */
    public void setSpeed(Float speed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mediaPlayer.getPlaybackParams() != null) {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            } else {
                mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            }
        }
    }

    /**
     * A negative argument steps the speed down and zero or more steps it up along 0.5, 1.0, 1.5
     * and 2.0. A speed off that ladder goes to 0.5 when stepping down and 2.0 when stepping up.
     * For example, 1.5 with -1 becomes 1.0 and reports NORMAL.
     */
    public void setPlayerSpeed(double isSlowOrFast) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mediaPlayer != null) {
            // A reported speed of 0 falls back to the saved SDK speed. Float ladder values widen
            // to exact doubles, so the equality tests below match them.
            double speed = (mediaPlayer.getPlaybackParams().getSpeed() == 0) ? SDKManager.getInstance().getLastAudioSpeed() : mediaPlayer.getPlaybackParams().getSpeed();
            if (isSlowOrFast < 0) {
                if (speed == 2.0) {//slow down
                    speed = 1.5;
                    GlobalDataManager.getInstance().audioSpeedChanged(AudioSpeed.MEDIUM);
                } else if (speed == 1.5) {
                    speed = 1.0;
                    GlobalDataManager.getInstance().audioSpeedChanged(AudioSpeed.NORMAL);
                } else if (speed == 1.0) {
                    speed = 0.5;
                    GlobalDataManager.getInstance().audioSpeedChanged(AudioSpeed.SLOW);
                } else {
                    speed = 0.5;
                    GlobalDataManager.getInstance().audioSpeedChanged(AudioSpeed.SLOW);
                }
            } else {
                if (speed == 0.5) {//fast
                    speed = 1;
                    GlobalDataManager.getInstance().audioSpeedChanged(AudioSpeed.NORMAL);
                } else if (speed == 1.0) {
                    speed = 1.5;
                    GlobalDataManager.getInstance().audioSpeedChanged(AudioSpeed.MEDIUM);
                } else if (speed == 1.5) {
                    speed = 2;
                    GlobalDataManager.getInstance().audioSpeedChanged(AudioSpeed.FAST);
                } else {
                    speed = 2;
                    GlobalDataManager.getInstance().audioSpeedChanged(AudioSpeed.FAST);
                }
            }
            // Saving the new speed lets setLastAudioPlaySpeed apply it again when playback
            // restarts.
            SDKManager.getInstance().setLastAudioSpeed((float) speed);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mediaPlayer != null) {
                if (mediaPlayer.getPlaybackParams() != null) {
                    mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed((float) speed));
                } else {
                    mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed((float) speed));
                }
            }

        }
    }
}
