/*
 * RequestOptions subclass whose apply and clone return AppRequestOptions, so option chains keep
 * the app type; AppRequestManager wraps incoming defaults in it.
 */
package com;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions implements Cloneable {
	public final AppRequestOptions applyOption(BaseRequestOptions<?> option) {
		return (AppRequestOptions) super.apply(option);
	}

	@Override public final AppRequestOptions apply(BaseRequestOptions<?> option) {
		return applyOption(option);
	}

	@Override public final AppRequestOptions clone() {
		return (AppRequestOptions) super.clone();
	}
}
