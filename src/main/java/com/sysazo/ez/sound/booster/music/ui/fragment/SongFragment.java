package com.sysazo.ez.sound.booster.music.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.GridSpacingDecoration;
import com.Song;
import com.SongQuery;
import com.BaseSongLoader;
import com.BasePlayerActivity;
import com.BaseMusicFragment;
import com.Analytics;
import com.DisplayUtils;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.base.view.NativeAdTemplateView;
import com.sysazo.ez.sound.booster.music.adapter.RecyclerSongAdapter;
import com.sysazo.ez.sound.booster.music.ui.activity.ManageNormalSongActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kc;
import com.ky;
import com.lb;
import com.pl;
import com.AdUnitIds2;
import com.NativeAdLoader;
import com.NativeAdCallback;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.List;
import java.util.Locale;

/**
 * Song list tab: loads all songs through a loader with id 2, shows a native ad as the list header,
 * and lets the user play all, multi-select or change the sort order.
 */
public class SongFragment extends BaseMusicFragment
        implements ky.a {
  @BindView(R.id.native_ad_template_view)
  NativeAdTemplateView mNativeAdTemplateView;
  @BindView(R.id.rv_song)
  RecyclerView mRvSong;
  @BindView(R.id.tv_song_count)
  TextView mTvSongCount;

  private RecyclerSongAdapter adapter;
  private Dialog sortDialog;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_song;
  }

  /**
   * Refreshes every row on a metadata change so the current-song highlight follows playback;
   * skipped before the adapter exists.
   */
  @Override
  public void onMetadataChanged(MediaMetadataCompat metadata) {
    super.onMetadataChanged(metadata);
    if (metadata != null && adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Only STATE_PLAYING turns the playing animation on; paused, buffering and stopped all turn it
   * off.
   */
  @Override
  public void onPlaybackStateChanged(PlaybackStateCompat state) {
    super.onPlaybackStateChanged(state);
    if (state != null && adapter != null) {
      adapter.setPlayingGif(state.getState() == PlaybackStateCompat.STATE_PLAYING);
    }
  }

  @Override
  public lb<List<Song>> g_() {
    return new SongLoader(l());
  }

  /**
   * Loader callback: the count label is formatted with Locale.US so the digits stay ASCII in any
   * locale, e.g. 12 songs shows "(12)".
   */
  @Override
  public void a(lb loader, Object data) {
    List songs = (List) data;
    mTvSongCount.setText(String.format(Locale.US, "(%d)", songs.size()));
    adapter.setNewData(songs);
  }

  /**
   * Order matters: the adapter must be bound before the ad view is moved into it and before the
   * loader can deliver data into it.
   */
  @Override
  public void k(Bundle savedInstanceState) {
    super.k(savedInstanceState);
    mRvSong.setLayoutManager(new LinearLayoutManager());
    adapter = new RecyclerSongAdapter(R.layout.recycler_item_song_main);
    adapter.bindToRecyclerView(mRvSong);

    ((ViewGroup) mNativeAdTemplateView.getParent()).removeView(mNativeAdTemplateView);
    adapter.setHeaderView(mNativeAdTemplateView);

    // One column with 8dp spacing gives a gap between rows only.
    int spacing = DisplayUtils.dpToPx(l(), 8.0f);
    GridSpacingDecoration grid = new GridSpacingDecoration(1, 0, spacing, 0, 0);
    mRvSong.a(grid);

    // The header stays in whatever visibility the layout gives it until an ad loads; the null
    // check covers a load that finishes after unbind.
    NativeAdLoader.load(AdUnitIds2.SONG_TAB_NATIVE, new NativeAdCallback() {
      @Override
      public void onLoaded(UnifiedNativeAd ad) {
        super.onLoaded(ad);
        if (mNativeAdTemplateView != null) {
          mNativeAdTemplateView.setNativeAd(ad);
          mNativeAdTemplateView.setVisibility(View.VISIBLE);
        }
      }
    });

    // Songs deleted elsewhere are dropped from the list without a reload; observing with this
    // fragment ties the subscription to its lifecycle.
    LiveEventBus.get().with("DELETE_SONG_FILE", List.class)
            .observe(this, this::updateSongs);

    // init loading.
    ky.a(this).a(2, this);
  }

  /**
   * The ad is released before the superclass teardown, while the bound view is still set.
   */
  @Override
  public void f() {
    if (mNativeAdTemplateView != null) {
      mNativeAdTemplateView.releaseAd();
    }
    super.f();
  }

  @SuppressWarnings("unchecked")
  private void updateSongs(List songs) {
    if (adapter != null) {
      adapter.removeSongs(songs);
    }
  }

  /**
   * The count label and the play-all button trigger the same action.
   */
  @OnClick({R.id.tv_song_count, R.id.tv_play_all})
  void playAll() {
    kc activity = l();
    if (activity instanceof BasePlayerActivity
            && adapter != null) {
      Song.play((BasePlayerActivity) activity, adapter.getData());
    }
    // Logged even when the activity is not a player or the adapter is not ready and nothing plays.
    Analytics.logEvent(j(), "songs_tab", "play_all");
  }

  @OnClick(R.id.iv_multi_pick)
  void multiPick() {
    a(new Intent(l(), ManageNormalSongActivity.class));
    Analytics.logEvent(j(), "songs_tab", "multi_choose");
  }

  /**
   * The dialog is built once and reused, so the selection marks set here reflect the stored order
   * only on first open; after that each sort handler keeps them in step.
   */
  @OnClick(R.id.iv_sort_order)
  void changeSortOrder() {
    if (sortDialog == null) {
      sortDialog = new pl.a(l())
              .d(R.layout.dialog_song_change_sort_order)
              .f();
      sortDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

      // These strings must match exactly what the sort handlers store, or no option shows as
      // selected.
      String curSortOrder = SongQuery.getSortOrder(l());
      ViewGroup layoutAddedTime = sortDialog.findViewById(R.id.layout_added_time);
      layoutAddedTime.setSelected(TextUtils.equals(curSortOrder,
              "date_added DESC"));
      ViewGroup layoutSongName = sortDialog.findViewById(R.id.layout_song_name);
      layoutSongName.setSelected(TextUtils.equals(curSortOrder,
              "title COLLATE NOCASE ASC"));
      ViewGroup layoutArtistName = sortDialog.findViewById(R.id.layout_artist_name);
      layoutArtistName.setSelected(TextUtils.equals(curSortOrder,
              "artist COLLATE NOCASE ASC"));

      layoutAddedTime.setOnClickListener(v ->
              sortByAddedTime(layoutAddedTime, layoutSongName, layoutArtistName, v));
      layoutSongName.setOnClickListener(v ->
              sortBySongName(layoutAddedTime, layoutSongName, layoutArtistName, v));
      layoutArtistName.setOnClickListener(v ->
              sortByArtist(layoutAddedTime, layoutSongName, layoutArtistName, v));
    }
    if (sortDialog != null && !sortDialog.isShowing()) {
      sortDialog.show();
      Analytics.logEvent(j(), "songs_tab", "sort");
    }
  }

  /**
   * Marks one option, closes the dialog, stores the new order, then restarts loader 2 so the list
   * is queried again with that order.
   */
  private void sortByAddedTime(ViewGroup layoutAddedTime,
                               ViewGroup layoutSongName,
                               ViewGroup layoutArtistName,
                               View v) {
    layoutAddedTime.setSelected(true);
    layoutSongName.setSelected(false);
    layoutArtistName.setSelected(false);
    sortDialog.dismiss();
    SongQuery.setSortOrder(l(), "date_added DESC");
    ky.a(this).b(2, this);
    Analytics.logEvent(j(), "songs_tab", "sort_added_time");
  }

  private void sortBySongName(ViewGroup layoutAddedTime,
                              ViewGroup layoutSongName,
                              ViewGroup layoutArtistName,
                              View v) {
    layoutAddedTime.setSelected(false);
    layoutSongName.setSelected(true);
    layoutArtistName.setSelected(false);
    sortDialog.dismiss();
    SongQuery.setSortOrder(l(), "title COLLATE NOCASE ASC");
    ky.a(this).b(2, this);
    Analytics.logEvent(j(), "songs_tab", "sort_song_name");
  }

  private void sortByArtist(ViewGroup layoutAddedTime,
                            ViewGroup layoutSongName,
                            ViewGroup layoutArtistName,
                            View v) {
    layoutAddedTime.setSelected(false);
    layoutSongName.setSelected(false);
    layoutArtistName.setSelected(true);
    sortDialog.dismiss();
    SongQuery.setSortOrder(l(), "artist COLLATE NOCASE ASC");
    ky.a(this).b(2, this);
    Analytics.logEvent(j(), "songs_tab", "sort_artist_name");
  }

  /**
   * Runs the song query on the loader's thread using the context held by the base loader.
   */
  static final class SongLoader extends BaseSongLoader {

    public SongLoader(Context context) {
      super(context);
    }

    @Override
    public Object d() {
      return SongQuery.getAllSongs(h);
    }
  }
}
