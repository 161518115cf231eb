// Part of a small working replacement for the permission library com.my.permissionmanager, which no registry serves.
// Permissions already granted are reported at once; missing ones are asked of the user by PermissionActivity.
package com.my.permissionmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import com.my.permissionmanager.listener.DeniedPermission;
import com.my.permissionmanager.listener.PermissionRequest;
import com.my.permissionmanager.listener.multi.MultiplePermissionsListener;
import com.my.permissionmanager.listener.single.SinglePermissionListener;

import java.util.ArrayList;
import java.util.List;

public final class PermissionManager {
    private static Context context;
    static MultiplePermissionsListener pendingListener;

    private PermissionManager() {
    }

    // The app hands its context over once, from its Application
    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static boolean isRequestPending() {
        return pendingListener != null;
    }

    public static void request(MultiplePermissionsListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onChecked(new PermissionReport(new ArrayList<DeniedPermission>()));
            return;
        }
        pendingListener = listener;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(PermissionActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void request(final SinglePermissionListener listener, String permission) {
        request(new MultiplePermissionsListener() {
            @Override
            public void onChecked(PermissionReport report) {
                if (report.areAllGranted()) {
                    listener.onGranted();
                } else {
                    listener.onDenied(report.getDeniedPermissions().get(0));
                }
            }

            @Override
            public void onRationale(List<PermissionRequest> permissions, PermissionToken token) {
                listener.onRationale(token);
            }
        }, permission);
    }

    static void report(List<DeniedPermission> deniedPermissions) {
        MultiplePermissionsListener listener = pendingListener;
        pendingListener = null;
        listener.onChecked(new PermissionReport(deniedPermissions));
    }
}
