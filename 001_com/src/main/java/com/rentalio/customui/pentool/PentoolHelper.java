/*
 * Shows the pen-tool and text-annotation picker popups, and undoes the latest pen action on a
 * page. Each popup opener builds a picker dialog and routes its selection and dismiss callbacks to
 * the caller's listener. Text-annotation popups also report to the listener given to
 * setTextAnnotationListener. The opener then places the popup relative to the anchor view's screen
 * position, using dimension resources. The current pen color and size come from GlobalDataManager;
 * the text-annotation colors come from SDKManager, or else the first entry of the last palette
 * passed in. Erased marks are stacked through setDeletedPenMarkerVO so that undo in delete mode
 * can restore the newest one; otherwise undo removes the newest drawn mark, then pushes the page's
 * mark list to SDKManager and broadcasts a pen-undo event.
 */
package com.rentalio.customui.pentool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentManager;

import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.UserPageVO;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.textAnnotation.TextAnnotationAlignmentPicker;
import com.rentalio.customui.textAnnotation.TextAnnotationBackgroundColorPickerDialog;
import com.rentalio.customui.textAnnotation.TextAnnotationRecyclerItemClick;
import com.rentalio.customui.textAnnotation.TextAnnotationTextColorPickerDialog;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class PentoolHelper {
	private Context context;
	/**
	 * Palette from the last openColorPopup call; until it is set, getCurrPenColorInt returns 0.
	 */
	private int[] penColors;
	private ColorPickerDialogDash colorPopup = null;
	/**
	 * Stays null until openSizePopup runs, so setOpenSizePopupBackgroundColor and getSizePopup
	 * depend on that call having happened first.
	 */
	private ColorSizeDialogDash sizePopup = null;
	private TextAnnotationRecyclerItemClick textAnnotationListener;
	/**
	 * Kept so that reopening a text-annotation color popup dismisses the previous instance before
	 * creating a new one.
	 */
	private TextAnnotationTextColorPickerDialog textColorPopup;
	private TextAnnotationBackgroundColorPickerDialog backgroundColorPopup;
	/**
	 * Set by the text-annotation color openers; the first entry is the fallback color when
	 * SDKManager holds none.
	 */
	private int[] textAnnotationBackgroundColors,textAnnotationTextColors;
	/**
	 * Stored by the openSizePopup* setters and applied on every openSizePopup; values never set
	 * stay null or 0.
	 */
	private Drawable seekbarDrawable;
	private int separatorLineVisibility,imagePenSizeVisibility;
	private ThemeUserSettingVo themeSettings;
	/**
	 * Erased marks in erase order, newest last; the undo methods reverse this same list in place
	 * and restore its order afterwards.
	 */
	private ArrayList<PentoolVO> deletedPenMarkers;

	public PentoolHelper(Context context,ThemeUserSettingVo _themeSetting) {
		this.context = context;
		this.themeSettings=_themeSetting;
		new PentoolVO();
		this.deletedPenMarkers = new ArrayList<>();
	}

	/**
	 * Reads all marks of one page and sorts them by path area, smallest first; the comparator
	 * returns -1, 1 or 0 from explicit comparisons, and equal areas keep their order because
	 * Collections.sort is stable.
	 */
	private void loadSortedPenMarkers(long userId,String folioID,long contentID)
	{
		ArrayList<PentoolVO> currentLeanerAllPenMarkers = DatabaseManager.getInstance(context).getAllPenMarkersByPage(userId, folioID, contentID);
		Collections.sort(currentLeanerAllPenMarkers, new Comparator<PentoolVO>() {
			
			@Override
			public int compare(PentoolVO lhs, PentoolVO rhs) {
				if(lhs.getPentoolPathArea()<rhs.getPentoolPathArea())
					return -1;
				else if(lhs.getPentoolPathArea()>rhs.getPentoolPathArea())
					return 1;
				return 0;
			}
			
		});
	}

	/**
	 * Returns 0 when no palette was given, else the SDKManager text color if one is stored, else
	 * the palette's first entry.
	 */
	private int getCurrTextColorInt() {
		int selColor = 0;
		if (textAnnotationTextColors != null && textAnnotationTextColors.length>0) {
			selColor = textAnnotationTextColors[0];
			// The stored string is accepted with or without a leading '#', so "ff0000" is parsed
			// as "#ff0000"; an unparsable string makes Color.parseColor throw, which the caller's
			// catch turns into not showing the popup.
			if(!SDKManager.getInstance().getCurrentTextColorOfTextAnnotation().isEmpty())
			{
				String currColor = SDKManager.getInstance().getCurrentTextColorOfTextAnnotation();
				if(currColor.startsWith("#"))
				{
					selColor = Color.parseColor(currColor);
				}
				else
				{
					selColor = Color.parseColor("#"+currColor);
				}
			}
		}

		return selColor;
	}

	/**
	 * Same lookup as getCurrTextColorInt, for the background palette and the SDKManager background
	 * color.
	 */
	private int getCurrBackgroundColorInt() {
		int selColor = 0;
		if (textAnnotationBackgroundColors != null && textAnnotationBackgroundColors.length>0) {
			selColor = textAnnotationBackgroundColors[0];

			if(!SDKManager.getInstance().getCurrentBackgroundColorOfTextAnnotation().isEmpty())
			{
				String currColor = SDKManager.getInstance().getCurrentBackgroundColorOfTextAnnotation();
				if(currColor.startsWith("#"))
				{
					selColor = Color.parseColor(currColor);
				}
				else
				{
					selColor = Color.parseColor("#"+currColor);
				}
			}

		}

		return selColor;
	}
	
	public void setDeletedPenMarkerVO(PentoolVO penColl)
	{
		this.deletedPenMarkers.add(penColl);
	}
	
	/**
	 * Returns the live list, not a copy, so changes made by callers affect the stack used by undo.
	 */
	public ArrayList<PentoolVO> getDeletedPenMarkerVO()
	{			
		return this.deletedPenMarkers;
	}
	
	public void clearDeletedPenMarkerVO()
	{
		this.deletedPenMarkers.clear();
	}

	/**
	 * Display Popup window of color with given color array.
	 */
	public void openColorPopup(final View v,FragmentManager  manager,
			final ColorPickerDialogDash.OnColorSelectedListener obj, int[] colorArray) {
		try {
			// The palette must be stored before newInstance, because getCurrPenColorInt reads
			// penColors to pick the preselected color.
			penColors = colorArray;

			colorPopup = ColorPickerDialogDash.newInstance(
					context,
					R.string.color_picker_default_title, penColors,
					getCurrPenColorInt(), penColors.length,themeSettings);

			// A pick is recorded globally and reduced to six uppercase hex digits without alpha,
			// e.g. 0xFF01A7FC gives "01A7FC"; the caller always receives true as isFirstColor.
			colorPopup.setOnColorSelectedListener(new ColorPickerDialogDash.OnColorSelectedListener() {

				@Override
				public void onColorSelected(int color, boolean isFirstColor) {
					GlobalDataManager.getInstance().setLastSelectedPenColor(color);
					String hexColor = String.format("%06X",
							(0xFFFFFF & color));
					setPenColor(hexColor);
					obj.onColorSelected(color, true);

				}

				@Override
				public void onDismiss() {
					obj.onDismiss();

				}

			});
			
			// The caller's onDismiss is wired to both the dialog's own callback and the popup
			// window's dismissal.
			colorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			    public void onDismiss() {
			    	obj.onDismiss();
			    }
			});

		} catch (Exception e) {
			e.printStackTrace();
			GlobalDataManager.getInstance().setPenDeleteMode(false);
			return;
		}

		try {
			int xy[]=	new int[2];
			v.getLocationOnScreen(xy);

			// finalyPos is the screen x where a popup of color_popup_width centred on the anchor
			// would start; e.g. anchor x 900, width 80, popup width 300 gives 900 - (150 - 40) =
			// 790.
			int finalyPos=xy[0]-((int)context.getResources().getDimension(R.dimen.color_popup_width)/2-(v.getWidth())/2);
			// The cast requires the context to be an Activity; otherwise the exception is caught
			// below and the popup is not shown.
			int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

			int finalWidth=finalyPos+(int)context.getResources().getDimension(R.dimen.pop_width);

			// Right edge is checked with pop_width; e.g. 790 + 400 = 1190 on a 1080-wide screen
			// moves the popup left by 110.
			if(finalWidth>screenWidth){
				int difference=finalWidth-screenWidth;
				colorPopup.showAsDropDown(v, -difference, (int)context.getResources().getDimension(R.dimen.pop_offset));
			}else{

				// Off the left edge, the popup is pinned 10 px right of the anchor's left edge
				// instead of being centred.
				if(finalyPos<0){
					colorPopup.showAsDropDown(v, 10, (int)context.getResources().getDimension(R.dimen.pop_offset));
				}else{
					// Otherwise the offset centres the popup on the anchor.
					colorPopup.showAsDropDown(v, -(int)context.getResources().getDimension(R.dimen.color_popup_width)/2+(v.getWidth())/2, (int)context.getResources().getDimension(R.dimen.pop_offset));
				}

			}

			
		} catch (Exception e1) {
			try{
				e1.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}

		}
		// Opening the color picker always leaves eraser mode, whether or not positioning
		// succeeded.
		GlobalDataManager.getInstance().setPenDeleteMode(false);
	}

	/**
	 * @return currently selected color int
	 */
	public int getCurrPenColorInt() {
		int selColor = 0;
		if (penColors != null && penColors.length>0) {
			selColor = penColors[0];
			String colorString = GlobalDataManager.getInstance()
					.getPenColor();
			if (colorString != null && !colorString.isEmpty()) {
				// Accepts either "#fcb000" or "fcb000"; the check is contains, not startsWith.
				if (colorString.contains("#")) {
					selColor = Color.parseColor(colorString);
				} else {
					selColor = Color.parseColor("#" + colorString);
				}
			}
		}

		return selColor;
	}

	public void setPenColor(String hexColor) {
		
	}

	/**
	 * Throws if openSizePopup has not run yet, since sizePopup starts as null.
	 */
	public void setOpenSizePopupBackgroundColor(String color) {
		sizePopup.setBackgroundColorPopup(color);
	}
	
	public ColorSizeDialogDash getSizePopup(){
		return sizePopup;
	}
	
	/**
	 * Display Popup window of Size List.
	 */
	public void openSizePopup(final View v,FragmentManager manager,
			final ColorSizeDialogDash.OnSizeChangedListener obj) {
		// The slider runs up to PenSize.BIG (24) and starts at the global pen size. The preview
		// uses the current pen color, which stays 0 unless openColorPopup has set a palette.
		// Unlike openColorPopup, errors while building the dialog are not caught here.
		sizePopup = ColorSizeDialogDash.newInstance(
				context,
				R.string.pentool_size_default_title,
				getCurrPenColorSizeInt(), PenSize.BIG.getSize(),
				getCurrPenColorInt(),themeSettings);
		sizePopup.setOnSizeChangedListener(new ColorSizeDialogDash.OnSizeChangedListener() {

			@Override
			public void OnSizeChanged(int selectedSize) {
				obj.OnSizeChanged(selectedSize);
            
			}

			@Override
			public void onSizeDismiss() {
				obj.onSizeDismiss();
			}

		});
		// The caller's onSizeDismiss is wired to both the dialog callback and the window's
		// dismissal.
		sizePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
		    public void onDismiss() {
		    	obj.onSizeDismiss();
		    }
		});

		try {
			int xy[]=	new int[2];
			v.getLocationOnScreen(xy);

			int finalyPos=xy[0]-((int)context.getResources().getDimension(R.dimen.color_popup_width)/2-(v.getWidth())/2);
			int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

			// Same centring and right-overflow arithmetic as openColorPopup.
			int finalWidth=finalyPos+(int)context.getResources().getDimension(R.dimen.pop_width);

			if(finalWidth>screenWidth){
				int difference=finalWidth-screenWidth;
				sizePopup.showAsDropDown(v, -difference, (int)context.getResources().getDimension(R.dimen.pop_offset));
			}else{

				// Here left overflow is undone exactly: a finalyPos of -30 gives an x offset of
				// 30, rather than the fixed 10 used by the color popup.
				if(finalyPos<0){
					sizePopup.showAsDropDown(v, -finalyPos, (int)context.getResources().getDimension(R.dimen.pop_offset));
				}else{
					sizePopup.showAsDropDown(v, -(int)context.getResources().getDimension(R.dimen.color_popup_width)/2+(v.getWidth())/2, (int)context.getResources().getDimension(R.dimen.pop_offset));
				}

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// Appearance values are applied after showing, from whatever the openSizePopup* setters
		// last stored.
		sizePopup.setProgressBarDrawable(seekbarDrawable);
		sizePopup.showOrHideSeparatorLine(separatorLineVisibility);
		sizePopup.hideOrShowImagePenSizeDrawable(imagePenSizeVisibility);
		
	}
	/**
	 * These setters only store values; they take effect on the next openSizePopup call.
	 */
	public void openSizePopupSeekbarDrawable(Drawable seekBarProgress){
		seekbarDrawable = seekBarProgress;
		
	}
	public void openSizePopupSeparatorLineVisibility(int visibility){
		separatorLineVisibility = visibility;
	}
	public void openSizePopupImagePenSizeVisibility(int visibility){
		imagePenSizeVisibility = visibility;
		
	}
	public int getCurrPenColorSizeInt() {
		int penSize = GlobalDataManager.getInstance().getPenSize();

		return penSize;
	}

	/**
	 * Sets the global delete flag, then loads this page's marks sorted by area.
	 */
	public void setEraserMode(boolean isChecked,long userId,String folioID,long contentID) {
		GlobalDataManager.getInstance().setPenDeleteMode(isChecked);
		loadSortedPenMarkers(userId,folioID,contentID);
	}

	public boolean isInPenDeleteMode() {
		return GlobalDataManager.getInstance().isInPenDeleteMode();
	}

	public boolean isAnyPenToolSelected() {
		if (GlobalDataManager.getInstance().getSelectedPenPathVos().size() > 0) {
			return true;
		}

		return false;

	}
	
	/**
	 * Clears the global selection list in place, so any holder of that list sees it empty.
	 */
	public void clearSelectedPenTool(){
		GlobalDataManager.getInstance().getSelectedPenPathVos().clear();
	}
	
	/**
	 * Undoes the latest teacher review pen action: removes the last drawn mark,
	 * or in eraser mode restores the last erased one.
	 */
	public void undoTeacherReviewDrawedPenMark(long userId,long contentID,boolean  issPenShapeActivated){
		// Marks added during this review session, in draw order.
		ArrayList<PentoolVO> newTeacherReviewPentoolVO =	GlobalDataManager.getInstance().getTeacherReviewNewlyAddedPentoolVos();

		// Outside delete mode the newest drawn mark is removed; in delete mode the newest erased
		// mark is restored.
		if(!GlobalDataManager.getInstance().isInPenDeleteMode()){


			if(newTeacherReviewPentoolVO != null && newTeacherReviewPentoolVO.size() != 0){
				// Reversing puts the newest session mark at index 0; it is reversed back before
				// returning.
				Collections.reverse(newTeacherReviewPentoolVO);

				String folioId = newTeacherReviewPentoolVO.get(0).getFolioID();

				// Searches the in-memory assessment pages for the newest mark's folio, ignoring
				// case; the database is not touched in either branch.
				for (int i = 0; i < GlobalDataManager.getInstance().getAssessmentPenMarks().size(); i++) {

					UserPageVO	userPageVO = GlobalDataManager.getInstance().getAssessmentPenMarks().get(i);

					if (userPageVO.getFolioID().equalsIgnoreCase(
							folioId)) {
						ArrayList<PentoolVO> arrPenColl = userPageVO
								.getPenColl();
						// After reversing, index 0 is the page's last mark, which is removed along
						// with the newest session mark.
						Collections.reverse(arrPenColl);
						PentoolVO penVoNavigate = arrPenColl.get(0);

						newTeacherReviewPentoolVO.remove(0);
						arrPenColl.remove(0);

						// The page list is pushed to SDKManager and broadcast while still
						// reversed, then reversed back into draw order.
						SDKManager.getInstance().setAllPenMarkerVO(folioId, arrPenColl);

						GlobalDataManager
						.getInstance().broadcastPenUndoListner(penVoNavigate);
						Collections.reverse(arrPenColl);
						Collections.reverse(newTeacherReviewPentoolVO);
						// Returns after the first matching page.
						return;
					}
				}

			}else{
				return;
			}
		}else{

			if(getDeletedPenMarkerVO() != null && getDeletedPenMarkerVO().size() > 0){

				ArrayList<PentoolVO> deletedPenMars =	getDeletedPenMarkerVO();
				// Reversed so the most recently erased mark is at index 0.
				Collections.reverse(deletedPenMars);

				String folioId = deletedPenMars.get(0).getFolioID();

				for (int i = 0; i < GlobalDataManager.getInstance().getAssessmentPenMarks().size(); i++) {

					UserPageVO	userPageVO = GlobalDataManager.getInstance().getAssessmentPenMarks().get(i);

					if (userPageVO.getFolioID().equalsIgnoreCase(
							folioId)) {
						// The restored mark becomes new again: mode "N", unsynced, unsubmitted,
						// with a fresh timestamp.
						deletedPenMars.get(0).setMode("N");
						deletedPenMars.get(0).setSyncStatus(false);
						deletedPenMars.get(0).setIsSubmitted(false);
						deletedPenMars.get(0).setDateTime(Utils.getDateTime());

						ArrayList<PentoolVO> arrPenColl = userPageVO
								.getPenColl();

						PentoolVO penVoNavigate =  deletedPenMars.get(0);
						// Appended to the page's in-memory list only.
						arrPenColl.add(deletedPenMars.get(0));

						// deletedPenMarkers and deletedPenMars are the same list, so this drops
						// the mark just restored before the list is reversed back.
						if(deletedPenMarkers.size()>0)
						{
							deletedPenMarkers.remove(0);
						}
						SDKManager.getInstance().setAllPenMarkerVO(penVoNavigate.getFolioID(), arrPenColl);

						GlobalDataManager
						.getInstance().broadcastPenUndoListner(penVoNavigate);
						Collections.reverse(deletedPenMars);
						return;
					}
				}

			}
		}
	}

	/**
	 * Undoes the latest pen action: deletes the last non-synced mark,
	 * or in eraser mode restores the last erased one to the database.
	 */
	public void undoDrawedPenMark(long userId,long contentID,boolean  issPenShapeActivated){
		ArrayList<PentoolVO> currentLeanerAllNonSyncedPenMarkers = null;
		// Only non-synced marks for this user and content can be undone in the draw branch.
		currentLeanerAllNonSyncedPenMarkers = DatabaseManager.getInstance(context).getNonSyncedPenCollections(userId, contentID);
		if(!GlobalDataManager.getInstance().isInPenDeleteMode()){

			if(currentLeanerAllNonSyncedPenMarkers != null &&  currentLeanerAllNonSyncedPenMarkers.size() > 0 ){
				// After reversing, the last mark returned by the database is handled first and
				// marked for deletion.
				Collections.reverse(currentLeanerAllNonSyncedPenMarkers);
				currentLeanerAllNonSyncedPenMarkers.get(0).setMode("D");
				currentLeanerAllNonSyncedPenMarkers.get(0).setSyncStatus(false);
				currentLeanerAllNonSyncedPenMarkers.get(0).setIsSubmitted(false);
				currentLeanerAllNonSyncedPenMarkers.get(0).setDateTime(Utils.getDateTime());
				
				// Marks with a positive UGCID are updated in place with mode "D". Others are
				// passed to deletePenMarkFromDB, which deletes them because their mode is now "D".
				if(currentLeanerAllNonSyncedPenMarkers.get(0).getUGCID() > 0) {
					DatabaseManager.getInstance(context).updatePenMarkers(currentLeanerAllNonSyncedPenMarkers.get(0) , userId, contentID,issPenShapeActivated);
				}else{
					deletePenMarkFromDB(currentLeanerAllNonSyncedPenMarkers.get(0),userId);
				}

				ArrayList<PentoolVO> arrPenColl = null;
				 String folioId = currentLeanerAllNonSyncedPenMarkers.get(0).getFolioID();
				 // The page's marks are reloaded after the change, so SDKManager receives the
				 // updated set.
				 arrPenColl = DatabaseManager.getInstance(context).getAllPenMarkersByPage(userId, folioId, contentID);
				if(arrPenColl != null && arrPenColl.size() >= 0 )
				{
					SDKManager.getInstance().setAllPenMarkerVO(folioId, arrPenColl);
				}

				GlobalDataManager.getInstance().broadcastPenUndoListner(currentLeanerAllNonSyncedPenMarkers.get(0));
				// The list is local, so removing and reversing only tidy it and change no stored
				// state.
				currentLeanerAllNonSyncedPenMarkers.remove(0);
				
				Collections.reverse(currentLeanerAllNonSyncedPenMarkers);
			}

		}else{
			if(getDeletedPenMarkerVO() != null && getDeletedPenMarkerVO().size() > 0){

				ArrayList<PentoolVO> deletedPenMars =	getDeletedPenMarkerVO();
				Collections.reverse(deletedPenMars);
					// The newest erased mark is reset to mode "N", which addPenMarkToDB requires
					// before it inserts.
					deletedPenMars.get(0).setMode("N");
					deletedPenMars.get(0).setSyncStatus(false);
					deletedPenMars.get(0).setIsSubmitted(false);
					deletedPenMars.get(0).setDateTime(Utils.getDateTime());
					addPenMarkToDB(deletedPenMars.get(0),userId,issPenShapeActivated,contentID);
					// Reloads the page from the database so SDKManager gets the list including the
					// restored mark.
					SDKManager.getInstance().setAllPenMarkerVO(deletedPenMars.get(0).getFolioID(), DatabaseManager.getInstance(context).getAllPenMarkersByPage(userId, deletedPenMars.get(0).getFolioID(), contentID));
					GlobalDataManager.getInstance().broadcastPenUndoListner(deletedPenMars.get(0));
					// Same list as deletedPenMars: drops the restored mark, then reverses the rest
					// back to erase order.
					deletedPenMarkers.remove(0);
					Collections.reverse(deletedPenMars);
				}
		}
	}

	public void refreshAssestOnPage(){
		GlobalDataManager.getInstance().refreshHighLightOnPage();
	}

	public void removeAudioSyncIconsFromPage(String folioId,boolean isAssest){
		GlobalDataManager.getInstance().removeAudioSyncIconsFromPage(folioId,isAssest);
	}

	public void addCurrentAudioSync(LinkVO objVO){
		GlobalDataManager.getInstance().addCurrentAudioSync(objVO);
	}

	public void deletePenMarkFromDB(PentoolVO penVo,long userId){
		// Deletes only marks whose mode is "D", ignoring case; other marks are left alone.
		if(penVo.getMode().equalsIgnoreCase("D")){
			DatabaseManager.getInstance(context).deletePenMarkers(penVo , userId);
		}
	}

	public void addPenMarkToDB(PentoolVO penVo,long userId,boolean  issPenShapeActivated,long contentID){
		// Nothing is stored in review mode or for marks not in mode "N"; otherwise the returned
		// row id becomes the mark's local id.
		if(!GlobalDataManager.getInstance().isReviewMode()){
			if(penVo.getMode().equalsIgnoreCase("N")){
				long uniqueId = DatabaseManager.getInstance(context).addPenMarkers(penVo ,contentID, userId,issPenShapeActivated);
				penVo.setLocalID(uniqueId);
			}
		}
	}

	/**
	 * dismiss pen size popup
	 */
	public void dissmissPenSizePopup() {
		// Nothing to dismiss until openSizePopup has created the popup.
		if (sizePopup != null) {
			sizePopup.dismiss();
		}
	}
	public void openTextAlignmentPopup(final View v,HashMap<Integer, String> commandMap,ArrayList<Integer> idList,Typeface iconFace) {
		TextAnnotationAlignmentPicker popup = null;
		try {
			// The picker is sized by the number of command ids; the picker itself is the popup
			// that gets shown.
			final TextAnnotationAlignmentPicker picker = TextAnnotationAlignmentPicker.newInstance(
					context,commandMap,idList,idList.size(),themeSettings,iconFace);
			popup = picker;

			picker.setAlignmentCallback(new TextAnnotationAlignmentPicker.onAlignmentCallback() {
				
				@Override
				public void onAlignmentBtnClicked(int commandID) {
					// The picker closes before the alignment is reported, and
					// textAnnotationListener must be set or the click throws.
					picker.dismiss();
					textAnnotationListener.onTextAnnotationAlignmentChanged(commandID);
				}
			});
			
			picker.setOnDismissListener(new PopupWindow.OnDismissListener() {
			    public void onDismiss() {
			    	textAnnotationListener.onTextAnnotationPopupDismiss();
			    }
			});

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		try {
			int xy[]=	new int[2];
			v.getLocationOnScreen(xy);

			int finalyPos=xy[0]-((int)context.getResources().getDimension(R.dimen.color_popup_width)/2-(v.getWidth())/2);
			int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

			int finalWidth=finalyPos+(int)context.getResources().getDimension(R.dimen.pop_width);
			Rect location = new Rect();
			location.left = xy[0];
			// The popup's y is the anchor's top, minus half of color_popup_width, plus the anchor
			// height; e.g. top 500, width 300, height 60 gives 410.
			location.top = xy[1]	- (int)context.getResources().getDimension(R.dimen.color_popup_width)/2;
			location.right = location.left + v.getWidth();
			location.bottom = location.top + v.getHeight();
			popup.showAtLocation(v,Gravity.TOP, (int)context.getResources().getDimension(R.dimen.color_popup_width)/2-(v.getWidth())/2, location.bottom);
		} catch (Exception e1) {
			try{
				e1.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}

		}
	}
	public void openTextAnnotationTextColorPopup(final View v, FragmentManager manager,
			final ColorPickerDialogDash.OnColorSelectedListener obj, int[] colorArray, int noOfColors) {
		try {
			this.textAnnotationTextColors = colorArray;
			int numberOfColors;
			numberOfColors = noOfColors;
			// A count of 0 means the whole palette is used, e.g. 12 entries gives 12 colors.
			if (numberOfColors == 0) {
				numberOfColors = this.textAnnotationTextColors.length;
			}

			if(textColorPopup!=null){
				textColorPopup.dismiss();
			}
			textColorPopup = TextAnnotationTextColorPickerDialog.newInstance(
					context,
					R.string.color_picker_default_title, this.textAnnotationTextColors,
					getCurrTextColorInt(), numberOfColors,themeSettings);

			// Picks are forwarded at once to the text-annotation listener; the dialog's own
			// onDismiss does nothing.
			textColorPopup.setOnColorSelectedListener(new TextAnnotationTextColorPickerDialog.OnColorSelectedListener() {
				@Override
				public void onColorSelected(int color) {
					textAnnotationListener.onTextAnnotationTextColorChanged(color);
				}


				@Override
				public void onDismiss() {
				}
			});

			// Window dismissal notifies both the caller and the text-annotation listener.
			textColorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			    public void onDismiss() {
			    	obj.onDismiss();
			    	textAnnotationListener.onTextAnnotationPopupDismiss();
			    }
			});

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		try {
			int xy[]=	new int[2];
			v.getLocationOnScreen(xy);

			int finalyPos=xy[0]-((int)context.getResources().getDimension(R.dimen.color_popup_width)/2-(v.getWidth())/2);
			int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

			int finalWidth=finalyPos+(int)context.getResources().getDimension(R.dimen.pop_width);
			Rect location = new Rect();
			location.left = xy[0];
			location.top = xy[1]	- (int)context.getResources().getDimension(R.dimen.color_popup_width)/2;
			location.right = location.left + v.getWidth();
			location.bottom = location.top + v.getHeight();
			// Shown from the top of the window, at the anchor's left x and the computed y.
			textColorPopup.showAtLocation(v,Gravity.TOP, location.left, location.bottom);
		} catch (Exception e1) {
			try{
				e1.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}

		}
	}
	/**
	 * Must be called before any text-annotation popup is opened or clicked; the callbacks use this
	 * listener without a null check.
	 */
	public void setTextAnnotationListener(TextAnnotationRecyclerItemClick textAnnotationListener){
		this.textAnnotationListener=textAnnotationListener;
	}
	public void openTextAnnotationBackgroundColorPopup(final View v, FragmentManager manager,
			final ColorPickerDialogDash.OnColorSelectedListener obj, int[] colorArray, int noOfColors) {
		try {
			this.textAnnotationBackgroundColors = colorArray;
			int numberOfColors;
			numberOfColors = noOfColors;
			// A count of 0 means the whole background palette is used.
			if (numberOfColors == 0) {
				numberOfColors = this.textAnnotationBackgroundColors.length;
			}

			// Any open background popup is closed first, so only one instance is shown at a time.
			if(backgroundColorPopup!=null){
				backgroundColorPopup.dismiss();
			}
			backgroundColorPopup = TextAnnotationBackgroundColorPickerDialog.newInstance(
					context,
					R.string.color_picker_default_title, this.textAnnotationBackgroundColors,
					getCurrBackgroundColorInt(), numberOfColors,themeSettings);

			backgroundColorPopup.setOnColorSelectedListener(new TextAnnotationBackgroundColorPickerDialog.OnColorSelectedListener() {
				@Override
				public void onColorSelected(int color) {
					textAnnotationListener.onTextAnnotationBackgroundColorChanged(color);
				}


				@Override
				public void onDismiss() {
				}
			});

			backgroundColorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			    public void onDismiss() {
			    	obj.onDismiss();
			    	textAnnotationListener.onTextAnnotationPopupDismiss();
			    }
			});

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		try {
			int xy[]=	new int[2];
			v.getLocationOnScreen(xy);

			int finalyPos=xy[0]-((int)context.getResources().getDimension(R.dimen.color_popup_width)/2-(v.getWidth())/2);
			int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

			int finalWidth=finalyPos+(int)context.getResources().getDimension(R.dimen.pop_width);
			Rect location = new Rect();
			location.left = xy[0];
			location.top = xy[1]	- (int)context.getResources().getDimension(R.dimen.color_popup_width)/2;
			location.right = location.left + v.getWidth();
			location.bottom = location.top + v.getHeight();
			// Placed the same way as the text color popup.
			backgroundColorPopup.showAtLocation(v,Gravity.TOP, location.left, location.bottom);
		} catch (Exception e1) {
			try{
				e1.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}

		}
	}



	/**
	 * Pen sizes as plain ints; BIG is the slider maximum in openSizePopup.
	 */
	public enum PenSize {
		BIG(24), MEDIUM(12), SMALL(3), SMALLEST(1);

		int size;

		PenSize(int size) {
			this.size = size;
		}

		public int getSize() {
			return this.size;
		}
	}

	/**
	 * Colors given as six hex digits without '#', the form getCurrPenColorInt accepts and the
	 * color popup produces.
	 */
	public enum PenColor {
		YELLOW("fcb000"), DEFAULT("010002"), BLUE("01a7fc"), GREEN("33cc33"), RED(
				"cc0033");

		String hex;

		PenColor(String hex) {
			this.hex = hex;
		}

		public String getColor() {
			return this.hex;
		}
	}

}
