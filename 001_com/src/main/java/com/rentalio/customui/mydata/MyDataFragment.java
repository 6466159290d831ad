/*
 * Shows the user's highlight data in a dialog built around a ViewFlipper. Child 0 is always a
 * MyDataLayout list, and child 1, when present, is a sharing-settings or comments screen.
 * newInstance parks the anchor view and mobile flag in static fields, which onCreateView consumes
 * to place the dialog below the anchor. Theme reaches the list only if set before the view is
 * built, and dialog size only if set before onStart. Layout clicks go to the listener from
 * setListener, and buttons stay disabled while a slide runs.
 */
package com.rentalio.customui.mydata;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import androidx.fragment.app.DialogFragment;

import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.sharingSetting.UGCEnterpriseItemCommentsScreen;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

/**
 *         My Data Main UI
 **/
public class MyDataFragment extends DialogFragment implements MyDataLayout.MydataLayoutCallback {

    /**
     * Set from the anchor passed to buildView; when it is null, buildView skips positioning and
     * the window styling.
     */
    private View anchorView;
    private int dialogWidth;
    private int dialogHeight;
    /**
     * Size and gravity from setParams, applied in onStart; all are zero until setParams is called.
     */
    private int dialogGravity;
    private ViewFlipper viewFlipper;
    private MyDataLayout dataLayout;
    private Object pendingData;

    /**
     * Starts empty rather than null, so buildView hands the layout a list even if setData was
     * never called; if setData stores null, the layout gets no data.
     */
    private ArrayList<HighlightVO> highlights = new ArrayList<>();

    /**
     * Must be set through setListener before the list reports clicks, because each forwarding
     * method calls it without a null check.
     */
    private MydataitemClickListner itemClickListener;

    private Animation inFromLeftAnimation, outToRightAnimation, inFromRightAnimation, outToLeftAnimation;

    private int sharingSettingVisibility = View.VISIBLE;

    /**
     * Static so that newInstance can hand values to onCreateView. Every instance shares them, so a
     * later newInstance overwrites them for any fragment not yet built, and onStart still reads
     * isMobile.
     */
    public static View mAnchor;
    public static boolean isMobile;

    private ThemeUserSettingVo themeSettings;

