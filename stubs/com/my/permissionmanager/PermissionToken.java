// Part of a small working replacement for the permission library com.my.permissionmanager, which no registry serves.
package com.my.permissionmanager;

public interface PermissionToken {
    void continueRequest();
}
