/*
 * Renders a path breadcrumb. The last entry is the current directory, drawn white with no arrow,
 * while earlier entries are grey and followed by an arrow. The external storage root is labelled
 * "sdcard" instead of its file name.
 */
package com.sysazo.ez.sound.booster.music.adapter;

import android.graphics.Color;
import android.os.Environment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysazo.ez.sound.booster.R;

import java.io.File;

public class RecyclerFolderPathAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    public RecyclerFolderPathAdapter() {
        super(R.layout.recycler_item_folder_path, null);
    }

    @Override
    public void convert(BaseViewHolder helper, File item) {
        // indexOf finds the first equal entry, so a directory listed twice is judged by its first
        // position. For data [root, Music], only Music counts as current.
        boolean isCurrentDir = mData.indexOf(item) == mData.size() - 1;
        helper.setText(R.id.tv_name, Environment.getExternalStorageDirectory().equals(item) ?
                "sdcard" : item.getName());
        helper.setTextColor(R.id.tv_name, isCurrentDir ? Color.WHITE : Color.parseColor("#9E9E9F"));
        helper.setVisible(R.id.iv_arrow, !isCurrentDir);
    }
}
