/*
 * Connects to MusicService through a MediaBrowserCompat and relays its session to registered
 * PlaybackCallback listeners. Once connected, it creates a MediaControllerCompat, pushes the
 * current metadata and state to the listeners at once, and subscribes the browser to its root. The
 * loaded children then replace the session queue, and playback is prepared. connect must run
 * before getTransportControls can return controls, and disconnect tears down both the controller
 * and the browser.
 */
package com;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.sysazo.ez.sound.booster.music.service.MusicService;

import java.util.ArrayList;
import java.util.List;

public final class MusicServiceClient {

  final Context context;
  private final ServiceConnectionCallback connectionCallback = new ServiceConnectionCallback();
  final ControllerCallback controllerCallback = new ControllerCallback();
  final SubscriptionCallback subscriptionCallback = new SubscriptionCallback();
  /**
   * Non-null from connect until disconnect, which keeps a second connect from building another
   * browser.
   */
  MediaBrowserCompat browser;

  /**
   * Listeners are kept in the order they were added, duplicates included. Each registration is
   * notified once per event, and remove drops only the first match.
   */
  List<PlaybackCallback> listeners = new ArrayList<>();

  public MusicServiceClient(Context context) {
    this.context = context;
  }

  public void connect() {
    if (browser == null) {
      browser = new MediaBrowserCompat(context,
          new ComponentName(context, MusicService.class),
          connectionCallback, null);
      browser.connect();
    }
  }

  public void addListener(PlaybackCallback listener) {
    listeners.add(listener);
  }

  public void disconnect() {
    if (controller != null) {
      controller.unregisterCallback(controllerCallback);
      controller = null;
    }
    // A browser still connecting is disconnected too, so it neither connects later nor stays bound.
    if (browser != null) {
      browser.disconnect();
      browser = null;
    }
  }

  public void removeListener(PlaybackCallback listener) {
    listeners.remove(listener);
  }

  /**
   * Set in onConnected and cleared in disconnect; null means not connected.
   */
  MediaControllerCompat controller;

  public MediaControllerCompat.TransportControls getTransportControls() {
    // Returns null before the connection completes or after disconnect, so callers must check the
    // result.
    if (controller == null) {
      System.out.println("IllegalStateException  MediaController==null");
      return null;
    }
    return controller.getTransportControls();
  }

  public final class ServiceConnectionCallback extends MediaBrowserCompat.ConnectionCallback {

    @Override public void onConnected() {
      try {
        controller = new MediaControllerCompat(context, browser.getSessionToken());
        controller.registerCallback(controllerCallback);

        controllerCallback.onMetadataChanged(controller.getMetadata());
        controllerCallback.onPlaybackStateChanged(controller.getPlaybackState());
      } catch (RemoteException e) {
        // The checked RemoteException from the controller constructor is rethrown unchecked.
        throw new RuntimeException(e);
      }

      // The subscription starts only after the controller exists, because onChildrenLoaded needs
      // it to edit the queue.
      browser.subscribe(browser.getRoot(), subscriptionCallback);
    }
  }

  public final class ControllerCallback extends MediaControllerCompat.Callback {
    @Override public void onPlaybackStateChanged(PlaybackStateCompat state) {

      for (PlaybackCallback listener : listeners) {
        listener.onPlaybackStateChanged(state);
      }
    }

    @Override public void onMetadataChanged(MediaMetadataCompat metadata) {

      for (PlaybackCallback listener : listeners) {
        listener.onMetadataChanged(metadata);
      }
    }

    @Override public void onSessionDestroyed() {

    }

    @Override
    public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
      super.onQueueChanged(queue);
    }
  }

  public final class SubscriptionCallback extends MediaBrowserCompat.SubscriptionCallback {
    @Override public void onChildrenLoaded(String parentMediaId, List<MediaBrowserCompat.MediaItem> children) {
      // Without a controller the queue cannot be edited, so the load is dropped.
      if (controller == null) {
        return;
      }

      // getQueue returns a copy, so the session's items are removed through the controller.
      if (controller.getQueue() != null) {
        for (MediaSessionCompat.QueueItem item : controller.getQueue()) {
          controller.removeQueueItem(item.getDescription());
        }
      }
      // Children are appended in the order they were loaded, after the old queue has been emptied.
      for (MediaBrowserCompat.MediaItem child : children) {
        controller.addQueueItem(child.getDescription());
      }

      controller.getTransportControls().prepare();

      controllerCallback.onQueueChanged(controller.getQueue());
    }
  }

  public interface PlaybackCallback {
    void onPlaybackStateChanged(PlaybackStateCompat state);

    void onMetadataChanged(MediaMetadataCompat metadata);

  }

}
