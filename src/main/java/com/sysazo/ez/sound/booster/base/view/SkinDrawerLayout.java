/*
 * Drawer layout whose background follows skin changes: a SkinCompatBackgroundHelper reads the
 * background from the layout attributes, reapplies it in applySkin, and hears of every later
 * setBackgroundResource call so the new resource is the one reapplied.
 */
package com.sysazo.ez.sound.booster.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinDrawerLayout extends DrawerLayout implements SkinCompatSupportable {
    private SkinCompatBackgroundHelper skinHelper;

    public SkinDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs,0);
        skinHelper = new SkinCompatBackgroundHelper(this);
        skinHelper.loadFromAttributes(attrs,0);
    }

    @Override
    public final void applySkin() {
        if(skinHelper != null){
            skinHelper.applySkin();
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);

        // skinHelper is still null if this runs from the superclass constructor, before the field
        // is assigned.
        if(skinHelper != null){
            skinHelper.onSetBackgroundResource(resid);
        }
    }
}
