/*
 * Lists queue songs as title-and-artist rows and shows the playing tag only on the current song,
 * animating it while the public playing flag is set. A registered listener is told the item count
 * and emptiness when it is set and after each setNewData. These are the only two callers of the
 * private notifier.
 */
package com.sysazo.ez.sound.booster.music.adapter;

import android.widget.ImageView;

import com.AppRequestManager;
import com.PlaybackQueue;
import com.SpannableBuilder;
import com.Song;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.sysazo.ez.sound.booster.R;

import java.util.List;

public class RecyclerShowingQueueAdapter extends BaseQuickAdapter {
    private ShowingQueueDataSizeListener dataSizeListener;
    public boolean playing;

    public RecyclerShowingQueueAdapter(List data) {
        super(R.layout.recycler_item_showing_queue, data);
    }

    private void notifyDataSizeChanged() {
        if (dataSizeListener != null) {
            dataSizeListener.onDataSizeChanged(mData.size(), mData.isEmpty());
        }
    }

    public final void setDataSizeListener(ShowingQueueDataSizeListener dataSizeListener) {
        this.dataSizeListener = dataSizeListener;
        notifyDataSizeChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        Song song = (Song) item;

        helper.setVisible(R.id.iv_tag_playing, song.equals(PlaybackQueue.getCurrentSong()));

        ((AppRequestManager) Glide
                .with(mContext))
                .load(playing ? R.drawable.ic_playing_tag_gif : R.drawable.ic_playing_tag)
                .into((ImageView) helper.getView(R.id.iv_tag_playing));

        String songName = song.title;
        String artistName = "   - " + song.artistName;
        CharSequence content = SpannableBuilder
                .create(songName + artistName)
                .highlight(artistName)
                .size(11)
                .color(R.color.artist_color);
        helper.setText(R.id.tv_content, content);

        // The remove icon's taps are registered with the base adapter's child-click handling
        // rather than handled by a listener here.
        helper.addOnClickListener(R.id.iv_remove);
    }

    @Override
    public void setNewData(List data) {
        super.setNewData(data);
        notifyDataSizeChanged();
    }

    public interface ShowingQueueDataSizeListener {
        void onDataSizeChanged(int dataSize, boolean isEmpty);
    }
}
