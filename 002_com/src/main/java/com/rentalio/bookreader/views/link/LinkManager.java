/*
 * Routes a tapped book link to the viewer for its kind. External links get an encrypted token
 * appended and open in the web view player. Other links are resolved against the book's folder,
 * built from the id and ISBN that setBookInfo supplies, and handed to an image, slideshow, video,
 * YouTube, web view or document activity, the audio popup, the floating HTML service, a page jump
 * or the MPO fragment. A shared "any popup visible" flag in GlobalDataManager gates the
 * non-external kinds: handleClickByType opens nothing while it is set, most branches set it before
 * opening a viewer, and dismiss listeners, error paths and the viewers' close paths clear it.
 */
package com.rentalio.bookreader.views.link;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.rentalio.bookreader.encryption.ConversionUtils;
import com.rentalio.bookreader.helper.InlineVideoHelper;
import com.rentalio.bookreader.interfaces.LinkActionListener;
import com.rentalio.bookreader.renderer.MPOFragment;
import com.rentalio.bookreader.views.floatinghtmlview.FloatingHTMLViewService;
import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.renderClient.action.NavigatePageAction;
import com.rentalio.commons.renderClient.bus.RxEventBus;
import com.rentalio.customui.interfaces.AudioAutoPlayControlListener;
import com.rentalio.commons.listener.OnDialogOkActionListner;
import com.rentalio.commons.utils.DialogUtils;
import com.rentalio.commons.datamodel.KitabooRalreDex;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.LinkVO.LinkType;
import com.rentalio.commons.listener.PopUpVisibilityListener;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.R;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.IServiceResponseListener;
import com.rentalio.service.adapter.KitabooServiceAdapter;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.response.FetchVimeoUrlResponse;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class LinkManager  implements DialogInterface.OnDismissListener, PopupWindow.OnDismissListener, LinkActionListener, PopUpVisibilityListener, OnDialogOkActionListner {
    /**
     * Supplies the random part, 0 to 999, of each external link token.
     */
    private static final SecureRandom TOKEN_RANDOM = new SecureRandom();
    private Context context;
    private KitabooRalreDex bookInfo;
    /**
     * Holds whichever of the comments dialog or the grouped image dialog was created last; the
     * comments close button dismisses it through this field.
     */
    private Dialog commentsDialog;
    /**
     * Kept so that a tapped audio link is ignored while the previous audio popup is still showing.
     */
    private PopupWindow audioPopup;
    /**
     * Dismissed and released by closePopUp.
     */
    private PopupWindow popupWindow;

    /**
     * The context is cast to Activity when starting players for a result or adding the MPO
     * fragment, and to AudioAutoPlayControlListener for audio links, so it must be an activity
     * that implements that listener wherever those kinds are used.
     */
    public LinkManager(Context context) {
        this.context = context;
    }

    /**
     * Builds "<link url>?bat=<encrypted, URL-encoded token>", and bookInfo must already be set. If
     * encrypting throws, the stack trace is printed and the method still returns "<link url>?bat="
     * with an empty value, because url is reassigned only after encryption succeeds.
     */
    private String buildExternalUrl(LinkVO objVO) {
        String bookId = String.valueOf(bookInfo.getBookID());
        String timestamp = "" + System.currentTimeMillis();
        String url = objVO.getUrl() + "?bat=";
        String baseUrl = url;
        // nextInt(1000) returns 0 to 999, so for book 42 at 1700000000000 ms with a draw of 7 the
        // token is "42|1700000000000|7" before encryption.
        int randomValue = TOKEN_RANDOM.nextInt(1000);
        // token of book id, time and a random number, sent encrypted in the "bat" parameter
        String token = bookId + "|" + timestamp + "|" + randomValue;
        try {
            // The key is set through a static call right before encrypting, so each call encrypts
            // with this key regardless of what was set earlier.
            ConversionUtils.setKey("YOUR_ENCRYPTION_KEY");
            // URL-encoding lets the encrypted text travel as the single value of the bat
            // parameter.
            url = baseUrl.concat(URLEncoder.encode(ConversionUtils.encrypt_external_link(token)));
            if (!url.contains(".pdf")) {
                url.contains(".doc");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Opens a streaming link in the in-app video player. An empty URL opens nothing and clears the
     * popup flag.
     */
    private void playStreamVideo(LinkVO linkVO, View view) {
        if (!TextUtils.isEmpty(linkVO.getUrl())) {
            Intent videoIntent = new Intent(context, LinkVideoPlayer.class);

            Bundle playerBundle = new Bundle();
            playerBundle.putBoolean("isOriantationLocked", false);
            // The URL is trimmed so that leading or trailing spaces in the link data don't reach
            // the player's path.
            playerBundle.putString("videopath", linkVO.getUrl().trim());
            playerBundle.putBoolean("isOnline", true);
            // The link type's name goes in as "streamType" alongside "isOnline" set to true,
            // unlike the local-file bundles in playVideo, which omit both.
            playerBundle.putString("streamType", linkVO.getType().toString());
            videoIntent.putExtras(playerBundle);
            context.startActivity(videoIntent);
        } else {
            // Nothing was opened, so the flag that handleClickByType set must be cleared here; if
            // it stayed set, every later tap would be ignored.
            GlobalDataManager.getInstance().setAnyPopupVisible(false);
        }
    }

    /**
     * Plays a YouTube link in the YouTube standalone player, using the trimmed URL as the video or
     * playlist id. The player is started for a result with request code 1. When
     * Utils.canResolveIntent rejects the intent, the service-missing error dialog is shown and the
     * flag is cleared, since nothing opened.
     */
    private void playYouTube(LinkVO link) {
        Intent intent = null;
        String youtubeId;
        if (TextUtils.isEmpty(link.getUrl().trim())) {
            // A blank URL falls back to a fixed video id instead of opening nothing.
            youtubeId = "avP5d16wEp0";
        } else {
            youtubeId = link.getUrl().trim();
        }
        // With playlists enabled, the id is read as a playlist id and playback starts at item 0,
        // time 0; otherwise it is read as a video id at time 0. Both open in lightbox mode, and
        // they autoplay only when the link asks for it.
        if (link.IsPlayListEnabled()) {
            intent = YouTubeStandalonePlayer.createPlaylistIntent((Activity) context, context.getResources().getString(R.string.youtubeDeveloperKey), youtubeId, 0, 0, link.IsAutoplayEnabled(), true);
        } else {

            intent = YouTubeStandalonePlayer.createVideoIntent((Activity) context, context.getResources().getString(R.string.youtubeDeveloperKey), youtubeId, 0, link.IsAutoplayEnabled(), true);
        }

        if (intent != null) {
            if (Utils.canResolveIntent(intent, context)) {
                ((Activity) context).startActivityForResult(intent, 1);
            } else {
                // Could not resolve the intent - must need to install or update the YouTube API service.
                YouTubeInitializationResult.SERVICE_MISSING.getErrorDialog((Activity) context, 2).show();
                GlobalDataManager.getInstance().setAnyPopupVisible(false);
            }
        }
    }

    /**
     * Opens the slideshow for a link whose URL lists image names separated by ';', so
     * "a.png;b.png" becomes ["a.png", "b.png"]. The book id goes under "bookid" and the ISBN under
     * "isbn", which LinkSlideShowActivity uses to find the image folder, and the caption string is
     * passed through unparsed.
     */
    private void openSlideShow(final LinkVO objVO, View view) {
        Intent slideshowIntent = new Intent(context, LinkSlideShowActivity.class);
        Bundle slideshowBundle = new Bundle();
        slideshowBundle.putStringArray("imagelist", objVO.getUrl().split("\\;"));
        slideshowBundle.putString("imagecaption", objVO.getImageCaption());
        slideshowBundle.putLong("bookid", bookInfo.getBookID());
        slideshowBundle.putString("isbn", bookInfo.getIsbnNO());
        slideshowIntent.putExtras(slideshowBundle);
        // With a tapped view, the new screen opens with a shared element transition named by
        // player_transition_name; onLinkClick passes a null view, which gets a plain start. The
        // same choice is made in openWebViewPlayer and openImage.
        ActivityOptionsCompat options = view == null ? ActivityOptionsCompat.makeBasic() : ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, view, context.getResources().getString(R.string.player_transition_name));
        ActivityCompat.startActivity(context, slideshowIntent, options.toBundle());
    }

    /**
     * x and y are passed on as "Xval" and "Yval", and the book's ISBN as "isbn", which the player
     * keys its decryption with. isopen and objVO are accepted but not put into the bundle.
     */
    private void openWebViewPlayer(String url, float x, float y, boolean isopen, LinkVO objVO, View view) {
        Bundle webViewPlayerBundle = new Bundle();
        webViewPlayerBundle.putBoolean("isOriantationLocked", false);
        webViewPlayerBundle.putString("path", url);
        webViewPlayerBundle.putString("isbn", bookInfo.getIsbnNO());
        webViewPlayerBundle.putFloat("Xval",x);
        webViewPlayerBundle.putFloat("Yval", y);
        Intent webViewPlayerIntent = new Intent(context, LinkWebViewPlayer.class);
        webViewPlayerIntent.putExtras(webViewPlayerBundle);
        ActivityOptionsCompat options = view == null ? ActivityOptionsCompat.makeBasic() : ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, view, context.getResources().getString(R.string.player_transition_name));
        ActivityCompat.startActivity(context, webViewPlayerIntent, options.toBundle());
    }

    /**
     * Shows a comments link's text in a fullscreen-flagged dialog whose window is half the device
     * width and the device height divided by 2.5. For example, 1200 x 800 gives 600 x 320, and the
     * cast to int drops any fraction.
     */
    private void showCommentsDialog(LinkVO objVO) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        commentsDialog = new Dialog(context, 16973840);
        WindowManager.LayoutParams lp = commentsDialog.getWindow().getAttributes();
        lp.width = Utils.getDeviceWidth(context) / 2;
        lp.height = (int) (Utils.getDeviceHeight(context) / 2.5);
        commentsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        commentsDialog.getWindow().setAttributes(lp);
        commentsDialog.setContentView(R.layout.commentsmarkup);

        String url = objVO.getUrl();
        LinearLayout layout = commentsDialog.findViewById(R.id.commentsLayout);
        // A URL with no '/' is treated as plain comment text and also fills the title, in black; a
        // path-like URL only fills the description and leaves the title untouched.
        if (!url.contains("/")) {
            TextView tvName = layout.findViewById(R.id.comments);
            tvName.setText(objVO.getUrl());
            tvName.setTextColor(Color.BLACK);
        }
        TextView tvText = layout.findViewById(R.id.commentsdescription);
        tvText.setText(url);
        Button closeButton = commentsDialog.findViewById(R.id.closebutton);

        commentsDialog.show();
        // Any other dismissal, such as the back key, also clears the flag through
        // onDismiss(DialogInterface), so after the close button the flag is cleared twice.
        commentsDialog.setOnDismissListener(this);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentsDialog.dismiss();
                GlobalDataManager.getInstance().setAnyPopupVisible(false);
            }
        });

    }

    /**
     * Runs when the error alert's OK is tapped. No cleanup is needed here, because each alert in
     * this class is shown either on a path that never set the flag or after clearing it.
     */
    @Override
    public void onOKClick(View view) {
    }

    /**
     * Called through PopUpVisibilityListener. The reference is dropped after dismissing, so a
     * second call does nothing, and the popup flag is not touched here.
     */
    @Override
    public void closePopUp() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Opens a single image stored in the book folder; the link URL is a path relative to it, so
     * "img/fig1.png" becomes "<book folder>/img/fig1.png". The id and ISBN go under "bookId" and
     * "isbnNo", not the slideshow's "bookid" and "isbn", so each activity reads its own keys.
     */
    private void openImage(LinkVO objVO, View view) {
        Intent imageIntnet = new Intent(context, LinkImageActivity.class);
        String strFile = Utils.getBookFolderPathCompat(bookInfo.getBookID() + "", bookInfo.getIsbnNO()) + File.separator + objVO.getUrl();
        Bundle imageBundle = new Bundle();
        imageBundle.putString("imagepath", strFile);
        imageBundle.putString("imagecaption", objVO.getImageCaption());
        imageBundle.putLong("bookId", bookInfo.getBookID());
        imageBundle.putString("isbnNo", bookInfo.getIsbnNO());
        imageIntnet.putExtras(imageBundle);
        ActivityOptionsCompat options = view == null ? ActivityOptionsCompat.makeBasic() : ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, view, context.getResources().getString(R.string.player_transition_name));
        ActivityCompat.startActivity(context, imageIntnet, options.toBundle());
    }

    /**
     * Shows a fullscreen dialog for a grouped image link and stores it in commentsDialog;
     * dismissing it clears the flag through onDismiss(DialogInterface).
     */
    private void showGroupedImageDialog(LinkVO objVO) {
        commentsDialog = new Dialog(context, 16973840);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog's window reach the windows behind
        // it.
        commentsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                -16777216);
        commentsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        commentsDialog.setOnDismissListener(this);
        commentsDialog.show();
    }

    /**
     * Used for web address and survey links. The raw URL is passed with no token, and streamType
     * gets the secure URL type's name, or "" when there is none, so the player receives a string
     * either way. The player is started without a result code, unlike the video players.
     */
    private void openWebLink(LinkVO objVO, View view) {
        Intent intentWebPlayer = new Intent(context, LinkWebViewPlayer.class);
        Bundle webPlayerBundle = new Bundle();
        webPlayerBundle.putBoolean("isOriantationLocked", false);
        webPlayerBundle.putString("path", objVO.getUrl());
        if (objVO.getSecureUrlType() != null) {
            webPlayerBundle.putString("streamType", objVO.getSecureUrlType().toString());
        } else {
            webPlayerBundle.putString("streamType", "");
        }


        intentWebPlayer.putExtras(webPlayerBundle);
        context.startActivity(intentWebPlayer);
    }

    /**
     * Starts LinkVideoPlayer with request code 1004 for a video or Vimeo link. Kaltura links get a
     * book-folder path, and Vimeo links are resolved through playVimeoVideo. When a local file is
     * absent, the flag is cleared and an unable-to-play toast is shown instead.
     */
    private void playVideo(LinkVO objVO, View view) {
        // Vimeo and Kaltura links go to the player with no file check (a Vimeo link once the
        // service gives its stream URL). Only other videos must exist on disk.
        if (objVO.getType() == LinkVO.LinkType.KALTURASTREAMING || objVO.getType() == LinkVO.LinkType.VIMEO_VIDEO) {
            String strFilePath = null;
            Intent videoIntent = new Intent(context, LinkVideoPlayer.class);
            Bundle videoBundle = new Bundle();
            if (objVO.getType() == LinkVO.LinkType.VIMEO_VIDEO) {

                if (!TextUtils.isEmpty(objVO.getUrl())) {
                    // For Vimeo, only the last path segment with a leading '/' is the video's
                    // id, which the service gives the stream URL for. For example, ".../videos/123"
                    // gives "/123". An empty URL leaves the path null.
                    Uri uri = new Uri.Builder().path(objVO.getUrl()).build();
                    String lastSegmentPath = "/" + uri.getLastPathSegment();
                    strFilePath = lastSegmentPath;
                    // Only the Vimeo bundle is marked online with a stream type; the Kaltura
                    // bundle carries just the local path.
                    videoBundle.putBoolean("isOnline", true);
                    videoBundle.putString("streamType", objVO.getType().toString());
                }

            } else {
                strFilePath = Utils.getBookFolderPathCompat(bookInfo.getBookID() + "", bookInfo.getIsbnNO()) + File.separator + objVO.getUrl();
            }
            videoBundle.putString("classID", "0");
            videoBundle.putBoolean("isOriantationLocked", false);
            // For Vimeo this first holds the "/123" id path; playVimeoVideo overwrites "videopath"
            // with the fetched stream URL before the player starts.
            videoBundle.putString("videopath", strFilePath);
            videoIntent.putExtras(videoBundle);
            if (objVO.getType() == LinkVO.LinkType.VIMEO_VIDEO) {
                playVimeoVideo(videoIntent, strFilePath, view);
            } else {
                ((Activity) context).startActivityForResult(videoIntent, 1004);
            }
        } else {
            String strFilePath = Utils.getBookFolderPathCompat(bookInfo.getBookID() + "", bookInfo.getIsbnNO()) + File.separator + objVO.getUrl();
            File file = new File(strFilePath);
            if (file.exists()) {
                try {

                    Intent videoIntent = new Intent(context, LinkVideoPlayer.class);

                    Bundle videoBundle = new Bundle();
                    videoBundle.putBoolean("isOriantationLocked", false);
                    videoBundle.putString("videopath", strFilePath);
                    videoBundle.putString("classID", "0");
                    // Only the local-file bundle also carries the ISBN, under "isbnNo".
                    videoBundle.putString("isbnNo", bookInfo.getIsbnNO());

                    videoIntent.putExtras(videoBundle);

                    ((Activity) context).startActivityForResult(videoIntent, 1004);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Nothing opened, so the flag is cleared before the toast; otherwise later taps
                // would be ignored.
                GlobalDataManager.getInstance().setAnyPopupVisible(false);
                DialogUtils.displayToast(context, context.getResources().getString(R.string.msg_unable_to_play_video), Toast.LENGTH_SHORT, Gravity.CENTER);
            }

        }
    }

    /**
     * Asks the service for the stream URL of the Vimeo video (with the signed-in user's token) and
     * plays it; a video the service lacks shows the error alert and lets the next link open.
     */
    private void playVimeoVideo(final Intent videoIntent, String videoId, final View view) {
        // The request sends the "/123"-style id path as videoId and a duration of "0".
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("videoId", videoId));
        params.add(new BasicNameValuePair("duration", "0"));
        // The player is started from the success callback, so it opens only after the service has
        // replied; the request is made with the client id from resources.
        new KitabooServiceAdapter(context, context.getString(R.string.clientid)).vimeoUrl(new IServiceResponseListener() {
            @Override
            public void requestCompleted(IServiceResponse response) {
                // The response is cast to FetchVimeoUrlResponse, and its URL replaces the id path
                // that playVideo put under "videopath".
                videoIntent.putExtra("videopath", ((FetchVimeoUrlResponse) response).getURL());
                ((Activity) context).startActivityForResult(videoIntent, 1004);
            }

            @Override
            public void requestErrorOccured(ServiceException error) {
                // The flag is cleared here because handleClickByType set it before calling
                // playVideo, and no player will open.
                GlobalDataManager.getInstance().setAnyPopupVisible(false);
                DialogUtils.showOKAlert(view, 0, context
                        , context.getResources().getString(R.string.alert_error), context.getResources().getString(R.string.alert_tor_no_resources_found), LinkManager.this);
            }
        }, params, KitabooSDKModel.getInstance().getUserToken());
    }

    /**
     * Plays an audio link in the read-aloud player (LinkAudioView) shown in audioPopup; closing
     * the player dismisses the popup, which clears the popup flag.
     */
    private void ignoreLink(LinkVO objVO, final View linkView) {
        // External audio links use their URL as is; others are resolved under the book folder, so
        // "audio/a.mp3" becomes "<book folder>/audio/a.mp3".
        String audioPath = objVO.isExternal() ? objVO.getUrl() : Utils.getBookFolderPathCompat(bookInfo.getBookID() + "", bookInfo.getIsbnNO()) + File.separator + objVO.getUrl();
        LinkAudioView audioView = new LinkAudioView(context, audioPath, objVO, bookInfo.getBookID(), "", String.valueOf(objVO.getPageID()),
                true, true, false, 4, EBookType.FIXEDKITABOO);
        // This cast throws ClassCastException unless the context implements
        // AudioAutoPlayControlListener.
        audioView.setAudioControlListener((AudioAutoPlayControlListener) context);
        audioView.setLinkView(linkView);
        audioPopup = new PopupWindow(context);
        audioView.setAudioPlayerPopup(audioPopup);
        // Registering this object makes onDismiss() clear the flag whenever the popup closes.
        audioPopup.setOnDismissListener(this);
        audioView.buildView(R.layout.link_audio_view);
        audioPopup.setContentView(audioView.getView());
        audioView.setAudioPlayerPosition();
    }

    /**
     * Opens the members of a multiple link in a list; the one picked is handled as if tapped.
     */
    private void showMultipleLinks(final LinkVO objVO, final View linkView, final int lineType) {
        // Names are filled in list order, so the row index the dialog reports is also the member's
        // index in getMultiLink().
        String[] names = new String[objVO.getMultiLink().size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = objVO.getMultiLink().get(i).getTooltip();
        }
        new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The member goes through the full handler, including the popup flag check;
                // opening this list never sets the flag, so it does not block the pick.
                handleClickByType(objVO.getMultiLink().get(which), linkView, lineType);
            }
        }).show();
    }

    /**
     * this will handle click event based on resource type
     *
     * @param objVO
     * @param linkView
     * @param lineType
     */
    public void handleClickByType(LinkVO objVO, final View linkView, int lineType) {
        LinkType type = objVO.getType();

        // External links bypass everything below: there is no inline video stop and no popup flag
        // check or set, and the tokened URL opens in the web view player whatever the link's type.
        if (objVO.isExternal()) {
            String externalUrl = buildExternalUrl(objVO);
            openWebViewPlayer(externalUrl, objVO.getX(), objVO.getY(), objVO.isOpenByDefault(), objVO, linkView);
            return;
        }

        // Any inline video still playing is stopped before another resource opens.
        if (InlineVideoHelper.getVideoInstance(context).getPlayerRef() != null &&
                InlineVideoHelper.getVideoInstance(context).getPlayerRef().getPlayerHelper() != null) {
            InlineVideoHelper.getVideoInstance(context).getPlayerRef().getPlayerHelper().stop();
        }

        // While any viewer holds the flag, a tap opens nothing; the per-type checks below repeat
        // the same test.
        if (!GlobalDataManager.getInstance().IsAnyPopupVisible()) {
            if (type == LinkType.COMMENTS) {
                if (!GlobalDataManager.getInstance().IsAnyPopupVisible()) {
                    GlobalDataManager.getInstance().setAnyPopupVisible(true);
                    showCommentsDialog(objVO);
                }
            } else if (type == LinkType.AUDIO) {

                if (objVO.getUrl() != null && !objVO.getUrl().isEmpty()) {

                    // The flag is cleared when the audio player's popup is dismissed.
                    if ((audioPopup != null && audioPopup.isShowing())
                            || GlobalDataManager.getInstance().IsAnyPopupVisible()) {

                    } else {
                        GlobalDataManager.getInstance().setAnyPopupVisible(true);
                        ignoreLink(objVO, linkView);
                    }
                } else {
                    // With no URL there is nothing to open; the flag was never set, so only the
                    // alert is shown.
                    DialogUtils.showOKAlert(linkView, 0, context
                            , context.getResources().getString(R.string.alert_error), context.getResources().getString(R.string.alert_tor_no_resources_found), this);
                }
            } else if (type == LinkType.VIDEO) {
                if (objVO.getUrl() != null && !objVO.getUrl().isEmpty()) {

                    if (!GlobalDataManager.getInstance().IsAnyPopupVisible()) {
                        GlobalDataManager.getInstance().setAnyPopupVisible(true);

                        playVideo(objVO, linkView);
                    }
                } else {
                    DialogUtils.showOKAlert(linkView, 0, context
                            , context.getResources().getString(R.string.alert_error), context.getResources().getString(R.string.alert_tor_no_resources_found), this);
                }
            } else if (type == LinkType.WEB_ADDRESSES) {
                if (!GlobalDataManager.getInstance().IsAnyPopupVisible()) {
                    GlobalDataManager.getInstance().setAnyPopupVisible(true);
                    openWebLink(objVO, linkView);
                }
            } else if (type == LinkType.HTML_WRAP || type == LinkType.KITABOO_WIDGET) {
                if (!GlobalDataManager.getInstance().IsAnyPopupVisible()) {
                    GlobalDataManager.getInstance().setAnyPopupVisible(true);

                    String strFilePath = "file://" + Utils.getBookFolderPathCompat(bookInfo.getBookID() + "", bookInfo.getIsbnNO()) + File.separator + objVO.getUrl();
                    openWebViewPlayer(strFilePath, objVO.getX(), objVO.getY(), objVO.isOpenByDefault(), objVO, linkView);
                }
            } else if (type == LinkType.IMAGE) {
                if (objVO.getUrl() != null && !objVO.getUrl().isEmpty()) {
                    if (!GlobalDataManager.getInstance().IsAnyPopupVisible()) {
                        GlobalDataManager.getInstance().setAnyPopupVisible(true);
                        if (objVO.isGrouped()) {
                            showGroupedImageDialog(objVO);
                        } else {
                            openImage(objVO, linkView);
                        }
                    }
                } else {

                    DialogUtils.showOKAlert(linkView, 0, context
                            , context.getResources().getString(R.string.alert_error), context.getResources().getString(R.string.alert_tor_no_resources_found), this);
                }
            } else if (type == LinkType.DOCUMENTS) {
                if (objVO.isExternal()) {
                    if (!GlobalDataManager.getInstance().IsAnyPopupVisible()) {
                        GlobalDataManager.getInstance().setAnyPopupVisible(true);
                        openDocument(buildExternalUrl(objVO));
                    }
                } else {
                    if (!GlobalDataManager.getInstance().IsAnyPopupVisible()) {
                        GlobalDataManager.getInstance().setAnyPopupVisible(true);
                        String strFilePath = "file://" + Utils.getBookFolderPathCompat(bookInfo.getBookID() + "", bookInfo.getIsbnNO()) + File.separator + objVO.getUrl();
                        openDocument(strFilePath);
                    }
                }
            } else if (type == LinkType.SLIDESHOW) {
                if (!GlobalDataManager.getInstance().IsAnyPopupVisible()) {
                    GlobalDataManager.getInstance().setAnyPopupVisible(true);
                    openSlideShow(objVO, linkView);
                }
            } else if (type == LinkType.YOUTUBESTREAMING) {
                if (!GlobalDataManager.getInstance().IsAnyPopupVisible()) {
                    GlobalDataManager.getInstance().setAnyPopupVisible(true);
                    playYouTube(objVO);
                }
            } else if (type == LinkType.KALTURASTREAMING) {
                if (!GlobalDataManager.getInstance().IsAnyPopupVisible()) {
                    GlobalDataManager.getInstance().setAnyPopupVisible(true);
                    playStreamVideo(objVO, linkView);
                }
            } else if (type == LinkType.SURVEY) {
                if (!GlobalDataManager.getInstance().IsAnyPopupVisible()) {
                    GlobalDataManager.getInstance().setAnyPopupVisible(true);
                    openWebLink(objVO, linkView);
                }
            } else if (type == LinkType.HTML_ACTIVITY_FLOATABLE) {
                // The floating HTML view runs as a service and does not set the flag, so other
                // links stay usable while it is open.
                Intent floatingIntent = new Intent(context, FloatingHTMLViewService.class);
                floatingIntent.putExtra("path", "file://" + Utils.getBookFolderPathCompat(bookInfo.getBookID() + "", bookInfo.getIsbnNO()) + File.separator + objVO.getUrl());
                context.startService(floatingIntent);
            } else if (type == LinkType.GOTO_PAGE) {
                // The URL holds the target page number as text, so " 12 " navigates to page 12;
                // text that is not an integer makes parseInt throw NumberFormatException.
                RxEventBus.getInstance().post(new NavigatePageAction(Integer.parseInt(objVO.getUrl().trim()), "", "", false, false));
            } else if (type == LinkType.MULTIPLE_LINK) {
                showMultipleLinks(objVO, linkView, lineType);
            } else if (type == LinkType.VIMEO_VIDEO) {

                if (objVO.getUrl() != null && !objVO.getUrl().isEmpty()) {
                    GlobalDataManager.getInstance().setAnyPopupVisible(true);
                    playVideo(objVO, linkView);
                } else {
                    DialogUtils.showOKAlert(linkView, 0, context
                            , context.getResources().getString(R.string.alert_error), context.getResources().getString(R.string.alert_tor_no_resources_found), this);
                }
            } else if (type == LinkType.MPO_PLAYER) {
                // The MPO page opens over the reader; the host closes it when the page asks.
                GlobalDataManager.getInstance().setAnyPopupVisible(true);
                Bundle mpoArguments = new Bundle();
                mpoArguments.putString("mpo_url", "file://" + Utils.getBookFolderPathCompat(bookInfo.getBookID() + "", bookInfo.getIsbnNO()) + File.separator + objVO.getUrl());
                MPOFragment mpo = new MPOFragment();
                mpo.setArguments(mpoArguments);
                ((Activity) context).getFragmentManager().beginTransaction().add(android.R.id.content, mpo).commit();
            }
        }
    }


    public void openDocument(String strFilePath) {
        Intent applicationIntent = new Intent(Intent.ACTION_VIEW);

        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.parse(strFilePath)
                .toString());
        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (extension.equalsIgnoreCase("")
                || mimetype == null) {
            applicationIntent
                    .setDataAndType(Uri.parse(strFilePath), "text/*");

        } else {
            applicationIntent.setDataAndType(Uri.parse(strFilePath),
                    mimetype);
        }


        List<ResolveInfo> listApp = context.getPackageManager().queryIntentActivities(
                applicationIntent, 0);
        // Checking for a matching app first avoids the ActivityNotFoundException that starting an
        // unhandled intent would throw.
        if (listApp.size() == 0) {
            DialogUtils.displayToast(context, context.getResources()
                            .getString(R.string.no_application_available), Toast.LENGTH_LONG,
                    Gravity.CENTER);
            GlobalDataManager.getInstance().setAnyPopupVisible(false);
        } else {
            ((Activity) context).startActivityForResult(applicationIntent, 1003);
        }


    }

    /** The audio player's popup is closed. */
    @Override
    public void onDismiss() {
        // Cleared so that the next link can open once the audio popup has closed.
        GlobalDataManager.getInstance().setAnyPopupVisible(false);
    }

    /**
     * Handles dismissal of the comments and grouped image dialogs, clearing the flag so later taps
     * work.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialog != null) {
            GlobalDataManager.getInstance().setAnyPopupVisible(false);
        }

    }

    /**
     * this will handle click event based on resource type
     *
     * @param objLinkVO LinkVO
     */
    @Override
    public void onLinkClick(LinkVO objLinkVO) {
        // No view is passed, so viewers open without a shared element transition, and lineType is
        // 0.
        handleClickByType(objLinkVO, null, 0);
    }

    /**
     * Must be called before handling links whose paths or bundles read bookInfo, such as external
     * links, images, videos, slideshows and documents; until then those calls throw
     * NullPointerException.
     */
    public void setBookInfo(KitabooRalreDex book) {
        this.bookInfo = book;
    }

    /**
     * Compares an answer with the link's expected answer, case-sensitively only when the link asks
     * for it: "Paris" matches "paris" only when the link is not case sensitive. A null ans throws
     * NullPointerException.
     */
    public boolean checkAnswer(LinkVO mObjVO, String ans) {
        if (mObjVO.IsCaseSensitive()) {
            return ans.equals(mObjVO.getUserCorrectAnswer());
        } else {
            return ans.equalsIgnoreCase(mObjVO.getUserCorrectAnswer());
        }
    }
}