    private String ugcPath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getTheme() {
        return R.style.CustomDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mydata_main_screen, container, false);
        buildView(view, mAnchor, isMobile);
        // Cleared after one use, so the static field stops holding the anchor view; a view
        // recreated later is built without anchor positioning.
        mAnchor = null;
        return view;
    }

    public static MyDataFragment newInstance(String mydataList, View view, boolean isMobile) {

        mAnchor = view;
        MyDataFragment.isMobile = isMobile;
        MyDataFragment frag = new MyDataFragment();

        Bundle bundle = new Bundle();
        // mydataList must not be null, because toString is called on it.
        bundle.putString("data", mydataList.toString());
        bundle.putBoolean("ismobile", isMobile);

        // Set arguments
        frag.setArguments(bundle);
        return frag;
    }


    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);

        Dialog dialog = getDialog();
        if (dialog != null) {
            // NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it. The
            // ADJUST_PAN set next replaces the ADJUST_RESIZE set in positionDialog, because
            // onCreateView runs before onActivityCreated.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


    @Override
    public void onStart() {

        super.onStart();
        if (isMobile) {

            getDialog().getWindow()
                    .setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().getAttributes().windowAnimations = R.style.SideAnimation;
        }
        // Runs after the isMobile branch, so when this check passes, the width, height and gravity
        // from setParams replace the MATCH_PARENT layout.
        if (getActivity().getWindowManager().getDefaultDisplay() != null && getDialog() != null) {
            applyDialogLayout();
        }
    }

    private void applyPendingData(Object data) {
    }

    @Override
    public void onPause() {
        super.onPause();
        synchronized (this) {

            if (pendingData != null)
                applyPendingData(pendingData);
        }
    }


    public void setParams(int width, int height, int gravity) {

        dialogHeight = height;
        dialogWidth = width;
        dialogGravity = gravity;

    }

    /**
     * Stores the list and, once the layout exists, pushes it at once; before that, buildView
     * passes the stored list on.
     */
    public void setData(ArrayList<HighlightVO> myDataVo) {

        this.highlights = myDataVo;
        if (this.highlights != null && dataLayout != null)
            dataLayout.setData(this.highlights);
    }

    /**
     * Only stores the value; a built layout sees it on the next upDateData or openMainScreen.
     */
    public void setSharingSettingVisibility(int visibility) {
        sharingSettingVisibility = visibility;

    }

    private void applyDialogLayout() {
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
        getDialog().getWindow().setGravity(dialogGravity);
    }


    /**
     * Shared by all four slide animations. Buttons are disabled at start, and at the end the
     * flipper's animations are cleared, so a later setDisplayedChild without new animations, as in
     * update, switches without a slide.
     */
    private class AnimationCallback implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) {
            viewFlipper.setInAnimation(null);
            viewFlipper.setOutAnimation(null);
            dataLayout.enableButtons();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            dataLayout.disableButtons();
        }
    }

    /**
     * Places the dialog's top at the anchor's bottom edge in screen coordinates, with x fixed at
     * 10; for an anchor at y 100 that is 48 high, y becomes 148.
     */
    private void positionDialog(int mAnchorX, int mAnchorY, int mAnchorWidth, int mAnchorHeight) {
        Rect rect = new Rect(mAnchorX, mAnchorY, mAnchorX + mAnchorWidth, mAnchorY
                + mAnchorHeight);

        int x = rect.left + mAnchorWidth / 2;
        int y = rect.bottom;

        WindowManager.LayoutParams wlmp = getDialog().getWindow().getAttributes();
        wlmp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        wlmp.x = 10;
        wlmp.y = y;
        wlmp.gravity = Gravity.TOP;
        getDialog().getWindow().setAttributes(wlmp);
    }

    public void buildView(View view, View anchor, boolean ismobile) {

        view.setBackgroundColor(Color.TRANSPARENT);
        viewFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);

        anchorView = anchor;

        if (anchorView != null) {

            // requestFeature must run before the dialog's content is set, which has not happened
            // yet during onCreateView.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int[] mAnchorPoint = {0, 0};
            anchorView.getLocationOnScreen(mAnchorPoint);
            positionDialog(mAnchorPoint[0], mAnchorPoint[1], anchor.getMeasuredWidth(),
                    anchor.getMeasuredHeight());
        }

        AnimationCallback callback = new AnimationCallback();
        inFromLeftAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_left);
        outToRightAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.out_to_right);
        inFromRightAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_right);
        outToLeftAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.out_to_left);

        inFromLeftAnimation.setAnimationListener(callback);
        outToRightAnimation.setAnimationListener(callback);
        inFromRightAnimation.setAnimationListener(callback);
        outToLeftAnimation.setAnimationListener(callback);


        // themeSettings is read only here, so setThemeColor must be called before the view is
        // created for it to affect the list.
        dataLayout = new MyDataLayout(getActivity(), ismobile, themeSettings);
        dataLayout.enableSetting(sharingSettingVisibility);
        dataLayout.setListner(this);
        if (highlights != null)
            dataLayout.setData(highlights);
        viewFlipper.addView(dataLayout, 0);


    }

    /**
     * Expects only the main screen in the flipper: with exactly two children, showPrevious from
     * child 0 wraps to the last child, which is this view.
     */
    public void buildViewForSharingSetting(View settingViewTitle) {
        viewFlipper.addView(settingViewTitle, 1);
        viewFlipper.setInAnimation(inFromRightAnimation);
        viewFlipper.setOutAnimation(outToLeftAnimation);
        viewFlipper.showPrevious();
    }

    public void upDateData() {

        if (dataLayout != null) {
            dataLayout.update();
            dataLayout.enableSetting(sharingSettingVisibility);
        }
    }


    /**
     * Drops any second screen and returns to the list, using whatever in and out animations the
     * flipper still has set.
     */
    public void update(Object object) {
        if (viewFlipper.getChildCount() > 1) {
            viewFlipper.removeViewAt(1);
        }

        dataLayout.update();
        viewFlipper.setDisplayedChild(0);
    }

    /**
     * Needs the view to be built, since dataLayout is used without a null check.
     */
    public void setUGCpath(String ugcpath){
        this.ugcPath = ugcpath;
        dataLayout.setUGCpath(ugcpath);
    }

    public String getUGCpath(){
        return ugcPath;
    }

    public interface MydataitemClickListner {

        void onMydataItemClick(HighlightVO highlightVO);

        void onSettingbtnClick();

        void onSharebtnClick(HighlightVO highlightVO);

        void onAcceptRejectBtnClicked(boolean isToApprove, HighlightVO highlightVO);

    }

    public void setListener(MydataitemClickListner listener) {
        this.itemClickListener = listener;
    }


    @Override
    public void onItemClickListener(HighlightVO selectedItem) {
        itemClickListener.onMydataItemClick(selectedItem);
    }

    @Override
    public void openUgcItemCommentScreen(HighlightVO selectedItem) {
        // Replaces an old second screen with the item's comment screen, which showPrevious then
        // slides in.
        if (viewFlipper.getChildCount() > 1) {
            viewFlipper.removeViewAt(1);
        }
        UGCEnterpriseItemCommentsScreen commentsScreen = new UGCEnterpriseItemCommentsScreen(getActivity(), this, null);
        commentsScreen.setUgcItemData(selectedItem);
        viewFlipper.addView(commentsScreen, 1);

        viewFlipper.setInAnimation(inFromRightAnimation);
        viewFlipper.setOutAnimation(outToLeftAnimation);
        viewFlipper.showPrevious();

    }

    @Override
    public void onAcceptRejectBtnClicked(boolean isToApprove, HighlightVO highlightVO) {
        itemClickListener.onAcceptRejectBtnClicked(isToApprove, highlightVO);
    }

    @Override
    public void onSharebtnClick(HighlightVO highlightVO) {
        itemClickListener.onSharebtnClick(highlightVO);
    }

    /**
     * Refreshes the list, then slides it back in from the left before dropping the second screen,
     * so the removed view is no longer the displayed child.
     */
    public void openMainScreen() {

        upDateData();

        viewFlipper.setInAnimation(inFromLeftAnimation);
        viewFlipper.setOutAnimation(outToRightAnimation);
        viewFlipper.setDisplayedChild(0);

        if (viewFlipper.getChildCount() > 1) {
            viewFlipper.removeViewAt(1);
        }
    }

    public void setThemeColor(ThemeUserSettingVo themeColor) {
        this.themeSettings = themeColor;

    }

    @Override
    public void settingsClicked() {
        itemClickListener.onSettingbtnClick();
    }

    /**
     * Any configuration change, such as rotation, dismisses the dialog instead of laying it out
     * again; dismissAllowingStateLoss avoids the exception a plain dismiss throws once state is
     * saved.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismissAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
