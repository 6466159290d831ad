/*
 * Shows a row of five font-icon buttons (yellow pen, red pen, note, search, delete) for acting on
 * a text highlight, themed for day or night, and forwards each tap to a HighlightListener. The
 * constructor inflates the layout and styles the buttons. After that, updateState sets the theme
 * and the "no color chosen" flag, then repaints the buttons and the popup background. Tapping a
 * pen marks a color as chosen, repaints the pen selection through setPenUISelection and tells the
 * listener which pen is active. A listener needs to be set before any tap, because onClick calls
 * it directly.
 */
package com.rentalio.epubreader.customview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.R;

public class HighlightPopupView extends RelativeLayout implements View.OnClickListener {


    private Button yellowButton;

    private Button redButton;

    private Button noteButton;

    private Button searchButton;

    private Button deleteButton;

    private Context context;

    private LinearLayout mainLayout;

    /**
     * Chooses between the day (MOB_HC_*) and night (MOB_N_HC_*) palettes; it is day until
     * updateState says otherwise.
     */
    private boolean dayMode=true;

    private Typeface typeface;

    /**
     * Text handed to the search callback. When it is empty, a search tap becomes a plain search
     * request instead of a search for highlighted text.
     */
    private String highlightText="";

    /**
     * Stays true until a pen is tapped or updateState clears it. While it is true, the styling
     * code disables the delete button and removes the yellow pen's background.
     */
    private boolean noColorChosen=true;

    private HighlightListener listener;


    /**
     * Inflation and styling run here, so every button field is set before any public method can be
     * called.
     */
    public HighlightPopupView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Loads the typeface from the path Utils returns, or from the bundled kitabooread.ttf when
     * that path is null or empty. Each button's text is a glyph from this font, and
     * setAllCaps(false) keeps that text exactly as given.
     */
    private void updateButtonStyles() {
        String fontPath = Utils.getFontFilePath();
        if (fontPath != null && !fontPath.isEmpty()) {
            typeface = TypefaceCache.loadTypeface(context, fontPath);
        } else {
            typeface = TypefaceCache.loadTypeface(context, "kitabooread.ttf");
        }
        yellowButton.setTypeface(typeface);
        yellowButton.setAllCaps(false);
        yellowButton.setText(PlayerUIConstants.HC_IC_TEXT);

        redButton.setTypeface(typeface);
        redButton.setAllCaps(false);
        redButton.setText(PlayerUIConstants.HC_RED_IC_TEXT);

        noteButton.setTypeface(typeface);
        noteButton.setAllCaps(false);
        noteButton.setText(PlayerUIConstants.HC_NOTE_IC_TEXT);

        searchButton.setTypeface(typeface);
        searchButton.setAllCaps(false);
        searchButton.setText(PlayerUIConstants.HC_SEARCH_IC_TEXT);

        deleteButton.setTypeface(typeface);
        deleteButton.setAllCaps(false);
        deleteButton.setText(PlayerUIConstants.HC_DELETE_IC_TEXT);


        // Every button is painted in its unselected look here. Any pen highlight drawn earlier by
        // setPenUISelection is therefore replaced whenever this method runs.
        if (dayMode) {

            yellowButton.setTextColor(PlayerUIConstants.HC_YELLOW_IC_UNSELECTED_FC);
            yellowButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(PlayerUIConstants.MOB_HC_YELLOW_IC_UNSELECTED_BGC , PlayerUIConstants.MOB_HC_YELLOW_IC_UNSELECTED_BGC , 0));

            redButton.setTextColor(PlayerUIConstants.HC_RED_IC_UNSELECTED_FC);
            redButton.setBackgroundDrawable(new ColorDrawable(PlayerUIConstants.MOB_HC_RED_IC_UNSELECTED_BGC));


            noteButton.setTextColor(PlayerUIConstants.HC_NOTE_IC_UNSELECTED_FC);
            noteButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(PlayerUIConstants.MOB_HC_NOTE_IC_UNSELECTED_BGC , PlayerUIConstants.MOB_HC_NOTE_IC_UNSELECTED_BGC , 0));

            searchButton.setTextColor(PlayerUIConstants.HC_SEARCH_IC_UNSELECTED_FC);
            searchButton.setBackgroundColor(PlayerUIConstants.MOB_HC_SEARCH_IC_UNSELECTED_BGC);

