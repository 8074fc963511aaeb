/*
 * Shows saved playlists below a header of shortcut rows while holding a binding to the volume
 * boost service. onCreateView reads the saved boost setting and binds BoostVolumeService when it
 * is above zero. BoostServiceConnection then stores the remote interface in the static
 * boostService and links a death watcher that rebinds if the service dies. Playlists come from
 * loader 1 and are patched by event-bus messages. Some taps go through openAd, which may show an
 * interstitial. BoostCallback drops the boost and lowers volume while the ad shows, restores both
 * when it closes, and then runs the tap's action.
 */
package com.sysazo.ez.sound.booster.music.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.Analytics;
import com.AdManager;
import com.AdPlacements;
import com.BaseFragment;
import com.FavoriteManager;
import com.IBoostVolumeService;
import com.InterstitialCallback;
import com.NotificationHelper;
import com.Playlist;
import com.PreferenceHelper;
import com.VolumeConverter;
import com.VolumeController;
import com.ResultLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.ads.InterstitialAd;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.VBApp;
import com.sysazo.ez.sound.booster.main.service.BoostVolumeService;
import com.sysazo.ez.sound.booster.music.adapter.RecyclerPlaylistAdapter;
import com.sysazo.ez.sound.booster.music.ui.activity.ManagePlaylistActivity;
import com.sysazo.ez.sound.booster.music.ui.activity.PlaylistDetailActivity;
import com.sysazo.ez.sound.booster.music.ui.activity.PlaylistLastAddedActivity;
import com.sysazo.ez.sound.booster.music.ui.activity.PlaylistMostPlayedActivity;
import com.sysazo.ez.sound.booster.music.ui.activity.PlaylistRecentlyPlayedActivity;
import com.sysazo.ez.sound.booster.music.ui.dialog.UpdatePlaylistDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

public class PlaylistFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks {

