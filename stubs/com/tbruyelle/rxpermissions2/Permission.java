// Stand-in for RxPermissions' com.tbruyelle.rxpermissions2.Permission (not served): the user's
// answer for one permission, as MainActivity reads it.
package com.tbruyelle.rxpermissions2;

/**
 * Unlike RxPermissions, has no name.
 */
public class Permission {
    public final boolean granted;
    /**
     * Denied, and the system would ask again (the user did not choose "don't ask again").
     */
    public final boolean shouldShowRequestPermissionRationale;

    Permission(boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