            // In day mode a missing color shows the delete button with its disabled text color,
            // and the yellow pen loses its background.
            if(noColorChosen){
                deleteButton.setEnabled(false);
                deleteButton.setTextColor(PlayerUIConstants.HC_DELETE_IC_DISABLED_FC);
                yellowButton.setBackgroundDrawable(null);
            }
            else{
                deleteButton.setTextColor(PlayerUIConstants.HC_DELETE_IC_UNSELECTED_FC);
                deleteButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(PlayerUIConstants.MOB_HC_DELETE_IC_UNSELECTED_BGC , PlayerUIConstants.MOB_HC_DELETE_IC_UNSELECTED_BGC , 0));
            }

        }
        else {

            yellowButton.setTextColor(PlayerUIConstants.HC_YELLOW_IC_UNSELECTED_FC);
            yellowButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(PlayerUIConstants.MOB_N_HC_YELLOW_IC_UNSELECTED_BGC , PlayerUIConstants.MOB_N_HC_YELLOW_IC_UNSELECTED_BGC , 0));

            redButton.setTextColor(PlayerUIConstants.HC_RED_IC_UNSELECTED_FC);
            redButton.setBackgroundDrawable(new ColorDrawable(PlayerUIConstants.MOB_N_HC_RED_IC_UNSELECTED_BGC));


            noteButton.setTextColor(PlayerUIConstants.HC_N_NOTE_IC_UNSELECTED_FC);
            noteButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(PlayerUIConstants.MOB_N_HC_NOTE_IC_UNSELECTED_BGC, PlayerUIConstants.MOB_N_HC_NOTE_IC_UNSELECTED_BGC, 0));

            searchButton.setTextColor(PlayerUIConstants.HC_N_SEARCH_IC_UNSELECTED_FC);
            searchButton.setBackgroundColor(PlayerUIConstants.MOB_N_HC_SEARCH_IC_UNSELECTED_BGC);

            // In night mode a missing color is shown by dimming the delete button to half alpha
            // rather than by a separate color. The text color is the same in both branches.
            if(noColorChosen){
                deleteButton.setEnabled(false);
                deleteButton.setAlpha(0.5f);
                deleteButton.setTextColor(PlayerUIConstants.HC_N_SEARCH_IC_UNSELECTED_FC);
                deleteButton.setBackgroundDrawable(null);
            }
            else{
                deleteButton.setAlpha(1f);
                deleteButton.setTextColor(PlayerUIConstants.HC_N_SEARCH_IC_UNSELECTED_FC);
                deleteButton.setBackgroundDrawable(null);
            }
        }
    }

    /**
     * Inflates popup_highlight and attaches it to this view, then looks up the buttons by id. The
     * lookups must come before updateButtonStyles, which reads all five buttons.
     */
    public void initViews(){
        inflate(context, R.layout.popup_highlight, this);
        yellowButton=(Button)findViewById(R.id.colorYelloIB);
        redButton=(Button)findViewById(R.id.colorRedIB);
        deleteButton=(Button)findViewById(R.id.deleteH);
        noteButton=(Button)findViewById(R.id.sNotesH);
        searchButton=(Button)findViewById(R.id.searchH);
        mainLayout=(LinearLayout)findViewById(R.id.mainLayout);

        yellowButton.setOnClickListener(this);
        redButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        noteButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);


        setEnabled(false);
        updateButtonStyles();

    }

    /**
     * The text is kept only until the next search tap that uses it.
     */
    public void setHighlightedText(String highlightext){
        this.highlightText=highlightext;
    }

    public void setHighlightListener(HighlightListener highlightListener){
        this.listener=highlightListener;
    }

    /**
     * Changes only the enabled flag. The delete button's color and alpha stay as they were until
     * the next restyle.
     */
    public void setOnEditMode(boolean edit){

        if(edit){
            deleteButton.setEnabled(true);
        }

        else{
            deleteButton.setEnabled(false);
        }
    }

    /**
     * Works out which button was tapped by comparing view ids with the layout ids.
     */
    @Override
    public void onClick(View v) {


        if(v.getId() == R.id.deleteH){
            listener.onDeleteClicked();
        }

        else if(v.getId() == R.id.sNotesH){
            listener.onNotesClicked();
        }

        else if(v.getId() == R.id.colorYelloIB){
            // The flag is set before setPenUISelection so that method styles the delete button as
            // usable.
            noColorChosen=false;
            setPenUISelection(false);
            listener.onPenColorSelected(false);
        }

        else if(v.getId() == R.id.colorRedIB){
            noColorChosen=false;
            setPenUISelection(true);
            listener.onPenColorSelected(true);
        }

        else if(v.getId() == R.id.searchH){
                // Example: after setHighlightedText("cat"), the first search tap calls
                // onSearchHighlightedText("cat") and clears the text. A second tap then calls
                // onSearchRequested("").
                if(!highlightText.isEmpty()){
                    listener.onSearchHighlightedText(highlightText);
                    highlightText="";
                }
                else{
                    listener.onSearchRequested(highlightText);
                }
            }
    }


    /**
     * Buttons are restyled first, then the background. Because updateButtonStyles paints both pens
     * unselected, this call also clears any visible pen selection.
     */
    public void updateState(boolean isdayMode,  boolean noColor){
        this.dayMode=isdayMode;
        this.noColorChosen=noColor;
        updateButtonStyles();
        updateBackground();
    }

    /**
     * When isImportant is true the red pen gets its selected circle and the yellow pen is
     * unselected; when it is false the roles swap. The unselected red pen is a plain
     * ColorDrawable, while the selected one is a circle.
     */
    public void setPenUISelection(boolean isImportant) {

        if(!isImportant){

                if(dayMode){
                    redButton.setBackgroundDrawable(new ColorDrawable(PlayerUIConstants.MOB_HC_RED_IC_UNSELECTED_BGC));
                    yellowButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(PlayerUIConstants.MOB_HC_YELLOW_IC_SELECTED_BGC, PlayerUIConstants.MOB_HC_YELLOW_IC_SELECTED_BGC, 0));
                }
                else {
                    redButton.setBackgroundDrawable(new ColorDrawable(PlayerUIConstants.MOB_N_HC_RED_IC_UNSELECTED_BGC));
                    yellowButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(PlayerUIConstants.MOB_N_HC_YELLOW_IC_SELECTED_BGC, PlayerUIConstants.MOB_N_HC_YELLOW_IC_SELECTED_BGC, 0));
                }
            }
        else {

                    if(dayMode){
                        yellowButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(PlayerUIConstants.MOB_HC_YELLOW_IC_UNSELECTED_BGC, PlayerUIConstants.MOB_HC_YELLOW_IC_UNSELECTED_BGC, 0));

                        redButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(PlayerUIConstants.MOB_HC_RED_IC_SELECTED_BGC, PlayerUIConstants.MOB_HC_RED_IC_SELECTED_BGC, 0));
                    }
                    else{
                        yellowButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(PlayerUIConstants.MOB_N_HC_YELLOW_IC_UNSELECTED_BGC, PlayerUIConstants.MOB_N_HC_YELLOW_IC_UNSELECTED_BGC, 0));

                        redButton.setBackgroundDrawable(com.rentalio.epubreader.Utility.Utils.getCircleDrawableWithStroke(PlayerUIConstants.MOB_N_HC_RED_IC_SELECTED_BGC, PlayerUIConstants.MOB_N_HC_RED_IC_SELECTED_BGC, 0));
                    }
                }

        // After the pens are painted, the delete button is styled from noColorChosen, using the
        // same night rules as updateButtonStyles.
        if(!dayMode) {

            if (noColorChosen) {
                deleteButton.setEnabled(false);
                deleteButton.setAlpha(0.5f);
                deleteButton.setTextColor(PlayerUIConstants.HC_N_SEARCH_IC_UNSELECTED_FC);
                deleteButton.setBackgroundDrawable(null);
            } else {
                deleteButton.setTextColor(PlayerUIConstants.HC_N_SEARCH_IC_UNSELECTED_FC);
                deleteButton.setAlpha(1f);
            }
        }

        else{
            if (noColorChosen) {
                deleteButton.setEnabled(false);
                if (!noColorChosen)
                    deleteButton.setTextColor(PlayerUIConstants.HC_DELETE_IC_DISABLED_FC);
            } else {
                deleteButton.setTextColor(PlayerUIConstants.HC_DELETE_IC_UNSELECTED_FC);
            }
        }

        // This runs after the pen painting above. With no color chosen, the yellow pen is left
        // without a background even if it was just painted as selected.
        if (noColorChosen) {
            yellowButton.setBackgroundDrawable(null);
        }
    }

    /**
     * Loads the day or night popup background for the inner layout, chosen by dayMode.
     */
    public void updateBackground(){

        if(dayMode)
            mainLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.highlight_popup_day_bg));
        else
            mainLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.highlight_popup_night_bg));
    }



    /**
     * Only passes the call to RelativeLayout, so a configuration change does not restyle the
     * popup.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Callbacks for popup taps. In onPenColorSelected, true means the red pen and false means the
     * yellow pen.
     */
    public interface HighlightListener {
        void onSearchRequested(String searchText);
        void onSearchHighlightedText(String highlightedText);
        void onDeleteClicked();
        void onNotesClicked();
        void onPenColorSelected(boolean isRedPenActive);
    }
}
