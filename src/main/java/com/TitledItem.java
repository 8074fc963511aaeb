/*
 * Base for items with a title; weight is fixed at 1.0.
 */
package com;

public abstract class TitledItem {
	public final CharSequence title;
	private final float weight;

	protected TitledItem(CharSequence title) {
		this.title = title;
		this.weight = 1.0f;
	}
}
