/*
 * A BroadcastReceiver that the expiry alarm's intent names as its component. Cancelling the alarm
 * needs an intent naming this same class.
 */
package com.rentalio.bookreader.views.link;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver of the alarm set for the book's expiry while a SCORM package is open. ScormActivity
 * cancels that alarm when it closes.
 */
public class ScormBookExpiryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
