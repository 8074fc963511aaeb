/*
 * Callback with one method for a granted permission and one for a denied one.
 */
package com;

public interface PermissionCallback {
	void onPermissionGranted();

	void onPermissionDenied();
}
