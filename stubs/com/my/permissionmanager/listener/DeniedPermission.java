// Part of a small working replacement for the permission library com.my.permissionmanager, which no registry serves.
package com.my.permissionmanager.listener;

public final class DeniedPermission extends PermissionRequest {

    public DeniedPermission(String name) {
        super(name);
    }
}
