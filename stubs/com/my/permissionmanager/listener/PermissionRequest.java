// Part of a small working replacement for the permission library com.my.permissionmanager, which no registry serves.
package com.my.permissionmanager.listener;

public class PermissionRequest {
    private final String name;

    public PermissionRequest(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
