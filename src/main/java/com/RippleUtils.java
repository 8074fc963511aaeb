/*
 * Sets a view's touch-feedback background: a RippleDrawable from API 21, otherwise the theme's
 * selectableItemBackground drawable.
 */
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
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      view.setBackground(new RippleDrawable(colorStateList, drawable, null));
      return;
    } 
    // Before API 21 the colorStateList and drawable arguments are not used.
    TypedValue typedValue = new TypedValue();
    // Resolves the theme attribute, following references, so typedValue.resourceId holds the id
    // the next lines pass to obtainStyledAttributes.
    context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
    int[] attrs = new int[1];
    attrs[0] = android.R.attr.selectableItemBackground;
    view.setBackground(context.getTheme().obtainStyledAttributes(typedValue.resourceId, attrs).getDrawable(0));
  }
}
