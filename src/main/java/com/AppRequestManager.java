/*
 * Makes every request that this Glide RequestManager hands out an AppRequestBuilder, and every
 * default option set an AppRequestOptions. The as method is the single factory. asBitmap,
 * asDrawable and the load overloads reach it through the superclass, which is why their casts
 * hold.
 */
package com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestManager extends RequestManager {
	public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@Override public final AppRequestBuilder<Bitmap> asBitmap() {
		return (AppRequestBuilder) super.asBitmap();
	}

	@Override public final AppRequestBuilder<Drawable> load(Integer resourceId) {
		return (AppRequestBuilder) super.load(resourceId);
	}

	@Override public final AppRequestBuilder<Drawable> load(Object model) {
		return (AppRequestBuilder) super.load(model);
	}

	@Override protected final synchronized void setRequestOptions(RequestOptions requestOptions) {
		// Options already of the app type are stored as they are. Others are copied into a new
		// AppRequestOptions so that later apply and clone calls keep returning that type.
		if (requestOptions instanceof AppRequestOptions) {
			super.setRequestOptions(requestOptions);
		} else {
			super.setRequestOptions(new AppRequestOptions().applyOption(requestOptions));
		}
	}

	@Override public final <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
		// Overriding this one factory is what makes the other builder-returning methods produce
		// AppRequestBuilder.
		return new AppRequestBuilder<>(this.glide, this, resourceClass, this.context);
	}

	@Override public final AppRequestBuilder<Drawable> asDrawable() {
		return (AppRequestBuilder) super.asDrawable();
	}
}
