/*
 * Shows one saved highlight or note, with a comment list and a post field under it. The
 * constructor inflates the layout into this view, finds its children, applies the reader typeface
 * and wires up the back button, the post button and the text field. A caller then passes a
 * HighlightVO to setUgcItemData, which fills the header and shows the list. refreshComments is
 * shared by the post button and setUgcItemData: it attaches the adapter the first time and
 * afterwards only asks the list to redraw. The back button returns control to the owning
 * MyDataFragment.
 */
package com.rentalio.customui.sharingSetting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.customui.mydata.MyDataFragment;
import com.rentalio.epubreader.R;

import java.lang.reflect.Field;

public class UGCEnterpriseItemCommentsScreen extends LinearLayout implements View.OnClickListener
{

	private TextView						txtBack;
	private TextView						txtTitle;
	private View							backBtnHolder;
	LayoutInflater							inflater;
	private TextView						txtChapterName;
	private Context							context;
	private TextView						txtDate;
	private ListView						membersList;
	EditText								postIdEditText						= null;
	private UGCEnterpriseItemCommentScreenAdapter	commentListWithPostIdComments;
	TextView								txtResourceType;
	TextView								txtHighlightdata;
	private RelativeLayout					progressContainer;
	Button									btnPost;
	private MyDataFragment				fragment;
	private Typeface						rmTypeface;
	private View							rootView;

