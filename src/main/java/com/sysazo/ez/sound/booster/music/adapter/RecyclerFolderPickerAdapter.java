/*
 * Lists folders to pick, each showing its name, a song count from MediaQueryUtils.countFilesUnder
 * and a select icon. The icon's selected state mirrors whether the folder is in selectedFolders.
 * Taps on the icon go to the library's child-click listener instead of being handled here.
 */
package com.sysazo.ez.sound.booster.music.adapter;

import android.widget.ImageView;

import com.MediaQueryUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysazo.ez.sound.booster.R;

import java.io.File;
import java.util.List;

public class RecyclerFolderPickerAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    /**
     * Must be set before the first bind, since convert reads it without a null check; membership
     * is by File equals.
     */
    public List<File> selectedFolders;

    public RecyclerFolderPickerAdapter() {
        super(R.layout.recycler_item_folder_picker, null);
    }

    @Override
    public void convert(BaseViewHolder holder, File folder) {
        holder.setText(R.id.tv_name, folder.getName());
        // Recomputed on every bind of the row.
        int songCount = MediaQueryUtils.countFilesUnder(mContext, folder);
        holder.setText(R.id.tv_song_count, mContext.getResources()
                .getQuantityString(R.plurals.song_count, songCount, songCount));

        ImageView iv = holder.getView(R.id.iv_select);
        boolean hasFolder = selectedFolders.contains(folder);
        iv.setSelected(hasFolder);

        // Registers the icon so its taps reach the adapter's child-click listener.
        holder.addOnClickListener(R.id.iv_select);
    }
}
