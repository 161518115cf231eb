/*
 * Shows a thumbnail of the saved image and offers to share it. The image location arrives as the
 * "mImageUri" intent extra and is kept in imageUri for every share action. Three buttons target
 * fixed app packages and check first that the package is installed, showing a toast if it is not.
 * A fourth button opens the general share chooser. A grid of promoted apps opens each app's store
 * page, indexed by grid position.
 */
package com.belbera.insta.cascade.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belbera.insta.cascade.editor.utils.AppUtils;
import com.belbera.insta.cascade.editor.utils.BitmapUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ShareActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    ImageView sharedImage;
    private Uri imageUri;

    private int screenWidth;

    private int screenHeight;

    private AdManager adManager;
    private TextView savedMessage;
    /**
     * Rebuilt on each share tap, so no state carries over between buttons.
     */
    Intent shareIntent;
    Intent viewIntent;
    GridView promoGrid;
    Bitmap previewBitmap = null;

    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_activity);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        try {
            this.screenWidth = displaymetrics.widthPixels;
            this.screenHeight = displaymetrics.heightPixels;
        } catch (Exception unused) {
        }
        adManager = new AdManager(this);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        this.savedMessage=findViewById(R.id.savedMessageTextView);
        this.savedMessage.setText("Image Saved To " +getString(R.string.app_name));
        this.sharedImage = findViewById(R.id.imgShare);
        this.promoGrid = findViewById(R.id.promoapps);
        this.promoGrid.setOnItemClickListener(this);
        this.promoGrid.setAdapter(new PromoAppAdapter(this));
        findViewById(R.id.share_facebook).setOnClickListener(this);
        findViewById(R.id.share_whatup).setOnClickListener(this);
        findViewById(R.id.share_instagram).setOnClickListener(this);
        findViewById(R.id.share_other).setOnClickListener(this);
        findViewById(R.id.btn_shareBack).setOnClickListener(this);

        // Without the extra, the preview stays empty and imageUri stays null for the share
        // intents.
        String sImageUri = getIntent().getStringExtra("mImageUri");
      
        if (sImageUri != null) {
            this.imageUri = Uri.parse(sImageUri);
            // Only the path part of the URI is decoded as a file.
            this.sharedImage.setImageBitmap(loadScaledBitmap(this.imageUri.getPath()));
        }
    }

    /**
     * Decodes a file as a small preview in two passes. The first reads only the dimensions, and
     * the second decodes with the power-of-two sample size found. The result is then fitted to 200
     * by 200.
     */
    private static Bitmap loadScaledBitmap(String str) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap;
        int scale = 1;
        BitmapFactory.Options options2;
        BitmapFactory.decodeFile(str, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // Halve the dimensions until both fit within 500px
        while (true) {
            // Example: a 1600 by 1200 image halves to 800 by 600 (scale 2), then to 400 by 300
            // (scale 4), so it decodes at a quarter size. If the bounds cannot be read, both are
            // -1 and the scale stays 1.
            if (width <= 500) {
                if (height <= 500) break;
            }
            width /= 2;
            height /= 2;
            scale *= 2;
        }
        options2 = new BitmapFactory.Options();
        options2.inSampleSize = scale;
        bitmap = BitmapFactory.decodeFile(str, options2);
        // Passes FIT mode with a 200 by 200 target to BitmapUtils.scale.
        Bitmap resizedbitmap = BitmapUtils.scale(bitmap, 200, 200, BitmapUtils.ScaleMode.FIT);
        return resizedbitmap;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_shareBack:
                adManager.showAd();
                finish();
                break;
            case R.id.share_facebook:
                try {
                    shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("image/*");
                    shareIntent.putExtra("android.intent.extra.STREAM", this.imageUri);
                    shareIntent.setPackage("com.facebook.katana");
                    // getPackageInfo throws if the target package is not installed, which sends
                    // control to the catch and its toast instead of the chooser.
                    getPackageManager().getPackageInfo(shareIntent.getPackage(), 0);
                    startActivity(Intent.createChooser(shareIntent, "Your Awesome Text and Pic..."));
                    return;
                } catch (Exception unused) {
                    Toast.makeText(this, "facebook is not installed in your device !", Toast.LENGTH_SHORT).show();
                    break;
                }
            case R.id.share_whatup:
                try {
                    shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("image/*");
                    // Only this target also gets a text extra with the stream.
                    shareIntent.putExtra("android.intent.extra.TEXT", "Your text here");
                    shareIntent.putExtra("android.intent.extra.STREAM", this.imageUri);
                    shareIntent.setPackage("com.whatsapp");
                    getPackageManager().getPackageInfo(shareIntent.getPackage(), 0);
                    startActivity(Intent.createChooser(shareIntent, "Your Awesome Text and Pic..."));
                    return;
                } catch (Exception unused2) {
                    Toast.makeText(this, "whatsapp is not installed in your device !", Toast.LENGTH_SHORT).show();
                    break;
                }
            case R.id.share_instagram:
                try {
                    shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("image/*");
                    shareIntent.putExtra("android.intent.extra.STREAM", this.imageUri);
                    shareIntent.setPackage("com.instagram.android");
                    getPackageManager().getPackageInfo(shareIntent.getPackage(), 0);
                    startActivity(Intent.createChooser(shareIntent, "Your Awesome Text and Pic..."));
                    return;
                } catch (Exception unused3) {
                    Toast.makeText(this, "instagram is not installed in your device !", Toast.LENGTH_SHORT).show();
                    break;
                }
            case R.id.share_other:
                // No package is set, so the chooser lists every app that accepts an image.
                shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("image/*");
                shareIntent.putExtra("android.intent.extra.STREAM", this.imageUri);
                startActivity(Intent.createChooser(shareIntent, "Share image using"));
                return;
            default:
                return;
        }
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Opens the store details page for the package at the same grid position, so promoPackages
        // must follow the adapter's order.
        this.viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + AppUtils.promoPackages[position]));
        startActivity(this.viewIntent);
    }
}
