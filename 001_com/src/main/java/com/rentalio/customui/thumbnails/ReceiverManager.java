/*
 * A process-wide singleton that tracks registered receivers in a list. registerReceiver skips any
 * receiver already in the list, and unregisterReceiver only calls the platform for receivers in
 * the list.
 */
package com.rentalio.customui.thumbnails;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;

/**
 * Registers broadcast receivers with the application context and remembers them, so that a
 * receiver is registered once and unregistering one that is not registered does nothing.
 */
public class ReceiverManager {

    private static ReceiverManager instance;
    private final Context context;
    private final ArrayList<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

    private ReceiverManager(Context context) {
        // Keeps the application context, so the singleton does not hold an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later context arguments are ignored.
     */
    public static synchronized ReceiverManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReceiverManager(context);
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // A repeat registration is skipped entirely, so a second filter for the same receiver has
        // no effect.
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
            // On API 33 and later, RECEIVER_NOT_EXPORTED stops broadcasts from other apps from
            // reaching the receiver.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        // remove returns false for an untracked receiver, so the platform call is never made for
        // it.
        if (receivers.remove(receiver)) {
            context.unregisterReceiver(receiver);
        }
    }
}
