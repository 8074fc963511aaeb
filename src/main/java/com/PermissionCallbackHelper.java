package com;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

/**
 * The storage-permission gate of the music screens. With the permission held the callback is told
 * at once. Otherwise StoragePermissionDialog explains it: allow asks the system; close is a
 * denial. When the system will not ask any more, the app's settings page is opened with request
 * code 1000, and the activity checks again in onActivityResult.
 */
public final class PermissionCallbackHelper {
    /**
     * Also used as the request code of the fragment's own permission request.
     */
    public static final int REQUEST_CODE_SETTINGS = 1000;
    private static final String FRAGMENT_TAG = "PermissionCallbackHelper";

    private PermissionCallbackHelper() {
    }

    public static void request(final FragmentActivity activity, final Callback callback) {
        // Told synchronously, with no dialog.
        if (AndPermission.hasPermissions(activity, Permission.Group.STORAGE)) {
            callback.onGranted();
            return;
        }
        StoragePermissionDialog.show(activity, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // The callback goes in a field because it cannot go into the arguments bundle. It
                // is lost if the fragment is recreated, which onCreate handles.
                RequestFragment fragment = new RequestFragment();
                fragment.callback = callback;
                activity.getSupportFragmentManager().beginTransaction()
                        .add(fragment, FRAGMENT_TAG)
                        .commitAllowingStateLoss();
            }

            @Override
            public void onPermissionDenied() {
                callback.onDenied();
            }
        });
    }

    public interface Callback {
        void onGranted();

        void onDenied();
    }

    /**
     * Headless fragment that asks the system once and removes itself with the answer.
     */
    public static final class RequestFragment extends Fragment {
        Callback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated after the activity was: the caller's callback is gone.
                remove();
                return;
            }
            requestPermissions(Permission.Group.STORAGE, REQUEST_CODE_SETTINGS);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result array is never a grant.
            boolean granted = grantResults.length > 0;
            boolean canAskAgain = grantResults.length == 0; // an interrupted request
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // Rationale is false once the user chose not to be asked again. Settings open
                    // only when no denied permission can be asked again.
                    canAskAgain |= shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            FragmentActivity activity = requireActivity();
            Callback callback = this.callback;
            // The fragment removes itself before the callback runs, whatever the answer.
            remove();
            if (granted) {
                callback.onGranted();
            } else if (canAskAgain) {
                callback.onDenied();
            } else {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                // The callback is not told in this branch; the answer comes through the activity's
                // onActivityResult with REQUEST_CODE_SETTINGS.
                activity.startActivityForResult(intent, REQUEST_CODE_SETTINGS);
            }
        }

        private void remove() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
