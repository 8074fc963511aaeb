package com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Hands out this app's builder subtype and makes every applied option set an AppRequestOptions.
 */
public final class AppRequestManager extends qg {
	public AppRequestManager(pz glide, xg treeNode, xl lifecycle, Context context) {
		super(glide, treeNode, lifecycle, context);
	}

	public final AppRequestBuilder<Bitmap> asBitmap() {
		return (AppRequestBuilder) super.d();
	}

	public final AppRequestBuilder<Drawable> load(Integer resourceId) {
		return (AppRequestBuilder) super.a(resourceId);
	}

	public final AppRequestBuilder<Drawable> load(Object model) {
		return (AppRequestBuilder) super.a(model);
	}

	@Override public final void a(yh requestOptions) {
		// Options of any other type are copied into a new AppRequestOptions, so the stored options
		// always have the subclass type.
		if (requestOptions instanceof AppRequestOptions) {
			super.a(requestOptions);
		} else {
			super.a(new AppRequestOptions().applyOption(requestOptions));
		}
	}

	@Override public final qf a(Class resourceClass) {
		// Builds the request through the manager's own parent fields, so requests get the
		// app-specific builder.
		return new AppRequestBuilder(this.a, this, resourceClass, this.b);
	}

	@Override public final qf a(Object model) {
		return load(model);
	}

	@Override public final qf a(Integer resourceId) {
		return load(resourceId);
	}
}
