// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions, not served), written
// from MainActivity's calls on the real RxJava 2: isGranted(permission) asks the framework;
// requestEach(permission) asks the system for what is not held yet, through a fragment added for
// that one request, and gives the user's answer as Permissions.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * One result per permission, those already held at once, the others once the user has answered
     * the system's request; then completes.
     */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> {
            List<Permission> held = new ArrayList<>();
            List<String> toAsk = new ArrayList<>();
            for (String permission : permissions) {
                if (isGranted(permission)) {
                    held.add(new Permission(true, false));
                } else {
                    toAsk.add(permission);
                }
            }
            // Permissions already held come first here, while RxPermissions gives results in the
            // order asked.
            Observable<Permission> results = Observable.fromIterable(held);
            if (toAsk.isEmpty()) {
                return results;
            }
            AskFragment ask = new AskFragment();
            activity.getSupportFragmentManager().beginTransaction().add(ask, null).commitNow();
            // The fragment makes this one request only, so its code tells nothing apart.
            ask.requestPermissions(toAsk.toArray(new String[0]), 1);
            return results.concatWith(ask.answers);
        });
    }

    /**
     * Receives the system's answer to its one request, passes it on and removes itself.
     */
    public static class AskFragment extends Fragment {
        final ReplaySubject<Permission> answers = ReplaySubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                answers.onNext(new Permission(granted, shouldShowRequestPermissionRationale(permissions[i])));
            }
            answers.onComplete();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
