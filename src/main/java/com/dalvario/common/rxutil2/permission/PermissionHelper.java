/*
 * Requests Android runtime permissions through a fragment with no UI attached to a
 * FragmentActivity. with() finds or adds that fragment under a fixed tag. request() drops
 * permissions already granted and asks the system for the rest. The fragment's
 * onRequestPermissionsResult then turns the answer into exactly one PermissionResultCallback call.
 * openAppSettings opens this app's system settings page, where a permanently denied permission can
 * still be enabled.
 */
package com.dalvario.common.rxutil2.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：PermissionHelper.getInstance().with(activity).request(callback, perms...)
 */
public class PermissionHelper {

    private static final String TAG = "PermissionHelper";
    private static final PermissionHelper instance = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return instance;
    }

    /**
     * 申请由一个不显示界面的 Fragment 发出，系统的结果回到它的 onRequestPermissionsResult
     */
    public PermissionFragment with(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Reusing the tagged fragment keeps one per activity, so repeated with() calls share it.
        PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // commitNow attaches the fragment synchronously, so request() can call getActivity and
            // requestPermissions right away.
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /**
     * 打开本应用的系统设置页
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static class PermissionFragment extends Fragment {

        private static final int REQUEST_CODE = 42;
        private PermissionResultCallback callback;

        public void request(PermissionResultCallback callback, String... permissions) {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            // If nothing is missing, which includes an empty permission list, onGranted runs at
            // once and the system is never asked.
            if (missing.isEmpty()) {
                callback.onGranted();
                return;
            }
            // Only one pending callback is held, so a second request made before the answer
            // arrives replaces the first.
            this.callback = callback;
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) return;
            PermissionResultCallback cb = callback;
            // Cleared before dispatch so a repeated result cannot call back twice.
            callback = null;
            // an interrupted request comes back with no results
            boolean denied = grantResults.length == 0;
            // Any denied permission for which no rationale should be shown ends the loop with
            // onDeniedForever, even if others were denied normally. For example, the results
            // granted plus denied-with-rationale give onDenied, and all granted gives onGranted.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // without a rationale to show, the system will not ask again
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        cb.onDeniedForever();
                        return;
                    }
                    denied = true;
                }
            }
            if (denied) cb.onDenied();
            else cb.onGranted();
        }
    }
}
