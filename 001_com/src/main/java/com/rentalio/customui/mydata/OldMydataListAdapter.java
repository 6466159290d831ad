/*
 * Binds a list of HighlightVO entries to two kinds of rows: the first notifyCount entries become
 * share-notification rows with accept and reject buttons, and the rest become highlight or note
 * rows with date, chapter and share controls. setData supplies both the list and that count, and
 * setUgcHolderInstance supplies the fragment that receives share and comment taps. getView picks a
 * layout from getItemViewType, inflates it once per recycled view and caches its children in a
 * ViewHolder stored as the view's tag. The icon typeface is loaded once in the constructor and
 * reused for every row.
 */
package com.rentalio.customui.mydata;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.customui.views.DividerView;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

public class OldMydataListAdapter extends BaseAdapter implements Filterable {
	public String mData;
	/**
	 * Count of leading entries in highlights shown as share notifications; set only by setData.
	 */
	int notifyCount;

	/**
	 * Receives share and comment taps from the click listeners built in getView; it is read when a
	 * tap happens, so it must be set through setUgcHolderInstance before the user can tap.
	 */
	private UGCBaseDataFragment ugcFragment;
	private ArrayList<HighlightVO> highlights;
	private LayoutInflater inflater;
	/**
	 * Holds the notification entry being bound in the most recent notification-row pass of
	 * getView.
	 */
	private HighlightVO currentHighlight;
	private Context context;
	/**
	 * Loaded once by loadTypeface and applied to the accept, reject, resource-type, comment and
	 * share text views.
	 */
	private Typeface typeface;

