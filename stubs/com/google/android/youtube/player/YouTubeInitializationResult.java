// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (the YouTube Android
// Player API, which no registry serves): why the YouTube player could not start, with a dialog
// telling the user to get the YouTube app.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING, SERVICE_DISABLED, INTERNAL_ERROR;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING || this == SERVICE_DISABLED;
    }

    /**
     * This stub ignores requestCode and shows only the name, unlike the library's recovery dialog.
     */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("YouTube: " + name()).setPositiveButton(android.R.string.ok, null).create();
    }
}
