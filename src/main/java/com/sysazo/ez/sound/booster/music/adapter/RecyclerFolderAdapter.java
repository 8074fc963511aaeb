/*
 * Lists folders, each held as a Genre, with the folder name and a pluralised song count. Tapping
 * the more icon opens OptionsFolderDialog for that folder and logs a "folder"/"more" analytics
 * event.
 */
package com.sysazo.ez.sound.booster.music.adapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.Analytics;
import com.Genre;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.ui.dialog.OptionsFolderDialog;

import java.util.List;

/**
 * adapter for the folder list
 */

public class RecyclerFolderAdapter extends BaseQuickAdapter<Genre, BaseViewHolder> {

    public RecyclerFolderAdapter(List<Genre> folders) {
        super(R.layout.recycler_item_folder, folders);
    }

    private void showFolderOptions(Genre folder, View v) {
        // The folder is handed over through a field before show. The context must be a
        // FragmentActivity or the cast throws.
        OptionsFolderDialog optionsFolderDialog = new OptionsFolderDialog();
        optionsFolderDialog.folder = folder;
        optionsFolderDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), null);
        Analytics.logEvent(mContext, "folder", "more");
    }

    @Override
    public void convert(BaseViewHolder helper, Genre folder) {
        helper.setText(R.id.tv_name, folder.name);
        int folderCount = folder.songs.size();
        helper.setText(R.id.tv_song_count, mContext.getResources()
                .getQuantityString(R.plurals.song_count, folderCount, folderCount));
        // Only the more icon gets a listener; the row itself has none here.
        helper.getView(R.id.iv_more).setOnClickListener(v -> showFolderOptions(folder, v));
    }
}
