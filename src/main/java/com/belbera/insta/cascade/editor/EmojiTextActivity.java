/*
 * Edits the caption shown on MainActivity's text view, mixing typed text with inline emoji images.
 * On open, it copies the current caption from MainActivity into an EditText. Emoji picked from the
 * grid become CachedDrawableSpan spans over placeholder characters. The done button writes the
 * spanned text back to MainActivity's text view and closes the screen. Three buttons switch
 * between the soft keyboard, the emoji grid and finishing, and the active button gets a
 * highlighted background.
 */
package com.belbera.insta.cascade.editor;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.belbera.insta.cascade.editor.utils.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class EmojiTextActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    static EmojiTextActivity current;
    InputMethodManager inputMethodManager;
    EditText editText;
    private GridView stickerGrid;

    private int screenWidth;
    private int screenHeight;

    RelativeLayout textLayout;

    private AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_text_tool);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adManager = new AdManager(this);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        try {
            this.screenWidth = displaymetrics.widthPixels;
            this.screenHeight = displaymetrics.heightPixels;
        } catch (Exception unused) {
        }
        current = this;
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        this.inputMethodManager = (InputMethodManager) getSystemService("input_method");
        this.textLayout = findViewById(R.id.mtextLayout);
        findViewById(R.id.keyBoardBtn).setOnClickListener(this);
        findViewById(R.id.textStickerBtn).setOnClickListener(this);
        findViewById(R.id.textDoneBtn).setOnClickListener(this);

        this.editText = findViewById(R.id.editText);
        this.editText.requestFocus();
        this.editText.setFocusableInTouchMode(true);
        this.inputMethodManager.showSoftInput(this.editText, InputMethodManager.SHOW_FORCED);
        this.stickerGrid = findViewById(R.id.stickerGridview);
        this.stickerGrid.setOnItemClickListener(this);

        // Reads MainActivity's shared instance, so MainActivity must already exist when this
        // screen opens. An empty caption leaves the editor blank.
        if (MainActivity.getInstance().textView.getText().length() != 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(MainActivity.getInstance().textView.getText());
            this.editText.setText(builder);
        }
        // Makes the text area a square whose side is the screen width, centred in its parent.
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(this.screenWidth, this.screenWidth);
        ll.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.textLayout.setLayoutParams(ll);
    }

    /**
     * Puts every tool button back to its normal background, so only the one highlighted afterwards
     * looks active.
     */
    private void resetButtonBackgrounds() {
        findViewById(R.id.keyBoardBtn).setBackgroundResource(R.drawable.btn_keyboard);
        findViewById(R.id.textStickerBtn).setBackgroundResource(R.drawable.btn_emoji);
        findViewById(R.id.textDoneBtn).setBackgroundResource(R.drawable.btn_emoji_done);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.keyBoardBtn:
                resetButtonBackgrounds();
                findViewById(R.id.keyBoardBtn).setBackgroundResource(R.drawable.btn_keyboard_hover);
                this.editText.requestFocus();
                this.editText.setFocusableInTouchMode(true);
                this.inputMethodManager.showSoftInput(this.editText, InputMethodManager.SHOW_FORCED);
                // Clearing the adapter empties the emoji grid while the keyboard is in use.
                this.stickerGrid.setAdapter(null);
                break;
            case R.id.textDoneBtn:
                resetButtonBackgrounds();
                this.inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
                findViewById(R.id.textDoneBtn).setBackgroundResource(R.drawable.btn_emoji_done_hover);

                // An empty caption hides MainActivity's text container; otherwise the container is
                // shown and the text centred. Both branches copy the spans into a new builder
                // before handing them over.
                if (this.editText.getText().length() == 0) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(this.editText.getText());
                    MainActivity.getInstance().textContainer.setVisibility(View.GONE);
                    MainActivity.getInstance().textView.setText(builder);
                } else {
                    SpannableStringBuilder builder = new SpannableStringBuilder(this.editText.getText());
                    MainActivity.getInstance().textContainer.setVisibility(View.VISIBLE);
                    MainActivity.getInstance().textView.setGravity(Gravity.CENTER);
                    MainActivity.getInstance().textView.setText(builder);
                }
                // The ad is shown before finish, so it appears as the editor closes.
                adManager.showAd();
                finish();
                break;
            case R.id.textStickerBtn:
                resetButtonBackgrounds();
                this.inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
                // A new adapter is built on each tap, because the keyboard button clears the grid.
                this.stickerGrid.setAdapter(new EmojiAdapter(this));
                findViewById(R.id.textStickerBtn).setBackgroundResource(R.drawable.btn_emoji_hover);
                break;
            default:
                break;
        }
    }

    protected void onResume() {
        super.onResume();
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SpannableStringBuilder spannableStringBuilder;
        int selectionStart;
        // The grid position is used directly as an index into AppUtils.emojiIds, so the grid items
        // must follow that array's order.
        int resid = AppUtils.emojiIds[position];
        selectionStart = this.editText.getSelectionStart();
        // Insert a placeholder character that the emoji span will cover
        this.editText.getText().insert(selectionStart, ".");
        // After the insert, the cursor sits just past the placeholder. Example: with the cursor at
        // 3, "." goes in at 3, the selection becomes 4, and the span covers 3 to 4.
        int selectionStart2 = this.editText.getSelectionStart();
        spannableStringBuilder = new SpannableStringBuilder(this.editText.getText());
        spannableStringBuilder.setSpan(new CachedDrawableSpan(getApplicationContext(), resid), selectionStart2 - 1, selectionStart2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.editText.setGravity(Gravity.CENTER);
        // setText replaces the whole content and resets the cursor, so setSelection puts it back
        // after the new emoji.
        this.editText.setText(spannableStringBuilder);
        this.editText.setSelection(selectionStart2);
    }
}
