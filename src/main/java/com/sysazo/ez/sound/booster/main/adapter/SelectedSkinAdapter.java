/*
 * Binds each theme entry to the selected-theme item layout, showing the skin image and one state
 * overlay. A theme that is not unlocked in preferences gets a lock icon. An unlocked theme gets a
 * tick when its adapter position matches the stored theme number.
 */
package com.sysazo.ez.sound.booster.main.adapter;

import com.ThemeItem;
import com.PreferenceHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysazo.ez.sound.booster.R;

import java.util.List;

public class SelectedSkinAdapter extends BaseQuickAdapter {
    public SelectedSkinAdapter(List data) {
        super(R.layout.item_theme_selected, data);
    }

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        ThemeItem item = (ThemeItem) o;
        // Unlock flags are stored per adapter position, so the key for position 2 is
        // "is_theme_unlocked:2".
        boolean isUnlocked = PreferenceHelper.getBoolean(holder.itemView.getContext(), "is_theme_unlocked:" + holder.getAdapterPosition());
        // Position 0 counts as unlocked even when no flag is stored.
        if (isUnlocked || holder.getAdapterPosition() == 0) {
            // The stored theme number defaults to 0, so when nothing has been saved the first item
            // shows the tick.
            boolean isSelected = holder.getAdapterPosition() == PreferenceHelper.getInt(holder.itemView.getContext(), "theme_num", 0);
            if (isSelected) {
                holder.setImageResource(R.id.iv_selected_state, R.drawable.ic_theme_choice_tick);
                holder.setVisible(R.id.iv_selected_state, true);
            } else {
                holder.setVisible(R.id.iv_selected_state, false);

            }
            holder.setVisible(R.id.iv_shaper, false);
            holder.setVisible(R.id.iv_lock, false);
        } else {
            holder.setImageResource(R.id.iv_lock, R.drawable.ic_themechoice_lock);
            holder.setVisible(R.id.iv_shaper, false);
            holder.setVisible(R.id.iv_selected_state, false);
            holder.setVisible(R.id.iv_lock, true);
        }
        holder.setImageResource(R.id.iv_skin, item.imageRes);
    }
}
