/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only.
 * Posts the media notification for a player, with play/pause, previous and next chapter buttons. */
package com.rentalio.exoplayer3.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.rentalio.exoplayer3.ControlDispatcher;
import com.rentalio.exoplayer3.Player;

public class PlayerNotificationManager implements Player.EventListener {
  public static final String ACTION_PLAY_PAUSE = "com.rentalio.exoplayer3.PLAY_PAUSE";
  public static final String ACTION_PREVIOUS = "com.rentalio.exoplayer3.PREVIOUS";
  public static final String ACTION_NEXT = "com.rentalio.exoplayer3.NEXT";

  public interface MediaDescriptionAdapter {
    String getCurrentContentTitle(Player player);

    PendingIntent createCurrentContentIntent(Player player);

    String getCurrentContentText(Player player);

    Bitmap getCurrentLargeIcon(Player player, BitmapCallback callback);
  }

  public interface BitmapCallback {
    void onBitmap(Bitmap bitmap);
  }

  public interface NotificationListener {
    void onNotificationStarted(int notificationId, Notification notification);

    void onNotificationCancelled(int notificationId);
  }

  private final Context context;
  private final String channelId;
  private final int notificationId;
  private final MediaDescriptionAdapter mediaDescriptionAdapter;
  private final NotificationManager notificationManager;
  private Player player;
  private NotificationListener notificationListener;
  private ControlDispatcher controlDispatcher;
  private boolean colorized;
  private int color;
  private boolean started;

  private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (player == null || controlDispatcher == null) return;
      if (ACTION_PLAY_PAUSE.equals(intent.getAction())) {
        controlDispatcher.dispatchSetPlayWhenReady(player, !player.getPlayWhenReady());
      } else if (ACTION_PREVIOUS.equals(intent.getAction())) {
        controlDispatcher.dispatchSeekTo(player, -2, player.getCurrentPosition());
      } else if (ACTION_NEXT.equals(intent.getAction())) {
        controlDispatcher.dispatchSeekTo(player, -1, player.getCurrentPosition());
      }
    }
  };

  private PlayerNotificationManager(Context context, String channelId, int notificationId, MediaDescriptionAdapter mediaDescriptionAdapter) {
    this.context = context;
    this.channelId = channelId;
    this.notificationId = notificationId;
    this.mediaDescriptionAdapter = mediaDescriptionAdapter;
    this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  public static PlayerNotificationManager createWithNotificationChannel(Context context, String channelId, int channelName, int notificationId, MediaDescriptionAdapter mediaDescriptionAdapter) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      manager.createNotificationChannel(new NotificationChannel(channelId, context.getString(channelName), NotificationManager.IMPORTANCE_LOW));
    }
    return new PlayerNotificationManager(context, channelId, notificationId, mediaDescriptionAdapter);
  }

  public void setPlayer(Player player) {
    if (this.player == player) return;
    if (this.player != null) {
      this.player.removeListener(this);
      stopNotification();
    }
    this.player = player;
    if (player != null) {
      player.addListener(this);
      IntentFilter filter = new IntentFilter(ACTION_PLAY_PAUSE);
      filter.addAction(ACTION_PREVIOUS);
      filter.addAction(ACTION_NEXT);
      if (Build.VERSION.SDK_INT >= 33) {
        context.registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
      } else {
        context.registerReceiver(actionReceiver, filter);
      }
      invalidate();
    }
  }

  public void setNotificationListener(NotificationListener notificationListener) {
    this.notificationListener = notificationListener;
  }

  public void setControlDispatcher(ControlDispatcher controlDispatcher) {
    this.controlDispatcher = controlDispatcher;
  }

  public void setColorized(boolean colorized) {
    this.colorized = colorized;
    invalidate();
  }

  public void setColor(int color) {
    this.color = color;
    invalidate();
  }

  /** Builds the notification again from the player's state and the description adapter. */
  public void invalidate() {
    if (player == null) return;
    Notification notification = new NotificationCompat.Builder(context, channelId)
        .setSmallIcon(android.R.drawable.ic_media_play)
        .setContentTitle(mediaDescriptionAdapter.getCurrentContentTitle(player))
        .setContentText(mediaDescriptionAdapter.getCurrentContentText(player))
        .setContentIntent(mediaDescriptionAdapter.createCurrentContentIntent(player))
        .setLargeIcon(mediaDescriptionAdapter.getCurrentLargeIcon(player, bitmap -> invalidate()))
        .setColorized(colorized)
        .setColor(color)
        .setOngoing(player.getPlayWhenReady())
        .addAction(android.R.drawable.ic_media_previous, "Previous", action(ACTION_PREVIOUS))
        .addAction(player.getPlayWhenReady() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
            player.getPlayWhenReady() ? "Pause" : "Play", action(ACTION_PLAY_PAUSE))
        .addAction(android.R.drawable.ic_media_next, "Next", action(ACTION_NEXT))
        .build();
    notificationManager.notify(notificationId, notification);
    if (!started) {
      started = true;
      if (notificationListener != null) {
        notificationListener.onNotificationStarted(notificationId, notification);
      }
    }
  }

  private PendingIntent action(String action) {
    Intent intent = new Intent(action).setPackage(context.getPackageName());
    return PendingIntent.getBroadcast(context, action.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }

  private void stopNotification() {
    context.unregisterReceiver(actionReceiver);
    notificationManager.cancel(notificationId);
    if (started) {
      started = false;
      if (notificationListener != null) {
        notificationListener.onNotificationCancelled(notificationId);
      }
    }
  }

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    invalidate();
  }
}
