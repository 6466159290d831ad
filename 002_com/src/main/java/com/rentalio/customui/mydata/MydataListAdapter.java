/*
 * Shows a user's highlights and notes in a list, preceded by incoming share requests, and forwards
 * row button clicks to a MyDataLayout.MydataLayoutCallback. The caller hands over the item list,
 * the count of leading share-request rows and the theme through setData, and sets the callback
 * through setMydataListener. getItemViewType splits positions at sharedItemCount, and getView
 * inflates and binds the matching layout, caching child views in a ViewHolder stored as the row's
 * tag. Every colour is a theme string parsed with Color.parseColor at bind time, so the theme must
 * be set before the first row is drawn.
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

import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.views.DividerView;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

/**
 * Two row layouts share one ViewHolder class, so a recycled view only works for rows of the same
 * view type.
 */
public class MydataListAdapter extends BaseAdapter implements Filterable {

	/**
	 * Held by reference as passed to setData, and indexed directly by list position for both row
	 * kinds.
	 */
	private ArrayList<HighlightVO> highlights;
	/**
	 * Overwritten with the item being bound on every getView call and read later in that same
	 * call.
	 */
	private HighlightVO currentHighlight;
	/**
	 * A View visibility constant applied to the share label and icon each time a highlight row is
	 * bound.
	 */
	private int shareVisibility = View.VISIBLE;
	public String mData = null;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Null until setMydataListener is called; click handlers read it only when a button is
	 * pressed.
	 */
	private MyDataLayout.MydataLayoutCallback listener;
	/**
	 * Icon font loaded once in the constructor and applied to every icon TextView.
	 */
	private Typeface typeface;
	/**
	 * Number of leading positions that are share requests; positions 0 to sharedItemCount - 1 use
	 * the share-request layout.
	 */
	int sharedItemCount;
	
	
	/** Theme settings used for the list item colours. */
	private ThemeUserSettingVo themeSettings;

	/**
	 * Gets the inflater and the icon font here; the list, share count and theme arrive later
	 * through setData.
	 */
	public MydataListAdapter(Context context) {

		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadTypeface();
	}

	/**
	 * Loads the icon typeface from the configured font file, or the bundled default font.
	 */
	private void loadTypeface() {
		String fontFile = Utils.getFontFilePath();

		// A null or empty configured path falls back to the font bundled under the fixed file
		// name.
		if (fontFile != null && !fontFile.isEmpty()) {
			typeface = TypefaceCache.loadTypeface(context, fontFile);
		} else {
			typeface = TypefaceCache.loadTypeface(context,
					"kitabooread.ttf");
		}

	}

	/**
	 * Resets the action views of a recycled highlight row: the comments label and icon are always
	 * hidden, and share follows shareVisibility; getView may still hide share afterwards.
	 */
	private void updateActionVisibility(ViewHolder holder,
			HighlightVO currentHighlight) {

		holder.commentsView.setVisibility(View.GONE);
		holder.commentsIconView.setVisibility(View.GONE);
		 holder.shareView.setVisibility(shareVisibility);
		 holder.shareIconView.setVisibility(shareVisibility);

		if (!isOwnHighlight(currentHighlight)) {

			
			holder.commentsView.setVisibility(View.GONE);
			holder.commentsIconView.setVisibility(View.GONE);

		}
	}

	/**
	 * Returns true when the item was created by the current user or has no creator info.
	 */
	private boolean isOwnHighlight(HighlightVO currentHighlight) {
		// Defaults to true, so a null item or one without creator info counts as the current
		// user's; only a creator whose ID differs makes it false.
		boolean isOwnHL = true;
		if (currentHighlight != null
				&& currentHighlight.getCreatedByUserVO() != null) {
			if (currentHighlight.getCreatedByUserVO().getUserID() == KitabooSDKModel
					.getInstance().getUserID()) {
				isOwnHL = true;
			} else {
				isOwnHL = false;
			}
		}
		return isOwnHL;
	}

