/*
 * Hosts one fill-in-the-blank answer field on a book page, bound to a LinkVO through setData, and
 * takes either typed text or a LaTeX equation. Equations are entered in a full-screen dialog whose
 * WebView loads a bundled editor page; results come back through equationEditorPoints, which hands
 * them to EquationResultRunnable on the UI thread. Answers are saved through the hosting context,
 * which must be an Activity implementing FIBCallbackListener, and LinkManager checks them to
 * colour the text and decide on feedback popups. GlobalDataManager's player mode and review flag
 * decide what is editable and what a tap does. The constructor registers a configuration receiver
 * that destroy unregisters.
 */
package com.rentalio.bookreader.views.link;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.bookreader.EquationEditor.LinkEditPopup;
import com.rentalio.bookreader.EquationEditor.EquationEditorListener;
import com.rentalio.bookreader.EquationEditor.KeyboardAwareListener;
import com.rentalio.bookreader.EquationEditor.MathView;
import com.rentalio.bookreader.interfaces.ZoomableBookView;
import com.rentalio.bookreader.protractor.ProtractorJsBridge;
import com.rentalio.bookreader.EquationEditor.EquationEditButtonListener;
import com.rentalio.bookreader.protractor.ProtractorView;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.datamodel.KitabooRalreDex;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.commons.interfaces.LinkPlacement;
import com.rentalio.commons.listener.OnDialogYesNoActionListner;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.notifier.GlobalDataManager.PlayerState;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.utils.DialogUtils;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.bookreaderview.QuickAction;
import com.rentalio.customui.interfaces.FIBCallbackListener;
import com.rentalio.customui.thumbnails.ReceiverManager;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.ReaderSession;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class LinkEditFIBView extends FrameLayout implements ZoomableBookView,
		IDestroyable, View.OnClickListener,
		EquationEditButtonListener, EquationEditorListener, KeyboardAwareListener {

	/**
	 * Used to check the stored answer against the link's correct answer.
	 */
	private final LinkManager linkManager;

	final Context context;
	final View inflatedView;

	final EditText fibInput;
	/**
	 * Renders the LaTeX answer; EquationResultRunnable moves it into editTextContainer.
	 */
	final MathView mathView;
	private final Typeface typeface;
	TextView statusButton;
	TextView answerButton;
	final LinkEditPopup equationEditor;
	public ProtractorView webView;
	final RelativeLayout editTextContainer;
	final ScrollView editTextScroll;
	/**
	 * Starts true. EquationResultRunnable shows the keyboard-switch prompt only while it is true
	 * and clears it when doing so.
	 */
	boolean keyboardSwitchPending = true;
	/**
	 * Null until showMathView or showPopUp builds it. restoreTextInput and focusTextInput dismiss
	 * it without a null check, so they may run only after one of those has been called.
	 */
	public Dialog protractor_dialog;
	public ProtractorJsBridge js;
	final TextView mathIcon;
	final TextView mathViewText;
	/**
	 * Assigned by setData and set to null by destroy; most handlers dereference it, so setData
	 * must come first.
	 */
	LinkVO linkData;
	QuickAction feedbackPopup;
	/**
	 * Global scale read once at construction; setZoomScale divides the zoom level by it and
	 * buildAnswerPayload multiplies the link's Y by it.
	 */
	final private float screenScale;
	/**
	 * The LaTeX answer wrapped in "$$" delimiters for the math view.
	 */
	String displayText;
	private final ScrollView answerPopup;
	final FIBCallbackListener callbackListener;

	static public EditText focusedEditText;
	/**
	 * Last scale given to setZoomScale, read later by the runnable that method posts.
	 */
	private float zoomLevel;
	/**
	 * Set only when the non-review feedback popup is built; a non-empty value makes
	 * onConfigurationChanged hide answerPopup.
	 */
	private String feedbackMessage;


	public LinkEditFIBView(final Context context) {
		super(context);
		this.context = context;
		linkManager = new LinkManager(context);

		// Inflated without a root and added to this FrameLayout at the end of the constructor.
		inflatedView = LayoutInflater.from(getContext()).inflate(
				R.layout.link_edit_fib_view, null);
		fibInput = (EditText) inflatedView
				.findViewById(R.id.fibInput);

		fibInput.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		editTextContainer = (RelativeLayout) inflatedView
				.findViewById(R.id.edit_text_relativeLayout);
		mathIcon = (TextView) inflatedView.findViewById(R.id.mathViewIcon);
		mathView = (MathView) inflatedView.findViewById(R.id.mathView);
		mathViewText = (TextView)inflatedView.findViewById(R.id.text_math_view);
		// This cast requires the context to be an Activity, as do the runOnUiThread calls later.
		equationEditor = new LinkEditPopup((Activity) context);
		equationEditor.setListener(this);
		answerButton = (TextView) inflatedView.findViewById(R.id.btnanswer);
		answerButton.setOnClickListener(this);
		answerPopup = (ScrollView)inflatedView.findViewById(R.id.answerPopup);
		editTextScroll = (ScrollView) inflatedView
				.findViewById(R.id.edit_text_scroll);
		statusButton = (TextView) inflatedView.findViewById(R.id.btnstatus);

		screenScale = GlobalDataManager.getInstance().getScale();

		typeface = TypefaceCache.loadTypeface(context, context.getResources()
				.getString(R.string.kitaboo_font_file_name));

		setListener(context);

		applyViewStyles();
		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
		filter.addAction(Intent.CATEGORY_HOME);
		ReceiverManager.getInstance(context).unregisterReceiver(configReceiver);
		ReceiverManager.getInstance(context).registerReceiver(configReceiver,
				filter);
		// Throws ClassCastException unless the context implements FIBCallbackListener.
		callbackListener = (FIBCallbackListener) context;

		addView(inflatedView);
		// Makes this view the global target for equation-button events.
		GlobalDataManager.getInstance().setEqButtonClickListener(this);

	}

	private void setListener(Context context) {


		mathIcon.setOnClickListener(this);
		mathViewText.setOnClickListener(this);

		// A tap on the empty scroll area moves focus to its first child.
		editTextScroll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editTextScroll.getChildAt(0).requestFocus();
			}
		});

		// Any editor action hides the cursor. Enter hides the soft keyboard, and Done clears
		// focus. Returning false lets the default action handling run as well.
		fibInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				fibInput.setCursorVisible(false);

				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(fibInput.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} else if (actionId == EditorInfo.IME_ACTION_DONE) {
					v.clearFocus();
				}
				return false;
			}
		});


		fibInput.setOnFocusChangeListener(new FibFocusChangeListener(this, context));
	}

	/**
	 * Wires the shared equation-editor button. With a blank field (after trimming) it opens an
	 * empty editor at once; otherwise it first asks to discard the typed answer through
	 * confirmKeyboardSwitch.
	 */
	final void setEqButtonClickListener2() {
		((Button) GlobalDataManager.getInstance().getEqEditorButton()).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {


				if (fibInput.getText().toString().trim() == null
						|| fibInput.getText().toString().trim().isEmpty()) {
					fibInput.setCursorVisible(false);
					showPopUp();


				} else {
					confirmKeyboardSwitch();
				}
			}
		});
	}

	/**
	 * Gives the three icon views the icon font and their glyph text and colours from
	 * PlayerUIConstants.
	 */
	private void applyViewStyles() {

		statusButton.setTypeface(typeface);
		statusButton.setAllCaps(false);
		statusButton.setText(PlayerUIConstants.IF_FEEBBACK_STATUS_CORRECT_IC_TEXT);
		statusButton.setTextColor(PlayerUIConstants.IF_FEEBBACK_STATUS_CORRECT_IC_SELECTED_FC);
		statusButton.setBackgroundColor(PlayerUIConstants.IF_FEEBBACK_STATUS_CORRECT_IC_UNSELECTED_BGC);

		answerButton.setTypeface(typeface);
		answerButton.setAllCaps(false);
		answerButton.setText(PlayerUIConstants.IF_FEEBBACK_ANSWER_IC_TEXT);
		answerButton.setTextColor(PlayerUIConstants.IF_FEEBBACK_ANSWER_IC_SELECTED_FC);
		answerButton.setBackgroundColor(PlayerUIConstants.IF_FEEBBACK_ANSWER_IC_UNSELECTED_BGC);

		mathIcon.setTypeface(typeface);
		mathIcon.setAllCaps(false);
		mathIcon.setText(PlayerUIConstants.EQUATION_IC_TEXT);
		mathIcon.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Per-link permission for math input, set by setIsFIBMathKeyboardEnabled and read by
	 * switchInputMode.
	 */
	private boolean mathKeyboardEnabled;

	/**
	 * Reads the isMathKeyboard flag from the link properties.
	 * Defaults to enabled when the flag cannot be read.
	 *
	 * @param xmlString
	 */
	private void setIsFIBMathKeyboardEnabled(String xmlString) {
		boolean isMathKeyboard;
		try {

			// Parses linkData's properties rather than the parameter, so linkData must already be
			// assigned.
			Document doc = Utils.getDomElement(
					linkData.getProperties());
			NodeList nl = doc.getElementsByTagName("isMathKeyboard");
			nl = doc.getElementsByTagName("isMathKeyboard");

			// An empty first text value sets the flag true, because isEmpty() is true on that
			// path. Any other value enables it only when it equals "true" ignoring case, so "TRUE"
			// enables it and "1" does not.
			if (nl.item(0).getChildNodes().item(0).getNodeValue().isEmpty())
				isMathKeyboard = nl.item(0).getChildNodes().item(0).getNodeValue()
						.isEmpty();
			else
				isMathKeyboard = nl.item(0).getChildNodes().item(0).getNodeValue()
						.equalsIgnoreCase("true");

			this.mathKeyboardEnabled = isMathKeyboard;

		} catch (Exception e) {
			this.mathKeyboardEnabled = true;
		}
	}

	/**
	 * Chooses how the answer is entered. The global SDK flag, which must not be null, counts as on
	 * for "yes" or "true" in any case; when it is off the soft keyboard opens. With the phase-2
	 * resource set, the shared button is hidden, and a link that allows math opens the editor,
	 * preloaded with the answer when equationMode is true and empty otherwise. Without phase 2,
	 * equationMode opens the preloaded editor, and otherwise the keyboard opens and the button is
	 * shown.
	 */
	private void switchInputMode(boolean equationMode) {

		boolean isGlobalMathEnabled = SDKManager.getInstance().getIsMathkeyboardenable()
				.equalsIgnoreCase("yes")
				|| SDKManager.getInstance().getIsMathkeyboardenable()
				.equalsIgnoreCase("true");

		if (!isGlobalMathEnabled) {
			Utils.showKeyboard(getContext(), fibInput);
		} else {
			boolean mathPhase2 = getResources().getBoolean(R.bool.is_math_keyboard_phase_2_enabled);
			if (mathPhase2) {
				((Button) GlobalDataManager.getInstance().getEqEditorButton())
						.setVisibility(View.INVISIBLE);
				if (mathKeyboardEnabled) {
					if (equationMode) {
						showMathView();
					} else {
						showPopUp();
					}
				} else {
					Utils.showKeyboard(getContext(), fibInput);
				}
			} else {
				if (equationMode) {
					showMathView();
				} else {
					Utils.showKeyboard(getContext(), fibInput);
					((Button) GlobalDataManager.getInstance().getEqEditorButton())
							.setVisibility(View.VISIBLE);
				}
			}

		}
	}

	/**
	 * On a configuration change it dismisses the feedback popup and the editor dialog when they
	 * exist; other actions are ignored.
	 */
	BroadcastReceiver configReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			final String action = intent.getAction();
			if (action.equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
				if (feedbackPopup != null) {
					feedbackPopup.dismiss();
				}
				if (protractor_dialog != null) {
					protractor_dialog.dismiss();
				}
			}
		}

	};

	/**
	 * Builds the base64 JSON that showMathView passes to the page's dataCallback. Example: Y of
	 * 100 with screenScale 1.5 gives the value "150.0px" under the "posY " key, spelled as
	 * written.
	 */
	private String buildAnswerPayload(LinkVO obj)
			throws JSONException, UnsupportedEncodingException {

		JSONObject data = new JSONObject();
		data.put("latex", obj.getUserAnswer());
		data.put("posY ", obj.getY() * screenScale + "px");
		// Base64.DEFAULT inserts line breaks, so they are stripped to keep the payload on one line
		// inside a single-quoted JavaScript string. The base64 alphabet contains no quote
		// characters.
		return LinkEditFIBView.base64Encode(data.toString()).replace("\n", "");

	}

	public static String base64Encode(String stringtobeEncoded)
			throws UnsupportedEncodingException {

		return Base64.encodeToString(stringtobeEncoded.getBytes(StandardCharsets.UTF_8),
				Base64.DEFAULT);

	}

	/**
	 * Because && binds tighter than ||, the whole view is enabled when the link is submitted in
	 * PEN_DISABLE mode, or in NAVIGATION mode whatever linkData is. An unsubmitted link gets a
	 * disabled field; any other case gets an enabled field. In both of those cases the field is
	 * not focusable and taps go to onClick.
	 */
	final void updateEditableState() {
		if (linkData != null
				&& linkData.IsSubmitted() &&
				GlobalDataManager.getInstance().getCurrMode().toString()
						.equalsIgnoreCase(PlayerState.PEN_DISABLE.toString())
				|| GlobalDataManager.getInstance().getCurrMode().toString()
				.equalsIgnoreCase(PlayerState.NAVIGATION.toString())) {

			setEnabled(true);
			setFocusable(true);
			setFocusableInTouchMode(true);

		} else if (linkData != null && linkData.IsSubmitted() == false) {
			fibInput.setEnabled(false);
			fibInput.setFocusable(false);
			fibInput.setFocusableInTouchMode(false);
			fibInput.setOnClickListener(this);
		} else {

			fibInput.setEnabled(true);
			fibInput.setFocusable(false);
			fibInput.setFocusableInTouchMode(false);
			fibInput.setOnClickListener(this);

		}
	}

	/**
	 * Compares the text's drawn width with the view's measured width, and equal counts as
	 * overflow. Before the view is measured its width is 0, so any text, even empty, returns true.
	 */
	final boolean isTextOverflowing(TextView textView, String textString) {
		if (textView.getPaint().measureText(textString) >= textView
				.getMeasuredWidth()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Colours the field by correctness through checkAnswer on linkData's stored answer, not on the
	 * parameter. A hidden answer is shown in black, and an empty answer hides the status and
	 * answer buttons instead.
	 */
	private void setUserAnswer(String userAnswer) {
		if(ReaderSession.getInstance().isAnswerHidden()){
			fibInput.setTextColor(Color.BLACK);
		}else{
			if(!userAnswer.equals("")){
				if(linkManager.checkAnswer(linkData, linkData.getUserAnswer())){
					fibInput.setTextColor(context.getResources().getColor(R.color.submitted_right_answer_color));
				}else{
					fibInput.setTextColor(context.getResources().getColor(R.color.submitted_wrong_answer_color));
				}
			}else{
				statusButton.setVisibility(View.GONE);
				answerButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Creates a new popup on each call, anchored to the field. In review mode it shows the
	 * learner's answer, and only if it is non-empty. Otherwise it shows the incorrect-answer
	 * message followed by the correct answer. Exceptions are only printed.
	 */
	final void showFeedbackPopup() {
		try {
			feedbackPopup = new QuickAction(context);
			feedbackPopup.setAlertLayout(R.layout.feedback_answer);
			feedbackPopup.getArrowUp().setImageResource(
					R.drawable.highlight_arrow_up);
			feedbackPopup.getArrowDown().setImageResource(
					R.drawable.highlight_arrow_down);
			feedbackPopup.getDialog().setCanceledOnTouchOutside(true);

			if (GlobalDataManager.getInstance().isReviewMode()) {
				if (!linkData.getUserAnswer().equals("")) {
					feedbackPopup.findViewById(R.id.txtalerttitle).setVisibility(
							View.GONE);
					((TextView) feedbackPopup.findViewById(R.id.txtAnswer)).setText(linkData.getUserAnswer());
					feedbackPopup.show(fibInput);
				}

			} else {
				feedbackPopup.findViewById(R.id.txtalerttitle).setVisibility(
						View.GONE);
				feedbackMessage = context.getResources().getString(R.string.incorrect_answer_message) + "\n" + context.getResources().getString(R.string.alert_instant_feedback_title)
						+ linkData.getUserCorrectAnswer() + "\".";
				((TextView) feedbackPopup.findViewById(R.id.txtAnswer)).setTypeface(null, Typeface.ITALIC);
				((TextView) feedbackPopup.findViewById(R.id.txtAnswer)).setText(feedbackMessage);
				feedbackPopup.show(fibInput);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * On confirmation the stored answer is cleared and the link is marked as not a math answer,
	 * stamped with the current time, unsynced and in mode "D". The trimmed typed text then goes to
	 * the callback before the field is emptied and normal input is restored. Declining does
	 * nothing.
	 */
	private void confirmKeyboardSwitch() {
		View anchorView = new View(context);
		DialogUtils.showYesNoAlert(anchorView, context,
				context.getResources().getString(R.string.keyboard_switichng_title),
				context.getResources().getString(R.string.keyboard_switichng_message), new OnDialogYesNoActionListner() {
					@Override
					public void onPostiveClick(Object parentView) {
						linkData.setUserAnswer("");
						linkData.setmIsMathView(false);
						linkData.setDateTime(Utils.getDateTime());
						linkData.setSyncStatus(false);
						linkData.setMode("D");

						callbackListener.onSavingTheUserAnswer(linkData, fibInput
								.getText().toString().trim(), true);
						fibInput.setText("");
						fibInput.setCursorVisible(false);

						switchInputMode(false);
					}

					@Override
					public void onNegativeClick(Object parentView) {
					}
				});
	}

	/**
	 * Only an answer currently shown as math is reset and saved, and the layout rebuilt. fibInput,
	 * mathView and mathIcon must each have a parent at that point. The dialog is dismissed in
	 * every case.
	 */
	final void restoreTextInput(){

		if (linkData != null
				&& linkData.ismIsMathView()) {
			mathViewText.setVisibility(View.GONE);
			fibInput.setVisibility(View.VISIBLE);
			linkData.setUserAnswer("");
			linkData.setmIsMathView(false);
			linkData.setmMetaData("");
			linkData.setDateTime(Utils.getDateTime());
			linkData.setSyncStatus(false);
			linkData.setMode("D");

			callbackListener.onSavingTheUserAnswer(linkData, fibInput.getText().toString()
					.trim(), true);

			// MathView Code
			// prepare for update view
			((ViewGroup) fibInput.getParent()).removeView(fibInput);
			((ViewGroup) mathView.getParent()).removeView(mathView);
			((ViewGroup) mathIcon.getParent()).removeView(mathIcon);

			// LayoutParams here resolves to FrameLayout.LayoutParams through inheritance; the
			// field keeps its params object after removeView, so it is reused to fill the
			// container.
			LayoutParams fParams = (LayoutParams) fibInput.getLayoutParams();
			fParams.width = LayoutParams.MATCH_PARENT;
			fParams.height = LayoutParams.MATCH_PARENT;
			fParams.setMargins(0, 0, 0, 0);
			fParams.gravity = Gravity.CENTER;
			editTextContainer.addView(fibInput, fParams);
		}

		protractor_dialog.dismiss();
		// Posted to the main looper so focus and cursor are restored after the current UI work
		// finishes.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				fibInput.setFocusable(true);
				fibInput.setFocusableInTouchMode(true);
				fibInput.setSelection(fibInput.getText().length());
				fibInput.setCursorVisible(true);

				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

			}
		});
	}

	/**
	 * Dismisses the editor and makes the field focusable again with the cursor at the end. It does
	 * not open the keyboard itself.
	 */
	final void focusTextInput(){

		protractor_dialog.dismiss();
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fibInput.setFocusable(true);
				fibInput.setFocusableInTouchMode(true);
				fibInput.setSelection(fibInput.getText().length());
				fibInput.setCursorVisible(true);
			}
		});
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

			}
		});
	}

	/**
	 * Every touch on this view reinstalls the two child touch listeners and consumes the event.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		fibInput.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// In sticky-note mode a touch on the field only shows a toast and hides the
				// keyboard.
				if (GlobalDataManager.getInstance().getCurrMode().toString()
						.equalsIgnoreCase(PlayerState.STICKYNOTE.toString())) {
					DialogUtils
							.displayToast(
									context,
									context.getResources()
											.getString(
													R.string.msg_sticky_note_cannot_placed),
									Toast.LENGTH_SHORT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);

					Utils.hideKeyboard(context, fibInput);
					return true;
				}

				// Opens the keyboard only while the pen toolbar is closed. A submitted wrong
				// answer also opens the feedback popup. Returning true skips the EditText's own
				// touch handling.
				if (GlobalDataManager.getInstance().getLocalBookData()
						.getPentoolBarOpen() == false) {
					fibInput.setEnabled(true);
					fibInput.setFocusable(true);
					fibInput.setSelection(fibInput.getText().length());
					fibInput.requestFocus();
					Utils.showKeyboard(context, fibInput);
					if (linkData.IsSubmitted()
							&& !linkManager.checkAnswer(linkData, linkData.getUserAnswer())) {
						showFeedbackPopup();
					}
				}
				return true;
			}
		});

		editTextScroll.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The scroll view's first child must be an EditText. It gets focus and, if the
				// link is submitted, the keyboard is hidden. Once it has focus, returning false
				// lets the scroll view handle the touch.
				if (!editTextScroll.getChildAt(0).hasFocus()) {
					EditText input = ((EditText) editTextScroll.getChildAt(0));
					input.requestFocus();
					if (linkData.IsSubmitted()) {
						Utils.hideKeyboard(context, input);
					} else {
						Utils.showKeyboard(context, input);
					}

					return true;
				}
				return false;
			}
		});

		return true;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	@Override
	public LinkPlacement getData() {
		return linkData;
	}

	/**
	 * Binds a link and configures the field. Metadata containing "type" or "Type" marks the answer
	 * as math before the per-link keyboard flag and icon visibility are set.
	 */
	@Override
	public void setData(final LinkPlacement obj, boolean isLoadingFromReading) {

		linkData = (LinkVO) obj;

		if (linkData.getmMetaData() != null
				&& !linkData.getmMetaData().isEmpty()
				&& (linkData.getmMetaData().contains("type") || linkData
				.getmMetaData().contains("Type"))) {

			linkData.setmIsMathView(true);
		}

		setIsFIBMathKeyboardEnabled(linkData.getProperties());

		if (linkData.ismIsMathView()) {
			mathIcon.setVisibility(View.VISIBLE);
		} else {
			mathIcon.setVisibility(View.GONE);
		}

		((View) fibInput.getParent())
				.setBackgroundResource(R.drawable.link_trans_fib_bg);

		fibInput.setBackgroundColor(Color.TRANSPARENT);

		try {
			// Sets the cursor drawable through a private TextView field; if the field cannot be
			// reached the exception is ignored and the default cursor stays.
			Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
			f.setAccessible(true);
			f.set(fibInput, R.drawable.cursor);
		} catch (Exception ignored) {
		}

		// A fixed or zero font size falls back to the dimen resource. getDimension returns pixels,
		// so the value is applied in pixel units.
		if (linkData.IsfixFontSize()) {
			fibInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
					R.dimen.link_fib_font_size));
		} else {
			// A nonzero link font size is applied in sp by the one-argument setTextSize, so 14
			// gives 14sp.
			if (linkData.getFontSize() != 0)
				fibInput.setTextSize(linkData.getFontSize());
			else
				fibInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
						R.dimen.link_fib_font_size));
		}

		// Math answers are rendered by MathViewLoadRunnable instead of being put into the field;
		// text answers are blanked while answers are hidden.
		if (!linkData.ismIsMathView()) {
			if(ReaderSession.getInstance().isAnswerHidden()){
				fibInput.setText("");
			} else{
				fibInput.setText(linkData.getUserAnswer());
			}
		} else {
			((Activity) context).runOnUiThread(new MathViewLoadRunnable(this));
		}

		fibInput.setSelection(fibInput.getText().length());
		fibInput.setTextColor(Color.BLACK);
		if (!linkData.IsMultiLine()) {

			fibInput.setSingleLine();
			fibInput.setPadding(0, 0, 0, 2);
			fibInput.setGravity(Gravity.CENTER_VERTICAL);
			((View) fibInput.getParent())
					.setVerticalScrollBarEnabled(false);

		} else {

			fibInput.setPadding(10, 2, 2, 2);
			fibInput.setGravity(Gravity.TOP
					| Gravity.LEFT);
		}
		fibInput.setSelected(true);

		statusButton.setGravity(Gravity.CENTER);
		statusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.instant_feedback_textsize));
		answerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.instant_feedback_textsize));
		answerButton.setGravity(Gravity.CENTER);

		// The status and answer buttons show only when instant-feedback validation is on.
		if (!linkData.IsInstantFeedbackValidate()) {
			statusButton.setVisibility(View.GONE);
			answerButton.setVisibility(View.GONE);
		}

		if (GlobalDataManager.getInstance().isReviewMode()) {

			updateEditableState();

		} else {

			// Outside review mode a submitted field stays enabled and clickable but not focusable,
			// so taps reach onClick for feedback instead of opening the keyboard.
			if (linkData.IsSubmitted()) {
				if (!GlobalDataManager.getInstance().isReviewMode()) {
					fibInput.setEnabled(true);
					fibInput.setFocusable(false);
					fibInput.setFocusableInTouchMode(false);
					fibInput.setClickable(true);
				} else if (GlobalDataManager.getInstance().isReviewMode()
						&& linkData.IsSubmitted() == false) {
					setEnabled(false);
					setFocusable(false);
					setFocusableInTouchMode(false);

					fibInput.setEnabled(false);
					fibInput.setFocusable(false);
					fibInput.setFocusableInTouchMode(false);

				} else {

					setEnabled(true);
					setFocusable(true);
					setFocusableInTouchMode(true);

					fibInput.setEnabled(true);
					fibInput.setFocusable(true);
					fibInput.setFocusableInTouchMode(true);
				}

				// With instant feedback the text is coloured by correctness; without it, submitted
				// text is grey unless answers are hidden.
				if (linkData.IsInstantFeedbackValidate()) {
					fibInput.setOnClickListener(this);
					setUserAnswer(linkData.getUserAnswer());
				} else{
					if (ReaderSession.getInstance().isAnswerHidden()) {
						fibInput.setTextColor(Color.BLACK);
					} else {
						fibInput.setTextColor(Color.GRAY);
					}
				}



			} else {
				// An unsubmitted link outside review mode leaves the whole view enabled and
				// focusable for input.
				setEnabled(true);
				setFocusable(true);
				setFocusableInTouchMode(true);

			}
		}

	}


	/**
	 * Opens the full-screen editor preloaded with the current answer. The page gets the bridge
	 * under the name "android"; the bridge calls equationEditorPoints on this view. The dialog
	 * cannot be cancelled by touch, and back only returns focus to the field.
	 */
	public void showMathView() {

		js = new ProtractorJsBridge();
		js.setEquationCallback(this);

		protractor_dialog = new Dialog(context, R.style.Theme_Dialog);
		protractor_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		protractor_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		protractor_dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		protractor_dialog.setContentView(R.layout.protator_view);
		protractor_dialog.getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		webView = (ProtractorView) protractor_dialog.findViewById(R.id.webview);

		webView.clearCache(true);
		webView.loadUrl("file:///android_asset/equation-editor/index.html");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.addJavascriptInterface(js, "android");
		webView.setFocusable(false);
		webView.setFocusableInTouchMode(false);
		webView.getSettings().setAllowFileAccessFromFileURLs(true);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(true);

		protractor_dialog.setTitle(null);
		protractor_dialog.setCancelable(false);
		protractor_dialog.setCanceledOnTouchOutside(false);

		protractor_dialog.show();

		protractor_dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (protractor_dialog != null) {
						focusTextInput();
					}

				}
				// Returns true for every key, so the dialog consumes all keys, not only back.
				return true;
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(webView, url);
				try {
					// After the page loads, a non-null stored answer is sent to dataCallback as
					// the payload from buildAnswerPayload, so the editor opens showing it.
					if (linkData.getUserAnswer() != null) {
						webView.evaluateJavascript(
								"javascript:" + "dataCallback('"
										+ buildAnswerPayload(linkData) + "')",
								new ValueCallback<String>() {
									@Override
									public void onReceiveValue(String s) {
									}
								});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Back on key-down resets the player to navigation mode. Every key event returns true, so
		// none reaches the WebView's own key handling.
		webView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View webView, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					WebView webview = (WebView) webView;
					switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							if (webview.canGoBack()) {
								return true;
							}
							GlobalDataManager.getInstance().setCurrMode(
									PlayerState.NAVIGATION);
							return true;
					}
				}
				return true;
			}
		});
	}

	/**
	 * Always zoomable; setZoomable ignores its argument.
	 */
	@Override
	public boolean isZoomable() {
		return true;
	}

	@Override
	public void setZoomable(boolean zoomable) {

	}

	// Zooms this content according to the scale value
	@Override
	public void setZoomScale(float scale) {

		zoomLevel = scale;
		post(new Runnable() {

			@Override
			public void run() {

				if (linkData.IsMultiLine()
						&& linkData.getLineSpacing().isEmpty() == false
						&& linkData.getLineSpacing().equalsIgnoreCase("0") == false) {

					float spacing = Float.parseFloat(linkData.getLineSpacing());

					fibInput.setPadding(10, (int)((spacing * 2) * (zoomLevel / screenScale)), 2, 2);
					// When the orientation value is 2, size and extra spacing are scaled by 0.7.
					// With the same numbers the font becomes (int)16.8 = 16 and the extra spacing
					// 5.6.
					if(GlobalDataManager.getInstance().getScreenOrientation() == 2){
						float fontSize = (int) (linkData.getFontSize() * (zoomLevel / screenScale) * 0.7);
						fibInput.setTextSize(fontSize);
						float lineSpace = (spacing * (zoomLevel / screenScale));
						fibInput.setLineSpacing((float) (lineSpace * 0.7), spacing/(spacing+linkData.getFontSize())+ 1);
					} else{
						fibInput.setTextSize((int) (linkData.getFontSize()* (zoomLevel / screenScale)));
						float lineSpace = (spacing * (zoomLevel / screenScale));
						fibInput.setLineSpacing(lineSpace, spacing/(spacing+linkData.getFontSize())+ 1);
					}

				}

				inflatedView.requestLayout();
			}
		});

	}

	@Override
	public void setBookInfo(KitabooRalreDex bookInfo) {

	}

	/**
	 * Any open popup is closed first, and taps do nothing while read-aloud audio plays.
	 */
	public void onClick(View vw) {

		GlobalDataManager.getInstance().getLocalBookData()
				.closePopUp();
		if (GlobalDataManager.getInstance().getLocalBookData()
				.isReadAloudAudioPlaying())
			return;
		// In navigation mode the answer button always shows feedback. In review mode with
		// PEN_DISABLE it shows feedback only for single-line text too wide to display, so the
		// popup reveals the full answer.
		if (vw == answerButton) {
			if (GlobalDataManager.getInstance().getCurrMode().toString()
					.equalsIgnoreCase(PlayerState.NAVIGATION.toString())) {
				showFeedbackPopup();
			} else if (GlobalDataManager.getInstance().getCurrMode()
					.toString()
					.equalsIgnoreCase(PlayerState.PEN_DISABLE.toString())
					&& GlobalDataManager.getInstance().isReviewMode()) {
				boolean isTextOverflowing = isTextOverflowing(fibInput, fibInput
						.getText().toString().trim());
				if (linkData.IsMultiLine() == false && isTextOverflowing) {
					showFeedbackPopup();
				}
			}
			return;
		} else if (vw == fibInput) {
			// for review / read mode

			if (GlobalDataManager.getInstance().isReviewMode()
					&& GlobalDataManager.getInstance().getCurrMode() == PlayerState.PEN_ENABLE) {
				// In review mode with the pen enabled, single-line overflowing text opens feedback
				// and puts the cursor at the end. Text that fits opens it only for the "LEARNER"
				// role; multi-line overflowing text does nothing.
				boolean isTextOverflowing = isTextOverflowing(fibInput, fibInput
						.getText().toString().trim());
				if (linkData.IsMultiLine() == false && isTextOverflowing) {
					showFeedbackPopup();
					fibInput.setCursorVisible(true);
					fibInput.setSelection(fibInput.getText().length());
				} else if (!isTextOverflowing&& SDKManager.getInstance().getRoleName().equals("LEARNER")) {
					showFeedbackPopup();
				}
			} else if (GlobalDataManager.getInstance().isReviewMode() == false) {
				// Outside review mode a tap shows feedback only when the stored answer is wrong.
				if (linkManager.checkAnswer(linkData, linkData.getUserAnswer()) == false) {
					showFeedbackPopup();
				}
			}
		} else if (vw == mathIcon|| vw == mathViewText) {
			try {

				// The math icon or text reopens the preloaded editor in review mode only in
				// PEN_DISABLE or NAVIGATION mode, and outside review mode only for an unsubmitted
				// link.
				if (GlobalDataManager.getInstance().isReviewMode()) {
					if (GlobalDataManager.getInstance().getCurrMode() == PlayerState.PEN_DISABLE
							|| GlobalDataManager.getInstance().getCurrMode() == PlayerState.NAVIGATION) {

						switchInputMode(true);
					}
				} else {
					if (linkData.IsSubmitted() == false) {

							switchInputMode(true);
					}
				}
				return;

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * After this, linkData is null, so setData must run again before any handler that reads it.
	 */
	@Override
	public void destroy() {
		if (linkData != null)
			linkData = null;
		ReceiverManager.getInstance(context).unregisterReceiver(configReceiver);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Once a feedback message has been built, a configuration change hides the answer popup.
		if (feedbackMessage != null && !feedbackMessage.isEmpty()) {
			answerPopup.setVisibility(View.GONE);
		}

	}

	@Override
	public void onKeyboardHeightChanged(int heightDiff, int keyboardHeight,
										int visibleHeight, int screenHeight) {
		DisplayMetrics dm = new DisplayMetrics();
		Activity activity = (Activity) getContext();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int top = dm.heightPixels;

		// Moves the shared equation button with the soft keyboard. Only the SDK value "yes" counts
		// here, unlike switchInputMode, which also accepts "true", and only when phase 2 is off; a
		// height difference of 0 hides the button.
		if (SDKManager.getInstance().getIsMathkeyboardenable() != null) {
			if (SDKManager.getInstance().getIsMathkeyboardenable().equalsIgnoreCase("yes")) {
				boolean mathPhase2 = getResources().getBoolean(R.bool.is_math_keyboard_phase_2_enabled);
				if (!mathPhase2) {
					if (heightDiff == 0) {
						((Button) GlobalDataManager.getInstance().getEqEditorButton()).setVisibility(View.INVISIBLE);
					} else {
						((Button) GlobalDataManager.getInstance().getEqEditorButton()).setVisibility(View.VISIBLE);

						if (com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(context)) {
							if (GlobalDataManager.getInstance().getFibTopHeight() + SDKManager.getInstance().getHeightToBeReduced() >= visibleHeight) {
								if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
									int fibHeight = GlobalDataManager.getInstance().getFibTopHeight();
									int height = SDKManager.getInstance().getHeightToBeReduced();

								} else {
									int fibHeight = GlobalDataManager.getInstance().getFibTopHeight();
									int height = SDKManager.getInstance().getHeightToBeReduced();
								}
							}
						} else {
							if (GlobalDataManager.getInstance().getFibTopHeight() + SDKManager.getInstance().getHeightToBeReduced() + 10 >= visibleHeight) {
								if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

									if (screenHeight == 1205) {
										int fibHeight = GlobalDataManager.getInstance().getFibTopHeight();
										int height = SDKManager.getInstance().getHeightToBeReduced();
									} else if (screenHeight == 1952) {
										int fibHeight = GlobalDataManager.getInstance().getFibTopHeight();
										int height = SDKManager.getInstance().getHeightToBeReduced();
									} else if (screenHeight > 1800) {
										int fibHeight = GlobalDataManager.getInstance().getFibTopHeight();
										int height = SDKManager.getInstance().getHeightToBeReduced();
									} else if (screenHeight > 1200) {
										int fibHeight = GlobalDataManager.getInstance().getFibTopHeight();
										int height = SDKManager.getInstance().getHeightToBeReduced();
									} else {
										int fibHeight = GlobalDataManager.getInstance().getFibTopHeight();
										int height = SDKManager.getInstance().getHeightToBeReduced();
									}
								} else {
									if (screenHeight == 800) {
										int fibHeight = GlobalDataManager.getInstance().getFibTopHeight();
										int height = SDKManager.getInstance().getHeightToBeReduced();

									} else if (screenHeight > 700) {
										int fibHeight = GlobalDataManager.getInstance().getFibTopHeight();
										int height = SDKManager.getInstance().getHeightToBeReduced();

									} else {
										int fibHeight = GlobalDataManager.getInstance().getFibTopHeight();
										int height = SDKManager.getInstance().getHeightToBeReduced();
									}
								}
							}
						}

						RelativeLayout.LayoutParams params = null;

						try {
							params = (RelativeLayout.LayoutParams) ((Button) GlobalDataManager
									.getInstance().getEqEditorButton()).getLayoutParams();
							((Button) GlobalDataManager.getInstance()
									.getEqEditorButton())
									.setVisibility(View.INVISIBLE);
							// The button is visible only above a 150-pixel height difference,
							// sitting that far from the bottom; a 600-pixel difference gives
							// bottomMargin 600.
							if (heightDiff > 150) {
								((Button) GlobalDataManager.getInstance()
										.getEqEditorButton())
										.setVisibility(View.VISIBLE);
								params.bottomMargin = heightDiff;
							} else {
								((Button) GlobalDataManager.getInstance()
										.getEqEditorButton())
										.setVisibility(View.INVISIBLE);
							}
							((Button) GlobalDataManager.getInstance()
									.getEqEditorButton()).setLayoutParams(params);
						} catch (Exception e) {

							e.printStackTrace();
							// If the button's params are not RelativeLayout.LayoutParams, the
							// failed cast lands here and the margin is set through
							// FrameLayout.LayoutParams instead.
							FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) ((Button) GlobalDataManager
									.getInstance().getEqEditorButton())
									.getLayoutParams();
							param.bottomMargin = heightDiff;
							((Button) GlobalDataManager.getInstance()
									.getEqEditorButton())
									.setLayoutParams(param);
						}
					}
				}
			}
		}
	}


	/**
	 * Builds the same editor dialog as showMathView but with no answer preloaded, and switches the
	 * player to MATHVIEW mode first. Leaving with back restores NAVIGATION mode.
	 */
	public void showPopUp() {

		GlobalDataManager.getInstance().setCurrMode(PlayerState.MATHVIEW);
		js = new ProtractorJsBridge();
		js.setEquationCallback(this);

		protractor_dialog = new Dialog(context, R.style.Theme_Dialog);
		protractor_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		protractor_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		protractor_dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		protractor_dialog.setContentView(R.layout.protator_view);
		protractor_dialog.getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		webView = (ProtractorView) protractor_dialog.findViewById(R.id.webview);

		webView.clearCache(true);
		webView.loadUrl("file:///android_asset/equation-editor/index.html");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.addJavascriptInterface(js, "android");
		webView.setFocusable(false);
		webView.setFocusableInTouchMode(false);
		webView.getSettings().setAllowFileAccessFromFileURLs(true);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(true);

		protractor_dialog.setTitle(null);
		protractor_dialog.setCancelable(false);
		protractor_dialog.setCanceledOnTouchOutside(false);

		protractor_dialog.show();

		protractor_dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (protractor_dialog != null) {
						focusTextInput();
					}
					// Back resets the mode here as well as returning focus, undoing the MATHVIEW
					// mode set when the dialog opened.
					GlobalDataManager.getInstance().setCurrMode(PlayerState.NAVIGATION);
				}
				return true;
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(webView, url);
			}
		});

		webView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View webView, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					WebView webview = (WebView) webView;
					switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							if (webview.canGoBack()) {
								return true;
							}
							GlobalDataManager.getInstance().setCurrMode(
									PlayerState.NAVIGATION);
							return true;
					}
				}
				return true;
			}
		});
	}

	@Override
	public void onClickEqButton() {

	}

	/**
	 * The result may arrive off the UI thread, and EquationResultRunnable changes views, so it is
	 * run through runOnUiThread.
	 */
	@Override
	public void equationEditorPoints(String eqResult) {
		((Activity) context).runOnUiThread(new EquationResultRunnable(this, eqResult));


	}



}
