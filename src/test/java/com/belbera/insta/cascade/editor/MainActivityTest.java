/*
 * Tests saving an edited photo end to end, and supplies the openEditor and openTextTool helpers
 * the other editor tests reuse. openEditor writes a solid blue 400 by 400 JPEG and passes its path
 * in mImageUri; openTextTool clicks the text button and builds the activity the editor tried to
 * start. The save test checks the share intent, the saved file's folder, and that caption pixels
 * appear in the image.
 */
package com.belbera.insta.cascade.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    static MainActivity openEditor() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Bitmap blue = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(photo)) {
            blue.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Intent intent = new Intent().putExtra("mImageUri", photo.getPath());
        // setup runs create, start and resume, so the editor's views exist when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static EmojiTextActivity openTextTool(MainActivity editor) {
        editor.findViewById(R.id.btn_text).performClick();
        // Robolectric records started intents instead of launching them; building the tool from
        // that intent keeps its extras.
        return Robolectric.buildActivity(EmojiTextActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
    }

    @Test
    public void savesThePhotoWithItsTextAndOpensShare() throws Exception {
        MainActivity editor = openEditor();
        EmojiTextActivity tool = openTextTool(editor);
        // A wide caption leaves many text pixels to count at the end.
        tool.editText.setText("WWWW");
        tool.findViewById(R.id.textDoneBtn).performClick();
        // Runs anything the done click posted to the main thread before the frame is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        editor.findViewById(R.id.btn_save).performClick();
        CountDownLatch written = new CountDownLatch(1);
        // The serial executor runs tasks in order, so the latch counts down only after the save
        // task's background work; the looper idle then runs its completion.
        AsyncTask.SERIAL_EXECUTOR.execute(written::countDown);
        assertTrue(written.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Uri saved = Uri.parse(share.getStringExtra("mImageUri"));
        assertEquals("file", saved.getScheme());
        File file = new File(saved.getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)), file.getParentFile());
        Bitmap image = BitmapFactory.decodeFile(file.getPath());
        // A corner pixel still shows the blue photo; JPEG loss calls for ranges rather than exact
        // values.
        assertTrue(Color.blue(image.getPixel(2, 2)) > 200 && Color.red(image.getPixel(2, 2)) < 50);

        View text = editor.findViewById(R.id.textView);
        View container = editor.findViewById(R.id.textContainer);
        int whitePixels = 0;
        // Scans the text view's rectangle by adding its offset inside the container to the
        // container's offset; pixels with strong red cannot come from the blue photo, so they
        // belong to the caption.
        for (int x = container.getLeft() + text.getLeft(); x < container.getLeft() + text.getRight(); x++) {
            for (int y = container.getTop() + text.getTop(); y < container.getTop() + text.getBottom(); y++) {
                if (Color.red(image.getPixel(x, y)) > 200) {
                    whitePixels++;
                }
            }
        }
        assertTrue(whitePixels > 50);
    }
}
