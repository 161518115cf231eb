/*
 * Tests the welcome screen's two ways of getting a photo into the editor and its error reports.
 * Permissions are asked through Dexter, which starts its own DexterActivity; answerPermissions
 * builds that activity and feeds it a result that grants only the named permissions. The gallery
 * path copies the picked file into a temp file deleted when the welcome screen is destroyed; the
 * camera path has the camera write through InternalStorageContentProvider before the editor opens.
 * Photos are compared byte for byte, never decoded.
 */
package com.belbera.insta.cascade.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * Four arbitrary bytes suffice because only copies are compared.
     */
    private static final byte[] PHOTO = {1, 2, 3, 4};
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<WelcomeActivity> controller;
    private WelcomeActivity welcome;

    @Before
    public void setUp() {
        // The controller is kept so the gallery test can drive the screen to destruction.
        controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        welcome = controller.get();
    }

    // Plays the user in Android's permission dialog that Dexter opens
    private void answerPermissions(String... granted) {
        // Dexter's intent is taken from the application's shadow rather than the welcome
        // activity's, because that is where the next started activity is recorded.
        DexterActivity asker = Robolectric.buildActivity(DexterActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asker).getLastRequestedPermission();
        String[] asked = request.requestedPermissions;
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            // Each asked permission gets its result by name, so the order Dexter asks in does not
            // matter.
            results[i] = Arrays.asList(granted).contains(asked[i]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Also grants them in the shadow application, so later permission checks agree with the
        // results.
        shadowOf(app).grantPermissions(granted);
        asker.onRequestPermissionsResult(request.requestCode, asked, results);
    }

    private File openedPhoto() {
        Intent editor = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives a plain file path here.
        return new File(editor.getStringExtra("mImageUri"));
    }

    @Test
    public void galleryPhotoIsCopiedIntoTheEditorAndDeletedOnLeaving() throws Exception {
        // Read is granted in advance, leaving write to be answered in the dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        welcome.findViewById(R.id.btn_gallery).performClick();
        // Reading alone is not enough: the copy is written to external storage
        answerPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent pick = shadowOf(welcome).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        File picked = File.createTempFile("picked", ".jpg");
        Files.write(picked.toPath(), PHOTO);
        // Returns the picked file's URI as the gallery result; the activity copies its bytes into
        // a temp file.
        shadowOf(welcome).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        File temp = openedPhoto();
        assertArrayEquals(PHOTO, Files.readAllBytes(temp.toPath()));

        controller.pause().stop().destroy();
        // Destroying the welcome screen must delete the temp copy.
        assertFalse(temp.exists());
    }

    @Test
    public void cameraWritesThroughTheProviderIntoTheEditor() throws Exception {
        // Without this feature flag the camera button only shows a toast, as the last test checks.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        welcome.findViewById(R.id.btn_camera).performClick();
        answerPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent capture = shadowOf(welcome).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The output extra points at the provider, so the camera writes into the app's files
        // directory.
        Uri output = capture.getParcelableExtra("output");
        assertEquals(InternalStorageContentProvider.CONTENT_URI, output);

        // Acts as the camera app: the content resolver's stream reaches the provider's openFile.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(PHOTO);
        }
        // The camera returns no data intent because the photo is already in the provider's file.
        shadowOf(welcome).receiveResult(capture, Activity.RESULT_OK, null);
        assertArrayEquals(PHOTO, Files.readAllBytes(openedPhoto().toPath()));
    }

    @Test
    public void missingCameraAndDeniedPermissionsAreReported() {
        // No camera feature is set yet, so the button reports missing hardware.
        welcome.findViewById(R.id.btn_camera).performClick();
        assertEquals("No Camera Hardware available in your device!", ShadowToast.getTextOfLatestToast());

        welcome.findViewById(R.id.btn_gallery).performClick();
        // Granting nothing leaves write denied for the gallery.
        answerPermissions();
        assertEquals("These permissions were denied:\n- WRITE_EXTERNAL_STORAGE",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        welcome.findViewById(R.id.btn_camera).performClick();
        // Granting only read leaves camera and write denied, each reported on its own "- " line.
        answerPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertEquals("These permissions were denied:\n- CAMERA\n- WRITE_EXTERNAL_STORAGE\n",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
