/*
 * Lets the user choose a playlist to receive a set of songs. Song ids come from the intent, or
 * from the saved state after recreation, and are resolved to Song objects; if none resolve, the
 * activity closes at once. Tapping a playlist row, or creating a playlist through the dialog,
 * stores the songs at the front of that playlist, posts a TOGGLE_SONGS_IN_PLAYLIST event, shows a
 * toast and finishes.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ActivityEvents;
import com.FavoriteManager;
import com.Playlist;
import com.Song;
import com.SongQuery;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.adapter.RecyclerAddToPlaylistAdapter;
import com.sysazo.ez.sound.booster.music.ui.base.BaseMiniPlayerActivity;
import com.sysazo.ez.sound.booster.music.ui.dialog.UpdatePlaylistDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

public class AddToPlaylistActivity extends BaseMiniPlayerActivity {
    /**
     * The raw ids are kept so that onSaveInstanceState can store them.
     */
    private ArrayList<String> songIds;
    private RecyclerAddToPlaylistAdapter adapter;
    private List<Song> songs = new ArrayList<>();
    @BindView(R.id.rv_playlist)
    RecyclerView mRvPlaylist;
    @BindView(R.id.tv_create_playlist)
    TextView mTvCreatePlaylist;

    public AddToPlaylistActivity() {
    }

    public static void start(Context context, List<String> songIds) {
        Intent intent = new Intent(context, AddToPlaylistActivity.class);
        // The ids are copied into an ArrayList because putStringArrayListExtra requires that type.
        intent.putStringArrayListExtra("KEY_SONG_IDS", new ArrayList<>(songIds));
        context.startActivity(intent);
        // The slide-in animation is applied only when the caller is an Activity, since
        // overridePendingTransition exists only there.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ActivityEvents.setStatusBarTransparent(this);
        ButterKnife.bind(this);
        // Restored state is used in preference to the launching intent.
        this.songIds = savedInstanceState == null ? this.getIntent().getStringArrayListExtra("KEY_SONG_IDS") : savedInstanceState.getStringArrayList("KEY_SONG_IDS");
        if (this.songIds != null) {

            for (String songId : this.songIds) {
                // Empty ids are skipped, and so are ids that resolve to Song.EMPTY.
                if (!TextUtils.isEmpty(songId)) {

                    Song song = SongQuery.getSong(this, songId);
                    if (!Song.EMPTY.equals(song)) {
                        this.songs.add(song);
                    }
                }
            }
        }

        if (this.songs.isEmpty()) {
            this.finish();
        } else {
            mRvPlaylist.setLayoutManager(new LinearLayoutManager(this));
            this.adapter = new RecyclerAddToPlaylistAdapter(FavoriteManager.loadPlaylists(this));
            adapter.bindToRecyclerView(mRvPlaylist);
            ((ViewGroup) mTvCreatePlaylist.getParent()).removeView(mTvCreatePlaylist);
            adapter.addHeaderView(mTvCreatePlaylist);
            adapter.setOnItemClickListener((adapter, view, position) -> this.onPlaylistItemClick(adapter, view, position));
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_add_to_playlist;
    }

    private void onPlaylistCreated(Playlist playlist) {
        // The list is reloaded so that the new playlist appears, and then the songs are added to
        // it.
        this.adapter.setNewData(FavoriteManager.loadPlaylists(this));
        mRvPlaylist.scrollToPosition(0);
        this.addToPlaylist(playlist, this.songs);
    }

    private void addToPlaylist(Playlist playlist, List<Song> songs) {
        if (playlist != null && songs != null) {

            List<Playlist> playlists = FavoriteManager.loadPlaylists(this);
            // The lookup relies on Playlist.equals. If no stored playlist matches, nothing is
            // saved, but the event is still posted and the toast is still shown.
            int index = playlists.indexOf(playlist);
            if (index != -1) {

                Playlist storedPlaylist = playlists.get(index);
                // Songs already in the playlist are removed from the passed list itself. For
                // example, adding [A, B] to a playlist holding [B, C] leaves songs as [A] and the
                // playlist as [A, B, C].
                songs.removeAll(storedPlaylist.songs);
                storedPlaylist.songs.addAll(0, songs);
                // The whole playlist list is written back under the "playlist" key.
                FavoriteManager.saveList(this, "playlist", playlists);
            }

            LiveEventBus.get("TOGGLE_SONGS_IN_PLAYLIST").post(new Pair<>(playlist, songs));
        }

        // The toast and finish happen on every call, including when playlist or songs is null.
        Toast.makeText(this, R.string.toast_add_to_playlist_successfully, Toast.LENGTH_SHORT).show();
        this.finish();
    }

    private void onPlaylistItemClick(BaseQuickAdapter adapter, View view, int position) {
        Playlist playlist = this.adapter.getItem(position);
        this.addToPlaylist(playlist, this.songs);
    }

    @Override
    @OnClick({R.id.iv_back})
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick({R.id.tv_create_playlist})
    void createPlaylist() {
        UpdatePlaylistDialog.show(this, playlist -> this.onPlaylistCreated(playlist));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the ids are saved; onCreate resolves the songs again.
        outState.putStringArrayList("KEY_SONG_IDS", this.songIds);
    }

    @Override
    public void finish() {
        super.finish();
        // Every way of closing this activity plays the slide-out animation.
        this.overridePendingTransition(R.anim.no_anim, R.anim.slide_out_bottom);
    }
}
