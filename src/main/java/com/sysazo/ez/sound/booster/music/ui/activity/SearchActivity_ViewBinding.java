/*
 * Binds SearchActivity's views and listeners from its layout, and undoes all of it in unbind. The
 * constructor looks up each required view and assigns it straight into the activity's fields. It
 * wires the search field's text changes to onInputSearchContent, and the clear and back icons to
 * clearSearch and onBackPressed. References to the three listened-to views and the text watcher
 * are kept so unbind can detach exactly those listeners. unbind may run once; a second call
 * throws.
 */
package com.sysazo.ez.sound.booster.music.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.base.view.FixedRecyclerView;
import com.sysazo.ez.sound.booster.music.ui.base.BaseMiniPlayerActivity_ViewBinding;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchActivity_ViewBinding extends BaseMiniPlayerActivity_ViewBinding {
    private SearchActivity activity;
    private View viewEtSearch;
    private TextWatcher viewEtSearchTextWatcher;
    private View viewIvClear;
    private View viewIvBack;

    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        super(target, source);
        this.activity = target;
        target.mLayoutEmptySongs = Utils.findRequiredViewAsType(source, R.id.layout_empty_songs, "field 'mLayoutEmptySongs'", ViewGroup.class);
        // The search field is looked up untyped first because the same view also receives the text
        // watcher.
        View view = Utils.findRequiredView(source, R.id.et_search, "field 'mEtSearch' and method 'onInputSearchContent'");
        target.mEtSearch = Utils.castView(view, R.id.et_search, "field 'mEtSearch'", EditText.class);
        viewEtSearch = view;
        // Only onTextChanged forwards to the activity; the other two callbacks do nothing.
        viewEtSearchTextWatcher = new TextWatcher() {
            @Override
            public final void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
                target.onInputSearchContent(p1);
            }
            @Override
            public final void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }
            @Override
            public final void afterTextChanged(Editable p1) {
            }
        };
        ((TextView) view).addTextChangedListener(viewEtSearchTextWatcher);
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'clearSearch'");
        target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
        viewIvClear = view;
        // Clicks go through a debouncing listener, so rapid repeated clicks are dropped rather
        // than running clearSearch again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.clearSearch();
            }
        });
        target.mLayoutSong = Utils.findRequiredViewAsType(source, R.id.layout_song, "field 'mLayoutSong'", ViewGroup.class);
        target.mRvSong = Utils.findRequiredViewAsType(source, R.id.rv_song, "field 'mRvSong'", FixedRecyclerView.class);
        target.mLayoutArtist = Utils.findRequiredViewAsType(source, R.id.layout_artist, "field 'mLayoutArtist'", ViewGroup.class);
        target.mRvArtist = Utils.findRequiredViewAsType(source, R.id.rv_artist, "field 'mRvArtist'", FixedRecyclerView.class);
        target.mLayoutAlbum = Utils.findRequiredViewAsType(source, R.id.layout_album, "field 'mLayoutAlbum'", ViewGroup.class);
        target.mRvAlbum = Utils.findRequiredViewAsType(source, R.id.rv_album, "field 'mRvAlbum'", FixedRecyclerView.class);
        // The back icon has no field; only its click listener is bound.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackPressed'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        SearchActivity target = this.activity;
        // A null activity means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        target.mLayoutEmptySongs = null;
        target.mEtSearch = null;
        target.mIvClear = null;
        target.mLayoutSong = null;
        target.mRvSong = null;
        target.mLayoutArtist = null;
        target.mRvArtist = null;
        target.mLayoutAlbum = null;
        target.mRvAlbum = null;
        ((TextView) viewEtSearch).removeTextChangedListener(viewEtSearchTextWatcher);
        viewEtSearchTextWatcher = null;
        viewEtSearch = null;
        viewIvClear.setOnClickListener(null);
        viewIvClear = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        // The base class bindings are cleared last.
        super.unbind();
    }
}
