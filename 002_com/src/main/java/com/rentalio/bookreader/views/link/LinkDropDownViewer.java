/*
 * Renders a fill-in-the-blank drop-down link on a book page. setData parses the link's XML
 * properties into a spinner list headed by a "Select" entry, restores the saved answer, and uses
 * submission and review state to decide whether the spinner accepts input. Selections go to the
 * hosting Context, which must implement FIBCallbackListener, together with the link and the option
 * array. After a submitted instant-feedback link is touched, the spinner is locked and a wrong
 * answer opens a QuickAction popup showing the correct one. A receiver registered in the
 * constructor dismisses that popup on configuration changes until destroy or unRegisterReceiver
 * removes it.
 */
package com.rentalio.bookreader.views.link;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.bookreader.helper.InlineVideoHelper;
import com.rentalio.bookreader.interfaces.ZoomableBookView;
import com.rentalio.bookreader.views.floatinghtmlview.FloatingHTMLViewService;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.datamodel.KitabooRalreDex;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.commons.interfaces.LinkPlacement;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.utils.DialogUtils;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.bookreaderview.QuickAction;
import com.rentalio.customui.interfaces.FIBCallbackListener;
import com.rentalio.customui.thumbnails.ReceiverManager;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.ReaderSession;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Serves as its own spinner selection, click and touch listener, so one instance handles
 * selections, answer-button clicks and the touch handling installed after submission.
 */
public class LinkDropDownViewer extends FrameLayout implements ZoomableBookView, IDestroyable, AdapterView.OnItemSelectedListener, View.OnClickListener, View.OnTouchListener
{


    /**
     * Hidden by onConfigurationChanged once a feedback message has been built.
     */
    private ScrollView answerPopup;
    private LinkVO linkVo;
    private Spinner spinner;
    /**
     * Spinner labels from parseOptions; index 0 is always the "Select" placeholder, so a spinner
     * position indexes this array directly.
     */
    private String[] options;
    private boolean zoomable;
    /**
     * Held separately because the constructor casts it to FIBCallbackListener and it is passed to
     * resource lookups and helper singletons.
     */
    private Context context;
    private View rootView;
    private ArrayAdapter<String> adapter;
    TextView statusView;
    TextView answerButton;
    /**
     * Assigned only by showFeedbackPopup outside review mode; a non-empty value makes
     * onConfigurationChanged hide answerPopup.
     */
    private String feedbackMessage;
    /**
     * The most recently created popup; each showFeedbackPopup call replaces it, and configReceiver
     * dismisses it.
     */
    private QuickAction quickAction;
    private Typeface typeface;
    private FIBCallbackListener callbackListener;


    /**
     * Inflates the layout with no parent and adds it as the only child; the host Context must
     * implement FIBCallbackListener, otherwise the cast below throws ClassCastException.
     */
    public LinkDropDownViewer(Context context)
    {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.link_dropdown_view, null);
        answerPopup = (ScrollView) rootView.findViewById(R.id.answerPopup);
        spinner = (Spinner) rootView.findViewById(R.id.spinner);
        // Makes the spinner fill its parent in both directions.
        spinner.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        this.callbackListener = (FIBCallbackListener) this.context;
        spinner.setBackgroundResource(R.drawable.link_icon_fib_bg);
        // Runs on each touch-down before the spinner handles it. Returning true swallows the touch
        // while the pen tool or sticky-note mode is active; returning false lets the spinner open
        // normally. setData may later replace this listener with the view's own onTouch.
        spinner.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    Utils.hideKeyboard(context, spinner);
                    LinkDropDownViewer.this.requestFocus();

                    // Stops inline video only when both the player and its helper exist, so pages
                    // without video skip this step.
                    if (InlineVideoHelper.getVideoInstance(context).getPlayerRef() != null
                            && InlineVideoHelper.getVideoInstance(context).getPlayerRef().getPlayerHelper() != null)
                    {
                        InlineVideoHelper.getVideoInstance(context).getPlayerRef().getPlayerHelper().stop();
                    }

