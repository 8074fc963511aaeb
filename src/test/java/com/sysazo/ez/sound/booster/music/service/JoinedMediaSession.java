/*
 * Tracks every shadowed session and controller in two static lists, shared across tests in the
 * same JVM, and joins them by looking the controller's token up among the sessions, first by
 * object identity and then by the binder inside it. A session setter stores its value and posts
 * the matching callback to each handler that controllers on that session registered. Controller
 * getters read the live session on every call, so a session created or released later is seen at
 * once. Controller calls become reflective calls to the session's dispatch methods, prefixed with
 * caller info for this app.
 */
package com.sysazo.ez.sound.booster.music.service;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.ResultReceiver;
import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test-side stand-in for the system's media-session service, which Robolectric does not have: its
 * framework MediaController is a shadow that never reaches the MediaSession its token names. These
 * shadows join the two in-process, as the system would: the session keeps what it is given (flags,
 * state, metadata, queue, extras) and tells the controllers' callbacks of each change; a
 * controller reads them back, and its transport controls, commands and media buttons go to the
 * session's own dispatch methods, which run its callback on the session's handler.
 * Use with {@code @Config(shadows = {JoinedMediaSession.Session.class,
 * JoinedMediaSession.Controller.class, JoinedMediaSession.Transport.class})}.
 */
public final class JoinedMediaSession {
    /**
     * Sessions created by the current application; pruned in each constructor and on release.
     */
    private static final List<Session> sessions = new ArrayList<>();
    /**
     * Controllers of the current application, each with its registered callbacks.
     */
    private static final List<Controller> controllers = new ArrayList<>();

    private JoinedMediaSession() {
    }

    /** The session of this token, or null when it is none of this process's sessions. */
    static Session sessionOf(MediaSession.Token token) {
        if (token == null) {
            return null;
        }
        for (Session session : sessions) {
            // Compared by reference: a token the app passes along unchanged is the session's own
            // object.
            if (session.real.getSessionToken() == token) {
                return session;
            }
        }
        // A token that went through a parcel is a copy holding the same binder.
        Object binder = ReflectionHelpers.getField(token, "mBinder");
        // The binders are also compared by reference, so a parcelled copy must carry the same
        // binder instance.
        for (Session session : sessions) {
            if (ReflectionHelpers.getField(session.real.getSessionToken(), "mBinder") == binder) {
                return session;
            }
        }
        return null;
    }

    /** Drops the sessions and controllers of earlier tests (each test has its own application). */
    static void forgetOtherApplications(Context context) {
        Context app = context.getApplicationContext();
        // A session's application is read from its real object's mContext field, since the shadow
        // keeps no context of its own.
        sessions.removeIf(session -> ((Context) ReflectionHelpers.getField(session.real, "mContext")).getApplicationContext() != app);
        controllers.removeIf(controller -> controller.app != app);
    }

    /** Runs a session dispatch method as the system does for a controller of this app. */
    static void dispatch(Session session, String method, ClassParameter<?>... args) {
        // A controller whose token matches no session in the list gets no error: the call is
        // dropped.
        if (session == null) {
            return;
        }
        // The session's dispatch methods take the caller's info first, so it is prepended. For
        // example, a seekTo(5000) call arrives as dispatchSeekTo(RemoteUserInfo, 5000L).
        ClassParameter<?>[] all = new ClassParameter<?>[args.length + 1];
        Context context = ReflectionHelpers.getField(session.real, "mContext");
        // Caller info uses the session app's own package, pid and uid, so the session sees its own
        // app as the controller.
        all[0] = ClassParameter.from(MediaSessionManager.RemoteUserInfo.class,
                new MediaSessionManager.RemoteUserInfo(context.getPackageName(), Process.myPid(), Process.myUid()));
        System.arraycopy(args, 0, all, 1, args.length);
        ReflectionHelpers.callInstanceMethod(session.real, method, all);
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        MediaSession real;
        /**
         * Kept for getFlags on controllers; stored even though the shadow does nothing else with
         * it.
         */
        long flags;
        MediaMetadata metadata;
        List<MediaSession.QueueItem> queue;
        CharSequence queueTitle;
        Bundle extras;

        @Implementation
        @Override
        protected void __constructor__(Context context, String tag) {
            super.__constructor__(context, tag);
            forgetOtherApplications(context);
            sessions.add(this);
        }

        @Implementation
        protected void setFlags(int flags) {
            this.flags = flags;
        }

        @Implementation
        protected void setPlaybackState(PlaybackState state) {
            // Written into the real session's mPlaybackState field, the same place
            // Controller.getPlaybackState reads it back from.
            ReflectionHelpers.setField(real, "mPlaybackState", state);
            tell(callback -> callback.onPlaybackStateChanged(state));
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            this.metadata = metadata;
            tell(callback -> callback.onMetadataChanged(metadata));
        }

        @Implementation
        protected void setQueue(List<MediaSession.QueueItem> queue) {
            // The session keeps its own copy, so later edits to the caller's list change neither
            // the stored queue nor what callbacks receive.
            this.queue = queue == null ? null : new ArrayList<>(queue);
            tell(callback -> callback.onQueueChanged(this.queue));
        }

        @Implementation
        protected void setQueueTitle(CharSequence title) {
            this.queueTitle = title;
            tell(callback -> callback.onQueueTitleChanged(title));
        }

        @Implementation
        protected void setExtras(Bundle extras) {
            this.extras = extras;
            tell(callback -> callback.onExtrasChanged(extras));
        }

        @Implementation
        protected void sendSessionEvent(String event, Bundle extras) {
            tell(callback -> callback.onSessionEvent(event, extras));
        }

        @Implementation
        protected void release() {
            // Callbacks must be told before the session leaves the list: tell finds controllers
            // through sessionOf, which would return null afterwards, and no controller would hear
            // onSessionDestroyed.
            tell(MediaController.Callback::onSessionDestroyed);
            sessions.remove(this);
        }

        /** Posts the change to every callback of every controller on this session. */
        private void tell(Change change) {
            // Walks copies of the controller list and the handler map, so registering or
            // unregistering while the loop runs cannot break it.
            for (Controller controller : new ArrayList<>(controllers)) {
                // Controllers are matched by looking up their token each time, not by a stored
                // link.
                if (sessionOf(controller.real.getSessionToken()) != this) {
                    continue;
                }
                for (Map.Entry<MediaController.Callback, Handler> entry : new ArrayList<>(controller.handlers.entrySet())) {
                    // Posted rather than called directly, so each callback runs on its own
                    // handler's looper; a test sees the change only after idling that looper.
                    entry.getValue().post(() -> change.tell(entry.getKey()));
                }
            }
        }
    }

