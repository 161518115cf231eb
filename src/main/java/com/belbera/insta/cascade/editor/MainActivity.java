/*
 * Editor screen: shows the photo whose file path arrives in the mImageUri extra, opens
 * EmojiTextActivity for the caption, and on save renders the editor frame, text container
 * included, into a JPEG. Saving is an AsyncTask: the frame is drawn on the main thread, written on
 * a worker thread, then passed to the media scanner and ShareActivity.
 */
package com.belbera.insta.cascade.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Assigned in onCreate, so getInstance returns the most recently created editor, or null
     * before one exists.
     */
    private static MainActivity instance;
    /**
     * Package-private, so code in this package, the tests included, reads and changes the caption
     * views directly.
     */
    TextView textView;
    View textContainer;
    private View editorFrame;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        editorFrame = findViewById(R.id.editorFrame);
        textContainer = findViewById(R.id.textContainer);
        textView = findViewById(R.id.textView);
        ImageView photoView = findViewById(R.id.photoView);
        // The extra holds a plain file path; if that file cannot be decoded, decodeFile returns
        // null and the view stays empty.
        photoView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("mImageUri")));
        findViewById(R.id.btn_text).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_text:
                startActivity(new Intent(this, EmojiTextActivity.class));
                break;
            case R.id.btn_save:
                // A new task per click, since an AsyncTask instance runs only once; execute queues
                // it on the default serial executor.
                new SaveImageTask().execute();
                break;
            default:
                break;
        }
    }

    /**
     * Non-static, so it reaches editorFrame and the activity; bitmap is set in onPreExecute and
     * read in doInBackground, an order AsyncTask guarantees.
     */
    final class SaveImageTask extends AsyncTask<Void, Void, String> {
        private Bitmap bitmap;

        // Draws the photo with its text, as the editor shows them, into one bitmap
        protected void onPreExecute() {
            // The frame must already be laid out: a zero width or height makes createBitmap throw.
            bitmap = Bitmap.createBitmap(editorFrame.getWidth(), editorFrame.getHeight(), Bitmap.Config.ARGB_8888);
            editorFrame.draw(new Canvas(bitmap));
        }

        protected String doInBackground(Void... voids) {
            // mkdirs does nothing when the folder exists; if it cannot be created, opening the
            // stream fails and the task returns null.
            File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
            folder.mkdirs();
            // The millisecond timestamp keeps file names apart between saves.
            File file = new File(folder, "img_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                // Quality 100 keeps JPEG loss lowest; try-with-resources closes the stream even
                // when writing fails.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                // Null is the failure signal that onPostExecute checks.
                return null;
            }
            return file.getPath();
        }

        protected void onPostExecute(String path) {
            if (path == null) {
                return;
            }
            // Adds the file to the media index; the completion callback does nothing, so the share
            // screen opens without waiting for the scan.
            MediaScannerConnection.scanFile(MainActivity.this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public final void onScanCompleted(String str, Uri uri) {
                }
            });
            Intent intent = new Intent(MainActivity.this, ShareActivity.class);
            intent.putExtra("mImageUri", Uri.fromFile(new File(path)).toString());
            startActivity(intent);
        }
    }
}
