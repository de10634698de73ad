/*
 * Creates a BottomSheetDialog with the given layout as its content and the caller's flags for
 * closing on an outside touch and on back.
 */
package com.media.util;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;

public class DialogFactory {

    public static BottomSheetDialog createBottomSheet(Context context, int layoutResId, boolean canceledOnTouchOutside, boolean isCancelable) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);

        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        dialog.setCancelable(isCancelable);
        // The content is set before returning, so callers can look up the layout's views with
        // findViewById straight away.
        dialog.setContentView(layoutResId);

        return dialog;
    }

}
