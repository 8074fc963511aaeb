package com;

/**
 * Narrows the inherited return type to this class so chained calls keep the subtype.
 */
public final class AppRequestOptions extends yh implements Cloneable {
	public final AppRequestOptions applyOption(ya<?> option) {
		return (AppRequestOptions) super.b(option);
	}

	@Override public final ya b(ya option) {
		return applyOption(option);
	}

	@Override public final Object clone() throws CloneNotSupportedException {
		return (AppRequestOptions) super.b();
	}
}
