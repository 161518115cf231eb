// Part of a small working replacement for the permission library com.my.permissionmanager, which no registry serves.
// Asks Android for the missing permissions, after the rationale where Android wants one, and hands the answer back.
package com.my.permissionmanager;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.my.permissionmanager.listener.DeniedPermission;
import com.my.permissionmanager.listener.PermissionRequest;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends Activity implements PermissionToken {
    static final String EXTRA_PERMISSIONS = "permissions";
    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        List<PermissionRequest> rationale = new ArrayList<>();
        for (String permission : permissions) {
            if (shouldShowRequestPermissionRationale(permission)) {
                rationale.add(new PermissionRequest(permission));
            }
        }
        if (rationale.isEmpty()) {
            continueRequest();
        } else {
            PermissionManager.pendingListener.onRationale(rationale, this);
        }
    }

    @Override
    public void continueRequest() {
        requestPermissions(permissions, 1);
    }

    // An interrupted request answers with empty arrays: what was not granted counts as denied
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] answered, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(answered[i]);
            }
        }
        List<DeniedPermission> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!granted.contains(permission)) {
                denied.add(new DeniedPermission(permission));
            }
        }
        finish();
        PermissionManager.report(denied);
    }
}
