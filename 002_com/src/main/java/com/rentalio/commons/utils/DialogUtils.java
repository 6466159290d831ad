/*
 * Shows modal dialogs and custom-layout toasts for an Activity context. The three dialog methods
 * share the static alertDialog: each first dismisses whatever dialog is stored there, then builds
 * a new one, stores it and shows it, so this class tracks at most one dialog at a time. Button
 * handlers close the dialog through that same field before calling the listener with the object or
 * view that was passed in. The toast methods keep no state and differ only in the gravity offsets
 * they apply.
 */
package com.rentalio.commons.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.commons.listener.OnDialogOkActionListner;
import com.rentalio.commons.listener.OnDialogYesNoActionListner;
import com.rentalio.epubreader.R;

@SuppressLint("NewApi")
public class DialogUtils {

    /**
     * Holds the most recently built dialog; it is replaced on each show call and is not cleared
     * when the user closes it, so it can refer to a dialog that is no longer showing.
     */
    public static Dialog alertDialog = null;


    /**
     * Returns the stored dialog, which can be null, for example before the first show call.
     */
    public static Dialog getCustomDialog() {
        return alertDialog;
    }


    public static void showYesNoAlert(final Object refObj, Context context, String title, String message, final OnDialogYesNoActionListner listner) {

        if (alertDialog != null && alertDialog.isShowing()) {
            try {
                alertDialog.dismiss();
                alertDialog = null;
            } catch (Exception e) {

                e.printStackTrace();
            }

        }

        // The context is cast to Activity, so it must be one; a finishing Activity gets no dialog
        // and the method returns early.
        if (context == null || ((Activity) context).isFinishing()) {

            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Both buttons close through the shared field, then pass refObj back unchanged so the
        // caller can tell which request was answered.
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listner != null) {
                            alertDialog.dismiss();
                            listner.onPostiveClick(refObj);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listner != null) {
                            alertDialog.dismiss();
                            listner.onNegativeClick(refObj);
                        }
                    }
                });

        alertDialog = builder.create();

        // Back press and outside touches do not close the dialog; only a button does.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public static void showOKAlert(final View view, int Tag,
                                   Context context, String title,
                                   String message, final OnDialogOkActionListner
                                           listner) {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }

        if (context == null || ((Activity) context).isFinishing()) {

            return;
        }
        // Wrapping the context applies this style resource to the dialog instead of the Activity's
        // own theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,
                R.style.CustomActionBarThemeWithActionBar_White));
        String url = "<a href=\"https:\\support.reader.example\">support.reader.example</a>";
        Spanned text = Html.fromHtml(message);
        // Only this exact message text gets the support link appended; any other message is
        // rendered as HTML on its own.
        if (message.equals("Sorry epub kindly contact")) {
            text = Html.fromHtml(message + " " + url);
        }
        builder.setTitle(title)
                .setMessage(text);

        builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alertDialog.dismiss();
                if (listner != null) {
                    listner.onOKClick(view);
                }
            }
        });

        alertDialog = builder.create();

        alertDialog.setCancelable(false);
        // The message view is looked up only after show, once the dialog has built its content,
        // and given LinkMovementMethod so links in the HTML text respond to taps.
        alertDialog.show();
        ((TextView) alertDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void showAlertWithCloseButton(final View view, int Tag,
                                                Context context, String title,
                                                String message, Typeface typeface, final OnDialogOkActionListner listner) {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }

        if (context == null || ((Activity) context).isFinishing()) {

            return;
        }
        // Unlike the other two methods, this one builds a plain Dialog from a layout resource, and
        // it removes the title before setContentView because window features must be requested
        // first.
        alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(false);
        alertDialog.setContentView(R.layout.alertdialog_withclosebutton);
        ((TextView) alertDialog.findViewById(R.id.tv_alert_message)).setText(message);
        TextView tvCloseButton = (TextView) alertDialog.findViewById(R.id.alert_close_button);
        tvCloseButton.setTypeface(typeface);
        // The glyph drawn for this text depends on the typeface passed in.
        tvCloseButton.setText("\u221E");
        tvCloseButton.setTextColor(context.getResources().getColor(R.color.kitaboo_main_color));
        tvCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (listner != null) {
                    listner.onOKClick(view);
                }
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * toastType goes straight to setDuration and position to setGravity with zero offsets, so
     * callers pass Toast duration and Gravity constants.
     */
    public static void displayToast(Context mContext, String msg, int toastType, int position) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.toast, null);
        TextView txtview = (TextView) layout.findViewById(R.id.text);
        txtview.setText(msg);
        Toast toast = new Toast(mContext);
        toast.setDuration(toastType);
        toast.setGravity(position, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Works the same as displayToast, except that the pixel offsets shift the toast away from the
     * gravity position.
     */
    public static void displayToastAtCustomizePosition(Context mContext, String msg, int toastType, int position, int xOffset, int yOffset) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.toast, null);
        TextView txtview = (TextView) layout.findViewById(R.id.text);
        txtview.setText(msg);
        Toast toast = new Toast(mContext);
        toast.setDuration(toastType);
        toast.setGravity(position, xOffset, yOffset);
        toast.setView(layout);
        toast.show();
    }
}
