// Stand-in for XPermission (com.lxj:xpermission, not served): asks Android for the permissions
// (permission groups are expanded) through a headless fragment of the calling activity and calls
// back once the user has answered; already granted permissions call back at once.
package com.lxj.xpermission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class XPermission {

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private SimpleCallback callback;

    private XPermission(Context context, String... permissions) {
        this.context = context;
        // Only the camera and storage groups are expanded here; other group names pass through
        // unchanged, while XPermission expands every Android permission group.
        for (String permission : permissions) {
            if ("android.permission-group.CAMERA".equals(permission)) {
                this.permissions.add(Manifest.permission.CAMERA);
            } else if ("android.permission-group.STORAGE".equals(permission)) {
                this.permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                this.permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                this.permissions.add(permission);
            }
        }
    }

    public static XPermission create(Context context, String... permissions) {
        return new XPermission(context, permissions);
    }

    public XPermission callback(SimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) callback.onGranted();
        } else if (context instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = missing.toArray(new String[0]);
            fragment.callback = callback;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "XPermission").commitNowAllowingStateLoss();
        } else if (callback != null) {
            callback.onDenied();
        }
    }

    /** Headless fragment that owns the system permission request. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        SimpleCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) { // recreated without its request
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            boolean granted = results.length > 0;
            for (int result : results) granted &= result == PackageManager.PERMISSION_GRANTED;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) return;
            if (granted) callback.onGranted();
            else callback.onDenied();
        }
    }
}
