/*
 * Array list of titled items that also keeps the context it was built with.
 */
package com;

import android.content.Context;

import java.util.ArrayList;

public abstract class ItemList<T extends TitledItem> extends ArrayList<T> {
	public final Context context;

	protected ItemList(Context context) {
		this.context = context;
	}
}
