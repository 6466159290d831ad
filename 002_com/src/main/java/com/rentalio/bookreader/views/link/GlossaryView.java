/*
 * Turns a glossary link on a book page into a tappable frame with a blue divider. A tap is ignored
 * while the SDK's audio-sync flag is set. Otherwise it stops any inline video and, unless pen or
 * sticky-note mode is active, shows a GlossaryViewPopUpWindow below itself, shifted to stay within
 * the screen width. The popup is built once and cached until closePopUp dismisses it and clears
 * the reference. An icon picked in the popup comes back through onGlossaryItemClick and is
 * forwarded to the hosting context.
 */
package com.rentalio.bookreader.views.link;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.rentalio.bookreader.helper.InlineVideoHelper;
import com.rentalio.bookreader.interfaces.ZoomableBookView;
import com.rentalio.commons.datamodel.KitabooRalreDex;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.interfaces.LinkPlacement;
import com.rentalio.commons.listener.PopUpVisibilityListener;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.notifier.GlobalDataManager.PlayerState;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.utils.DialogUtils;
import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.customui.interfaces.OnMarkupIconClicked;
import com.rentalio.epubreader.R;

public class GlossaryView extends FrameLayout implements ZoomableBookView,IDestroyable, View.OnClickListener,PopUpVisibilityListener,OnGlossarySubItemClick{

	private LinkVO	linkVO;
	private boolean	zoomable				= false;
	private Context	context;
	private OnMarkupIconClicked markupListener;
	/**
	 * Null until the first allowed tap; closePopUp resets it so the next tap builds a new window
	 * from the current linkVO.
	 */
	private GlossaryViewPopUpWindow	popUpWindow				= null;
	private View glossaryLayout;
public GlossaryView(Context context) {
		super(context);
		this.context = context;
		glossaryLayout = LayoutInflater.from(getContext()).inflate(R.layout.link_glossary_view,null);
			
			View dividerView = glossaryLayout.findViewById(R.id.viewdivider);
			dividerView.setBackgroundColor(Color.BLUE);
			
		addView(glossaryLayout);
		setOnClickListener(this);
		// Construction throws ClassCastException unless the context implements
		// OnMarkupIconClicked; showPopUp also casts it to Activity.
		markupListener = (OnMarkupIconClicked)context;
	} 

	private void showPopUp() { 
		// Runs before the mode checks, so a tap in pen or sticky-note mode still stops the player;
		// both references are null-checked first.
		if(InlineVideoHelper.getVideoInstance(context).getPlayerRef()!=null && InlineVideoHelper.getVideoInstance(context).getPlayerRef().getPlayerHelper()!=null)
		InlineVideoHelper.getVideoInstance(context).getPlayerRef().getPlayerHelper().stop();
		
		// Modes are compared by enum name, ignoring case. In pen mode the toast is skipped during
		// review mode, so the tap then does nothing visible.
		if (GlobalDataManager.getInstance().getCurrMode().toString().equalsIgnoreCase(PlayerState.PEN_ENABLE.toString())) {
			if(!GlobalDataManager.getInstance().isReviewMode())
			DialogUtils.displayToast(context, context.getString(R.string.pentool_enabled_error), Toast.LENGTH_SHORT,Gravity.CENTER);
		} 
		else if (GlobalDataManager.getInstance().getCurrMode().toString().equalsIgnoreCase(PlayerState.STICKYNOTE.toString())) {
			DialogUtils.displayToast(context, context.getResources().getString(R.string.msg_sticky_note_cannot_placed), Toast.LENGTH_SHORT,Gravity.TOP | Gravity.CENTER);
		
		} else {
			// A cached window is reused, so setData called after the first popup does not change
			// its content.
			if (popUpWindow == null) {
				popUpWindow = GlossaryViewPopUpWindow.newInstance(context,linkVO);
				popUpWindow.setListener(this);
			}
			try {

				int location[] = new int[2];
				GlossaryView.this.getLocationOnScreen(location);

				int windowWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();

				// right edge of the popup if it were anchored at this view's x position
				int diff = (int) getResources().getDimension(R.dimen.pop_width) + location[0];

				// Worked case: with pop_width 300, view x 900 and window 1080, diff is 1200, so
				// the popup shifts left by 120 and its right edge ends at 1080. A view at x -50 is
				// instead shifted right by 50.
				if (diff > windowWidth) {
					popUpWindow.showAsDropDown(glossaryLayout, -(diff - windowWidth), (int) getResources().getDimension(R.dimen.pop_offset));
				} else {
					if (location[0] < 0) {
						popUpWindow.showAsDropDown(glossaryLayout, -location[0], (int) getResources().getDimension(R.dimen.pop_offset));
					} else {
						popUpWindow.showAsDropDown(glossaryLayout, 0, (int) getResources().getDimension(R.dimen.pop_offset));
					}
				}

			} catch (Exception e) {
				// A positioning failure is only printed; the listener registration below still
				// runs.
				e.printStackTrace();
			}
			// Registration happens on every tap that reaches this branch, including taps that
			// reuse a cached popup.
			GlobalDataManager.getInstance().getLocalBookData().addPopUpVisibilityListener(this);

		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

	}

	@Override
	public LinkPlacement getData() {
		return linkVO;
	}

	@Override
	public void setData(LinkPlacement linkVO, boolean isOverlay) {
		// Only LinkVO instances are accepted; the link's flexible flag becomes the zoomable flag.
		this.linkVO = (LinkVO) linkVO;
		setZoomable(linkVO.isFlexible());

	}

	@Override
	public void setBookInfo(KitabooRalreDex parcelableBookInfo) {

	}

	@Override
	public boolean isZoomable() {

		return zoomable;
	}

	@Override
	public void setZoomable(boolean isZoomable) {
		this.zoomable = isZoomable;

	}

	@Override
	public void setZoomScale(float scale) {
		// The scale is not stored; only a relayout of the inflated layout is posted to run later
		// on the UI thread.
		post(new Runnable() {
			@Override
			public void run() {
				glossaryLayout.requestLayout();
			}
		});
	}

	@Override
	public void destroy() {
		
	}

	
	public void onClick(View v) {
		if (!SDKManager.getInstance().isAudioSyncClicked()) {
			showPopUp();
		}
		
	}

	@Override
	public void closePopUp() {
		// A window that exists but is not showing stays cached.
		if(popUpWindow!=null && popUpWindow.isShowing()){
			popUpWindow.dismiss();
			popUpWindow = null;
		}
		
	}
	@Override
	public void onGlossaryItemClick(LinkVO glossaryVO) {
		// This view is passed along as the source of the click.
		markupListener.OnMarkupClick(glossaryVO,this);
	}

	
}