    /**
     * Static, so all instances share it. It is set in onServiceConnected and cleared on binder
     * death and in onDestroyView, so every use checks for null.
     */
    public static IBoostVolumeService boostService;
    @BindView(R.id.rv_playlist)
    RecyclerView mRvPlaylist;
    @BindView(R.id.layout_header)
    LinearLayout mLayoutHeader;
    /**
     * Assigned only when the ad library reports a loaded ad. Until then openAd never tries to show
     * one.
     */
    InterstitialAd interstitialAd;
    public AudioManager audioManager;
    /**
     * The callback of the ad currently on screen. The interstitial's close handler calls it.
     */
    VBApp.AdCallback adCallback;
    private RecyclerPlaylistAdapter playlistAdapter;
    /**
     * Static, so openAd's every-other-tap alternation counts taps across all instances of this
     * fragment for the life of the process.
     */
    private static int clickCount = 0;
    private BoostServiceConnection serviceConnection;
    private boolean serviceBound;
    /**
     * Volatile because startBoostService writes it on the caller's thread and binderDied may write
     * it on a binder thread.
     */
    private volatile Intent serviceIntent;
    /**
     * boostLevel is computed when the service connects and reapplied after an ad. originalVolume
     * is the stream volume to restore.
     */
    private int boostLevel, originalVolume;
    private VolumeController volumeController;
    /**
     * Fires when the bound service's process dies. It drops the dead interface and binds a fresh
     * connection so boosting can resume.
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {

        @Override
        public void binderDied() {
            // Already cleared, for example by onDestroyView, so nothing is rebound.
            if (boostService == null) {
                return;
            }
            // Unlinks the dead binder so it no longer holds this recipient. The new connection
            // links again in onServiceConnected.
            boostService.asBinder().unlinkToDeath(deathRecipient, 0);
            boostService = null;
            // bind service
            if (serviceIntent == null) {
                // Rebuilt only if startBoostService never created an intent. The same
                // fractional-percent rounding applies here.
                serviceIntent = new Intent(getActivity(), BoostVolumeService.class);
                float degree =
                        VolumeConverter.toPercent(
                                PreferenceHelper.getFloat(context, "boost_degree"));
                if (degree > 0 && degree < 1) {
                    degree = 1;
                }
                serviceIntent.putExtra("notification_volume_percent", (int) degree);
            }
            // The dead service's binding is released before the new one is made.
            if (serviceBound) {
                getActivity().unbindService(serviceConnection);
            }
            serviceConnection = new BoostServiceConnection();
            // Records the new bind result so onDestroy unbinds the right connection.
            serviceBound =
                    getActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    };

    /**
     * Synchronized so the intent and connection are created once even if called concurrently. A
     * positive setting binds the service and posts a notification, and zero stops an active boost.
     */
    private synchronized void startBoostService() {
        float degree = VolumeConverter.toPercent(PreferenceHelper.getFloat(context, "boost_degree"));
        if (degree > 0) {
            // Rounds fractions up so a nonzero setting never sends 0. For example, 0.4 becomes 1
            // and 37.8 stays 37.8 until the int cast makes it 37.
            if (degree < 1) {
                degree = 1;
            }
            if (serviceIntent == null) {
                //bind service
                serviceIntent = new Intent(context, BoostVolumeService.class);
                // send notification volume
                serviceIntent.putExtra("notification_volume_percent", (int) degree);
            }
            // Binds only on the first call. Later calls find the connection already set and skip
            // binding.
            if (serviceConnection == null) {
                serviceConnection = new BoostServiceConnection();
                try {
                    serviceBound =
                            context.bindService(serviceIntent, serviceConnection,
                                    Context.BIND_AUTO_CREATE);
                } catch (Exception e) {
                    // A failed bind leaves serviceBound false, so onDestroy will not try to
                    // unbind.
                    e.printStackTrace();
                }
            }
        }
        // stop service
        if (degree == 0) {
            try {
                if (boostService != null) {
                    boostService.stopBoost();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // Reached for any nonzero setting. A negative value skips binding but still shows a
            // notification clamped to 1%.
            int percent = (int) degree;
            if (percent <= 0) {
                percent = 1;
            }
            NotificationHelper.showNotification(context, getString(R.string.app_name),
                    "Boost: " + percent + "%");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_playlist;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Created before binding because onServiceConnected reads the current volume through it.
        volumeController = new VolumeController(audioManager);
        startBoostService();
        return v;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mRvPlaylist.setLayoutManager(new LinearLayoutManager(getContext()));
        playlistAdapter =
                new RecyclerPlaylistAdapter();
        playlistAdapter.bindToRecyclerView(mRvPlaylist);
        playlistAdapter.setOnItemClickListener(this::onItemClick);
        // The header is declared in the fragment layout. It must be detached from that parent
        // before the adapter can host it, since a view can have only one parent.
        ViewGroup parent = (ViewGroup) mLayoutHeader.getParent();
        parent.removeView(mLayoutHeader);
        playlistAdapter.setHeaderView(mLayoutHeader);
        LiveEventBus.get("CREATE_PLAYLIST", Playlist.class)
                .observe(this, this::onPlaylistCreated);
        LiveEventBus.get("RENAME_PLAYLIST", Playlist.class)
                .observe(this, this::onPlaylistRenamed);
        LiveEventBus.get("UPDATE_ALL_PLAYLIST", Void.class)
                .observe(this, this::onUpdateAllPlaylists);
        LiveEventBus.get("UPDATE_PLAYLIST_SONG_ORDER", Playlist.class)
                .observe(this, this::updatePlaylist);
        LiveEventBus.get("TOGGLE_SONGS_IN_PLAYLIST", Pair.class)
                .observe(this, this::onToggleSongsInPlaylist);
        LiveEventBus.get("DELETE_SONG_FILE", List.class)
                .observe(this, this::onDeleteSongFile);
        // Loader id 1 is shared with the restartLoader calls below.
        LoaderManager.getInstance(this).initLoader(1, null, this);

        AdManager.loadInterstitialAd(getContext(), AdPlacements.interstitial, new InterstitialCallback() {

            @Override
            public void onClosed() {

                super.onClosed();

                // After a shown ad closes, restores boost and volume, then runs the deferred
                // action. Both calls go to the same callback, so navigation happens only after the
                // ad.
                if (adCallback != null) {

                    adCallback.onAdClosed();

                    adCallback.onAdNotLoaded();

                }

            }


            @Override
            public void onLoaded(InterstitialAd ad) {

                interstitialAd = ad;

            }

        });
    }

    private void onToggleSongsInPlaylist(Pair pair) {
        // Only the playlist half of the pair is used. The second element is ignored.
        Playlist playlist = (Playlist) pair.first;
        updatePlaylist(playlist);
    }

    private void updatePlaylist(Playlist playlist) {
        // Re-reads the playlist by id from storage instead of trusting the event's copy. If it is
        // no longer stored, the adapter is left unchanged.
        final Playlist dbPlaylist = FavoriteManager.findPlaylist(getContext(), playlist.id);

        if (playlistAdapter != null && dbPlaylist != null) {
            playlistAdapter.updatePlaylist(dbPlaylist);
        }
    }

    private void onDeleteSongFile(List objects) {
        // The deleted-file list is ignored. The loader simply reloads all playlists.
        LoaderManager.getInstance(this).restartLoader(1, null, this);
    }

    private void onUpdateAllPlaylists(Void aVoid) {
        LoaderManager.getInstance(this).restartLoader(1, null, this);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final Playlist item = (Playlist) playlistAdapter.getItem(position);
        if (item != null) {
            // Only the favorites playlist goes through openAd. Any other playlist opens its detail
            // screen immediately.
            if (Playlist.isFavorite(getContext(), item)) {
                openAd(new BoostCallback() {

                    @Override
                    public void onAdNotLoaded() {

                        Intent intent = new Intent(getContext(), PlaylistDetailActivity.class);

                        // The detail screen receives just the playlist id under KEY_DATA_ID.
                        intent.putExtra("KEY_DATA_ID", item.id);


                        startActivity(intent);

                    }

                });

                Analytics.logEvent(getContext(), "playlist_tab", "favourite");

            } else {

                Intent intent = new Intent(getContext(), PlaylistDetailActivity.class);

                intent.putExtra("KEY_DATA_ID", item.id);


                startActivity(intent);

            }

        }

    }

    /**
     * Runs the callback's action with or without an ad. Starting at 0: tap one shows a loaded ad
     * and sets the count to 1, and tap two skips the ad and sets it to 2. If no ad is ready on an
     * even count, the count stays even so the next tap tries again.
     */
    private void openAd(VBApp.AdCallback callback) {

        // an ad is shown at most on every other click

        if (clickCount % 2 == 0) {

            if (interstitialAd != null && interstitialAd.isLoaded()) {

                // Kept so the interstitial's close handler can reach this callback.
                adCallback = callback;

                // Called before show so the volume is lowered before the ad's audio starts.
                callback.onAdShown();

                interstitialAd.show();

                PlaylistFragment.clickCount++;

            } else {

                callback.onAdNotLoaded();

            }

        } else {

            PlaylistFragment.clickCount++;

            callback.onAdNotLoaded();

        }

    }

    private void onPlaylistCreated(Playlist playlist) {
        if (playlistAdapter != null && playlist != null) {
            // Relies on Playlist equality so a repeated create event doesn't add the same playlist
            // twice.
            if (!playlistAdapter.getData().contains(playlist)) {
                // Passes index 1 to addPlaylist instead of appending.
                playlistAdapter.addPlaylist(1, playlist);
            }
        }
    }

    private void onPlaylistRenamed(Playlist playlist) {
        if (playlistAdapter != null && playlist != null) {
            // Uses the event's playlist as-is, unlike updatePlaylist, which reloads it from
            // storage.
            playlistAdapter.updatePlaylist(playlist);
        }
    }

    @Override
    public Loader<List<Playlist>> onCreateLoader(int id, Bundle args) {
        return new PlaylistLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        List list = (List) data;
        // Replaces the whole list. The header view set in initViews is kept separately by the
        // adapter.
        playlistAdapter.setNewData(list);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @OnClick
    void createPlaylist() {
        // The dialog's completion only logs an analytics event. The list is not changed here.
        UpdatePlaylistDialog.show(getActivity(), this::onPlaylistAdded);
    }

    private void onPlaylistAdded(Playlist playlist) {
        Analytics.logEvent(getContext(), "playlist_tab", "add_done");
    }

    @OnClick
    void multiPick() {
        Intent intent = new Intent(getActivity(), ManagePlaylistActivity.class);
        startActivity(intent);
        Analytics.logEvent(getContext(), "playlist_tab", "multi_choose");
    }

    @OnClick
    void openLastAdded() {
        // The shortcut rows all go through openAd. The activity starts when the ad closes or
        // straight away if no ad is shown.
        openAd(new BoostCallback() {

            @Override
            public void onAdNotLoaded() {

                Intent intent =
                        new Intent(getActivity(), PlaylistLastAddedActivity.class);

                startActivity(intent);

            }

        });

        Analytics.logEvent(getContext(), "playlist_tab", "last_added");
    }

    @OnClick
    void openMostPlayed() {
        openAd(new BoostCallback() {

            @Override
            public void onAdNotLoaded() {

                Intent intent =
                        new Intent(getActivity(), PlaylistMostPlayedActivity.class);

                startActivity(intent);

            }

        });

        Analytics.logEvent(getContext(), "playlist_tab", "most_played");
    }

    @OnClick
    void openRecentlyPlayed() {
        openAd(new BoostCallback() {

            @Override
            public void onAdNotLoaded() {

                Intent intent =
                        new Intent(getActivity(), PlaylistRecentlyPlayedActivity.class);

                startActivity(intent);

            }

        });

        Analytics.logEvent(getContext(), "playlist_tab", "recently_played");
    }

    @Override
    public void onDestroyView() {
        if (playlistAdapter != null) {
            // Releases the adapter's native ad before the view hierarchy goes away.
            if (playlistAdapter.nativeAd != null) {
                playlistAdapter.nativeAd.destroy();
                playlistAdapter.nativeAd = null;
            }
        }
        super.onDestroyView();
        // Clears the shared interface when the view is destroyed. The binding itself stays until
        // onDestroy.
        boostService = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unbinds only when bindService reported success. unbindService throws
            // IllegalArgumentException for a connection that is not registered, which is caught
            // here.
            if (serviceBound) {
                getActivity().unbindService(serviceConnection);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    static final class PlaylistLoader extends ResultLoader<List<Playlist>> {

        public PlaylistLoader(Context context) {
            super(context);
        }

        @Override
        public List<Playlist> loadInBackground() {

            // Runs on the loader's worker thread, and the result reaches onLoadFinished on the
            // main thread.
            return FavoriteManager.loadPlaylists(getContext());
        }
    }

    /**
     * Subclasses supply onAdNotLoaded as the action to run. This base class handles the boost and
     * volume changes around the ad.
     */
    public abstract class BoostCallback implements VBApp.AdCallback {

        @Override
        public void onAdShown() {
            // With no service connected, the volume is left untouched during the ad.
            if (boostService != null) {
                try {

                    boostService.setBoostLevel(0);
                    // Kept so the volume goes back to this level when the ad closes.
                    originalVolume = volumeController.getVolume();
                    double adVolume = volumeController.getVolume();
                    // Keeps 30% of the current level, truncated. For example, volume 10 becomes 3
                    // and volume 7 becomes 2.
                    adVolume *= 0.3;//30%;

                    volumeController.setVolume((int) adVolume);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onAdClosed() {

            if (boostService != null) {
                try {

                    // Restores the boostLevel computed when the service connected, not any level
                    // set since.
                    boostService.setBoostLevel(boostLevel);
                    volumeController.setVolume(originalVolume);
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        }


    }

    final class BoostServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // service bound
            try {
                boostService = IBoostVolumeService.Stub.asInterface(service);
                originalVolume = volumeController.getVolume();
                // The raw stored value is passed, not converted to a percent as startBoostService
                // does.
                float degree = PreferenceHelper.getFloat(getActivity(), "boost_degree");
                boostLevel = VolumeConverter.toVolumeLevel(8000, degree);
                // Linked after boostService is set so the death handler finds the interface it
                // must unlink.
                service.linkToDeath(deathRecipient, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }
}