	/**
	 * Gets the inflater from the context's system service before loading the typeface. setData
	 * still has to run before the list asks for rows, because getCount reads highlights.
	 */
	public OldMydataListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadTypeface();
	}

	/**
	 * Runs on every UGC bind so a recycled row starts from a known state: share controls visible,
	 * comment controls hidden. The read-only and plain-highlight branches hide share, so without
	 * this reset a reused row would keep share hidden. Comment controls end up GONE on either
	 * path.
	 */
	private void applyCommentVisibility(ViewHolder holder, HighlightVO highlight) {

		holder.commentsText.setVisibility(View.GONE);
		holder.commentsIcon.setVisibility(View.GONE);


		holder.shareText.setVisibility(View.VISIBLE);
		holder.shareIcon.setVisibility(View.VISIBLE);

		if (!isCommentable(highlight)) {
			holder.commentsText.setVisibility(View.GONE);
			holder.commentsIcon.setVisibility(View.GONE);
		}
	}
	/**
	 * Returns true for every highlight.
	 */
	private boolean isCommentable(HighlightVO highlight) {

		return true;
	}

	/**
	 * Uses the path from Utils.getFontFilePath(). A null or empty path falls back to the bundled
	 * "kitabooread.ttf", and TypefaceCache loads the font in both cases.
	 */
	private void loadTypeface(){
		String fontStylePath=Utils.getFontFilePath();
		if(fontStylePath==null || fontStylePath.isEmpty()){
			typeface=TypefaceCache.loadTypeface(context,"kitabooread.ttf");

		}else{
			typeface=TypefaceCache.loadTypeface(context, fontStylePath);

		}
	}

	@SuppressWarnings("unchecked")
	public void setData(ArrayList<HighlightVO> listofdata, int notifycount) {
		highlights = listofdata;
		notifyCount=notifycount;
	}

	public ArrayList<HighlightVO> getData() {

		return highlights;
	}

	@Override
	public int getCount() {

		// Throws NullPointerException if setData has not supplied a list.
		return highlights.size();
	}

	@Override
	public Object getItem(int position) {
		return highlights.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so an item's id changes when earlier entries are
		// added or removed.
		return position;
	}

	/**
	 * Two types give ListView a separate recycle pool for each layout. A convertView then always
	 * carries a ViewHolder whose fields match the branch that casts its tag.
	 */
	public int getViewTypeCount(){
		return 2;
	}

	// The first notifyCount items are share notifications (type 1), the rest are UGC items (type 0).
	public int getItemViewType(int position) {
		if(position<notifyCount){
			return 1;
		}else{
			return 0;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The type decides which layout and which ViewHolder fields the rest of this method uses.
		int type=getItemViewType(position);
		if(type==1){
			if(convertView==null){
				convertView = inflater.inflate(R.layout.mydata_list_item, parent,false);	
				holder = new ViewHolder();
				holder.sharedWithName=(TextView) convertView.findViewById(R.id.tvSharedwithName);
				holder.acceptButton=(TextView) convertView.findViewById(R.id.btnAcceptShareId);
				holder.rejectButton=(TextView) convertView.findViewById(R.id.btnRejectShareId);
				holder.dividerStrip = convertView.findViewById(R.id.listdividerStrip);
				convertView.setTag(holder);
			} 
			else {
				holder = (ViewHolder)convertView.getTag();
			}

			// The 16sp size is reapplied on every bind, not only when the view is inflated.
			holder.sharedWithName.setTextSize(TypedValue.COMPLEX_UNIT_SP,  Integer.parseInt("" + 16));
			holder.dividerStrip.setBackgroundColor(context.getResources().getColor(R.color.reader_default_panel_divider));

			// The strip shows only under the last notification row, separating notifications from
			// highlight rows. Example: notifyCount 3 shows it at position 2 only.
			if(position==notifyCount-1){
				holder.dividerStrip.setVisibility(View.VISIBLE);
			}else{
				holder.dividerStrip.setVisibility(View.GONE);
			}

			// A null entry leaves whatever text the recycled row showed before.
			if (highlights.get(position)!=null) {
				currentHighlight = highlights.get(position);
				holder.sharedWithName.setTypeface(holder.sharedWithName.getTypeface(), Typeface.NORMAL);
				holder.sharedWithName.setTextColor(-13537655);
				holder.sharedWithName.setAllCaps(false);

				holder.acceptButton.setTypeface(typeface); 
				holder.acceptButton.setAllCaps(false);
				holder.acceptButton.setText(PlayerUIConstants.UGC_NOTE_SHARE_ACCEPT_IC_TEXT);
				holder.acceptButton.setTextColor(PlayerUIConstants.UGC_NOTE_SHARE_ACCEPT_IC_UNSELECTED_FC);
				// The highlight is stored as the tag of both buttons so a click handler attached
				// elsewhere can tell which entry was accepted or rejected. No listener is set on
				// them here.
				holder.acceptButton.setTag(highlights.get(position));
				holder.rejectButton.setTag(highlights.get(position));

				holder.rejectButton.setTypeface(typeface);
				holder.rejectButton.setAllCaps(false);
				holder.rejectButton.setText(PlayerUIConstants.UGC_NOTE_SHARE_REJECT_IC_TEXT);
				holder.rejectButton.setTextColor(PlayerUIConstants.UGC_NOTE_SHARE_REJECT_IC_UNSELECTED_FC);

				holder.sharedWithName.setTextColor(context.getResources().getColor(R.color.reader_font_color));
				holder.acceptButton.setTextColor(context.getResources().getColor(R.color.reader_icon_color));
				holder.rejectButton.setTextColor(context.getResources().getColor(R.color.reader_icon_color));

				holder.acceptButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
				holder.rejectButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));

				// The final background is an outlined circle: transparent fill, a stroke in the
				// icon color, stroke width 1.
				holder.acceptButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(Color.TRANSPARENT, context.getResources().getColor(R.color.reader_icon_color), 1));
				holder.rejectButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(Color.TRANSPARENT, context.getResources().getColor(R.color.reader_icon_color), 1));
				// Falls back to the user name if building "first last" throws. If
				// getCreatedByUserVO() is null here, only the message is shown.
				try{
					holder.sharedWithName.setText(currentHighlight.getCreatedByUserVO().getFirstName() + " "
							+ currentHighlight.getCreatedByUserVO().getLastName()+" "+context.getResources().getString(R.string.ugc_share_note_message));
				}catch(Exception e){
					if(currentHighlight.getCreatedByUserVO()!=null){
						holder.sharedWithName.setText(currentHighlight.getCreatedByUserVO().getUserName() +" "+context.getResources().getString(R.string.ugc_share_note_message));
					}else{
						holder.sharedWithName.setText(context.getResources().getString(R.string.ugc_share_note_message));
					}
				}
			}

		}
		else
		{
			if(convertView==null){
				// The typefaces, pressed-state backgrounds and initial visibility below are set
				// only when the row is inflated. Per-item values are applied after the holder
				// lookup, so they also refresh on reuse.
				convertView = inflater.inflate(R.layout.enterprise_ugc_item, parent,false);	
				holder = new ViewHolder();
				holder.titleText=(TextView) convertView.findViewById(R.id.txttitle);
				holder.chapterNameText=(TextView) convertView.findViewById(R.id.txtChapterName);
				holder.dateText=(TextView) convertView.findViewById(R.id.txtdate);
				holder.highlightDataText=(TextView) convertView.findViewById(R.id.txthighlightdata);
				holder.resourceTypeIcon=(TextView) convertView.findViewById(R.id.btnresourcetype);				
				holder.resourceTypeIcon.setTypeface(typeface);
				holder.resourceTypeIcon.setAllCaps(false);
				holder.shareText=(TextView) convertView.findViewById(R.id.tvShare);
				holder.dividerTop = (DividerView) convertView.findViewById(R.id.dividerViewTop);

				// StateListDrawable uses the first state that matches. The pressed entry (rounded
				// rect in the panel-actions color, radius 8 on every corner) must come before the
				// empty state set, which matches any state.
				StateListDrawable states = new StateListDrawable();
				states.addState(new int[] {android.R.attr.state_pressed}, com.rentalio.epubreader.Utility.Utils.getRectAngleDrawable(context.getResources().getColor(R.color.reader_default_panel_actions),new float[]{8,8,8,8,8,8,8,8},0,0));
				states.addState(new int[0], com.rentalio.epubreader.Utility.Utils.getRectAngleDrawable(Color.TRANSPARENT,new float[]{8,8,8,8,8,8,8,8},0,0));
				holder.shareText.setBackgroundDrawable(states);


				// A second StateListDrawable is built because one drawable instance tracks the
				// state of a single view, so sharing it would tie the pressed look of comments and
				// share together.
				StateListDrawable stateNoteText = new StateListDrawable();
				stateNoteText.addState(new int[] {android.R.attr.state_pressed}, com.rentalio.epubreader.Utility.Utils.getRectAngleDrawable(context.getResources().getColor(R.color.reader_default_panel_actions),new float[]{8,8,8,8,8,8,8,8},0,0));
				stateNoteText.addState(new int[0], com.rentalio.epubreader.Utility.Utils.getRectAngleDrawable(Color.TRANSPARENT,new float[]{8,8,8,8,8,8,8,8},0,0));
				
				holder.commentsText=(TextView) convertView.findViewById(R.id.tvComments);
				holder.commentsText.setBackgroundDrawable(stateNoteText);
				holder.commentsIcon=(TextView) convertView.findViewById(R.id.iconComments);
				holder.commentsIcon.setTypeface(typeface);
				holder.commentsIcon.setAllCaps(false);
				holder.commentsText.setVisibility(View.GONE);
				holder.commentsIcon.setVisibility(View.GONE);

				holder.shareIcon=(TextView) convertView.findViewById(R.id.iconShare);
				holder.shareIcon.setTypeface(typeface);
				holder.shareIcon.setAllCaps(false);
				holder.shareIcon.setTextColor(context.getResources().getColor(R.color.reader_default_panel_actions));
				holder.shareText.setTextColor(context.getResources().getColor(R.color.reader_default_panel_actions));

				convertView.setTag(holder);
			} 
			else {
				holder = (ViewHolder)convertView.getTag();
			}

			holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,  Integer.parseInt("" + 16));
			holder.chapterNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP,  Integer.parseInt("" + 16));
			holder.dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP,  Integer.parseInt("" + 16));
			holder.highlightDataText.setTextSize(TypedValue.COMPLEX_UNIT_SP,  Integer.parseInt("" + 16));

			// Hides the top divider only on the last position of the whole list.
			if((highlights.size()-1 == position)){
				holder.dividerTop.setVisibility(View.GONE);
			}else{
				holder.dividerTop.setVisibility(View.VISIBLE);
			}

			if (highlights.get(position)!=null) {
				HighlightVO highlight = highlights.get(position);
				holder.titleText.setTypeface(holder.titleText.getTypeface(), Typeface.ITALIC);
				holder.titleText.setTextColor(context.getResources().getColor(R.color.reader_default_panel_highlight_data));
				holder.chapterNameText.setTextColor(context.getResources().getColor(R.color.reader_default_panel_metadata));
				holder.dateText.setTextColor(context.getResources().getColor(R.color.reader_default_panel_metadata));
				holder.highlightDataText.setTextColor(context.getResources().getColor(R.color.reader_default_panel_color));
				applyCommentVisibility(holder, highlight);

				// A non-empty note makes this a note row. An empty or missing note makes it a plain
				// highlight row in the else branch.
				if(highlight!=null){
					if(highlight.getNoteData()!=null && !highlight.getNoteData().equals("")){
						holder.highlightDataText.setVisibility(View.VISIBLE);
						holder.titleText.setText(highlight.getHighlightedText());

						holder.chapterNameText.setText(context.getResources().getString(R.string.ugc_mydata_chapter_label)+" "+highlight.getChapterName());

						// A note with non-blank highlighted text (after trim) gets
						// SN_TEXT_IC_TEXT; a note with blank or null highlighted text gets
						// TB_STICKYNOTE_IC_TEXT.
						if(highlight.getHighlightedText() !=null && !highlight.getHighlightedText().trim().isEmpty()){
							holder.resourceTypeIcon.setText(PlayerUIConstants.SN_TEXT_IC_TEXT);
						}else{
							holder.resourceTypeIcon.setText(PlayerUIConstants.TB_STICKYNOTE_IC_TEXT);
						}
						// With a creator present, the important flag picks the icon colors and the
						// share count is shown. With no creator, fixed read-only colors are used
						// and the share controls are hidden.
						if(highlight.getCreatedByUserVO()!=null){
							holder.dateText.setText(com.rentalio.epubreader.Utility.Utils.getDateInLocalFormat(highlight.getDateTime(),"hh:mm a dd MMM yyyy"));
							if(highlight.isImportant()){
								holder.resourceTypeIcon.setTextColor(PlayerUIConstants.SN_TEXT_IC_IMPORTANT_FC);
								holder.resourceTypeIcon.setBackgroundColor(context.getResources().getColor(R.color.highlight_impotant_color));
							}else{
								holder.resourceTypeIcon.setTextColor(PlayerUIConstants.SN_TEXT_IC_NORMAL_FC);
								holder.resourceTypeIcon.setBackgroundColor(context.getResources().getColor(R.color.highlight_color_1));
							}
							
							// The label is the share string plus the collection size, for example
							// "<share> 3" for three entries. getUserShareColl() must be non-null
							// here. A zero count uses the actions color and any other count uses
							// the metadata color.
							holder.shareText.setText(context.getString(R.string.share)+" "+highlight.getUserShareColl().size());
							if(highlight.getUserShareColl().size()==0){
								holder.shareIcon.setTextColor(context.getResources().getColor(R.color.reader_default_panel_actions));
								holder.shareText.setTextColor(context.getResources().getColor(R.color.reader_default_panel_actions));
							}else{
								holder.shareIcon.setTextColor(context.getResources().getColor(R.color.reader_default_panel_metadata));
								holder.shareText.setTextColor(context.getResources().getColor(R.color.reader_default_panel_metadata));
							}
						}else{
							highlight.getCreatedByUserVO();
							holder.dateText.setText(com.rentalio.epubreader.Utility.Utils.getDateInLocalFormat(highlight.getDateTime(),"hh:mm a dd MMM yyyy"));
							holder.resourceTypeIcon.setTextColor(PlayerUIConstants.SN_TEXT_IC_READ_ONLY_FC);
							holder.resourceTypeIcon.setBackgroundColor(PlayerUIConstants.SN_TEXT_IC_READ_ONLY_BGC);
							holder.shareText.setVisibility(View.GONE);
							holder.shareIcon.setVisibility(View.GONE);
						}

						holder.highlightDataText.setVisibility(View.VISIBLE);
						holder.highlightDataText.setText(highlight.getNoteData());
						// Listeners are replaced on every bind so a recycled row never reports its
						// old position. Each one looks up highlights.get(position) at tap time, so
						// it reads the list present then.
						holder.shareText.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {									
								ugcFragment.onSharebtnClick(highlights.get(position));
							}
						});
						holder.commentsText.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {								
								ugcFragment.openUgcItemCommentScreen(highlights.get(position));
							}
						});
					}else{
						// Plain highlight row: the note text is hidden and emptied, and every
						// share and comment control is hidden below.
						holder.highlightDataText.setVisibility(View.GONE);
						holder.chapterNameText.setText(context.getResources().getString(R.string.ugc_mydata_chapter_label)+" "+highlight.getChapterName());

						if(highlight.getCreatedByUserVO()!=null){
							holder.dateText.setText(com.rentalio.epubreader.Utility.Utils.getDateInLocalFormat(highlight.getDateTime(),"hh:mm a dd MMM yyyy"));
							if(highlight.isImportant()){
								holder.resourceTypeIcon.setTextColor(context.getResources().getColor(R.color.highlight_impotant_color));
								holder.resourceTypeIcon.setBackgroundColor(PlayerUIConstants.UD_H_IC_IMP_BGC);
							}else{
								holder.resourceTypeIcon.setTextColor(context.getResources().getColor(R.color.highlight_color_1));
								holder.resourceTypeIcon.setBackgroundColor(PlayerUIConstants.UD_H_IC_NORMAL_BGC);
							}
						}else{
							highlight.getCreatedByUserVO();
							holder.dateText.setText(com.rentalio.epubreader.Utility.Utils.getDateInLocalFormat(highlight.getDateTime(),"hh:mm a dd MMM yyyy"));
							holder.resourceTypeIcon.setTextColor(PlayerUIConstants.UD_H_IC_READ_ONLY_FC);
							holder.resourceTypeIcon.setBackgroundColor(PlayerUIConstants.UD_H_IC_READ_ONLY_BGC);
						}
						// Clears note text left over from a recycled note row.
						holder.highlightDataText.setText("");
						holder.titleText.setText(highlight.getHighlightedText());
						holder.resourceTypeIcon.setText("e");
						// These GONE calls override the share visibility that
						// applyCommentVisibility set earlier in this bind.
						holder.commentsText.setVisibility(View.GONE);
						holder.shareText.setVisibility(View.GONE);
						holder.commentsIcon.setVisibility(View.GONE);
						holder.shareIcon.setVisibility(View.GONE);						
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches the child views of one row. A holder for a notification row fills only
	 * sharedWithName, the accept and reject buttons and dividerStrip; a holder for a highlight row
	 * fills only the other fields, and the rest stay null.
	 */
	static class ViewHolder {
		TextView titleText;
		TextView chapterNameText;
		TextView dateText;
		TextView highlightDataText;
		TextView resourceTypeIcon;
		TextView commentsText;
		TextView commentsIcon;
		TextView shareText;
		TextView shareIcon;
		TextView sharedWithName;
		TextView acceptButton;
		TextView rejectButton;
		View dividerStrip;
		DividerView dividerTop;
	}

	public Filter getFilter() {
		return null;
	}

	/**
	 * Must be called before any share or comment tap, since those listeners call ugcFragment
	 * directly.
	 */
	public void setUgcHolderInstance(
			UGCBaseDataFragment ugcBaseDataFragment) {
		ugcFragment=ugcBaseDataFragment;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
