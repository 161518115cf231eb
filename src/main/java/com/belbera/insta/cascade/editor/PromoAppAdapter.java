/*
 * Lists the promoted package ids from AppUtils as plain text rows in the platform's one-line list
 * item layout.
 */
package com.belbera.insta.cascade.editor;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.belbera.insta.cascade.editor.utils.AppUtils;

public class PromoAppAdapter extends ArrayAdapter<String> {

    public PromoAppAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, AppUtils.promoPackages);
    }
}
