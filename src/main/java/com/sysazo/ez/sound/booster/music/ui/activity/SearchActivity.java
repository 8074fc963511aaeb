/*
 * Searches the device's songs, artists and albums as the user types and shows the matches in three
 * sections. onCreate loads all three source lists once. Each text change cancels the running
 * SearchTask and starts a new one, which filters the lists on a background thread and hands its
 * results to the three adapters in onPostExecute. A DELETE_SONG_FILE event reloads the sources and
 * reruns the current query, and playback callbacks refresh the adapters' playing state. Views must
 * be bound and adapters created before any task completes, since onPostExecute writes to both.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.Album;
import com.Artist;
import com.Song;
import com.AlbumQuery;
import com.ArtistQuery;
import com.SongQuery;
import com.TextUtil;
import com.ActivityEvents;
import com.DisplayUtils;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.base.view.FixedRecyclerView;
import com.sysazo.ez.sound.booster.music.adapter.RecyclerAlbumAdapter;
import com.sysazo.ez.sound.booster.music.adapter.RecyclerArtistAdapter;
import com.sysazo.ez.sound.booster.music.adapter.RecyclerSongAdapter;
import com.sysazo.ez.sound.booster.music.ui.base.BaseMiniPlayerActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseMiniPlayerActivity {
    @BindView(R.id.layout_empty_songs)
    ViewGroup mLayoutEmptySongs;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.layout_song)
    ViewGroup mLayoutSong;
    @BindView(R.id.rv_song)
    FixedRecyclerView mRvSong;
    @BindView(R.id.layout_artist)
    ViewGroup mLayoutArtist;
    @BindView(R.id.rv_artist)
    FixedRecyclerView mRvArtist;
    @BindView(R.id.layout_album)
    ViewGroup mLayoutAlbum;
    @BindView(R.id.rv_album)
    FixedRecyclerView mRvAlbum;

    private RecyclerSongAdapter songAdapter;
    private RecyclerArtistAdapter artistAdapter;
    private RecyclerAlbumAdapter albumAdapter;
    /**
     * Full source lists that SearchTask reads in the background; loadSearchSources reassigns them
     * rather than editing them.
     */
    private List<Song> songs;
    private List<Artist> artists;
    private List<Album> albums;
    /**
     * Latest task started, kept only so the next search or onDestroy can cancel it.
     */
    private AsyncTask searchTask;

    /**
     * Holds the activity weakly so a running task does not keep a finished activity alive; results
     * live in the task's own lists until onPostExecute hands them to the adapters.
     */
    static final class SearchTask extends AsyncTask<String, Void, Void> {
        private final WeakReference<SearchActivity> activityRef;
        private List<Song> songResults = new ArrayList<>();
        private List<Artist> artistResults = new ArrayList<>();
        private List<Album> albumResults = new ArrayList<>();
        private final Object lock = new Object();

        SearchTask(final SearchActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected final Void doInBackground(String... params) {
            // params[0] is the trimmed query; a null query or a collected activity leaves all
            // three result lists empty.
            final String content = params[0];
            final SearchActivity activity = activityRef.get();
            if (activity != null && content != null) {
                final List<Song> songs = activity.songs;
                synchronized (lock) {
                    songResults.clear();
                    // An empty query clears the results without matching, so every section ends up
                    // hidden.
                    if (!TextUtils.isEmpty(content)) {
                        for (Song song : songs) {
                            // A song matches on either its title or its artist name.
                            if (matches(song.title, content) || matches(song.artistName, content)) {
                                songResults.add(song);
                            }
                        }
                    }
                }
                final List<Artist> artists = activity.artists;
                synchronized (lock) {
                    artistResults.clear();
                    if (!TextUtils.isEmpty(content)) {
                        for (Artist artist : artists) {
                            if (matches(artist.getArtistName(), content)) {
                                artistResults.add(artist);
                            }
                        }
                    }
                }
                final List<Album> albums = activity.albums;
                synchronized (lock) {
                    albumResults.clear();
                    if (!TextUtils.isEmpty(content)) {
                        for (Album album : albums) {
                            // Albums are matched by the album name of their first song.
                            if (matches(album.getFirstSong().albumName, content)) {
                                albumResults.add(album);
                            }
                        }
                    }
                }

            }
            return null;
        }

        // Case-insensitive match on the whole text, then a match on each comma-separated part
        private static boolean matches(final String text, final String search) {
            // Example: text "Hello World" and search " wor " trim to "Hello World" and "wor";
            // "hello world" contains "wor", so the first test returns true.
            final String textTrimmed = text.trim();
            final String searchTrimmed = search.trim();
            if (textTrimmed.toLowerCase().contains(searchTrimmed.toLowerCase())) {
                return true;
            } else {
                // The second pass splits the text at commas after TextUtil.normalizeSeparators. It
                // succeeds only when a trimmed part contains the search text converted to upper
                // case, and that comparison is case-sensitive.
                final String[] parts = TextUtil.normalizeSeparators(textTrimmed, ",").split(",");
                for (String s : parts) {
                    if (s.trim().contains(searchTrimmed.toUpperCase())) {
                        return true;
                    }
                }
                return false;
            }
        }

        @Override
        protected final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            final SearchActivity activity = activityRef.get();
            // A cancelled task never reaches onPostExecute, so a superseded search cannot
            // overwrite newer results; if the activity is gone, the results are dropped.
            if (activity != null) {
                activity.songAdapter.replaceData(songResults);
                // Each section is hidden when it has no matches.
                activity.mLayoutSong.setVisibility(songResults.isEmpty() ? View.GONE : View.VISIBLE);
                activity.artistAdapter.replaceData(artistResults);
                activity.mLayoutArtist.setVisibility(artistResults.isEmpty() ? View.GONE : View.VISIBLE);
                activity.albumAdapter.replaceData(albumResults);
                activity.mLayoutAlbum.setVisibility(albumResults.isEmpty() ? View.GONE : View.VISIBLE);
                // The empty message appears only for a non-blank query with no match in any list,
                // so clearing the field hides it instead of showing an empty result.
                final boolean isEmpty = !TextUtils.isEmpty(activity.mEtSearch.getText().toString().trim()) &&
                        (songResults.isEmpty() && artistResults.isEmpty() && albumResults.isEmpty());
                activity.mLayoutEmptySongs.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    @OnClick(R.id.iv_back)
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.iv_clear)
    void clearSearch() {
        mEtSearch.setText("");
        // Clearing fires the text watcher, which runs an empty search and hides the clear icon;
        // the keyboard is then shown for new input.
        DisplayUtils.showSoftKeyboard(this, mEtSearch);
    }

    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onInputSearchContent(CharSequence s) {
        updateClearButton();
        // Every keystroke restarts the search with the trimmed text.
        startSearch(s.toString().trim());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ActivityEvents.setStatusBarTransparent(this);
        // Binding must come before anything below touches the views.
        ButterKnife.bind(this);
        // Sources are loaded before the posted first search reads them.
        loadSearchSources();
        mEtSearch.setOnEditorActionListener(this::onSearchEditorAction);
        mEtSearch.setOnTouchListener(this::onSearchTouch);
        // Posting defers the first search until after onCreate, so the adapters created below
        // exist by then.
        mEtSearch.post(this::searchFromInput);
        mRvSong.setLinearLayoutManager(new LinearLayoutManager(this));
        songAdapter = new RecyclerSongAdapter(R.layout.recycler_item_song_main);
        mRvSong.setAdapter(songAdapter);
        mRvArtist.setLinearLayoutManager(new LinearLayoutManager(this));
        artistAdapter = new RecyclerArtistAdapter();
        mRvArtist.setAdapter(artistAdapter);
        mRvAlbum.setLinearLayoutManager(new LinearLayoutManager(this));
        albumAdapter = new RecyclerAlbumAdapter(R.layout.recycler_item_album_search);
        mRvAlbum.setAdapter(albumAdapter);
        // Deleting a song file changes the sources, so the lists are reloaded and the current
        // query is rerun.
        LiveEventBus.get("DELETE_SONG_FILE", List.class).observe(this, this::onSongsChanged);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a pending task from updating views after destruction.
        cancelSearch();
    }

    @Override
    public final void onMetadataChanged(final MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);
        // The adapters are null until onCreate assigns them, hence the guards.
        if (metadata != null) {
            if (songAdapter != null) {
                songAdapter.notifyDataSetChanged();
            }
            if (artistAdapter != null) {
                artistAdapter.notifyDataSetChanged();
            }
            if (albumAdapter != null) {
                albumAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onPlaybackStateChanged(final PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);
        if (state != null) {
            // Only STATE_PLAYING counts as playing; paused, buffering or stopped states all turn
            // the indicator off.
            final boolean playing = state.getState() == PlaybackStateCompat.STATE_PLAYING;
            if (songAdapter != null) {
                songAdapter.setPlayingGif(playing);
            }
            if (artistAdapter != null) {
                artistAdapter.setPlayingGif(playing);
            }
            if (albumAdapter != null) {
                albumAdapter.setPlayingGif(playing);
            }
        }
    }

    private void startSearch(final String content) {
        // Cancelling first means only the newest task's onPostExecute runs. The filtering loops
        // don't check isCancelled, so a cancelled task may still finish its work, but its results
        // are discarded.
        cancelSearch();
        searchTask = new SearchTask(this).execute(content);
    }

    private void onSongsChanged(List songs) {
        // The event's payload is ignored; all three lists are queried again.
        loadSearchSources();
        startSearch(mEtSearch.getText().toString().trim());
    }

    private boolean onSearchTouch(final View v, final MotionEvent event) {
        // After a search action made the field unfocusable, the first touch makes it editable
        // again.
        if (!mEtSearch.isFocusable()) {
            mEtSearch.setFocusable(true);
            mEtSearch.setFocusableInTouchMode(true);
            updateClearButton();
        }
        // Returning false lets the EditText still handle the touch normally.
        return false;
    }

    private boolean onSearchEditorAction(TextView v, final int actionId, final KeyEvent event) {
        // Only the search action is consumed: the keyboard is hidden and the field is made
        // unfocusable so it gives up focus. Other actions return false and get the default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive() && getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            mEtSearch.setFocusable(false);
            mEtSearch.setFocusableInTouchMode(false);
            updateClearButton();
            return true;
        }
        return false;
    }

    private void loadSearchSources() {
        songs = SongQuery.getAllSongs(this);
        artists = ArtistQuery.getAllArtists(this);
        albums = AlbumQuery.getAllAlbums(this);
    }

    private void updateClearButton() {
        // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift when text
        // appears.
        mIvClear.setVisibility(TextUtils.isEmpty(mEtSearch.getText()) ? View.INVISIBLE : View.VISIBLE);
    }

    private void cancelSearch() {
        if (searchTask != null) {
            // cancel(true) also interrupts the worker thread if it is running.
            searchTask.cancel(true);
        }
    }

    private void searchFromInput() {
        String text = mEtSearch.getText().toString().trim();
        startSearch(text);
        // A field that is empty when the screen opens gets focus and the keyboard.
        if (TextUtils.isEmpty(text)) {
            mEtSearch.requestFocus();
            DisplayUtils.showSoftKeyboard(this, mEtSearch);
        }
    }

}
