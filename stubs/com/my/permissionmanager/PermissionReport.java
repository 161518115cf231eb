// Part of a small working replacement for the permission library com.my.permissionmanager, which no registry serves.
package com.my.permissionmanager;

import com.my.permissionmanager.listener.DeniedPermission;

import java.util.List;

public final class PermissionReport {
    private final List<DeniedPermission> deniedPermissions;

    PermissionReport(List<DeniedPermission> deniedPermissions) {
        this.deniedPermissions = deniedPermissions;
    }

    public boolean areAllGranted() {
        return deniedPermissions.isEmpty();
    }

    public boolean isAnyDenied() {
        return !deniedPermissions.isEmpty();
    }

    public List<DeniedPermission> getDeniedPermissions() {
        return deniedPermissions;
    }
}