	/**
	 * Replaces the list, the share-request count and the theme in one call without notifying the
	 * list. Example: 5 items with notifycount 2 give share-request rows at positions 0 and 1 and
	 * highlight rows at 2 to 4.
	 */
	public void setData(ArrayList<HighlightVO> listofdata,int notifycount,ThemeUserSettingVo themeUserSettingVo) { 
		highlights = listofdata;
		sharedItemCount=notifycount;
		this.themeSettings = themeUserSettingVo;
	}
	
	/**
	 * Only affects rows bound after this call; rows already on screen keep their old state.
	 */
	public void setShareSettingVisibility(int visibility) {
		this.shareVisibility = visibility;
	}
	
	/**
	 * Returns the same list instance the adapter reads, so changes to it show up on the next bind.
	 */
	public ArrayList<HighlightVO> getData() {
		return highlights;
	}

	@Override
	public int getCount() {
		return  highlights.size();
	}

	@Override
	public Object getItem(int position) {
		return highlights.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the ID, so IDs are not stable when items are added or removed.
		return position;
	}

	
	
	   @Override
	public int getViewTypeCount()
	    {
	        // Declaring two types makes the ListView recycle share-request and highlight views
	        // separately, so a recycled holder always has the fields its layout filled.
	        return 2;
	    }

	    @Override
	    public int getItemViewType(int position)
	    {
	       // Example: with sharedItemCount 2, positions 0 and 1 return 1 and position 2 returns 0;
	       // with 0, every row is a highlight row.
	       return (position < sharedItemCount) ? 1 : 0;
	    }


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Share-request row: a name and message with accept and reject buttons.
		if (getItemViewType(position)==1) {
			
			final ViewHolder holder;

			// Child views are looked up only when a view is first inflated; recycled views return
			// the cached holder from their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.mydata_list_item, parent,false);

				holder = new ViewHolder();
			
				holder.sharedWithName = (TextView) convertView
						.findViewById(R.id.tvSharedwithName);
				
				holder.acceptButton =(TextView) convertView
						.findViewById(R.id.btnAcceptShareId);
				
				holder.rejectButton =(TextView) convertView
						.findViewById(R.id.btnRejectShareId);
				
				holder.sharedDivider=convertView
						.findViewById(R.id.listdividerStrip);

				convertView.setTag(holder);
				
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			
			holder.sharedWithName.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
			// The divider colour is reapplied on each bind, so a theme change reaches recycled
			// rows.
			holder.sharedDivider.setBackgroundColor(Color.parseColor(themeSettings.get_reader_default_panel_divider()));
			
			// Only the last share-request row shows its divider. Example: with sharedItemCount 3,
			// only position 2 does, separating the requests from the highlight rows.
			if(position==sharedItemCount - 1){
				holder.sharedDivider.setVisibility(View.VISIBLE);
			}else{
				holder.sharedDivider.setVisibility(View.GONE);
			}
			// A null entry skips all binding below, leaving the texts and listeners that the
			// recycled view already had.
			if (highlights.get(position) != null) {
				this.currentHighlight = highlights.get(position);

				/*
				 * To removing the italic font from Annotation title
				 */
				holder.sharedWithName.setTypeface(holder.sharedWithName.getTypeface(), Typeface.NORMAL);
				holder.sharedWithName.setTextColor(0xff316E89);
				holder.sharedWithName.setAllCaps(false);

				holder.acceptButton.setTypeface(typeface);
				holder.acceptButton.setAllCaps(false);
				holder.acceptButton.setText(PlayerUIConstants.UGC_NOTE_SHARE_ACCEPT_IC_TEXT);
				holder.acceptButton.setTextColor(PlayerUIConstants.UGC_NOTE_SHARE_ACCEPT_IC_UNSELECTED_FC);  
				
				// Each button carries its own item, so the click handlers read the item from the
				// clicked view rather than from a captured position.
				holder.acceptButton.setTag(highlights.get(position));	
		    	holder.rejectButton.setTag(highlights.get(position));
		 
		    	holder.rejectButton.setTypeface(typeface);
		    	holder.rejectButton.setAllCaps(false);
			    
    	        holder.rejectButton.setText(PlayerUIConstants.UGC_NOTE_SHARE_REJECT_IC_TEXT);
    	        holder.rejectButton.setTextColor(PlayerUIConstants.UGC_NOTE_SHARE_REJECT_IC_UNSELECTED_FC);
    	        
    	        // Theme colours set here replace the fixed colours assigned to the name and
    	        // buttons just above.
    	        holder.sharedWithName.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
    	        holder.acceptButton.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));
    	        holder.rejectButton.setTextColor(Color.parseColor(themeSettings.get_reader_icon_color()));
    	        
