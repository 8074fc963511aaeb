package com;

import android.content.Context;

/**
 * Every override only narrows the inherited return type to this builder, so chained calls keep it
 * without casts.
 */
public final class AppRequestBuilder<TranscodeType> extends qf implements Cloneable {
	AppRequestBuilder(pz glide, qg requestManager, Class transcodeClass, Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	public final AppRequestBuilder<TranscodeType> load(Object model) {
		return (AppRequestBuilder) super.a(model);
	}

	public final AppRequestBuilder<TranscodeType> addListener(yg<TranscodeType> requestListener) {
		return (AppRequestBuilder) super.a(requestListener);
	}

	public final AppRequestBuilder<TranscodeType> overrideSize(int size) {
		return (AppRequestBuilder) super.a(size);
	}

	/**
	 * Casts the parent's thumbnail builder, which holds if the parent builds it through this
	 * manager.
	 */
	public final AppRequestBuilder<TranscodeType> createThumbnailRequestBuilder() {
		return (AppRequestBuilder) super.f();
	}

	private AppRequestBuilder<TranscodeType> applyOptions(ya<?> options) {
		return (AppRequestBuilder) super.a(options);
	}

	@Override public final ya a(float sizeMultiplier) {
		return (AppRequestBuilder) super.a(sizeMultiplier);
	}

	@Override public final qf a(yg listener) {
		return addListener(listener);
	}

	@Override public final ya a(int overrideWidth, int overrideHeight) {
		return (AppRequestBuilder) super.a(overrideWidth, overrideHeight);
	}

	@Override public final ya a(int size) {
		return overrideSize(size);
	}

	@Override public final ya a(qd priority) {
		return (AppRequestBuilder) super.a(priority);
	}

	@Override public final ya a(qw strategy) {
		return (AppRequestBuilder) super.a(strategy);
	}

	@Override public final ya a(qx option, Object value) {
		return (AppRequestBuilder) super.a(option, value);
	}

	@Override public final ya a(rb key) {
		return (AppRequestBuilder) super.a(key);
	}

	@Override public final ya a(se downsampleStrategy) {
		return (AppRequestBuilder) super.a(downsampleStrategy);
	}

	@Override public final ya a(vl value) {
		return (AppRequestBuilder) super.a(value);
	}

	@Override public final ya a(Class resourceClass) {
		return (AppRequestBuilder) super.a(resourceClass);
	}

	@Override public final ya a(boolean isCacheable) {
		return (AppRequestBuilder) super.a(isCacheable);
	}

	@Override public final ya b() {
		return (AppRequestBuilder) super.a();
	}

	@Override public final ya b(ya option) {
		return applyOptions(option);
	}

	@Override public final ya b(boolean skip) {
		return (AppRequestBuilder) super.b(skip);
	}

	@Override public final ya c() {
		return (AppRequestBuilder) super.c();
	}

	/**
	 * Delegates to the parent copy method rather than Object.clone.
	 */
	@Override public final Object clone() throws CloneNotSupportedException {
		return (AppRequestBuilder) super.a();
	}

	@Override public final ya d() {
		return (AppRequestBuilder) super.d();
	}

	@Override public final ya e() {
		return (AppRequestBuilder) super.e();
	}

	@Override public final ya f() {
		return (AppRequestBuilder) super.f();
	}

	@Override public final qf a() {
		return (AppRequestBuilder) super.a();
	}

	@Override public final qf a(ya options) {
		return applyOptions(options);
	}

	@Override public final qf a(Object model) {
		return load(model);
	}

	@Override public final qf a(Integer model) {
		return (AppRequestBuilder) super.a(model);
	}
}
