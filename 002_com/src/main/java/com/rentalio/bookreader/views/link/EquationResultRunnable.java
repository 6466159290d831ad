/*
 * Applies a result string from the web equation editor to a fill-in-the-blank view on the UI
 * thread, reading and writing the view's package-visible fields directly. It unescapes the string,
 * parses it as JSON and branches on the "latex" value and whether a "changeKeyboard" key is
 * present. A non-empty latex without that key replaces the text field with a rendered equation,
 * saves it as the answer and refreshes the page. An empty latex restores plain text input. A
 * non-empty latex with the key asks once to confirm a keyboard switch, and a parse failure returns
 * focus to the text field.
 */
package com.rentalio.bookreader.views.link;

import com.rentalio.epubreader.Utility.Utils;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.notifier.GlobalDataManager.PlayerState;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.utils.DialogUtils;
import com.rentalio.epubreader.R;

import org.json.JSONException;
import org.json.JSONObject;

class EquationResultRunnable implements Runnable {

    /**
     * Still escaped as received; it is unescaped only when run executes.
     */
    final String data;
    final LinkEditFIBView linkView;

    EquationResultRunnable(LinkEditFIBView view, String eqResult) {
        this.linkView = view;
        data = eqResult;
    }

    @Override
    public void run() {
        String eqResult = Utils.unescapeString(data);
        // Set before parsing, so every branch, including the parse-failure path, leaves the player
        // in navigation mode.
        GlobalDataManager.getInstance().setCurrMode(
                PlayerState.NAVIGATION);
        try {

            // Each test parses the string again; getString throws when "latex" is absent, which
            // sends control to the catch block.
            if (new JSONObject(eqResult).getString("latex") != null && !(new JSONObject(eqResult).getString("latex").isEmpty())
                    && !(new JSONObject(eqResult).has("changeKeyboard"))) {
                linkView.linkData.setmIsMathView(true);
                String latex = new JSONObject(eqResult).getString("latex");

                linkView.protractor_dialog.dismiss();

                //where val = '$$x^3 +mx+n$$';
                linkView.displayText = "$$" + latex + "$$";

                linkView.mathView.setVisibility(View.VISIBLE);
                linkView.mathView.setClickable(true);
                linkView.mathView.setDisplayText(linkView.displayText);


                // The scroll view's own LayoutParams object is given its current measured size,
                // then passed to addView for the math view, so the equation occupies the same box
                // as the text area.
                RelativeLayout.LayoutParams mIMGParams = (RelativeLayout.LayoutParams) linkView.editTextScroll
                        .getLayoutParams();
                mIMGParams.height = linkView.editTextScroll.getHeight();
                mIMGParams.width = linkView.editTextScroll.getWidth();

                // A view may have only one parent and addView throws if it already has one, so it
                // is detached first.
                if (linkView.mathView.getParent() != null) {

                    ((ViewGroup) linkView.mathView.getParent()).removeView(linkView.mathView);
                }
                linkView.editTextContainer.addView(linkView.mathView, mIMGParams);

                linkView.linkData.setUserAnswer(latex);


                linkView.callbackListener.onSavingTheUserAnswer(
                        linkView.linkData, latex, true);
                // The text field stops taking focus, so the soft keyboard does not open over the
                // rendered equation.
                linkView.fibInput.setFocusable(false);
                linkView.fibInput.setFocusableInTouchMode(false);

                if (GlobalDataManager.getInstance().isReviewMode()) {
                    SDKManager.getInstance().refreshReviewPage();
                } else {
                    SDKManager.getInstance().refreshHighLightOnPage();
                }

            } else if (new JSONObject(eqResult).has("changeKeyboard") && (new JSONObject(eqResult).getString("latex").isEmpty())) {
                linkView.restoreTextInput();
                linkView.focusTextInput();

            } else if (new JSONObject(eqResult).has("changeKeyboard") && new JSONObject(eqResult).getString("latex") != null
                    && !(new JSONObject(eqResult).getString("latex").isEmpty()) && linkView.keyboardSwitchPending) {
                linkView.keyboardSwitchPending = false;
                DialogUtils.showYesNoAlert(new View(linkView.context), linkView.context,
                        linkView.context.getResources().getString(R.string.keyboard_switichng_title),
                        linkView.context.getResources().getString(R.string.keyboard_switichng_message), new KeyboardSwitchConfirmListener(this));

            } else if (new JSONObject(eqResult).getString("latex").isEmpty()) {
                linkView.restoreTextInput();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            linkView.focusTextInput();
        }
    }
}
