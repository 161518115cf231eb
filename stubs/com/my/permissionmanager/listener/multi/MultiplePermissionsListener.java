// Part of a small working replacement for the permission library com.my.permissionmanager, which no registry serves.
package com.my.permissionmanager.listener.multi;

import com.my.permissionmanager.PermissionReport;
import com.my.permissionmanager.PermissionToken;
import com.my.permissionmanager.listener.PermissionRequest;

import java.util.List;

public interface MultiplePermissionsListener {
    void onChecked(PermissionReport report);

    void onRationale(List<PermissionRequest> permissions, PermissionToken token);
}
