/*
 * Builds and shows a two-button dialog colored from app resources. Nothing is returned, so the
 * caller acts only through the callback.
 */
package com.media.util;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.snow.yt.free.music.R;

/**
 * The "delete playlist" confirmation; onConfirm runs only from the delete button.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    public static void showDeleteDialog(Context context, MaterialDialog.SingleButtonCallback onConfirm) {
        // Cancel has no callback, so it only closes the dialog; onConfirm receives the dialog and
        // the pressed action.
        new MaterialDialog.Builder(context)
                .title(R.string.delete_playlilst_title)
                .widgetColor(context.getResources().getColor(R.color.dialog_primary_color))
                .titleColor(context.getResources().getColor(R.color.dialog_title_color))
                .itemsColor(context.getResources().getColor(R.color.dialog_item_color))
                .positiveText(R.string.delete_playlilst_delete)
                .onPositive(onConfirm)
                .negativeText(R.string.cancel)
                .show();
    }
}
