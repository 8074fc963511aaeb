/*
 * Narrows Glide's RequestBuilder so that every chained call returns AppRequestBuilder instead of
 * the base type. Each override delegates to the superclass and casts the result. The cast holds
 * because the superclass returns this builder or a clone of it, and a clone keeps the runtime
 * class. AppRequestManager creates these builders in its as method, which is how callers obtain
 * one.
 */
package com;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

public final class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
	/**
	 * Used by AppRequestManager.as to start a fresh request for the given transcode type.
	 */
	AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	/**
	 * Copies another builder's state into a new builder with a different transcode type;
	 * getDownloadOnlyRequest uses it to switch to File.
	 */
	AppRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
		super(transcodeClass, other);
	}

	@Override public final AppRequestBuilder<TranscodeType> load(Object model) {
		return (AppRequestBuilder) super.load(model);
	}

	@Override public final AppRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
		return (AppRequestBuilder) super.addListener(requestListener);
	}

	/**
	 * Single-value size that applies the same number to width and height; override(int) forwards
	 * here.
	 */
	public final AppRequestBuilder<TranscodeType> overrideSize(int size) {
		return (AppRequestBuilder) super.override(size);
	}

	/**
	 * Hands back the download-only File request under this builder's type parameter. The cast is
	 * unchecked, so the builder actually loads a File whatever TranscodeType says.
	 */
	public final AppRequestBuilder<TranscodeType> createThumbnailRequestBuilder() {
		return (AppRequestBuilder) getDownloadOnlyRequest();
	}

	@Override protected final AppRequestBuilder<File> getDownloadOnlyRequest() {
		// Copies this builder's model and settings into a File-typed builder, then applies the
		// DOWNLOAD_ONLY_OPTIONS inherited from Glide's RequestBuilder.
		return new AppRequestBuilder<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
	}

	/**
	 * apply routes through here. The superclass merges the given options into this builder's own
	 * options and returns the builder.
	 */
	private AppRequestBuilder<TranscodeType> applyOptions(BaseRequestOptions<?> options) {
		return (AppRequestBuilder) super.apply(options);
	}

	@Override public final AppRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
		return (AppRequestBuilder) super.sizeMultiplier(sizeMultiplier);
	}

	@Override public final AppRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
		return (AppRequestBuilder) super.listener(listener);
	}

	@Override public final AppRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
		return (AppRequestBuilder) super.override(overrideWidth, overrideHeight);
	}

	/**
	 * Delegates to overrideSize so both single-size entry points share one path.
	 */
	@Override public final AppRequestBuilder<TranscodeType> override(int size) {
		return overrideSize(size);
	}

	@Override public final AppRequestBuilder<TranscodeType> priority(Priority priority) {
		return (AppRequestBuilder) super.priority(priority);
	}

	@Override public final AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
		return (AppRequestBuilder) super.diskCacheStrategy(strategy);
	}

	/**
	 * The method is generic over Y, so the value must match the type of the Option it is stored
	 * under.
	 */
	@Override public final <Y> AppRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
		return (AppRequestBuilder) super.set(option, value);
	}

	@Override public final AppRequestBuilder<TranscodeType> signature(Key key) {
		return (AppRequestBuilder) super.signature(key);
	}

	@Override public final AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
		return (AppRequestBuilder) super.downsample(downsampleStrategy);
	}

	@Override public final AppRequestBuilder<TranscodeType> transform(Transformation<Bitmap> value) {
		return (AppRequestBuilder) super.transform(value);
	}

	@Override public final AppRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
		return (AppRequestBuilder) super.decode(resourceClass);
	}

	@Override public final AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
		return (AppRequestBuilder) super.skipMemoryCache(skip);
	}

	@Override public final AppRequestBuilder<TranscodeType> centerCrop() {
		return (AppRequestBuilder) super.centerCrop();
	}

	@Override public final AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> option) {
		return applyOptions(option);
	}

	@Override public final AppRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
		return (AppRequestBuilder) super.onlyRetrieveFromCache(flag);
	}

	@Override public final AppRequestBuilder<TranscodeType> circleCrop() {
		return (AppRequestBuilder) super.circleCrop();
	}

	/**
	 * Object.clone keeps the runtime class, which is why the copy can be cast back to
	 * AppRequestBuilder.
	 */
	@Override public final AppRequestBuilder<TranscodeType> clone() {
		return (AppRequestBuilder) super.clone();
	}

	@Override public final AppRequestBuilder<TranscodeType> fitCenter() {
		return (AppRequestBuilder) super.fitCenter();
	}

	@Override public final AppRequestBuilder<TranscodeType> centerInside() {
		return (AppRequestBuilder) super.centerInside();
	}

	@Override public final AppRequestBuilder<TranscodeType> dontAnimate() {
		return (AppRequestBuilder) super.dontAnimate();
	}

	@Override public final AppRequestBuilder<TranscodeType> placeholder(int resourceId) {
		return (AppRequestBuilder) super.placeholder(resourceId);
	}

	@Override public final AppRequestBuilder<TranscodeType> error(int resourceId) {
		return (AppRequestBuilder) super.error(resourceId);
	}

	/**
	 * Integer models are Android resource ids, which Glide resolves against the builder's context.
	 */
	@Override public final AppRequestBuilder<TranscodeType> load(Integer model) {
		return (AppRequestBuilder) super.load(model);
	}
}
