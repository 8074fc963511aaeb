// Stand-in for RxPermissions' com.tbruyelle.rxpermissions2.Permission (not served; app-named
// com.PermissionResult): the answer for one requested permission.
package com;

public class PermissionResult {
    public final String name;
    public final boolean granted;
    /**
     * Denied, but the system would still show the request again (the user did not tick "don't ask
     * again").
     */
    public final boolean shouldShowRequestPermissionRationale;

    public PermissionResult(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
