/*
 * Builder flow: with, then permission, then request. request must follow permission, since
 * mPermissions starts out null. When every permission is already granted, the callback runs at
 * once inside request. Otherwise a headless fragment receives the list and the callback, asks the
 * system or opens settings, then checks each permission again and reports the granted and denied
 * groups.
 */
package com.syrirex.GansuSI.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests. Missing permissions are asked for through a headless fragment, so
 * the activity needs no onRequestPermissionsResult of its own. REQUEST_INSTALL_PACKAGES is not a
 * runtime permission: it is granted in the "unknown sources" settings page.
 */
public class XXPermissions {
    private final Activity mActivity;
    /**
     * Arrays.asList gives a fixed-size list backed by the varargs array, and the fragment shares
     * it.
     */
    private List<String> mPermissions;

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions = Arrays.asList(permissions);
        return this;
    }

    public void request(OnPermission callback) {
        boolean allGranted = true;
        for (String p : mPermissions) {
            // The loop still checks every permission, but any single denial makes allGranted
            // false.
            allGranted &= isGranted(mActivity, p);
        }
        if (allGranted) {
            callback.hasPermission(mPermissions, true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = mPermissions;
        fragment.mCallback = callback;
        // commitAllowingStateLoss lets the request start even after the activity has saved its
        // state. The fragment's onCreate drives the rest.
        mActivity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /**
     * 打开本应用的系统设置页
     */
    public static void gotoPermissionSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
    }

    private static boolean isGranted(Context context, String permission) {
        if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
            // Below Android 8, installing from unknown sources needs no per-app grant, so the
            // permission counts as granted.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
        }
        // Checks against this process's own pid and uid, so the result is the app's own grant
        // state.
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static class PermissionFragment extends Fragment {
        /**
         * These fields are assigned directly by request and are not saved with the fragment, so a
         * fragment recreated with its activity has both as null.
         */
        private List<String> mPermissions;
        private OnPermission mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // With no callback there is nothing to report to.
            if (mCallback == null) {
                // 页面重建后恢复的空碎片，请求已随旧页面结束
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else if (mPermissions.contains(Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
                // When the install permission is in the list, only the settings page opens. Any
                // other permissions in the same list get no dialog and are just checked again in
                // deliver.
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + getActivity().getPackageName())), 1);
            } else {
                // Both result methods ignore the request code, so any value works here.
                requestPermissions(mPermissions.toArray(new String[0]), 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            deliver();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            deliver();
        }

        private void deliver() {
            Activity activity = getActivity();
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean quick = false;
            // Each permission is checked against its current state instead of reading
            // grantResults, which also covers the settings-page path, where there are no grant
            // results.
            for (String p : mPermissions) {
                if (isGranted(activity, p)) {
                    granted.add(p);
                } else {
                    // quick becomes true if any denied permission has no rationale to show, and
                    // stays true for the rest of the loop.
                    denied.add(p);
                    // 拒绝后不再提示说明，即被永久拒绝
                    quick |= !activity.shouldShowRequestPermissionRationale(p);
                }
            }
            // The fragment removes itself before the callbacks run, so a callback that calls
            // request again adds a fresh fragment.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                mCallback.hasPermission(granted, true);
                return;
            }
            // On a partial denial, the granted ones are reported first with isAll false, then
            // noPermission follows. For example, camera granted and storage denied gives
            // hasPermission([camera], false), then noPermission([storage], quick). With nothing
            // granted, only noPermission is called.
            if (!granted.isEmpty()) {
                mCallback.hasPermission(granted, false);
            }
            mCallback.noPermission(denied, quick);
        }
    }
}
