/*
 * Shows playlists with one native ad row kept at index 1. setNewData inserts a null placeholder
 * there, getDefItemViewType maps that position to the ad type, onCreateDefViewHolder inflates the
 * ad layout for it, and convert binds either the ad or a playlist. The ad is requested in the
 * constructor; once it loads it is stored in nativeAd and the placeholder row is rebound. The more
 * button on a non-favorite row opens a popup with play, rename and delete, and deletion removes
 * rows only after the confirm dialog calls back.
 */
package com.sysazo.ez.sound.booster.music.adapter;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.AdPlacements;
import com.AppRequestManager;
import com.Analytics;
import com.BasePlayerActivity;
import com.DisplayUtils;
import com.NativeAdCallback;
import com.NativeAdLoader;
import com.Playlist;
import com.PopupWindowHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.base.view.NativeAdTemplateView;
import com.sysazo.ez.sound.booster.music.ui.dialog.ConfirmDeletePlaylistDialog;
import com.sysazo.ez.sound.booster.music.ui.dialog.UpdatePlaylistDialog;

import java.util.Collections;
import java.util.List;

public class RecyclerPlaylistAdapter extends BaseQuickAdapter {

    /**
     * These are the view type ids for the two row kinds; convert and onCreateDefViewHolder branch
     * on them.
     */
    private final int adViewType = 1110;
    private final int playlistViewType = 1111;

    // Position reserved for the native ad item
    private final int adPosition = 1;
    /**
     * This stays null until the loader calls back, and until then the ad row binds as hidden.
     */
    public UnifiedNativeAd nativeAd;

    public RecyclerPlaylistAdapter() {
        super(R.layout.recycler_item_playlist_main);

        NativeAdLoader.load(AdPlacements.PLAYLIST, new NativeAdCallback() {
            @Override
            public void onLoaded(UnifiedNativeAd unifiedNativeAd) {
                super.onLoaded(unifiedNativeAd);

                nativeAd = unifiedNativeAd;
                // Only the ad row is rebound, so it switches from hidden to showing the ad.
                refreshNotifyItemChanged(adPosition);
            }
        });
    }

    // New playlists never go before or onto the ad slot
    public final void addPlaylist(int position, Playlist playlist) {
        // Example: addPlaylist(0, p) on [A, null, B] puts p at 2, giving [A, null, p, B], and the
        // placeholder stays at 1.
        if (position <= adPosition) {
            position = adPosition + 1;
        }

        // This calls the base addData directly rather than the override below, which would route
        // back here.
        super.addData(position, playlist);
    }

    public final void updatePlaylist(Playlist playlist) {
        // The lookup relies on Playlist.equals. The stored entry is replaced by the passed object,
        // so the row then binds that object's fields.
        int index = mData.indexOf(playlist);
        if (index != -1) {
            mData.set(index, playlist);
            refreshNotifyItemChanged(index);
        }
    }

    private void confirmDelete(Playlist playlist, PopupWindowHelper popupWindowHelper, View v) {
        // Rows are removed only in the dialog's callback when deletion is confirmed. The popup is
        // dismissed and the event logged right away either way.
        List<Playlist> playlistList = Collections.singletonList(playlist);
        ConfirmDeletePlaylistDialog.show(
                mContext,
                playlistList,
                () -> removePlaylists(playlistList)
        );

        popupWindowHelper.dismiss();
        Analytics.logEvent(mContext, "playlist_tab", "more_delete");
    }

    private void rename(Playlist playlist, PopupWindowHelper popupWindowHelper, View v) {
        UpdatePlaylistDialog.show(mContext, playlist, null);

        popupWindowHelper.dismiss();
        Analytics.logEvent(mContext, "playlist_tab", "more_rename");
    }

    private void showOptionsMenu(Playlist playlist, boolean isFavoritePlaylist, View anchorView) {
        // Measuring with UNSPECIFIED gives the popup's natural height before it is shown, which
        // the placement check below needs.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_options_playlist, null);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        PopupWindowHelper popupWindowHelper = PopupWindowHelper
                .builder()
                .contentView(contentView)
                .style(0)
                .focusable(true)
                .build();

        int margin = DisplayUtils.dpToPx(mContext, 20.0F);
        int vMargin = DisplayUtils.dpToPx(mContext, 11.0F);
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        Point screenSize = DisplayUtils.getScreenSize(mContext);
        // Example: if vMargin is 33 px, an anchor top at 1500 plus a 400 px popup gives 1933. On a
        // 1920 px tall screen that exceeds the baseline, so the popup goes above the anchor with
        // vMargin -33.
        int baseline = screenSize.y;
        // ALIGN_TOP shows the popup below the anchor, ALIGN_BOTTOM above it; vMargin is negated so
        // the gap points away from the anchor.
        int placement;
        // Show below the anchor when the popup fits on screen, otherwise above it
        if (location[1] + vMargin + contentView.getMeasuredHeight() <= baseline) {
            placement = PopupWindowHelper.ALIGN_TOP;
        } else {
            placement = PopupWindowHelper.ALIGN_BOTTOM;
            vMargin = -vMargin;
        }
        popupWindowHelper.show(anchorView, placement, margin, vMargin);

        // Play is offered for every playlist, while rename and delete below are hidden for the
        // favorite one.
        contentView.<TextView>findViewById(R.id.tv_play_all)
                .setOnClickListener(v -> playFromMenu(
                        playlist,
                        popupWindowHelper,
                        isFavoritePlaylist,
                        v
                ));

        TextView tvRename = contentView.findViewById(R.id.tv_rename);
        tvRename.setVisibility(isFavoritePlaylist ? View.GONE : View.VISIBLE);
        tvRename.setOnClickListener(v -> rename(playlist, popupWindowHelper, v));

        TextView tvDelete = contentView.findViewById(R.id.tv_delete);
        tvDelete.setVisibility(isFavoritePlaylist ? View.GONE : View.VISIBLE);
        tvDelete.setOnClickListener(v -> confirmDelete(playlist, popupWindowHelper, v));

        Analytics.logEvent(mContext, "playlist_tab", "more");
    }

