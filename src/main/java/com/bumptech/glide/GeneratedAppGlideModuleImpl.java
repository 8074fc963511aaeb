/*
 * Every call forwards to the one MyGlideModule made in the constructor, so its options, component
 * registrations and manifest-parsing choice are the ones Glide applies. No module classes are
 * excluded, and the factory builds an AppRequestManager for each lifecycle Glide asks about.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.AppRequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.sysazo.ez.sound.booster.music.glide.MyGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor would generate for MyGlideModule: Glide looks this class up by
 * name, applies MyGlideModule through it and hands out AppRequestManager from Glide.with(...).
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
	private final MyGlideModule appGlideModule;

	public GeneratedAppGlideModuleImpl(Context context) {
		appGlideModule = new MyGlideModule();
	}

	@Override
	public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
		appGlideModule.applyOptions(context, builder);
	}

	@Override
	public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
		appGlideModule.registerComponents(context, glide, registry);
	}

	@Override
	public boolean isManifestParsingEnabled() {
		return appGlideModule.isManifestParsingEnabled();
	}

	@NonNull
	@Override
	Set<Class<?>> getExcludedModuleClasses() {
		// An empty set means no module found by manifest parsing is skipped.
		return Collections.emptySet();
	}

	@NonNull
	@Override
	RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
		return new RequestManagerRetriever.RequestManagerFactory() {
			@NonNull
			@Override
			public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
					@NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
				// AppRequestManager is returned where a RequestManager is expected, so what
				// Glide.with(...) returns can be cast to it.
				return new AppRequestManager(glide, lifecycle, treeNode, context);
			}
		};
	}
}
