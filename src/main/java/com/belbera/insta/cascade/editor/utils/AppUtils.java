/*
 * Static data shared across screens, namely the emoji drawables, promoted package ids and a temp
 * file slot, plus a helper that shows denied permissions in a dialog with only an OK button.
 */
package com.belbera.insta.cascade.editor.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.belbera.insta.cascade.editor.R;

import java.io.File;

public class AppUtils {
    public static File tempFile;

    public static final int[] emojiIds = {R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3,
            R.drawable.emoji_4, R.drawable.emoji_5, R.drawable.emoji_6};

    // Store package ids of the promoted apps
    public static final String[] promoPackages = {"com.belbera.insta.cascade.editor"};

    /**
     * The builder's text is appended as it is after the fixed heading, so callers format each
     * line, for example "- CAMERA\n".
     */
    public static void showDeniedPermissions(Activity activity, StringBuilder deniedPermissions) {
        new AlertDialog.Builder(activity)
                .setTitle("Permissions denied")
                .setMessage("These permissions were denied:\n" + deniedPermissions)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
