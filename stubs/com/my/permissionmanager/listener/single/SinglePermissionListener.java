// Part of a small working replacement for the permission library com.my.permissionmanager, which no registry serves.
package com.my.permissionmanager.listener.single;

import com.my.permissionmanager.PermissionToken;
import com.my.permissionmanager.listener.DeniedPermission;

public interface SinglePermissionListener {
    void onGranted();

    void onDenied(DeniedPermission deniedPermission);

    void onRationale(PermissionToken token);
}
