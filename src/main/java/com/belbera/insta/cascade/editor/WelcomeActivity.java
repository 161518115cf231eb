/*
 * Entry screen after loading that lets the user take a photo or pick one from the gallery. Each
 * path first asks for runtime permissions through Dexter, then points the shared AppUtils.tempFile
 * at a working JPEG. It then starts the camera with request code 16 or the picker with code 15.
 * onActivityResult makes sure the image is in tempFile, then opens MainActivity with that file
 * path in the "mImageUri" extra and shows an ad. The temp file is deleted when this activity is
 * destroyed.
 */
package com.belbera.insta.cascade.editor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.belbera.insta.cascade.editor.utils.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class WelcomeActivity extends Activity implements View.OnClickListener {

    private AdView adView;
    private AdManager adManager;

    Intent pickIntent;
    /**
     * Where the camera is asked to write its photo. It is reset before each capture.
     */
    Uri captureUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adManager = new AdManager(this);
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_gallery).setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera:
                if (getPackageManager().hasSystemFeature("android.hardware.camera")) {
                    // Dexter accepts one request at a time; a tap during an ongoing request does
                    // nothing.
                    if (!Dexter.isRequestOngoing()) {
                        Dexter.checkPermissions(new MultiplePermissionsListener() {
                            @Override
                            public final void onPermissionsChecked(MultiplePermissionsReport result) {
                                String path;
                                if (result.areAllPermissionsGranted()) {
                                    // The temp directory is created on external storage even when
                                    // it is not mounted. In that case, tempFile falls back to the
                                    // app's internal files directory.
                                    path = Environment.getExternalStorageDirectory().toString();
                                    new File(path + "/" + WelcomeActivity.this.getString(R.string.app_name) + "/temp").mkdirs();
                                    if ("mounted".equals(Environment.getExternalStorageState())) {
                                        // Only one fixed file name is used, so each new capture or
                                        // pick overwrites the previous image.
                                        AppUtils.tempFile = new File(path + "/" + WelcomeActivity.this.getString(R.string.app_name) + "/temp/", "img_mirror_temp.jpg");
                                    } else {
                                        AppUtils.tempFile = new File(WelcomeActivity.this.getFilesDir(), "img_mirror_temp.jpg");
                                    }
                                    Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                                    try {
                                        WelcomeActivity.this.captureUri = null;
                                        if ("mounted".equals(Environment.getExternalStorageState())) {
                                            // A mounted card gets a file URI to tempFile.
                                            // Otherwise, the URI comes from
                                            // InternalStorageContentProvider so the camera app can
                                            // write to internal storage.
                                            WelcomeActivity.this.captureUri = Uri.fromFile(AppUtils.tempFile);
                                        } else {
                                            WelcomeActivity.this.captureUri = InternalStorageContentProvider.CONTENT_URI;
                                        }
                                        // "output" is the extra that tells the camera where to
                                        // store the full-size photo, so the result intent carries
                                        // no image data that this code reads.
                                        captureIntent.putExtra("output", WelcomeActivity.this.captureUri);
                                        captureIntent.putExtra("return-data", true);
                                        WelcomeActivity.this.startActivityForResult(captureIntent, 16);
                                    } catch (ActivityNotFoundException ex) {
                                    }
                                } else if (result.isAnyPermissionPermanentlyDenied()) {
                                    List<PermissionDeniedResponse> deniedPermissions = result.getDeniedPermissionResponses();
                                    StringBuilder temp = new StringBuilder();
                                    for (int i = 0; i < deniedPermissions.size(); i++) {
                                        temp.append("- ");
                                        String perm = deniedPermissions.get(i).getPermissionName();
                                        String name;
                                        // Example: "android.permission.CAMERA" becomes the line "-
                                        // CAMERA".
                                        if (perm.contains("android.permission.")) {
                                            name = perm.replace("android.permission.", "");
                                        } else {
                                            name = null;
                                        }
                                        temp.append(name);
                                        temp.append("\n");
                                    }
                                    AppUtils.showDeniedPermissions(WelcomeActivity.this, temp);
                                }
                            }

                            @Override
                            public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Lets the system permission dialog appear again without a custom
                                // explanation first.
                                token.continuePermissionRequest();
                            }
                        }, "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                        return;
                    }
                    return;
                }
                Toast.makeText(this, "No Camera Hardware available in your device!", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_gallery:
                // The gallery path requests only write access to external storage, which it needs
                // for the temp file.
                if (!Dexter.isRequestOngoing()) {
                    Dexter.checkPermission(new PermissionListener() {
                        @Override
                        public final void onPermissionGranted(PermissionGrantedResponse response) {
                            String path;
                            path = Environment.getExternalStorageDirectory().toString();
                            new File(path + "/" + WelcomeActivity.this.getString(R.string.app_name) + "/temp").mkdirs();
                            if ("mounted".equals(Environment.getExternalStorageState())) {
                                AppUtils.tempFile = new File(path + "/" + WelcomeActivity.this.getString(R.string.app_name) + "/temp/", "img_mirror_temp.jpg");
                            } else {
                                AppUtils.tempFile = new File(WelcomeActivity.this.getFilesDir(), "img_mirror_temp.jpg");
                            }
                            pickIntent = new Intent("android.intent.action.PICK");
                            pickIntent.setType("image/*");
                            // Request code 15 routes the result to the copy step in
                            // onActivityResult.
                            WelcomeActivity.this.startActivityForResult(pickIntent, 15);
                        }

                        @Override
                        public final void onPermissionDenied(PermissionDeniedResponse response) {
                            String name;
                            // The single denied permission becomes one "- NAME" line, with no
                            // trailing newline.
                            StringBuilder temp = new StringBuilder("- ");
                            String perm = response.getPermissionName();
                            if (perm.contains("android.permission.")) {
                                name = perm.replace("android.permission.", "");
                            } else {
                                name = null;
                            }
                            temp.append(name);
                            AppUtils.showDeniedPermissions(WelcomeActivity.this, temp);
                        }

                        @Override
                        public final void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }, "android.permission.WRITE_EXTERNAL_STORAGE");
                    return;
                }
                return;
            default:
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored entirely, and the superclass is not called for
        // them.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 15:
                    // The picked image is a content URI. Copying it into tempFile gives
                    // MainActivity a plain file path in both flows. Any failure, including a null
                    // data intent, ends in the toast.
                    try (InputStream input = getContentResolver().openInputStream(data.getData());
                         OutputStream fos = new FileOutputStream(AppUtils.tempFile)) {
                        copyStream(input, fos);
                        fos.close();
                        input.close();
                        Intent i = new Intent(this, MainActivity.class);
                        i.putExtra("mImageUri", AppUtils.tempFile.getPath());
                        startActivity(i);
                        adManager.showAd();
                        break;

                    } catch (Exception e) {
                        Toast.makeText(this, "Could not open the picked image!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 16:
                    // The camera has already written into tempFile through the output extra, so
                    // its path is passed on unchanged.
                    Intent i1 = new Intent(this, MainActivity.class);
                    i1.putExtra("mImageUri", AppUtils.tempFile.getPath());
                    startActivity(i1);
                    adManager.showAd();
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Copies in 1 KB chunks until read returns -1 at end of stream. It does not close either
     * stream.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] b = new byte[1024];
        while (true) {
            int bytesRead = input.read(b);
            if (bytesRead != -1) {
                output.write(b, 0, bytesRead);
            } else {
                return;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Pausing and resuming the banner with the activity lifecycle stops it refreshing while
        // hidden.
        if (adView != null) {
            adView.resume();
        }
        if (adManager != null) {
            adManager.loadAd();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (adView != null) {
            adView.pause();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // tempFile is static and shared. Destroying this screen removes the working image file at
        // that path.
        if (AppUtils.tempFile != null && AppUtils.tempFile.exists()) {
            AppUtils.tempFile.delete();
        }

    }


}
