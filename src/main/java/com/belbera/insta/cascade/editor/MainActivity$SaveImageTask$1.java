package com.belbera.insta.cascade.editor;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MainActivity$SaveImageTask$1 implements MediaScannerConnection.OnScanCompletedListener {
    final MainActivity.SaveImageTask this$1;

    @Override
    public final void onScanCompleted(String str, Uri uri) {
    }

    MainActivity$SaveImageTask$1(final MainActivity.SaveImageTask this$1) {
        this.this$1 = this$1;
    }
}
