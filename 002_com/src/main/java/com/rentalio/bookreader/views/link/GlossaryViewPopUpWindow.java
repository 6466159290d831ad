/*
 * Builds the glossary popup for one LinkVO and routes icon taps back to a listener.
 * newInstance(context, vo) creates the window, then initView inflates the layout, sizes it from
 * dimens, styles four icon labels and fills in the word, keyword and description. Each icon is
 * hidden when its path is null or "/"; the web link icon is also hidden when its path is empty. A
 * tap on an icon dismisses the window and rewrites the LinkVO's type and url to that media. The
 * same object then goes to the listener set by setListener.
 */
package com.rentalio.bookreader.views.link;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.LinkVO.LinkType;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.R;

/**
 * PopupWindow shown when a glossary link is clicked. It displays the glossary
 * word, keyword and description, plus icons for the glossary's audio, video,
 * image and web link.
 */
public class GlossaryViewPopUpWindow extends PopupWindow implements
                                                                 View.OnClickListener {
	private TextView		audioText;
	private TextView		videoText;
	private TextView		imageText;
	private TextView		urlText;
	private Typeface		typeface;
	protected Context		context;
	private OnGlossarySubItemClick listener;

	public GlossaryViewPopUpWindow(Context context) {
		this.context = context;
	}

	/**
	 * This is the caller's own LinkVO, not a copy, so onClick's type and url changes are visible
	 * to whoever passed it in.
	 */
	LinkVO glossaryVO;

	public static GlossaryViewPopUpWindow newInstance(Context context,
	                                                  LinkVO mObjVO) {
		GlossaryViewPopUpWindow popupWindow = GlossaryViewPopUpWindow
				.newInstance(context);
		popupWindow.initView(mObjVO);
		return popupWindow;
	}

	public static GlossaryViewPopUpWindow newInstance(Context context) {
		GlossaryViewPopUpWindow popupWindow = new GlossaryViewPopUpWindow(
				context);
		return popupWindow;
	}

	/**
	 * Initialize the glossary pop-up for the given link.
	 *
	 * @param mObjVO
	 */
	public void initView(LinkVO mObjVO) {

		this.glossaryVO = mObjVO;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.glossary_item, null);
		// Eight values give one x/y radius pair for each of the four corners.
		float[] cornerRadius = { 2, 2, 2, 2, 2, 2, 2, 2 };

		setBackgroundDrawable(Utils.getRectAngleDrawable(Color.WHITE,
				cornerRadius, 4, Color.LTGRAY));
		setHeight((int) context.getResources().getDimension(R.dimen.pop_height));
		setWidth((int) context.getResources().getDimension(R.dimen.pop_width));
		// Being focusable makes the popup take key events, such as back, instead of the window
		// beneath it.
		setFocusable(true);
		setContentView(popupView);

		audioText = (TextView) popupView.findViewById(R.id.glossary_audioPath);
		videoText = (TextView) popupView.findViewById(R.id.glossary_videoPath);
		imageText = (TextView) popupView.findViewById(R.id.glossary_imagePath);
		urlText   = (TextView) popupView.findViewById(R.id.glossary_urlPath);

		// The labels get constant texts from PlayerUIConstants in the loaded font; all-caps is
		// switched off so those texts show with their case unchanged.
		audioText.setAllCaps(false);
		videoText.setAllCaps(false);
		imageText.setAllCaps(false);
		urlText.setAllCaps(false);

		typeface = TypefaceCache.loadTypeface(context,context.getResources().getString(R.string.kitaboo_font_file_name));
		audioText.setTypeface(typeface);
		videoText.setTypeface(typeface);
		imageText.setTypeface(typeface);
		urlText.setTypeface(typeface);
		audioText.setGravity(Gravity.CENTER);
		videoText.setGravity(Gravity.CENTER);
		imageText.setGravity(Gravity.CENTER);
		urlText.setGravity(Gravity.CENTER);
		audioText.setOnClickListener(this);
		videoText.setOnClickListener(this);
		imageText.setOnClickListener(this);
		urlText.setOnClickListener(this);

		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape uses two thirds of the configured size with integer division; a size of 20
			// gives 40/3 = 13 sp.
			audioText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (context.getResources().getInteger(R.integer.link_ic_font_size)*2)/3);
			videoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (context.getResources().getInteger(R.integer.link_ic_font_size)*2)/3);
			imageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (context.getResources().getInteger(R.integer.link_ic_font_size)*2)/3);
			urlText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (context.getResources().getInteger(R.integer.link_ic_font_size)*2)/3);
		}else {
			audioText.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(R.integer.link_ic_font_size));
			videoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(R.integer.link_ic_font_size));
			imageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(R.integer.link_ic_font_size));
			urlText.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(R.integer.link_ic_font_size));
		}

		// Both this branch and the next hide the word and keyword and show the no-description
		// message. This one needs all three fields null. The next also accepts empty strings, such
		// as a null alphabet with an empty keyword and description.
		if (mObjVO.getAlphabet() == null && mObjVO.getKeyword() == null
				&& mObjVO.getDescription() == null) {
			popupView.findViewById(R.id.glossary_word).setVisibility(View.GONE);
			popupView.findViewById(R.id.glossary_keyword).setVisibility(
					View.GONE);
			((TextView) popupView.findViewById(R.id.glossary_desc))
					.setText(context.getResources().getString(R.string.glossary_no_description_message));
		} else if ((mObjVO.getAlphabet() == null || mObjVO.getAlphabet().isEmpty())
				&& (mObjVO.getKeyword() == null || mObjVO.getKeyword().isEmpty())
				&& (mObjVO.getDescription() == null || mObjVO.getDescription().isEmpty())) {
			popupView.findViewById(R.id.glossary_word).setVisibility(View.GONE);
			popupView.findViewById(R.id.glossary_keyword).setVisibility(
					View.GONE);
			((TextView) popupView.findViewById(R.id.glossary_desc))
					.setText(context.getResources().getString(R.string.glossary_no_description_message));
		} else {

			((TextView) popupView.findViewById(R.id.glossary_word))
					.setText(mObjVO.getAlphabet());
			((TextView) popupView.findViewById(R.id.glossary_keyword))
					.setText(mObjVO.getKeyword());
			((TextView) popupView.findViewById(R.id.glossary_desc))
					.setText(mObjVO.getDescription());

			// Icons are set up only in this branch; in the two branches above, their visibility
			// stays as the layout defines it. An empty audio path still shows the icon, because
			// only null and "/" are checked.
			if (mObjVO.getGlossaryAudioPath() != null
					&& !mObjVO.getGlossaryAudioPath().equalsIgnoreCase("/")) {

				audioText.setBackgroundResource(R.drawable.glossary_icon_bg);
				audioText.setText(PlayerUIConstants.OS_LINK_IC_AUDIO_TEXT);
				audioText.setTextColor(PlayerUIConstants.OS_LINK_IC_GLOSSARY_AUDIO_UNSELECTED_FC);
			} else

				audioText.setVisibility(View.GONE);

			if (mObjVO.getGlossaryVideoPath() != null
					&& !mObjVO.getGlossaryVideoPath().equalsIgnoreCase("/")) {

				videoText.setBackgroundResource(R.drawable.glossary_icon_bg);
				videoText.setText(PlayerUIConstants.OS_LINK_IC_VIDEO_TEXT);
				videoText.setTextColor(PlayerUIConstants.OS_LINK_IC_GLOSSARY_VIDEO_UNSELECTED_FC);
			} else

				videoText.setVisibility(View.GONE);

			if (mObjVO.getGlossaryImagePath() != null
					&& !mObjVO.getGlossaryImagePath().equalsIgnoreCase("/")) {

				imageText.setBackgroundResource(R.drawable.glossary_icon_bg);
				imageText.setText(PlayerUIConstants.OS_LINK_IC_IMAGE_TEXT);
				imageText.setTextColor(PlayerUIConstants.OS_LINK_IC_GLOSSARY_IMAGE_UNSELECTED_FC);
			} else
				imageText.setVisibility(View.GONE);

			// Unlike the other three paths, the web link path also has to be non-empty to show its
			// icon.
			if (mObjVO.getGlossaryUrlPath() != null
					&& !mObjVO.getGlossaryUrlPath().equalsIgnoreCase("/") && !mObjVO.getGlossaryUrlPath().isEmpty()) {

				urlText.setBackgroundResource(R.drawable.glossary_icon_bg);
				urlText.setText(PlayerUIConstants.OS_LINK_IC_WEBLINK_TEXT);
				urlText.setTextColor(PlayerUIConstants.OS_LINK_IC_GLOSSARY_WEBLINK_UNSELECTED_FC);

			} else
				urlText.setVisibility(View.GONE);
		}
	}


	@Override
	public void onClick(View v) {

		// Each branch dismisses first, then sets the type and the url from the matching glossary
		// path. Tapping audio, for example, turns the shared LinkVO into an AUDIO link whose url
		// is the glossary audio path.
		if(v.getId()==R.id.glossary_audioPath) {
			dismissPopUp();
			glossaryVO.setType(LinkType.AUDIO.toString());
			glossaryVO.setUrl(glossaryVO.getGlossaryAudioPath());
		} else if(v.getId()==R.id.glossary_videoPath) {
			dismissPopUp();
			glossaryVO.setType(LinkType.VIDEO.toString());
			glossaryVO.setUrl(glossaryVO.getGlossaryVideoPath());
		} else if(v.getId()==R.id.glossary_imagePath) {
			dismissPopUp();
			glossaryVO.setType(LinkType.IMAGE.toString());
			glossaryVO.setUrl(glossaryVO.getGlossaryImagePath());
		} else if(v.getId() == R.id.glossary_urlPath){
			dismissPopUp();
			glossaryVO.setType(LinkType.WEB_ADDRESSES.toString());
			glossaryVO.setUrl(glossaryVO.getGlossaryUrlPath());
		}
		
		// This runs for any click, including ids matched by no branch. It throws
		// NullPointerException if setListener was never called.
		listener.onGlossaryItemClick(glossaryVO);
	}

	public void	dismissPopUp() {
		// GlossaryView keeps its reference after this dismiss, so its next tap shows this same
		// window again.
		GlossaryViewPopUpWindow.this.dismiss();
	}

	public void setListener(OnGlossarySubItemClick listener) {
		this.listener = listener;
	}


}
