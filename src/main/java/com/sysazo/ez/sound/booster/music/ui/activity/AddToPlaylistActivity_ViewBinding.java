/*
 * Binds AddToPlaylistActivity's views and click handlers through ButterKnife utilities. It finds
 * the create-playlist text, the playlist list and the back button in the source view, fills the
 * target's fields, and attaches listeners that call createPlaylist and onBackPressed. unbind
 * reverses this and may run only once.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.ui.base.BaseMiniPlayerActivity_ViewBinding;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddToPlaylistActivity_ViewBinding extends BaseMiniPlayerActivity_ViewBinding {
    private AddToPlaylistActivity target;
    private View createPlaylistView;
    private View backView;

    public AddToPlaylistActivity_ViewBinding(final AddToPlaylistActivity target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredView throws if the id is absent, and the description string goes into that
        // error message.
        View view = Utils.findRequiredView(source, R.id.tv_create_playlist, "field 'mTvCreatePlaylist' and method 'createPlaylist'");
        target.mTvCreatePlaylist = Utils.castView(view, R.id.tv_create_playlist, "field 'mTvCreatePlaylist'", TextView.class);
        this.createPlaylistView = view;
        // DebouncingOnClickListener drops rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.createPlaylist();
            }
        });
        target.mRvPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_playlist, "field 'mRvPlaylist'", RecyclerView.class);

        // The back view is kept only here, not on the target, so that unbind can detach its
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackPressed'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        AddToPlaylistActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {

            this.target = null;
            target.mTvCreatePlaylist = null;
            target.mRvPlaylist = null;
            createPlaylistView.setOnClickListener(null);
            createPlaylistView = null;
            backView.setOnClickListener(null);
            backView = null;
            // The base-class bindings are cleared after this class's own bindings.
            super.unbind();
        }
    }
}
