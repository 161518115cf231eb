/*
 * Tests the share screen opened with a saved image: the preview size and message, the chooser
 * intents from the share buttons, the promoted app link and the back button. setUp writes an 800
 * by 400 JPEG to a temp file and starts the activity with its file URI, the same form the editor
 * passes after saving.
 */
package com.belbera.insta.cascade.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {
    private Uri saved;
    private ShareActivity share;

    @Before
    public void setUp() throws Exception {
        File file = File.createTempFile("saved", ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        saved = Uri.fromFile(file);
        share = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("mImageUri", saved.toString())).setup().get();
    }

    @Test
    public void previewFitsTheSavedImageInto200By200() {
        assertEquals("Image Saved To " + share.getString(R.string.app_name),
                ((TextView) share.findViewById(R.id.savedMessageTextView)).getText().toString());
        Bitmap preview = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.imgShare)).getDrawable()).getBitmap();
        // Fitting 800 by 400 into 200 by 200 uses ratio min(200/800, 200/400) = 0.25, giving 200
        // by 100.
        assertEquals(200, preview.getWidth());
        assertEquals(100, preview.getHeight());
    }

    /**
     * Clicks a share button and unwraps the chooser it starts, checking that the inner send intent
     * carries the saved URI as an image stream.
     */
    private Intent sharedBy(int button) {
        share.findViewById(button).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));
        return send;
    }

    @Test
    public void shareButtonsSendTheImageToTheirApp() {
        // Registering the package marks it as installed, so its button targets that package; the
        // generic button sets no package.
        shadowOf(share.getPackageManager()).addPackage("com.facebook.katana");
        assertEquals("com.facebook.katana", sharedBy(R.id.share_facebook).getPackage());
        assertNull(sharedBy(R.id.share_other).getPackage());
    }

    @Test
    public void promotedAppOpensItsStorePageAndBackCloses() {
        GridView promoted = share.findViewById(R.id.promoapps);
        // Clicks position 0, the single entry in AppUtils.promoPackages, without passing a view.
        promoted.performItemClick(null, 0, 0);
        Intent store = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.belbera.insta.cascade.editor", store.getDataString());

        share.findViewById(R.id.btn_shareBack).performClick();
        assertTrue(share.isFinishing());
    }
}
