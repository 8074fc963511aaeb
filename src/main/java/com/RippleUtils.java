package com;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

public final class RippleUtils {
  public static void setRippleBackground(View view, ColorStateList colorStateList, Context context, Drawable drawable) {
    // RippleDrawable exists from API 21 on; older versions fall back to the theme's selectable
    // item background.
    if (Build.VERSION.SDK_INT >= 21) {
      view.setBackground(new RippleDrawable(colorStateList, drawable, null));
      return;
    } 
    // 16843534 is android.R.attr.selectableItemBackground
    TypedValue typedValue = new TypedValue();
    context.getTheme().resolveAttribute(16843534, typedValue, true);
    int[] attrs = new int[1];
    attrs[0] = 16843534;
    view.setBackground(context.getTheme().obtainStyledAttributes(typedValue.resourceId, attrs).getDrawable(0));
  }
}
