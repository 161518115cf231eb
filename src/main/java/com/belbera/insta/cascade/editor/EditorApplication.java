package com.belbera.insta.cascade.editor;

import android.app.Application;

import com.my.permissionmanager.PermissionManager;

public class EditorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PermissionManager.initialize(this);
    }
}
