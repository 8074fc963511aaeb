/*
 * Binds queue songs in a multi-select list. After the base binding, the select icon mirrors the
 * song's selection and one text view shows the title followed by the artist.
 */
package com.sysazo.ez.sound.booster.music.adapter;

import android.widget.ImageView;

import com.Song;
import com.SpannableBuilder;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysazo.ez.sound.booster.R;

import java.util.List;

public class RecyclerManageShowingQueueAdapter extends BaseMultiSelectedAdapter {

    public RecyclerManageShowingQueueAdapter(List data) {
        super(R.layout.recycler_item_showing_queue_manage, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        Song song = (Song) item;
        super.convert(helper, song);

        ImageView ivSelect = helper.getView(R.id.iv_select);
        ivSelect.setSelected(isSelected(song));

        String songName = song.title;
        // The artist suffix, with its three spaces and dash, is exactly the text passed to
        // highlight, so the styling calls target the artist and not the title.
        String artistName = "   - " + song.artistName;
        CharSequence content = SpannableBuilder
                .create(songName + artistName)
                .highlight(artistName)
                .size(11)
                .color(R.color.artist_color);
        helper.setText(R.id.tv_content, content);
    }
}