	/**
	 * The rootView argument is replaced right away by the inflated layout, so the value passed in
	 * is only kept until inflation.
	 */
	public UGCEnterpriseItemCommentsScreen(Context context,
			MyDataFragment fragment, View rootView) {
		super(context);
		this.context = context;
		this.rootView = rootView;
		this.fragment = fragment;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The typeface has to be loaded before the views are set up, because btnPost is given
		// rmTypeface a few lines later.
		getReaderTyface();
		// With a non-null root, inflate attaches the layout to this LinearLayout and returns that
		// root, so rootView ends up pointing at this view.
		this.rootView = rootView = inflater.inflate(R.layout.new_comment_ugcitem_layout,
				this);

		backBtnHolder = (LinearLayout) rootView
				.findViewById(R.id.backBtnHolder);
		// Taps on the back holder reach onClick(View) below, which compares view ids.
		backBtnHolder.setOnClickListener(this);

		txtBack = (TextView) rootView.findViewById(R.id.backBtnTV);
		btnPost = (Button) rootView.findViewById(R.id.btnPost);
		btnPost.setTypeface(rmTypeface);
		btnPost.setAllCaps(false);

		btnPost.setText(PlayerUIConstants.SHELF_GO_IC_ENABLE_TEXT);
		btnPost.setOnClickListener(this);
		txtTitle = (TextView) rootView.findViewById(R.id.title);

		progressContainer = (RelativeLayout) rootView
				.findViewById(R.id.progressContainer);

		txtTitle = (TextView) rootView.findViewById(R.id.txttitle);
		txtChapterName = (TextView) rootView.findViewById(R.id.txtChapterName);
		txtDate = (TextView) rootView.findViewById(R.id.txtdate);
		txtHighlightdata = (TextView) rootView
				.findViewById(R.id.txthighlightdata);

		LinearLayout layBottomGotoButtons = (LinearLayout) rootView
				.findViewById(R.id.bottomBtnsHolder);

		View divider4 = findViewById(R.id.divider4);

		txtResourceType = (TextView) rootView
				.findViewById(R.id.btnresourcetype);
		membersList = (ListView) rootView
				.findViewById(R.id.membersListCollHolder);

		postIdEditText = (EditText) rootView.findViewById(R.id.edtPostId);
		postIdEditText.setHintTextColor(getContext().getResources().getColor(
				R.color.grey));

		postIdEditText.setEnabled(false);

		TextView commentTV = (TextView) rootView.findViewById(R.id.commentTV);
		commentListWithPostIdComments = new UGCEnterpriseItemCommentScreenAdapter(
				getContext());

		View v = rootView.findViewById(R.id.gotoPopupAnchor);

		btnPost.setEnabled(true);
		postIdEditText.setEnabled(true);

		applyTypefaces();

		// Sets a custom cursor drawable through reflection
		try {
			// The private field is looked up by name. Any exception is swallowed, so the EditText
			// keeps its default cursor if the lookup or the assignment fails.
			Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
			f.setAccessible(true);
			f.set(postIdEditText, R.drawable.cursor);
		} catch (Exception ignored) {
		}

		btnPost = (Button) rootView.findViewById(R.id.btnPost);
		EditText edtPostId = (EditText) rootView.findViewById(R.id.edtPostId);
		edtPostId.setTextColor(Color.BLACK);

		// A view keeps only one click listener, so this one takes the place of the one set
		// earlier. A post tap refreshes the list instead of reaching onClick(View).
		btnPost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				refreshComments();

				btnPost.setVisibility(View.VISIBLE);
				postIdEditText.setVisibility(View.VISIBLE);
			}
		});

		postIdEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only whitespace-only or empty text, such as "   ", recolours the button. Typing
				// real text afterwards does not change the colour back.
				if (s.toString().trim().length() <= 0) {
					btnPost.setTextColor(UGCEnterpriseItemCommentsScreen.this.context
							.getResources()
							.getColor(
									R.color.mobile_bookshelf_open_archive_divider));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	private void applyTypefaces() {
		getReaderTyface();
		txtResourceType.setTypeface(rmTypeface);
		txtResourceType.setAllCaps(false);
		txtBack.setTypeface(rmTypeface);
		txtBack.setAllCaps(false);
		txtBack.setText(PlayerUIConstants.UD_SHARE_UGC_ITEM_BACK_IC_TEXT);
	}

	/**
	 * Uses the font path from Utils when one is set, and falls back to the bundled font file name
	 * when it is null or empty.
	 */
	private void getReaderTyface() {
		String path = Utils.getFontFilePath();
		if (path != null && !path.isEmpty()) {
			rmTypeface = TypefaceCache.loadTypeface(context, path);
		} else {
			rmTypeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");
		}
	}

	/**
	 * The first call binds the adapter to the ListView. Later calls keep that adapter and only
	 * notify it, so the list redraws from the adapter's current data.
	 */
	private void refreshComments() {
		if (membersList.getAdapter() == null) {
			membersList.setAdapter(commentListWithPostIdComments);
		} else {
			commentListWithPostIdComments.notifyDataSetChanged();
		}
	}

	public void closeQuickactionBarAlert() {

	}

	/**
	 * Only the back holder is handled here. The post button gets its own listener in the
	 * constructor.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == backBtnHolder.getId()) {
			fragment.openMainScreen();
		}
	}

	public void setUgcItemData(HighlightVO highVO) {

		// A null item leaves the screen as it is: the progress view stays visible and the list
		// stays unbound.
		if (highVO != null) {
			txtTitle.setTypeface(txtTitle.getTypeface(), Typeface.ITALIC);

			// An empty note skips the header fields but still reveals the list below.
			// getNoteData() must not return null here.
			if (!highVO.getNoteData().equals("")) {
				String pageNo = highVO.getFolioID();
				txtTitle.setText(highVO.getHighlightedText());
				txtChapterName.setText(getResources().getString(
						R.string.ugc_mydata_chapter_label)
						+ " " + highVO.getChapterName());
				// The page and the date are joined by two spaces, giving the page label, a space,
				// the folio id, two spaces, then a date in the pattern "hh:mm a dd MMM yyyy", such
				// as 03:15 PM 04 Jan 2020.
				txtDate.setText(context.getResources().getString(
						R.string.ugc_mydata_page_label)
						+ " "
						+ pageNo
						+ "  "
						+ com.rentalio.epubreader.Utility.Utils.getDateInLocalFormat(highVO.getDateTime(),
								"hh:mm a dd MMM yyyy"));

				// Null or blank highlighted text selects the sticky-note label, and any other text
				// selects the text-note label.
				if (highVO.getHighlightedText() == null
						|| highVO.getHighlightedText().trim().isEmpty()) {
					txtResourceType.setText(PlayerUIConstants.TB_STICKYNOTE_IC_TEXT);
				} else {
					txtResourceType.setText(PlayerUIConstants.SN_TEXT_IC_TEXT);
				}
				txtHighlightdata.setText(highVO.getNoteData());
				txtHighlightdata.setVisibility(View.VISIBLE);
				// LinkMovementMethod lets the user click links in the note text.
				txtHighlightdata.setMovementMethod(LinkMovementMethod
						.getInstance());
			}
			// Swapping the progress container for the list marks the data as loaded before the
			// list is refreshed.
			membersList.setVisibility(View.VISIBLE);
			progressContainer.setVisibility(View.GONE);

			refreshComments();
		}
	}
}