                    // While the pen tool is on, touches are swallowed: silently in review mode,
                    // otherwise with a toast.
                    if (GlobalDataManager.getInstance().getCurrMode().toString()
                            .equalsIgnoreCase(GlobalDataManager.PlayerState.PEN_ENABLE.toString()))
                    {
                        if (GlobalDataManager.getInstance().isReviewMode())
                        {
                            return true;
                        }
                        DialogUtils.displayToast(context,
                                context.getString(R.string.pentool_enabled_error), Toast.LENGTH_SHORT,
                                Gravity.CENTER);
                        return true;
                    }
                    GlobalDataManager.getInstance().isReviewMode();
                    if (GlobalDataManager.getInstance().getCurrMode().toString()
                            .equalsIgnoreCase(GlobalDataManager.PlayerState.STICKYNOTE.toString()))
                    {
                        DialogUtils.displayToast(context, context.getResources().getString(
                                R.string.msg_sticky_note_cannot_placed), Toast.LENGTH_SHORT, Gravity.TOP
                                | Gravity.CENTER);
                        return true;
                    }

                    // The floating HTML view is minimized only when the toolbar is closed.
                    if (GlobalDataManager.getInstance().getLocalBookData().isToolbarOpen())
                    {
                        // do nothing
                    }
                    else
                    {
                        FloatingHTMLViewService.forceMinimize(0);
                    }
                }
                return false;
            }
        });
        answerButton = (TextView) rootView.findViewById(R.id.btnanswer);
        answerButton.setOnClickListener(this);
        statusView = (TextView) rootView.findViewById(R.id.btnstatus);
        // Loaded before styleFeedbackViews, which applies it to both feedback views.
        typeface = TypefaceCache.loadTypeface(context,context.getResources().getString(R.string.kitaboo_font_file_name));
		styleFeedbackViews();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        filter.addAction(Intent.CATEGORY_HOME);
        // configReceiver is already assigned here because field initializers run right after
        // super(context); destroy and unRegisterReceiver remove it again.
        ReceiverManager.getInstance(context).unregisterReceiver(configReceiver);
        ReceiverManager.getInstance(context).registerReceiver(configReceiver, filter);
        this.addView(rootView);
    }

	/**
	 * Gives the status and answer views the shared typeface and their constant labels and colors;
	 * both views and typeface must already be set.
	 */
	private void styleFeedbackViews() {
		statusView.setTypeface(typeface);
		statusView.setAllCaps(false);
		statusView.setText(PlayerUIConstants.IF_FEEBBACK_STATUS_CORRECT_IC_TEXT);
		statusView.setTextColor(PlayerUIConstants
				.IF_FEEBBACK_STATUS_CORRECT_IC_SELECTED_FC);
		statusView.setBackgroundColor(PlayerUIConstants
				.IF_FEEBBACK_STATUS_CORRECT_IC_UNSELECTED_BGC);

		answerButton.setTypeface(typeface);
		answerButton.setAllCaps(false);
		answerButton.setText(PlayerUIConstants.IF_FEEBBACK_ANSWER_IC_TEXT);
		answerButton.setTextColor(PlayerUIConstants
				.IF_FEEBBACK_ANSWER_IC_SELECTED_FC);
		answerButton.setBackgroundColor(PlayerUIConstants
				.IF_FEEBBACK_ANSWER_IC_UNSELECTED_BGC);
	}


    /**
     * Only calls super, leaving spinner, feedback views, callback and receiver unset; all of them
     * are prepared only by the Context constructor.
     */
    public LinkDropDownViewer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Matches on trimmed text and returns the first hit; no match, or null or empty options,
     * yields 0, the placeholder. Example: options {"Select","Paris","Rome"} with answer " Rome "
     * gives 2. userAnswer must be non-null, which setData checks.
     */
    private int indexOfOption(String userAnswer)
    {
        if (options == null || options.length == 0)
        {
            return 0;
        }
        else
        {
            for (int i = 0; i < options.length; i++)
            {
                if (options[i].trim().equals(userAnswer.trim()))
                {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Called from setData only in review mode. The view is enabled and the selection listener
     * attached only for a submitted link while the mode is PEN_DISABLE; every other case disables
     * both this view and the spinner.
     */
    private void updateEnabledState()
    {

        if (linkVo != null && linkVo.IsSubmitted() && GlobalDataManager.getInstance().getCurrMode().toString()
                .equalsIgnoreCase(GlobalDataManager.PlayerState.PEN_DISABLE.toString()))
        {
            this.setEnabled(true);
            this.setFocusable(true);
            this.setFocusableInTouchMode(true);

            spinner.setOnItemSelectedListener(this);
        }
        else if (linkVo != null && (!linkVo.IsSubmitted() || !linkVo.IsSubmitted()))
        {
            this.setEnabled(false);
            this.setFocusable(false);
            this.setFocusableInTouchMode(false);

            spinner.setEnabled(false);
            spinner.setFocusable(false);
            spinner.setFocusableInTouchMode(false);
        }
        else
        {
            this.setEnabled(false);
            this.setFocusable(false);
            this.setFocusableInTouchMode(false);

            spinner.setEnabled(false);
            spinner.setFocusable(false);
            spinner.setFocusableInTouchMode(false);
        }
    }

    /**
     * Expects an "activity" root element in one of two formats. With "node" children, each child's
     * nodeName becomes one option after "Select". Otherwise the text of "items" is split on
     * commas; "A,B," gives {"Select","A","B"} because String.split drops trailing empty strings.
     */
    private String[] parseOptions(LinkVO linkVO)
    {
        Document doc = getDomElement(linkVO.getProperties());
        Element root = (Element) doc.getElementsByTagName("activity").item(0);

        Element items = (Element) root.getElementsByTagName("items").item(0);

        NodeList nodeList = root.getElementsByTagName("node");
        String[] option = null;
        if (nodeList == null || nodeList.getLength() < 1)
        {
            String result = Utils.getTextValue(root, "items");
            if (result.equals(""))
            {
                return option = new String[]
                { "Select" };
            }
            else
            {
                result = "Select" + "," + result;
                option = result.split(",");
            }
        }
        else
        {
            // One extra slot for the placeholder, so three nodes give an array of length 4.
            option = new String[nodeList.getLength() + 1];
            option[0] = "Select";
            for (int i = 0; i < nodeList.getLength(); i++)
            {
                Element node = (Element) nodeList.item(i);
                String menuText = Utils.getValue(node, "nodeName");
                option[i + 1] = menuText;
            }
        }
        return option;
    }

    /**
     * For a non-empty answer, colors the spinner's displayed item by correctness, or black when
     * the session hides answer colors. For an empty answer, clears the shown text and hides both
     * feedback views while INVISIBLE keeps their space.
     */
    private void setUserAnswer(String answer)
    {
        if (!answer.equals(""))
        {
            boolean status = isCorrectAnswer(answer);

            TextView text = (TextView) spinner.getSelectedView();
            // getSelectedView can be null before the spinner has laid out its selected item.
            if (text != null)
            {
                if (ReaderSession.getInstance().shouldHideAnswerColors())
                {
                    text.setTextColor(Color.BLACK);
                }
                else
                {
                    if (status)
                    {
                        text.setTextColor(context.getResources().getColor(R.color.submitted_right_answer_color));
                    }
                    else
                    {
                        text.setTextColor(context.getResources().getColor(R.color.submitted_wrong_answer_color));
                    }
                }
            }
        }
        else
        {
            ((TextView) spinner.getSelectedView()).setText("");

            statusView.setVisibility(View.INVISIBLE);
            answerButton.setVisibility(View.INVISIBLE);

        }
    }
    /**
     * Builds a fresh QuickAction on each call. In review mode it shows the user's answer anchored
     * to answerButton, and only when that answer is non-empty. Otherwise it shows an italic
     * incorrect-answer message with the correct answer, anchored to the spinner, and re-enables
     * the spinner and this view that onTouch disabled. Exceptions are printed and swallowed.
     */
    private void showFeedbackPopup()
    {
        try
        {
            quickAction = new QuickAction(context);
            quickAction.setAlertLayout(R.layout.feedback_answer);
            quickAction.getArrowUp().setImageResource(R.drawable.highlight_arrow_up);
            quickAction.getArrowDown().setImageResource(R.drawable.highlight_arrow_down);
            quickAction.getDialog().setCanceledOnTouchOutside(true);
            if (GlobalDataManager.getInstance().isReviewMode())
            {
                if (!linkVo.getUserAnswer().equals(""))
                {
                    quickAction.findViewById(R.id.txtalerttitle).setVisibility(View.GONE);
                    ((TextView) quickAction.findViewById(R.id.txtAnswer)).setText(linkVo.getUserAnswer());
                    quickAction.show(answerButton);
                }
            }
            else
            {
                quickAction.findViewById(R.id.txtalerttitle).setVisibility(View.GONE);
                // Only the closing quotation mark and full stop are appended here, after the
                // correct answer.
                feedbackMessage = context.getResources().getString(R.string.incorrect_answer_message)
                        + "\n" + context.getResources().getString(R.string.alert_instant_feedback_title)
                        + linkVo.getUserCorrectAnswer() + "\".";

                ((TextView) quickAction.findViewById(R.id.txtAnswer)).setTypeface(null, Typeface.ITALIC);
                ((TextView) quickAction.findViewById(R.id.txtAnswer)).setText(feedbackMessage);
                quickAction.show(spinner);

                spinner.setFocusableInTouchMode(true);
                spinner.setFocusable(true);
                spinner.setEnabled(true);

                this.setFocusableInTouchMode(true);
                this.setFocusable(true);
                this.setEnabled(true);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    /**
     * Exact, case-sensitive comparison without trimming, unlike indexOfOption, so "Rome " does not
     * match "Rome"; linkVo must be set.
     */
    private boolean isCorrectAnswer(String useranser)
    {
        if (useranser.equals(linkVo.getUserCorrectAnswer()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Drops the link and unregisters the receiver; the view stays attached to its parent.
     */
    @Override
    public void destroy()
    {
        if (linkVo != null)
        {
            linkVo = null;
        }
        ReceiverManager.getInstance(context).unregisterReceiver(configReceiver);
    }

    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
    }

    @Override
    public LinkPlacement getData()
    {
        return linkVo;
    }

    /**
     * Order matters: options are parsed and the adapter installed before the saved answer's
     * position is restored, and the selection listener is attached only afterwards. Submission
     * state, review mode and instant feedback then decide the enabled flags and which touch
     * listener the spinner uses.
     */
    @Override
    public void setData(LinkPlacement linkdata, boolean autoPlay)
    {
        this.linkVo = (LinkVO) linkdata;
        options = parseOptions(linkVo);
        if (options != null)
        {
            adapter = new ArrayAdapter<String>(this.getContext(), R.layout.simple_spinner_item, options);
            spinner.setAdapter(adapter);
            if (options.length != 0)
            {
                // Position 0 is the placeholder; a saved answer that matches no option also ends
                // up there.
                spinner.setSelection(0, false);

                if (linkVo.getUserAnswer() != null && linkVo.getUserAnswer().length() != 0)
                {
                    spinner.setSelection(indexOfOption(linkVo.getUserAnswer()), false);
                }
            }
            statusView.setGravity(Gravity.CENTER);
            statusView.setTextSize(context.getResources().getDimension(R.dimen.instant_feedback_textsize));
            answerButton.setTextSize(context.getResources().getDimension(R.dimen.instant_feedback_textsize));
            answerButton.setGravity(Gravity.CENTER);
            // Without instant feedback the status and answer views are removed from layout
            // entirely.
            if (!linkVo.IsInstantFeedbackValidate())
            {
                statusView.setVisibility(GONE);
                answerButton.setVisibility(GONE);
            }

            if ((GlobalDataManager.getInstance().isReviewMode()))
            {

                updateEnabledState();
            }
            else if (!linkVo.IsSubmitted())
            {
                {
                    this.setEnabled(true);
                    this.setFocusable(true);
                    this.setFocusableInTouchMode(true);
                    spinner.setOnItemSelectedListener(this);
                }
            }
            else
            {
                // A submitted link outside review mode stays clickable but not focusable, so taps
                // still reach the touch listener below.
                if (!GlobalDataManager.getInstance().isReviewMode())
                {
                    this.setEnabled(true);
                    this.setFocusable(false);
                    this.setClickable(true);
                    this.setFocusableInTouchMode(false);

                    spinner.setEnabled(true);
                    spinner.setFocusable(false);
                    spinner.setFocusableInTouchMode(false);
                    spinner.setClickable(true);
                }
                else
                {
                    this.setEnabled(true);
                    this.setFocusable(true);
                    this.setFocusableInTouchMode(true);

                    spinner.setEnabled(true);
                    spinner.setFocusable(true);
                    spinner.setFocusableInTouchMode(true);
                }

                // For instant feedback, the view's own onTouch replaces the constructor's
                // listener, so later taps run the submission check and may open the feedback
                // popup.
                if (linkVo.IsInstantFeedbackValidate())
                {

                    spinner.setClickable(false);
                    spinner.setOnTouchListener(this);

                    setUserAnswer(linkVo.getUserAnswer());
                }
            }
            // Posted so the layout pass runs after the current message, once the new adapter and
            // visibility changes are in place.
            this.post(new Runnable()
            {

                @Override
                public void run()
                {
                    LinkDropDownViewer.this.requestLayout();
                }
            });
        }
        // Opens the drop-down programmatically, then resets the table-of-contents link id and the
        // auto-play flag so it happens only once.
        if (autoPlay)
        {
            spinner.performClick();
            GlobalDataManager.getInstance().setTocSelectLinkId(0L);
            GlobalDataManager.getInstance().setAutoPlay(false);
        }
    }

    @Override
    public void setBookInfo(KitabooRalreDex kitabooBook)
    {

    }

    /**
     * Installed by setData for submitted instant-feedback links. A touch-down locks the spinner
     * and this view; a wrong answer then opens the popup, which unlocks them again, while a
     * correct answer leaves them locked. Returning false passes the event on.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (linkVo.IsSubmitted())
            {
                spinner.setFocusableInTouchMode(false);
                spinner.setFocusable(false);
                spinner.setEnabled(false);

                LinkDropDownViewer.this.setFocusableInTouchMode(false);
                LinkDropDownViewer.this.setFocusable(false);
                LinkDropDownViewer.this.setEnabled(false);

                if (!isCorrectAnswer(linkVo.getUserAnswer()))
                {
                    showFeedbackPopup();
                }
            }
        }
        return false;
    }

    @Override
    public boolean isZoomable()
    {
        return zoomable;
    }

    @Override
    public void setZoomable(boolean p_iszoomable)
    {
        this.zoomable = p_iszoomable;
    }

    /**
     * The scale value is not used; only a layout pass of the inflated root is posted.
     */
    @Override
    public void setZoomScale(float scale)
    {
        this.post(new Runnable()
        {
            /** The code in the run method will be called when the UI becomes available. **/

            @Override
            public void run()
            {
                rootView.requestLayout();
            }
        });
    }

    /**
     * Parses the given XML string into a DOM document; returns null if parsing fails.
     **/
    public Document getDomElement(String document)
    {
        Document doc = null;
        // Uses the default factory settings and reads the XML from an in-memory character stream.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try
        {
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(document));
            doc = db.parse(is);
        }
        catch (Exception e)
        {
        }
        return doc;
    }

    /**
     * Forwards the position (0 is the placeholder), id, link and the full option array to the
     * host, so the host can map the position back to the option text.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        if (callbackListener != null)
        {
            callbackListener.setOnDropDownItemSelected(position, id, linkVo, options);
        }
        view.clearFocus();
    }

    public void setPageTrackingResource(LinkVO linkVo)
    {
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0)
    {
    }

    /**
     * Ignored while read-aloud audio plays and for any view except answerButton. In NAVIGATION
     * mode the popup always opens; in PEN_DISABLE mode it opens only in review mode.
     */
    @Override
    public void onClick(View v)
    {
        if (GlobalDataManager.getInstance().getLocalBookData().isReadAloudAudioPlaying())
        {
            return;
        }

        if (v == answerButton)
        {
            if (GlobalDataManager.getInstance().getCurrMode().toString()
                    .equalsIgnoreCase(GlobalDataManager.PlayerState.NAVIGATION.toString()))
            {
                showFeedbackPopup();
            }
            else if (GlobalDataManager.getInstance().getCurrMode().toString()
                    .equalsIgnoreCase(GlobalDataManager.PlayerState.PEN_DISABLE.toString()))
            {
                if (GlobalDataManager.getInstance().isReviewMode())
                {
                    showFeedbackPopup();
                }
                else if (GlobalDataManager.getInstance().getCurrMode().toString()
                        .equalsIgnoreCase(GlobalDataManager.PlayerState.PEN_DISABLE.toString())
                        && GlobalDataManager.getInstance().isReviewMode())
                {
                    showFeedbackPopup();
                }
            }
        }
    }

    /**
     * After a feedback message has been built, a configuration change hides answerPopup.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (feedbackMessage != null && !feedbackMessage.isEmpty())
        {
            answerPopup.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses the current popup on configuration-change broadcasts; every other action in the
     * filter is ignored.
     */
    BroadcastReceiver configReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            String quoteAction = Intent.ACTION_CONFIGURATION_CHANGED;
            if (action.equals(quoteAction))
            {
                if (quickAction != null)
                {
                    quickAction.dismiss();
                }
            }
        }
    };

    /**
     * Unregisters the receiver like destroy does, but keeps the link data.
     */
    public void unRegisterReceiver()
    {
        if (configReceiver != null)
        {
            if (context != null)
            {
                ReceiverManager.getInstance(context).unregisterReceiver(configReceiver);
            }
        }
    }
}
