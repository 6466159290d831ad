/*
 * Binds a list of HighlightVO records to list rows using two layouts. The first sharedCount
 * positions are share-notification rows with accept and reject buttons. The remaining positions
 * show a highlight or note with its chapter, date, type icon and share or comment actions. setData
 * supplies both the list and that count. Rows are recycled through a ViewHolder stored as the
 * view's tag, so every per-row setting is reapplied on each bind. Share and comment taps go to the
 * MyDataFragment given through setUgcHolderInstance, and a font loaded once in the constructor
 * draws the icon glyphs.
 */
package com.rentalio.customui.mydata;

import android.content.Context;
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
	private ArrayList<HighlightVO> highlights;
	private LayoutInflater inflater;
	private Context context;
	public String mData;
	/**
	 * Number of leading positions drawn as notification rows, so the list must hold its
	 * notifications before its other items. For example, with 2, positions 0 and 1 are
	 * notifications and position 2 onward are items.
	 */
	int sharedCount;
	/**
	 * Receives share and comment taps from item rows. It stays null until setUgcHolderInstance is
	 * called, so that call must come before any tap.
	 */
	private MyDataFragment ugcFragment;
	/**
	 * Written on every notification bind and read right away to build that row's message, so it
	 * only ever holds the last bound notification.
	 */
	private HighlightVO currentHighlight;
	/**
	 * Icon font applied to the type icon, the share and comment icons, and the accept and reject
	 * buttons.
	 */
	private Typeface typeface;

	public OldMydataListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Load current font used to display icon
		loadTypeface();
	}

	/**
	 * One holder class serves both layouts. Notification rows fill only sharedWithName,
	 * acceptButton, rejectButton and divider; item rows fill the rest. Fields of the other layout
	 * stay null, which works because getViewTypeCount of 2 lets the list hand back only a recycled
	 * view of the same type.
	 */
	static class ViewHolder {
		TextView title;
		TextView chapterName;
		TextView date;
		TextView highlightData;
		TextView resourceType;
		TextView share;
		TextView comments;
		DividerView dividerTop;
		View divider;
		TextView sharedWithName;
		TextView acceptButton;
		TextView rejectButton;
		TextView commentsIcon;
		TextView shareIcon;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

	/**
	 * Resets the actions to a baseline on every bind: comments and their icon hidden, share and
	 * its icon shown. A recycled row may have had share hidden by an earlier bind, and getView can
	 * still hide it again after this call.
	 */
	private void setActionsVisibility(ViewHolder holderCopy,
			HighlightVO highlightVo) {

		holderCopy.comments.setVisibility(View.GONE);
		holderCopy.commentsIcon.setVisibility(View.GONE);
		holderCopy.share.setVisibility(View.VISIBLE);
		holderCopy.shareIcon.setVisibility(View.VISIBLE);
		if (!canShowActions(highlightVo)) {
			holderCopy.comments.setVisibility(View.GONE);
			holderCopy.commentsIcon.setVisibility(View.GONE);
		}
	}
	private boolean canShowActions(HighlightVO highlightVo)
	{
		return true;
	}
	/**
	 * Uses the font file path from Utils when it is non-null and non-empty. An empty string falls
	 * through to the bundled default font file, loaded through TypefaceCache in the same way.
	 */
	private void loadTypeface(){
		/**
		 * Get the face file path.
		 */
		String fontFilePath = Utils.getFontFilePath();

		if(fontFilePath != null && !fontFilePath.isEmpty()){
			typeface = TypefaceCache.loadTypeface(context, fontFilePath);
		} else {
			/**
			 * Use default typeface.
			 */
			typeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");

		}

	}
	/**
	 * Keeps the caller's list instance instead of a copy, so later changes the caller makes to it
	 * appear on the next bind. The count is stored alongside the list because getItemViewType
	 * splits positions by it.
	 */
	public void setData(ArrayList<HighlightVO> data,int sharedNotifycount) {
		this.highlights = data;
		this.sharedCount = sharedNotifycount;
	}

	public ArrayList<HighlightVO> getData() {
		return highlights;
	}

	@Override
	public int getCount() {
		// highlights is null until setData runs, so setData must come before the list first asks
		// for a count.
		return highlights.size();
	}

	@Override
	public Object getItem(int position) {
		return highlights.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids follow positions and do not stay with an
		// item when the list changes.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions below sharedCount are notification rows (type 1), and every later position is
		// an item row (type 0).
		if (position < sharedCount) {
			return 1;
		}
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		View view;
		switch (getItemViewType(position)) {
			// Notification View
			case 1:

				view = convertView;
				if (view == null) {
					// Inflating with attachToRoot false takes layout params from the parent but
					// leaves attaching the row to the list itself.
					view = inflater.inflate(R.layout.mydata_list_item, parent, false);
					ViewHolder holder = new ViewHolder();

			        holder.sharedWithName = (TextView) view.findViewById(R.id.tvSharedwithName);
			        holder.acceptButton = (TextView) view.findViewById(R.id.btnAcceptShareId);
			        holder.rejectButton = (TextView) view.findViewById(R.id.btnRejectShareId);
					holder.divider = view.findViewById(R.id.listdividerStrip);
					view.setTag(holder);

                }

                final ViewHolder holder = (ViewHolder) view.getTag();
				// Integer.parseInt("16") gives 16, so the name is drawn at 16 scaled pixels on
				// every bind.
				holder.sharedWithName.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt("16"));
				holder.divider.setBackgroundColor(context.getResources().getColor(R.color.reader_default_panel_divider));

				// Only the last notification row shows its divider, which separates the
				// notifications from the items below. For example, with sharedCount 3 only
				// position 2 shows it.
				if (position == sharedCount - 1) {
					holder.divider.setVisibility(View.VISIBLE);
				} else {
					holder.divider.setVisibility(View.GONE);
				}
				// A null entry skips all text and tag updates, so a recycled view keeps whatever
				// the previous bind put there.
				if(highlights.get(position)!=null){
					currentHighlight = highlights.get(position);
                	holder.sharedWithName.setTypeface(holder.sharedWithName.getTypeface(), Typeface.NORMAL);
                	holder.sharedWithName.setTextColor(-13537655);
                	holder.sharedWithName.setAllCaps(false);

					holder.acceptButton.setTypeface(typeface);
					holder.acceptButton.setAllCaps(false);
					holder.acceptButton.setText(PlayerUIConstants.UGC_NOTE_SHARE_ACCEPT_IC_TEXT);
					holder.acceptButton.setTextColor(PlayerUIConstants.UGC_NOTE_SHARE_ACCEPT_IC_UNSELECTED_FC);
					// The highlight is stored on each button as its tag. No click listener is set
					// here, so a handler set elsewhere can recover the item from the clicked view.
					holder.acceptButton.setTag(highlights.get(position));

					holder.rejectButton.setTag(highlights.get(position));
					holder.rejectButton.setTypeface(typeface);
					holder.rejectButton.setAllCaps(false);
					holder.rejectButton.setText(PlayerUIConstants.UGC_NOTE_SHARE_REJECT_IC_TEXT);
		            holder.rejectButton.setTextColor(PlayerUIConstants.UGC_NOTE_SHARE_REJECT_IC_UNSELECTED_FC);


					// This color replaces the one set a few lines above in the same bind, so
					// reader_font_color is the color that shows. The same holds for the button
					// colors that follow.
					holder.sharedWithName.setTextColor(context.getResources().getColor(R.color.reader_font_color));
				
		            holder.acceptButton.setTextColor(context.getResources().getColor(R.color.reader_icon_color));
		            
		            holder.rejectButton.setTextColor(context.getResources().getColor(R.color.reader_icon_color));
		            
		            holder.acceptButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
		    		holder.rejectButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
		    		// This background replaces the transparent drawable set on the line before,
		    		// and the next line does the same for the reject button.
		    		holder.acceptButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(0, context.getResources().getColor(R.color.reader_icon_color), 1));
		            holder.rejectButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(0, context.getResources().getColor(R.color.reader_icon_color), 1));
		            // If first or last name cannot be read, the message falls back to the user
		            // name. Without a creator only the message is shown.
		            try {
		            	// Only an exception triggers the fallback. A creator that exists but has a
		            	// null first or last name is concatenated as the text "null" rather than
		            	// using the user name.
		            	String Message = currentHighlight.getCreatedByUserVO().getFirstName()+" "+currentHighlight.getCreatedByUserVO().getLastName()+" "+context.getResources().getString(R.string.ugc_share_note_message);
						holder.sharedWithName.setText(Message);
					} catch (Exception e) {
						String Message = (currentHighlight.getCreatedByUserVO() != null ? currentHighlight.getCreatedByUserVO().getUserName()+" " : "")+context.getResources().getString(R.string.ugc_share_note_message);
						holder.sharedWithName.setText(Message);
					}
		            
		            
		        }
		            

       
                break;
			case 0:
			default:
				view = convertView;
				if (view == null) {
					// Item rows use a separate layout. Everything that does not depend on the
					// item, such as fonts, action backgrounds and default action colors, is set
					// only here when the view is first inflated.
					view = inflater.inflate(R.layout.enterprise_ugc_item, parent, false);
	                ViewHolder holder1 = new ViewHolder();
	                holder1.title= (TextView) view.findViewById(R.id.txttitle);
	                holder1.chapterName = (TextView) view.findViewById(R.id.txtChapterName);
	                holder1.date = (TextView) view.findViewById(R.id.txtdate);

					holder1.highlightData = (TextView) view.findViewById(R.id.txthighlightdata);
					holder1.resourceType = (TextView) view.findViewById(R.id.btnresourcetype);
					holder1.resourceType.setTypeface(typeface);
					holder1.resourceType.setAllCaps(false);
					holder1.share = (TextView) view.findViewById(R.id.tvShare);
					holder1.dividerTop = (DividerView) view
							.findViewById(R.id.dividerViewTop);

					// Pressed taps show a rounded rectangle in the panel-actions color. The empty
					// state set matches every state, and StateListDrawable uses the first entry
					// that matches, so the pressed entry has to be added before it.
					final StateListDrawable background_share = new StateListDrawable();
					StateListDrawable msg = background_share;
					StateListDrawable pressed = msg;
					pressed.addState(new int[] { android.R.attr.state_pressed },
							com.rentalio.epubreader.Utility.Utils.getRectAngleDrawable(context.getResources().getColor(R.color.reader_default_panel_actions), new float[] {8, 8, 8, 8, 8, 8, 8, 8}, 0, 0));
					// Eight radius values of 8, the same values as the inline array in the pressed
					// entry above.
					float[] height = new float[8];
					height[0] = 8;
					height[1] = 8;
					height[2] = 8;
					height[3] = 8;
					height[4] = 8;
					height[5] = 8;
					height[6] = 8;
					height[7] = 8;
					pressed.addState(new int[0], com.rentalio.epubreader.Utility.Utils.getRectAngleDrawable(0, height, 0, 0));
					holder1.share.setBackgroundDrawable(msg);


					// The comments button gets the same pressed and default background built the
					// same way as the share button.
					final StateListDrawable  background_comments = new StateListDrawable();
					StateListDrawable msg1 = background_comments;
					StateListDrawable pressed1 = msg1;
					pressed1.addState(new int[] { android.R.attr.state_pressed },
							com.rentalio.epubreader.Utility.Utils.getRectAngleDrawable(context.getResources().getColor(R.color.reader_default_panel_actions), new float[] {8, 8, 8, 8, 8, 8, 8, 8}, 0, 0));
					float[] height1 = new float[8];
					height1[0] = 8;
					height1[1] = 8;
					height1[2] = 8;
					height1[3] = 8;
					height1[4] = 8;
					height1[5] = 8;
					height1[6] = 8;
					height1[7] = 8;
					pressed1.addState(new int[0], com.rentalio.epubreader.Utility.Utils.getRectAngleDrawable(0, height1, 0, 0));
					holder1.comments = (TextView) view.findViewById(R.id.tvComments);
					holder1.comments.setBackgroundDrawable(msg1);
					holder1.commentsIcon = (TextView) view.findViewById(R.id.iconComments);
					holder1.commentsIcon.setTypeface(typeface);
					holder1.commentsIcon.setAllCaps(false);
					// Hidden when first inflated. setActionsVisibility hides them again on every
					// bind, because a recycled row keeps its earlier visibility.
					holder1.comments.setVisibility(View.GONE);
					holder1.commentsIcon.setVisibility(View.GONE);

					holder1.shareIcon = (TextView) view.findViewById(R.id.iconShare);
					holder1.shareIcon.setTypeface(typeface);
					holder1.shareIcon.setAllCaps(false);
					holder1.shareIcon.setTextColor(context.getResources().getColor(R.color.reader_default_panel_actions));
					holder1.share.setTextColor(context.getResources().getColor(R.color.reader_default_panel_actions));
					view.setTag(holder1);

                }

                final ViewHolder holderCopy = (ViewHolder) view.getTag();
				// Text sizes are set to 16 scaled pixels on each bind, not only at inflation.
				holderCopy.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt("16"));
				holderCopy.chapterName.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt("16"));
				holderCopy.date.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt("16"));
				holderCopy.highlightData.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt("16"));
				// The top divider is hidden only for the final position of the whole list. For
				// example, with 10 entries only position 9 hides it.
				if(highlights.size() - 1 == position) {
					holderCopy.dividerTop.setVisibility(View.GONE);
				} else {
					holderCopy.dividerTop.setVisibility(View.VISIBLE);
				}
				if(highlights.get(position)!=null){

					final HighlightVO highlightVo = highlights.get(position);
					holderCopy.title.setTypeface(holderCopy.title.getTypeface(), Typeface.ITALIC);
				
					holderCopy.title.setTextColor(context.getResources().getColor(R.color.reader_default_panel_highlight_data));
					/**
					 * Setting textcolor
					 */

					holderCopy.chapterName.setTextColor(context.getResources().getColor(R.color.reader_default_panel_metadata));
					holderCopy.date.setTextColor(context.getResources().getColor(R.color.reader_default_panel_metadata));
					holderCopy.highlightData.setTextColor(context.getResources().getColor(R.color.reader_default_panel_color));
					// Called before the note and highlight branches so those branches can override
					// the baseline: plain highlights hide share, and read-only notes hide it too.
					setActionsVisibility(holderCopy,highlightVo);
					if (highlightVo != null) {
						// An empty or missing note marks a plain highlight: the note body and both
						// actions are hidden and the icon is a fixed "e" glyph drawn in the loaded
						// icon font.
						if (highlightVo.getNoteData() == null || highlightVo.getNoteData().equals("")) {
							holderCopy.highlightData.setVisibility(View.GONE);
							holderCopy.chapterName.setText(context.getResources().getString(R.string.ugc_mydata_chapter_label)+" "+ highlightVo.getChapterName());
							// The self-created check only tests whether a creator object is
							// present. With a creator, the important flag chooses the icon colors;
							// without one, read-only colors are used.
							boolean isCreatedBySelf = false;
							if (highlightVo.getCreatedByUserVO() != null) {
								isCreatedBySelf = true;
							}
							if (isCreatedBySelf) {
								holderCopy.date.setText(com.rentalio.epubreader.Utility.Utils.getDateInLocalFormat(
										highlightVo.getDateTime(), "hh:mm a dd MMM yyyy"));
								if(highlightVo.isImportant()){
									holderCopy.resourceType.setTextColor(context.getResources().getColor(R.color.highlight_impotant_color));
									holderCopy.resourceType.setBackgroundColor(PlayerUIConstants.UD_H_IC_IMP_BGC);
								}else{
									holderCopy.resourceType.setTextColor(context.getResources().getColor(R.color.highlight_color_1));
									holderCopy.resourceType.setBackgroundColor(PlayerUIConstants.UD_H_IC_NORMAL_BGC);
								}
							} else {
								highlightVo.getCreatedByUserVO();
								holderCopy.date.setText(com.rentalio.epubreader.Utility.Utils.getDateInLocalFormat(
										highlightVo.getDateTime(), "hh:mm a dd MMM yyyy"));

									holderCopy.resourceType.setTextColor(PlayerUIConstants.UD_H_IC_READ_ONLY_FC);
									holderCopy.resourceType.setBackgroundColor(PlayerUIConstants.UD_H_IC_READ_ONLY_BGC);
							}

							holderCopy.highlightData.setText("");
							holderCopy.title.setText(highlightVo.getHighlightedText());
							holderCopy.resourceType.setText("e");
							holderCopy.comments.setVisibility(View.GONE);
							holderCopy.share.setVisibility(View.GONE);
							holderCopy.commentsIcon.setVisibility(View.GONE);
							holderCopy.shareIcon.setVisibility(View.GONE);
							
							
						} else {
							holderCopy.highlightData.setVisibility(View.VISIBLE);
							holderCopy.title.setText(highlightVo.getHighlightedText());
							holderCopy.chapterName.setText(context.getResources().getString(R.string.ugc_mydata_chapter_label)+" "+ highlightVo.getChapterName());


							// Highlighted text that is null or only whitespace, such as "   ",
							// shows the TB_STICKYNOTE_IC_TEXT glyph. Any other text shows the
							// SN_TEXT_IC_TEXT glyph.
							if ((highlightVo.getHighlightedText() == null)
									|| highlightVo.getHighlightedText().trim().isEmpty()) {
								holderCopy.resourceType.setText(PlayerUIConstants.TB_STICKYNOTE_IC_TEXT);
								
							} else {
								holderCopy.resourceType.setText(PlayerUIConstants.SN_TEXT_IC_TEXT);
							}

							boolean isCreatedBySelf = false;
							if (highlightVo.getCreatedByUserVO() != null) {
								isCreatedBySelf = true;
							}
							if (isCreatedBySelf) {
								holderCopy.date.setText(com.rentalio.epubreader.Utility.Utils.getDateInLocalFormat(
										highlightVo.getDateTime(), "hh:mm a dd MMM yyyy"));
								if(highlightVo.isImportant()){
									holderCopy.resourceType.setTextColor(PlayerUIConstants.SN_TEXT_IC_IMPORTANT_FC);
									holderCopy.resourceType.setBackgroundColor(context.getResources().getColor(R.color.highlight_impotant_color));
								}else{
									holderCopy.resourceType.setTextColor(PlayerUIConstants.SN_TEXT_IC_NORMAL_FC);
									holderCopy.resourceType.setBackgroundColor(context.getResources().getColor(R.color.highlight_color_1));
								}
								// The label is the share string, a space and the share count. For
								// example, three shares give the string followed by " 3". This
								// needs getUserShareColl to be non-null for any note that has a
								// creator.
								holderCopy.share.setText(context.getString(R.string.share) + " " + highlightVo.getUserShareColl().size());
								// With no shares, the label and icon use the actions color. With
								// one or more, they use the metadata color.
								if (highlightVo.getUserShareColl().size() == 0) {
									holderCopy.shareIcon.setTextColor(context.getResources().getColor(R.color.reader_default_panel_actions));
									holderCopy.share.setTextColor(context.getResources().getColor(R.color.reader_default_panel_actions));
								} else {
									holderCopy.shareIcon.setTextColor(context.getResources().getColor(R.color.reader_default_panel_metadata));
									holderCopy.share.setTextColor(context.getResources().getColor(R.color.reader_default_panel_metadata));
								}
							} else {
								highlightVo.getCreatedByUserVO();
								holderCopy.date.setText(com.rentalio.epubreader.Utility.Utils.getDateInLocalFormat(
										highlightVo.getDateTime(), "hh:mm a dd MMM yyyy"));
								
								holderCopy.resourceType.setTextColor(PlayerUIConstants.SN_TEXT_IC_READ_ONLY_FC);
								holderCopy.resourceType.setBackgroundColor(PlayerUIConstants.SN_TEXT_IC_READ_ONLY_BGC);
									// Notes without a creator cannot be shared here, so both the
									// share text and its icon are hidden.
									holderCopy.share.setVisibility(View.GONE);
								holderCopy.shareIcon.setVisibility(View.GONE);
							}
							holderCopy.highlightData.setVisibility(View.VISIBLE);
							holderCopy.highlightData.setText(highlightVo.getNoteData());

							// Listeners are set again on every note bind. Each one captures the
							// position and reads highlights.get(position) when tapped, so it
							// reports whatever item sits at that position at tap time and needs
							// ugcFragment to be set.
							holderCopy.share.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(final View v) {
									ugcFragment.onSharebtnClick(highlights.get(position));
								}
							});
							holderCopy.comments.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(final View v) {
									ugcFragment.openUgcItemCommentScreen(highlights.get(position));

								}
							});
						}

					}
				}
                break;
        }
        return view;
	}

	/**
	 * Stores the fragment that handles share and comment taps. It must be called before the user
	 * taps any share or comment action.
	 */
	public void setUgcHolderInstance(MyDataFragment ugcFragmentHolder) {
		this.ugcFragment = ugcFragmentHolder;

	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		
	}

}