    	        holder.acceptButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
    	        holder.rejectButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));

    	        // Each button gets a circular outline in the theme icon colour over a transparent
    	        // fill, replacing the transparent background set just before.
    	        holder.acceptButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(
		 			 Color.TRANSPARENT,
		 			 Color.parseColor(themeSettings.get_reader_icon_color()), 1));
		        holder.rejectButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(
		 			 Color.TRANSPARENT,
		 			 Color.parseColor(themeSettings.get_reader_icon_color()), 1));
		        
                  // Builds "first last" plus the share message; if that throws, the catch uses the
                  // creator's user name with the same message instead.
                  try {
                	
                	holder.sharedWithName.setText(currentHighlight.getCreatedByUserVO()
							.getFirstName()
							+ " "
							+ currentHighlight.getCreatedByUserVO()
									.getLastName()+" "+context.getResources().getString(R.string.ugc_share_note_message));
  				
		        		
				} catch (Exception e) {
					holder.sharedWithName.setText(currentHighlight.getCreatedByUserVO()
							.getUserName()+" "+context.getResources().getString(R.string.ugc_share_note_message));
				}
		        
		        // The accept button passes true and the reject button false, each with the item
		        // stored in its tag.
		        holder.acceptButton.setOnClickListener(new View.OnClickListener()
		        {
		        public void onClick(View view) 
		        {
		        	 
		        	listener.onAcceptRejectBtnClicked(true, (HighlightVO)view.getTag());
		    		
		        }
		        });
		        
		        holder.rejectButton.setOnClickListener(new View.OnClickListener()
		        {
		        public void onClick(View view) 
		        {
		            	 
		        listener.onAcceptRejectBtnClicked(false,(HighlightVO)view.getTag());
		    		
		        	}
		        	});
			}

		} else {
			
			// Highlight or note row, built from the enterprise_ugc_item layout.
			final ViewHolder holder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.enterprise_ugc_item, parent,false);

				holder = new ViewHolder();

				holder.titleView = (TextView) convertView
						.findViewById(R.id.txttitle);
				holder.chapterView = (TextView) convertView
						.findViewById(R.id.txtChapterName);
				
				holder.dateView = (TextView) convertView
						.findViewById(R.id.txtdate);
				holder.highlightDataView = (TextView)convertView.findViewById(R.id.txthighlightdata);
				holder.resourceTypeView = (TextView) convertView.findViewById(R.id.btnresourcetype);
				holder.resourceTypeView.setTypeface(typeface);
				holder.resourceTypeView.setAllCaps(false);
				holder.shareView = (TextView) convertView.findViewById(R.id.tvShare);

				holder.topDivider = (DividerView) convertView.findViewById(R.id.dividerViewTop);
				
				// The share label gets a rounded background in the panel-actions colour while
				// pressed and a transparent one otherwise; the comments label gets the same pair
				// below.
				StateListDrawable stateShare = new StateListDrawable();
	            stateShare.addState(new int[] { android.R.attr.state_pressed }, com.rentalio.epubreader.Utility.Utils.getRectAngleDrawable(
	 			 Color.parseColor(themeSettings.get_reader_default_panel_actions()),
	 			new float[] { 8, 8, 8, 8, 8, 8, 8, 8 }, 0, 0));
	            stateShare.addState(new int[] {}, com.rentalio.epubreader.Utility.Utils.getRectAngleDrawable(Color.TRANSPARENT, new float[] { 8, 8, 8, 8,
	            		8, 8, 8, 8 }, 0, 0));
	            
				holder.shareView.setBackgroundDrawable(stateShare);
	            
	 		 	StateListDrawable stateComments = new StateListDrawable();
	 		 	stateComments.addState(new int[] { android.R.attr.state_pressed }, com.rentalio.epubreader.Utility.Utils.getRectAngleDrawable(
	 		  			 Color.parseColor(themeSettings.get_reader_default_panel_actions()),
	 		  			new float[] { 8, 8, 8, 8, 8, 8, 8, 8 }, 0, 0));
	 		 	stateComments.addState(new int[] {}, com.rentalio.epubreader.Utility.Utils.getRectAngleDrawable(Color.TRANSPARENT, new float[] { 8,
	 		 			8, 8, 8, 8, 8, 8, 8 }, 0, 0));
	 			holder.commentsView = (TextView) convertView.findViewById(R.id.tvComments);
	 			
				holder.commentsView.setBackgroundDrawable(stateComments);
	 			
	 			holder.commentsIconView = (TextView)convertView.findViewById(R.id.iconComments);
				holder.commentsIconView.setTypeface(typeface);
				holder.commentsIconView.setAllCaps(false);
				// Comments start hidden when a view is created; updateActionVisibility hides them
				// again on every bind.
				holder.commentsView.setVisibility(View.GONE);
				holder.commentsIconView.setVisibility(View.GONE);
	 			
	 			holder.shareIconView = (TextView)convertView.findViewById(R.id.iconShare);
				holder.shareIconView.setTypeface(typeface);
				holder.shareIconView.setAllCaps(false);
				// The starting share colour; rows owned by the current user with a note recolour
				// it from their share count.
				holder.shareIconView.setTextColor(Color.parseColor(themeSettings.get_reader_default_panel_actions()));
				holder.shareView.setTextColor(Color.parseColor(themeSettings.get_reader_default_panel_actions()));
				
	 			convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Text sizes are fixed at 16sp on every bind, whatever the layout sets.
			holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					16);
			holder.chapterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.highlightDataView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		
			
			// Only the last position in the whole list hides this divider. Example: with 4 items,
			// position 3 hides it and positions 0 to 2 show it.
			if (highlights.size() - 1 == position) {
				holder.topDivider.setVisibility(View.GONE);
			} else {
				holder.topDivider.setVisibility(View.VISIBLE);
			}
			
			// Null entries get only the sizes and divider set above.
			if (highlights.get(position) != null) {
				this.currentHighlight = highlights.get(position);
				final HighlightVO highlightVO = highlights.get(position);

				/*
				 * Annotation title is shown in italics
				 */
				holder.titleView.setTypeface(holder.titleView.getTypeface(), Typeface.ITALIC);
				holder.titleView.setTextColor(Color.parseColor(themeSettings.getmReaderDefaultPanelHighlightData()));
				
				holder.chapterView.setTextColor(Color.parseColor(themeSettings.get_reader_default_panel_metadata()));
				holder.dateView.setTextColor(Color.parseColor(themeSettings.get_reader_default_panel_metadata()));
				holder.highlightDataView.setTextColor(Color.parseColor(themeSettings.get_reader_default_panel_color()));

				// Resets share and comments visibility first, because a recycled view may still
				// have share hidden from an earlier row; the branches below then hide actions as
				// needed.
				updateActionVisibility(holder, highlightVO);

				// Rows with null note data stop after the colours and the visibility reset above.
				if(highlightVO.getNoteData() != null){

					// An empty note marks a plain highlight; any other text makes the row a note.
					if (highlightVO.getNoteData().equals("")) {

						holder.highlightDataView.setVisibility(View.GONE);
						
						// Removes runs of newlines and tabs without adding spaces, so
						// "Part\n\tOne" becomes "PartOne".
						String cleanHStr = highlightVO.getChapterName().replaceAll("\\n+", "")
								.replaceAll("\\t+", "");
						
						holder.chapterView.setText(context.getResources().getString(R.string.ugc_mydata_chapter_label) + " " + cleanHStr);
						// Unlike isOwnHighlight, an item without creator info counts as someone
						// else's here and gets the read-only date and colours.
						boolean isCurrentUser = false;
						/*
						 * Check whether the current user created this item
						 */
						if (highlightVO.getCreatedByUserVO() != null) {
							if (highlightVO.getCreatedByUserVO().getUserID() == KitabooSDKModel
									.getInstance().getUserID()) {
								isCurrentUser = true;
							} else {
								isCurrentUser = false;
							}

						}

						/*
						 * set date
						 */
						if (isCurrentUser) {

							// Pattern gives a 12-hour time with an AM/PM marker, then day, short
							// month name and year.
							String dateToShow = com.rentalio.epubreader.Utility.Utils.getDateInLocalFormat(
									highlightVO.getDateTime(),
									"hh:mm a dd MMM yyyy");

							// Every book type except reflowable EPUB shows the page label and
							// folio ID before the date; reflowable EPUB shows only the date.
							if (SDKManager.getInstance().getReaderType() != EBookType.REFLOWEPUB) {
								holder.dateView
										.setText(context
												.getResources()
												.getString(
														R.string.ugc_mydata_page_label)
												+ " "
												+ highlightVO.getFolioID()
												+ "  "
												+ dateToShow);
							} else {
								holder.dateView.setText(dateToShow);
							}

							// Important items use the important colour; the others take their text
							// colour from the item's colour string, which must be parsable.
							if (highlightVO.isImportant()) {
								holder.resourceTypeView
										.setTextColor(context.getResources().getColor(
												R.color.highlight_impotant_color));
								holder.resourceTypeView.setBackgroundColor(PlayerUIConstants.UD_H_IC_IMP_BGC);
							} else {
								if (currentHighlight != null) {
									holder.resourceTypeView
											.setTextColor(Color.parseColor(currentHighlight
													.getColor()));
								} else {
									holder.resourceTypeView.setTextColor(context.getResources().getColor(R.color.highlight_color_1));
								}
								holder.resourceTypeView.setBackgroundColor(PlayerUIConstants.UD_H_IC_NORMAL_BGC);
							}
							
						} else {
							// Items from other users show only the date, with the read-only icon
							// colours.
							holder.dateView
									.setText(com.rentalio.epubreader.Utility.Utils.getDateInLocalFormat(
											highlightVO.getDateTime(),
											"hh:mm a dd MMM yyyy"));
							holder.resourceTypeView.setTextColor(PlayerUIConstants.UD_H_IC_READ_ONLY_FC);
							holder.resourceTypeView.setBackgroundColor(PlayerUIConstants.UD_H_IC_READ_ONLY_BGC);
						}
						
						// Clears the hidden note text so a recycled view does not keep an earlier
						// row's note.
						holder.highlightDataView.setText("");
						if (highlightVO.getHighlightedText().isEmpty()) {
							holder.titleView.setVisibility(View.GONE);
						} else {
							holder.titleView.setVisibility(View.VISIBLE);
							holder.titleView.setText(highlightVO.getHighlightedText());
						}
						

						// Icon glyph for a plain highlight, drawn with the icon typeface set on
						// this view.
						holder.resourceTypeView.setText("e");
						// Plain highlights never show share or comments, overriding
						// shareVisibility.
						holder.commentsView.setVisibility(View.GONE);
						holder.shareView.setVisibility(View.GONE);
						
						holder.commentsIconView.setVisibility(View.GONE);
						holder.shareIconView.setVisibility(View.GONE);

					} else { /* note not empty  */
						holder.highlightDataView.setVisibility(View.VISIBLE);
						if (highlightVO.getHighlightedText() == null || highlightVO.getHighlightedText().isEmpty()) {
							holder.titleView.setVisibility(View.GONE);
						} else {
							holder.titleView.setVisibility(View.VISIBLE);
							holder.titleView.setText(highlightVO.getHighlightedText());
						}
						
						String cleanHStr = highlightVO.getChapterName().replaceAll("\\n+", "")
								.replaceAll("\\t+", "");
						
						holder.chapterView.setText(context.getResources().getString(R.string.ugc_mydata_chapter_label) + " " + cleanHStr);
						
						// A non-blank highlighted text selects SN_TEXT_IC_TEXT; null, empty or
						// whitespace-only text such as "   " selects TB_STICKYNOTE_IC_TEXT.
						if (highlightVO.getHighlightedText() != null && !highlightVO.getHighlightedText().trim().isEmpty()) {
							holder.resourceTypeView.setText(PlayerUIConstants.SN_TEXT_IC_TEXT);
						} else {
							holder.resourceTypeView.setText(PlayerUIConstants.TB_STICKYNOTE_IC_TEXT);
						}
						
						/*
						 * Check whether the current user created this item
						 */
						boolean isCurrentUser = false;
						if (highlightVO.getCreatedByUserVO() != null) {
							if (highlightVO.getCreatedByUserVO().getUserID() == KitabooSDKModel
									.getInstance().getUserID()) {
								isCurrentUser = true;
							} else {
								isCurrentUser = false;
							}

						}
						
						/*
						 * set date
						 */
						if (isCurrentUser) {

							String dateToShow = com.rentalio.epubreader.Utility.Utils.getDateInLocalFormat(
									highlightVO.getDateTime(),
									"hh:mm a dd MMM yyyy");

							if (SDKManager.getInstance().getReaderType() != EBookType.REFLOWEPUB) {
								holder.dateView
										.setText(context
												.getResources()
												.getString(
														R.string.ugc_mydata_page_label)
												+ " "
												+ highlightVO.getFolioID()
												+ "  "
												+ dateToShow);
							} else {
								holder.dateView.setText(dateToShow);
							}
							
							if (highlightVO.isImportant()) {
								holder.resourceTypeView
										.setTextColor(PlayerUIConstants.SN_TEXT_IC_IMPORTANT_FC);
								holder.resourceTypeView
										.setBackgroundColor(context.getResources()
												.getColor(R.color.highlight_impotant_color));
							} else {
								holder.resourceTypeView
										.setTextColor(PlayerUIConstants.SN_TEXT_IC_NORMAL_FC);
								holder.resourceTypeView
										.setBackgroundColor(context.getResources()
												.getColor(R.color.highlight_color_1));
							}
							
							// The label is the share string, a space and the number of user
							// shares; a count of 0 uses the actions colour and any higher count
							// the metadata colour.
							holder.shareView.setText(context.getString(R.string.share)+" "+ highlightVO.getUserShareColl().size());
							
							if(highlightVO.getUserShareColl().size()==0)
							{
								holder.shareIconView.setTextColor(Color.parseColor(themeSettings.get_reader_default_panel_actions()));
								holder.shareView.setTextColor(Color.parseColor(themeSettings.get_reader_default_panel_actions()));
							}
							else
							{
								holder.shareIconView.setTextColor(Color.parseColor(themeSettings.get_reader_default_panel_metadata()));
								holder.shareView.setTextColor(Color.parseColor(themeSettings.get_reader_default_panel_metadata()));
							}
		
						} else {
							holder.dateView
									.setText(com.rentalio.epubreader.Utility.Utils.getDateInLocalFormat(
											highlightVO.getDateTime(),
											"hh:mm a dd MMM yyyy"));

							holder.resourceTypeView.setTextColor(PlayerUIConstants.SN_TEXT_IC_READ_ONLY_FC);
							holder.resourceTypeView.setBackgroundColor(PlayerUIConstants.SN_TEXT_IC_READ_ONLY_BGC);
							// Notes from other users cannot be shared from this row, whatever
							// shareVisibility says.
							holder.shareView.setVisibility(View.GONE);
							holder.shareIconView.setVisibility(View.GONE);
						}

						holder.highlightDataView.setVisibility(View.VISIBLE);
						holder.highlightDataView.setText(highlightVO.getNoteData());

						// These handlers capture the position and read the item from the list when
						// clicked, unlike the share-request buttons, which use view tags.
						holder.shareView.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								listener.onSharebtnClick(highlights.get(position));
							}
						});

						holder.commentsView.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								listener.openUgcItemCommentScreen(highlights.get(position));
							}
						});	
					}
				}
			}
		}
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return null;
	}

	/**
	 * Must be set before a row button is pressed, since every click handler calls it.
	 */
	public void setMydataListener(MyDataLayout.MydataLayoutCallback listner) {
		this.listener = listner;
	}

	/**
	 * Only the fields of the inflated layout are filled; the fields for the other layout stay null
	 * in that holder.
	 */
	static class ViewHolder {
		TextView titleView, chapterView, dateView,highlightDataView;
		TextView resourceTypeView;
		TextView commentsView,commentsIconView;
		TextView shareView,shareIconView;
		
		TextView acceptButton;
		TextView rejectButton;
		TextView sharedWithName;
		
		DividerView topDivider;
		
		View sharedDivider;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
