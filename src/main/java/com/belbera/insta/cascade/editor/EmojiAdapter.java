/*
 * Adapts the shared AppUtils.emojiIds array to a list or grid, one ImageView per drawable id;
 * count, item and view all index that same array, so positions must lie within its bounds.
 */
package com.belbera.insta.cascade.editor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belbera.insta.cascade.editor.utils.AppUtils;

public class EmojiAdapter extends BaseAdapter {
    private final Context context;

    public EmojiAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        return AppUtils.emojiIds.length;
    }

    public Object getItem(int position) {
        return AppUtils.emojiIds[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when one is passed in; the cast holds because every cell this
        // adapter creates is an ImageView.
        ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(context);
        imageView.setImageResource(AppUtils.emojiIds[position]);
        return imageView;
    }
}
