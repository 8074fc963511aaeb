/*
 * Shows all songs in a RecyclerView. Loader id 2 runs SongQuery.getAllSongs, and its result fills
 * the adapter and the "(n)" count label. A native ad view is moved out of the layout into the
 * adapter's header and becomes visible once an ad loads. Playback metadata and state callbacks
 * refresh the rows and the playing animation, and a "DELETE_SONG_FILE" event removes the deleted
 * songs and recounts them. A sort dialog stores the chosen order through SongQuery and restarts
 * loader 2 so the list reloads.
 */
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

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.GridSpacingDecoration;
import com.Song;
import com.SongQuery;
import com.ResultLoader;
import com.BasePlayerActivity;
import com.BaseMusicFragment;
import com.Analytics;
import com.DisplayUtils;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.base.view.NativeAdTemplateView;
import com.sysazo.ez.sound.booster.music.adapter.RecyclerSongAdapter;
import com.sysazo.ez.sound.booster.music.ui.activity.ManageNormalSongActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.DialogBuilder;
import com.AdPlacements;
import com.NativeAdLoader;
import com.NativeAdCallback;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.List;
import java.util.Locale;

/**
 * Uses the raw LoaderCallbacks type, so onLoadFinished receives an Object and must cast it.
 */
public class SongFragment extends BaseMusicFragment
        implements LoaderManager.LoaderCallbacks {
  @BindView(R.id.native_ad_template_view)
  NativeAdTemplateView mNativeAdTemplateView;
  @BindView(R.id.rv_song)
  RecyclerView mRvSong;
  @BindView(R.id.tv_song_count)
  TextView mTvSongCount;

  /**
   * Created in initViews. The playback callbacks check it for null because they can arrive before
   * it exists.
   */
  private RecyclerSongAdapter adapter;
  /**
   * Built on the first changeSortOrder call and reused afterwards, so its selected rows carry over
   * between openings.
   */
  private Dialog sortDialog;

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_song;
  }

  @Override
  public void onMetadataChanged(MediaMetadataCompat metadata) {
    super.onMetadataChanged(metadata);
    // Rebinds every row on any non-null metadata change, without working out which row changed.
    if (metadata != null && adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onPlaybackStateChanged(PlaybackStateCompat state) {
    super.onPlaybackStateChanged(state);
    if (state != null && adapter != null) {
      // Only STATE_PLAYING turns the animation on; paused, stopped, buffering and every other
      // state turn it off.
      adapter.setPlayingGif(state.getState() == PlaybackStateCompat.STATE_PLAYING);
    }
  }

  @Override
  public Loader<List<Song>> onCreateLoader(int id, Bundle args) {
    // The id is ignored because this fragment only ever uses loader 2.
    return new SongLoader(getActivity());
  }

  @Override
  public void onLoadFinished(Loader loader, Object data) {
    // The cast relies on SongLoader being the only loader here. Locale.US keeps the digits Western
    // whatever the device locale, so 42 songs show as "(42)".
    List songs = (List) data;
    mTvSongCount.setText(String.format(Locale.US, "(%d)", songs.size()));
    adapter.setNewData(songs);
  }

  @Override
  public void onLoaderReset(Loader loader) {
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);
    mRvSong.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new RecyclerSongAdapter(R.layout.recycler_item_song_main);
    adapter.bindToRecyclerView(mRvSong);

    ((ViewGroup) mNativeAdTemplateView.getParent()).removeView(mNativeAdTemplateView);
    adapter.setHeaderView(mNativeAdTemplateView);

    // The 8 dp gap is converted to pixels before it is passed to the decoration.
    int spacing = DisplayUtils.dpToPx(getActivity(), 8.0f);
    GridSpacingDecoration grid = new GridSpacingDecoration(1, 0, spacing, 0, 0);
    mRvSong.addItemDecoration(grid);

    NativeAdLoader.load(AdPlacements.SONG_TAB_NATIVE, new NativeAdCallback() {
      @Override
      public void onLoaded(UnifiedNativeAd ad) {
        super.onLoaded(ad);
        // The ad can finish loading after the bindings are cleared and this field is set to null;
        // the check skips the update in that case.
        if (mNativeAdTemplateView != null) {
          mNativeAdTemplateView.setNativeAd(ad);
          mNativeAdTemplateView.setVisibility(View.VISIBLE);
        }
      }
    });

    // The observer is tied to this fragment's lifecycle, so deletion events stop arriving once the
    // fragment is destroyed.
    LiveEventBus.get("DELETE_SONG_FILE", List.class)
            .observe(this, this::updateSongs);

    // init loading.
    LoaderManager.getInstance(this).initLoader(2, null, this);
  }

  @Override
  public void onDestroyView() {
    // The ad is released before super.onDestroyView, while the view is still available.
    if (mNativeAdTemplateView != null) {
      mNativeAdTemplateView.releaseAd();
    }
    super.onDestroyView();
  }

  @SuppressWarnings("unchecked")
  private void updateSongs(List songs) {
    if (adapter != null) {
      // Updates the list in place rather than reloading it, and recounts from the adapter. For
      // example, 10 songs with 2 deleted show "(8)".
      adapter.removeSongs(songs);
      mTvSongCount.setText(String.format(Locale.US, "(%d)", adapter.getData().size()));
    }
  }

  @OnClick({R.id.tv_song_count, R.id.tv_play_all})
  void playAll() {
    FragmentActivity activity = getActivity();
    // Playback needs a BasePlayerActivity host. The analytics event is logged even when nothing
    // plays.
    if (activity instanceof BasePlayerActivity
            && adapter != null) {
      Song.play((BasePlayerActivity) activity, adapter.getData());
    }
    Analytics.logEvent(getContext(), "songs_tab", "play_all");
  }

  @OnClick(R.id.iv_multi_pick)
  void multiPick() {
    startActivity(new Intent(getActivity(), ManageNormalSongActivity.class));
    Analytics.logEvent(getContext(), "songs_tab", "multi_choose");
  }

  @OnClick(R.id.iv_sort_order)
  void changeSortOrder() {
    // The initial highlight is computed only here; later changes come from the three sort
    // handlers, which set the selected flags themselves.
    if (sortDialog == null) {
      sortDialog = new DialogBuilder.Builder(getActivity())
              .layout(R.layout.dialog_song_change_sort_order)
              .create();
      // Clears the window's default background so only the dialog layout's own drawing shows.
      sortDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

      // Compares the stored order with the three known clauses. If it matches none of them, no row
      // starts selected.
      String curSortOrder = SongQuery.getSortOrder(getActivity());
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
    // Prevents showing the dialog and logging the event again while it is already open.
    if (sortDialog != null && !sortDialog.isShowing()) {
      sortDialog.show();
      Analytics.logEvent(getContext(), "songs_tab", "sort");
    }
  }

  /**
   * The three sort handlers differ only in which row is selected and which order clause is saved;
   * v is unused. The order is saved before restartLoader, which discards loader 2's old data and
   * starts a new load.
   */
  private void sortByAddedTime(ViewGroup layoutAddedTime,
                               ViewGroup layoutSongName,
                               ViewGroup layoutArtistName,
                               View v) {
    layoutAddedTime.setSelected(true);
    layoutSongName.setSelected(false);
    layoutArtistName.setSelected(false);
    sortDialog.dismiss();
    SongQuery.setSortOrder(getActivity(), "date_added DESC");
    LoaderManager.getInstance(this).restartLoader(2, null, this);
    Analytics.logEvent(getContext(), "songs_tab", "sort_added_time");
  }

  /**
   * Same steps as sortByAddedTime, but it selects the song-name row and saves a case-insensitive
   * ascending title order.
   */
  private void sortBySongName(ViewGroup layoutAddedTime,
                              ViewGroup layoutSongName,
                              ViewGroup layoutArtistName,
                              View v) {
    layoutAddedTime.setSelected(false);
    layoutSongName.setSelected(true);
    layoutArtistName.setSelected(false);
    sortDialog.dismiss();
    SongQuery.setSortOrder(getActivity(), "title COLLATE NOCASE ASC");
    LoaderManager.getInstance(this).restartLoader(2, null, this);
    Analytics.logEvent(getContext(), "songs_tab", "sort_song_name");
  }

  /**
   * Same steps as sortByAddedTime, but it selects the artist row and saves a case-insensitive
   * ascending artist order.
   */
  private void sortByArtist(ViewGroup layoutAddedTime,
                            ViewGroup layoutSongName,
                            ViewGroup layoutArtistName,
                            View v) {
    layoutAddedTime.setSelected(false);
    layoutSongName.setSelected(false);
    layoutArtistName.setSelected(true);
    sortDialog.dismiss();
    SongQuery.setSortOrder(getActivity(), "artist COLLATE NOCASE ASC");
    LoaderManager.getInstance(this).restartLoader(2, null, this);
    Analytics.logEvent(getContext(), "songs_tab", "sort_artist_name");
  }

  /**
   * Static, so the loader holds no hidden reference to the fragment while a load is running.
   */
  static final class SongLoader extends ResultLoader<List<Song>> {

    public SongLoader(Context context) {
      super(context);
    }

    @Override
    public List<Song> loadInBackground() {
      // Returns the full song list from SongQuery. The fragment receives it in onLoadFinished.
      return SongQuery.getAllSongs(getContext());
    }
  }
}
