// Stand-in for RxPermissions 0.10 (com.tbruyelle.rxpermissions2.RxPermissions, not served;
// app-named com.PermissionChecker), on the real RxJava 2: isGranted() asks the framework, and
// requestEach() asks the system for the permissions not yet granted through a headless fragment,
// then emits one PermissionResult per permission, in order, and completes.
package com;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class PermissionChecker {
    private static final String TAG = PermissionChecker.class.getName();
    private static final int PERMISSIONS_REQUEST_CODE = 42;

    private final FragmentActivity activity;

    public PermissionChecker(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Always true before Android 6, where permissions are granted at install.
     */
    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * One result per permission, in the given order; granted ones come at once, the others after
     * the user answered the system dialog.
     */
    public Observable<PermissionResult> requestEach(final String... permissions) {
        return Observable.defer(() -> request(permissions));
    }

    private Observable<PermissionResult> request(String... permissions) {
        PermissionFragment fragment = getFragment();
        List<Observable<PermissionResult>> list = new ArrayList<>(permissions.length);
        List<String> unrequested = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                list.add(Observable.just(new PermissionResult(permission, true, false)));
                continue;
            }
            if (isRevoked(permission)) {
                list.add(Observable.just(new PermissionResult(permission, false, false)));
                continue;
            }
            PublishSubject<PermissionResult> subject = fragment.subjects.get(permission);
            if (subject == null) {
                unrequested.add(permission);
                subject = PublishSubject.create();
                fragment.subjects.put(permission, subject);
            }
            list.add(subject);
        }
        if (!unrequested.isEmpty()) {
            fragment.requestPermissions(unrequested.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
        }
        return Observable.concat(Observable.fromIterable(list));
    }

    private boolean isRevoked(String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.getPackageManager().isPermissionRevokedByPolicy(permission, activity.getPackageName());
    }

    private PermissionFragment getFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /**
     * Headless fragment that receives the system's answer.
     */
    public static class PermissionFragment extends Fragment {
        final Map<String, PublishSubject<PermissionResult>> subjects = new HashMap<>();

        public PermissionFragment() {
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != PERMISSIONS_REQUEST_CODE) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<PermissionResult> subject = subjects.remove(permissions[i]);
                if (subject == null) {
                    continue;
                }
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                boolean rationale = shouldShowRequestPermissionRationale(permissions[i]);
                subject.onNext(new PermissionResult(permissions[i], granted, rationale));
                subject.onComplete();
            }
        }
    }
}
