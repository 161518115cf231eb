/*
 * Robolectric tests for the caption tool: typing, switching between keyboard and emoji grid,
 * inserting emoji, and how pressing done updates the editor's text view and container. Both tests
 * reach the tool through MainActivityTest's helpers, so it starts from the same intent the editor
 * sends. Native graphics mode lets the emoji check compare real pixel colours.
 */
package com.belbera.insta.cascade.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmojiTextActivityTest {

    /**
     * getPixel throws if the bitmap is smaller than 25 by 25; two drawables count as equal when
     * that one pixel matches.
     */
    private static int centreColour(Object drawable) {
        return ((BitmapDrawable) drawable).getBitmap().getPixel(24, 24);
    }

    @Test
    public void typedTextWithEmojiReachesTheEditor() throws Exception {
        MainActivity editor = MainActivityTest.openEditor();
        EmojiTextActivity tool = MainActivityTest.openTextTool(editor);
        InputMethodManager keyboard = (InputMethodManager) tool.getSystemService(Context.INPUT_METHOD_SERVICE);
        GridView grid = tool.findViewById(R.id.stickerGridview);
        tool.editText.setText("Hi");
        // Puts the cursor after "Hi", so emoji go in from index 2.
        tool.editText.setSelection(2);

        tool.findViewById(R.id.textStickerBtn).performClick();
        // Opening the emoji grid must hide the soft keyboard.
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        View cell = grid.getAdapter().getView(2, null, grid);
        // Clicking the cell for position 2 twice inserts two copies of that emoji at the cursor.
        grid.performItemClick(cell, 2, 2);
        grid.performItemClick(cell, 2, 2);
        tool.findViewById(R.id.keyBoardBtn).performClick();
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // Returning to the keyboard detaches the emoji adapter from the grid.
        assertNull(grid.getAdapter());

        tool.findViewById(R.id.textDoneBtn).performClick();
        assertTrue(tool.isFinishing());
        assertEquals(View.VISIBLE, editor.textContainer.getVisibility());
        Spanned text = (Spanned) editor.textView.getText();
        // Each emoji takes one character, here "."; "Hi" plus two emoji gives length 4 with spans
        // starting at 2 and 3.
        assertEquals("Hi..", text.toString());
        CachedDrawableSpan[] emoji = text.getSpans(0, text.length(), CachedDrawableSpan.class);
        assertEquals(2, emoji.length);
        assertEquals(2, text.getSpanStart(emoji[0]));
        assertEquals(3, text.getSpanStart(emoji[1]));
        // The inserted span draws the same picture as the grid cell that was clicked.
        assertEquals(centreColour(((ImageView) cell).getDrawable()), centreColour(emoji[0].getDrawable()));

        EmojiTextActivity reopened = MainActivityTest.openTextTool(editor);
        // Reopening the tool loads the current caption with its emoji spans.
        assertEquals(2, reopened.editText.getText().getSpans(0, 4, CachedDrawableSpan.class).length);
    }

    @Test
    public void emptyTextHidesTheContainer() throws Exception {
        MainActivity editor = MainActivityTest.openEditor();
        EmojiTextActivity tool = MainActivityTest.openTextTool(editor);
        tool.editText.setText("Hi");
        tool.findViewById(R.id.textDoneBtn).performClick();
        assertEquals(View.VISIBLE, editor.textContainer.getVisibility());

        tool = MainActivityTest.openTextTool(editor);
        tool.editText.setText("");
        tool.findViewById(R.id.textDoneBtn).performClick();
        // Empty text hides the container and clears the editor's text.
        assertEquals(View.GONE, editor.textContainer.getVisibility());
        assertEquals(0, editor.textView.getText().length());
    }
}
