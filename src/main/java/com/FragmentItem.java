/*
 * Describes a fragment page by its title, the fragment's class name and an arguments bundle.
 */
package com;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public final class FragmentItem extends TitledItem {
    final String className;
    final Bundle arguments;

    private FragmentItem(CharSequence title, String className, Bundle arguments) {
        super(title);
        this.className = className;
        this.arguments = arguments;
    }

    /**
     * Stores the class name rather than the class, and always starts with an empty arguments
     * bundle.
     */
    public static FragmentItem create(CharSequence title, Class<? extends Fragment> clazz) {
        return new FragmentItem(title, clazz.getName(), new Bundle());
    }
}