    /**
     * Lets tell take one lambda per callback method and apply it to each registered callback.
     */
    interface Change {
        void tell(MediaController.Callback callback);
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        MediaController real;
        /**
         * Each registered callback mapped to the handler its changes are posted on.
         */
        final Map<MediaController.Callback, Handler> handlers = new HashMap<>();
        /**
         * The application this controller was made in; forgetOtherApplications drops controllers
         * whose value differs.
         */
        Context app;

        @Implementation
        @Override
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            // Prunes before adding, so the new controller is never removed by its own call.
            forgetOtherApplications(context);
            this.app = context.getApplicationContext();
            controllers.add(this);
        }

        private Session session() {
            return sessionOf(real.getSessionToken());
        }

        @Implementation
        protected long getFlags() {
            // A controller with no matching session reports no flags (0).
            return session() == null ? 0 : session().flags;
        }

        @Implementation
        @Override
        protected PlaybackState getPlaybackState() {
            // With no session the shadow's own stored state is returned, as in plain Robolectric.
            return session() == null ? super.getPlaybackState() : ReflectionHelpers.getField(session().real, "mPlaybackState");
        }

        @Implementation
        @Override
        protected MediaMetadata getMetadata() {
            return session() == null ? super.getMetadata() : session().metadata;
        }

        @Implementation
        protected List<MediaSession.QueueItem> getQueue() {
            // A fresh copy on every call, so callers cannot change the session's queue through it.
            return session() == null || session().queue == null ? null : new ArrayList<>(session().queue);
        }

        @Implementation
        protected CharSequence getQueueTitle() {
            return session() == null ? null : session().queueTitle;
        }

        @Implementation
        @Override
        protected Bundle getExtras() {
            return session() == null ? super.getExtras() : session().extras;
        }

        @Implementation
        protected void sendCommand(String command, Bundle args, ResultReceiver cb) {
            dispatch(session(), "dispatchCommand", ClassParameter.from(String.class, command),
                    ClassParameter.from(Bundle.class, args), ClassParameter.from(ResultReceiver.class, cb));
        }

        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent keyEvent) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            dispatch(session(), "dispatchMediaButton", ClassParameter.from(Intent.class, intent));
            // True only when a session was found for the token, the same session the dispatch went
            // to.
            return session() != null;
        }

        @Implementation
        @Override
        protected void registerCallback(MediaController.Callback callback, Handler handler) {
            super.registerCallback(callback, handler);
            // Handler choice: the one given, else one on the calling thread's looper, else one on
            // the main looper. A callback registered on the main thread with a null handler is
            // therefore posted to the main looper.
            handlers.put(callback, handler != null ? handler : new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper()));
        }

        @Implementation
        @Override
        protected void unregisterCallback(MediaController.Callback callback) {
            super.unregisterCallback(callback);
            // Removed from the map too, so tell no longer posts to this callback.
            handlers.remove(callback);
        }
    }

    /** The transport controls of a controller reach its session's dispatch methods. */
    @Implements(MediaController.TransportControls.class)
    public static class Transport {
        @RealObject
        MediaController.TransportControls real;

        private void send(String method, ClassParameter<?>... args) {
            // TransportControls is an inner class of MediaController; its synthetic outer-instance
            // field gives the controller, whose token names the session.
            MediaController controller = ReflectionHelpers.getField(real, "this$0");
            dispatch(sessionOf(controller.getSessionToken()), method, args);
        }

        @Implementation
        protected void prepare() {
            send("dispatchPrepare");
        }

        @Implementation
        protected void play() {
            send("dispatchPlay");
        }

        @Implementation
        protected void pause() {
            send("dispatchPause");
        }

        @Implementation
        protected void stop() {
            send("dispatchStop");
        }

        @Implementation
        protected void skipToNext() {
            send("dispatchNext");
        }

        @Implementation
        protected void skipToPrevious() {
            send("dispatchPrevious");
        }

        @Implementation
        protected void skipToQueueItem(long id) {
            // The queue item id is passed on unchanged to the session's skip dispatch.
            send("dispatchSkipToItem", ClassParameter.from(long.class, id));
        }

        @Implementation
        protected void seekTo(long position) {
            // The position is passed on as given, in milliseconds as MediaController's seekTo
            // takes it.
            send("dispatchSeekTo", ClassParameter.from(long.class, position));
        }

        @Implementation
        protected void sendCustomAction(String action, Bundle args) {
            // The action and its arguments go to the session's custom action dispatch.
            send("dispatchCustomAction", ClassParameter.from(String.class, action), ClassParameter.from(Bundle.class, args));
        }
    }
}
