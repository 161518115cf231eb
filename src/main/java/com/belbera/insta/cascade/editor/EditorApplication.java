/*
 * Initialises the Dexter permission library with the application when the process starts.
 */
package com.belbera.insta.cascade.editor;

import android.app.Application;

import com.karumi.dexter.Dexter;

public class EditorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Dexter.initialize(this);
    }
}
