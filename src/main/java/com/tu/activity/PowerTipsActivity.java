/*
 * Shows a non-cancelable dialog over the lock screen asking whether to turn on power-save mode,
 * then closes itself. The dialog is built once in onCreate and shown on every resume, and the
 * floating player stays hidden while this screen is in front. Both buttons record the answer in
 * userEnabled and then finish. onDestroy dismisses the dialog and, only if the user agreed, calls
 * KeyguardDismissActivity.launchIfLocked.
 */
package com.tu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.snow.yt.free.music.R;
import com.tu.floatview.FloatViewManager;
import com.media.util.Logger;

public class PowerTipsActivity extends BaseActivity {
    private MaterialDialog dialog;

    /**
     * Only builds the dialog; onResume shows it. Neither back nor a touch outside can dismiss it,
     * so one of the two buttons must be chosen.
     */
    private void initButterKnife() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.lock_power_tip_dialog_title_text);
        builder.backgroundColorRes(R.color.lock_screen_dialog_bg_color);
        builder.titleColorRes(R.color.lock_screen_dialog_title_color);
        builder.contentColorRes(R.color.lock_screen_dialog_msg_color);
        builder.positiveColorRes(R.color.lock_screen_dialog_positive_color);
        builder.negativeColorRes(R.color.lock_screen_dialog_negative_color);

        builder.content(R.string.lock_power_tip_dialog_msg_text);
        builder.positiveText(R.string.lock_power_tip_dialog_confirm_text);
        builder.negativeText(R.string.lock_power_tip_dialog_cancel_text);

        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Logger.debug("User enable Power-save");
                // Set before finish, so onDestroy, which reads it, sees the choice.
                userEnabled = true;
                finish();
            }
        });
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Logger.debug("User disable Power-save Mode");
                userEnabled = false;
                finish();
            }
        });
        dialog = builder.build();
    }

    private void showDialogIfNeeded() {
        // A dialog that is already showing is dismissed first, so the same dialog is shown afresh
        // on each resume.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
    }

    @Override
    protected void onStartPage() {
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.debug("PowerTipsActivity onCreate");
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Show-when-locked lets the window appear above the keyguard, and the other two flags wake
        // the display and keep it lit.
        int flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        window.addFlags(flags);
        setContentView(R.layout.activity_power_tips);
        initButterKnife();
    }

    /**
     * Reset to false on each resume; only the positive button sets it true, and onDestroy reads
     * it.
     */
    private boolean userEnabled = false;

    @Override
    protected void onDestroy() {
        Logger.debug("PowerTipsActivity onDestroy");
        handler.removeCallbacksAndMessages(null);
        // Dismissing here keeps the dialog's window from outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (userEnabled) {
            Logger.debug("PowerTipsActivity user enable=" + userEnabled);
            // Runs only for a positive answer, after the dialog has been dismissed.
            KeyguardDismissActivity.launchIfLocked(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.debug("onKeyDown  KEYCODE_BACK");
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            Logger.debug("onKeyDown  KEYCODE_MENU");
        }
        // Every key is consumed while the dialog is shown.
        flag = true;
        return flag;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.debug("PowerTipsActivity onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        Logger.debug("PowerTipsActivity onPause");
        super.onPause();
        // Paired with onResume, which hides the floating player; pausing makes it visible again.
        FloatViewManager.setPlayerVisible(true);
    }

    @Override
    protected void onResume() {
        FloatViewManager.setPlayerVisible(false);
        Logger.debug("PowerTipsActivity onResume");
        // Clearing the choice before the dialog shows means only an answer given to this showing
        // counts, and any KeyguardDismissActivity left from an earlier run is finished first.
        userEnabled = false;
        KeyguardDismissActivity.finishInstance();
        super.onResume();
        showDialogIfNeeded();
    }

    @Override
    protected void onStart() {
        Logger.debug("PowerTipsActivity onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.debug("PowerTipsActivity onStop");
        super.onStop();
    }


}