    /**
     * Playback runs only when the hosting context is a BasePlayerActivity, but the popup is still
     * dismissed and the event logged either way.
     */
    private void playFromMenu(Playlist playlist, PopupWindowHelper popupWindowHelper, boolean isFavoritePlaylist, View v) {
        if (mContext instanceof BasePlayerActivity) {
            Playlist.play((BasePlayerActivity) mContext, playlist);
        }

        popupWindowHelper.dismiss();
        Analytics.logEvent(mContext, "playlist_tab", isFavoritePlaylist ? "favourite_more_play" : "more_play");
    }

    private void playAll(Playlist playlist, View v) {
        if (mContext instanceof BasePlayerActivity) {
            Playlist.play((BasePlayerActivity) mContext, playlist);
        }
    }

    /**
     * Each playlist is found by equals and removed through the base remove, which updates the list
     * and notifies the view. Playlists not present are skipped.
     */
    private void removePlaylists(List<Playlist> playlists) {
        for (Playlist playlist : playlists) {
            int index = mData.indexOf(playlist);
            if (index != -1) {
                remove(index);
            }
        }
    }


    @Override
    public int getDefItemViewType(int position) {
        // Position alone decides the type, so index 1 in the data must hold the placeholder that
        // setNewData inserts.
        if (position == adPosition) {
            return adViewType;
        }

        return playlistViewType;
    }

    @Override
    public void setNewData(List list) {
        // A null entry at the ad position stands for the native ad item
        if (list != null && !list.isEmpty() && !list.contains(null)) {
            // Example: [A, B, C] becomes [A, null, B, C]. An empty list gets no ad row, and a list
            // already holding null is left alone, so a second call adds no extra placeholder. The
            // caller's list itself is modified.
            list.add(adPosition, null);
        }
        super.setNewData(list);
    }

    @Override
    public void addData(int position, Object item) {
        // Every positional insert is routed through addPlaylist, so the ad slot is respected.
        addPlaylist(position, (Playlist) item);
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, viewType == adViewType ? R.layout.recycler_item_playlist_ad : mLayoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // For the ad row item is null; the cast passes and the branch below returns before playlist
        // is used.
        Playlist playlist = (Playlist) item;
        if (helper.getItemViewType() == adViewType) {
            NativeAdTemplateView nativeAdTemplateView = helper.getView(R.id.native_ad_template_view);
            // With no ad yet the template is hidden; the refresh from the load callback rebinds
            // this row once the ad arrives.
            if (nativeAd != null) {
                nativeAdTemplateView.setNativeAd(nativeAd);
                nativeAdTemplateView.setVisibility(View.VISIBLE);
            } else {
                nativeAdTemplateView.setVisibility(View.GONE);
            }
            return;
        }

        // Rows are recycled, so each branch sets both thumbnail views' visibility explicitly
        // instead of relying on the previous binding.
        if (Playlist.isFavorite(mContext, playlist)) {
            helper.setImageResource(R.id.iv_thumb_bg, R.drawable.ic_playlist_favorite);
            helper.setVisible(R.id.iv_thumb, false);
            helper.setVisible(R.id.iv_thumb_cover, false);
        } else {
            helper.setImageResource(R.id.iv_thumb_bg, R.drawable.ic_playlist_default);
            // The first song is used as the artwork model, and the thumbnail and its cover show
            // only if that load succeeds.
            if (!playlist.songs.isEmpty()) {
                ((AppRequestManager) Glide
                        .with(mContext))
                        .load(playlist.songs.get(0))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable result, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                helper.setVisible(R.id.iv_thumb, true);
                                helper.setVisible(R.id.iv_thumb_cover, true);
                                // Returning false lets Glide still apply the result to the target
                                // as usual.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                helper.setVisible(R.id.iv_thumb, false);
                                helper.setVisible(R.id.iv_thumb_cover, false);
                                return false;
                            }
                        })
                        .into((ImageView) helper.getView(R.id.iv_thumb));
            } else {
                helper.setVisible(R.id.iv_thumb, false);
                helper.setVisible(R.id.iv_thumb_cover, false);
            }
        }

        helper.setText(R.id.tv_playlist, playlist.name);

        int songCount = playlist.songs.size();
        // getQuantityString picks the plural form for songCount and formats the same count into
        // it.
        String songCountString = mContext.getResources().getQuantityString(R.plurals.song_count, songCount, songCount);
        helper.setText(R.id.tv_song_count, songCountString);

        // This equality check decides the buttons. setGone shows a view when its flag is true, so
        // the more button appears only for other playlists and play-all only for the favorite.
        boolean isFavoritePlaylist = Playlist.getFavoritePlaylist(mContext).equals(playlist);
        helper.setGone(R.id.iv_more, !isFavoritePlaylist);
        helper.getView(R.id.iv_more)
                .setOnClickListener(v -> showOptionsMenu(
                        playlist,
                        isFavoritePlaylist,
                        v
                ));

        helper.setGone(R.id.iv_play_all, isFavoritePlaylist);
        helper.getView(R.id.iv_play_all).setOnClickListener(v -> playAll(playlist, v));
    }

}
