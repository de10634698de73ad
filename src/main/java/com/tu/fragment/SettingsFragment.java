/*
 * Builds the settings screen from an XML preference resource and wires its entries to analytics,
 * logging and actions. onCreate inflates the preferences, initPreferences then looks up the keyed
 * entries and attaches click listeners, and the fragment registers on EventBus so the country
 * entry refreshes when a CountryHolder event arrives. A click first reaches the entry's own
 * listener, which returns false, and then onPreferenceTreeClick, which runs the feedback and
 * rating actions. On resume, an extra on the host activity's intent can open a dialog that lets
 * the user turn the lock screen option off or keep it on.
 */
package com.tu.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.snow.yt.free.music.R;
import com.tu.YTApplication;
import com.tu.analytics.UserBehaviorAnalytics;
import com.tu.d.country.CountryHolder;
import com.media.util.AppInfo;
import com.media.util.CountryPicker;
import com.media.util.Logger;
import com.media.util.MainHandler;
import com.media.util.Prefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Preferences and settings fragment
 */
public class SettingsFragment extends PreferenceFragment {

    private PreferenceScreen prefsScreen;

    /**
     * Keys read from string resources in initPreferences; onPreferenceTreeClick compares against
     * them, so they must be set before any click arrives.
     */
    private String mobileDataKey;
    private String lockScreenKey;
    private String feedbackKey;
    private String rateUsKey;
    private String countryKey;

    /**
     * Only true between reading the intent extra in onResume and opening the dialog.
     */
    private boolean showLockDialogOnResume = false;

    private SwitchPreference mobileDataPref;
    private SwitchPreference lockScreenPref;
    private Preference countryPref;

    /**
     * The dialog currently or most recently shown, kept so a later call can dismiss it.
     */
    private MaterialDialog lockDialog;

    /**
     * Builds a dialog that back press and outside touches cannot cancel. Each button writes the
     * lock-screen key to the default shared preferences and sets the switch to match, so the
     * stored value and the UI stay in step.
     */
    private void showLockSettingDialog() {
        // Dismissing an open dialog first keeps at most one on screen; that dismissal also fires
        // the old dialog's dismiss listener.
        if (lockDialog != null && lockDialog.isShowing()) {
            lockDialog.dismiss();
        }

        lockDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.lock_setting_dialog_title_text)
                .backgroundColorRes(R.color.lock_screen_dialog_bg_color)
                .titleColorRes(R.color.lock_screen_dialog_title_color)
                .contentColorRes(R.color.lock_screen_dialog_msg_color)
                .positiveColorRes(R.color.lock_screen_dialog_positive_color)
                .negativeColorRes(R.color.lock_screen_dialog_negative_color)
                .content(R.string.lock_setting_dialog_msg_text)
                .positiveText(R.string.lock_setting_dialog_confirm_text)
                .negativeText(R.string.lock_setting_dialog_cancel_text)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Logger.log("User Disable Video locker");
                        // Confirm turns the option off: false is stored under the lock-screen key
                        // and the switch is unchecked.
                        PreferenceManager.getDefaultSharedPreferences(YTApplication.getInstance())
                                .edit().putBoolean(getResources().getString(R.string.preference_key_is_enable_lock_screen),
                                false).apply();
                        lockScreenPref.setChecked(false);


                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Logger.log("User enable Video locker");
                        // Cancel keeps the option on by storing true and checking the switch.
                        PreferenceManager.getDefaultSharedPreferences(YTApplication.getInstance())
                                .edit().putBoolean(getResources().getString(R.string.preference_key_is_enable_lock_screen),
                                true).apply();
                        lockScreenPref.setChecked(true);
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on each dismissal of this dialog and records the same label every
                        // time.
                        UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_PLAYER_ASKFORLOCKER", "CANCEL");
                    }
                })
                .build();
        // The window type has to be set before show() to take effect. The application type keeps
        // the dialog attached to the activity's own window.
        lockDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        lockDialog.show();
    }

    /**
     * Requires the inflated preferences to hold the mobile-data and lock-screen keys as
     * SwitchPreference entries, plus the country key; a missing key makes findPreference return
     * null, and attaching the listener then fails.
     */
    private void initPreferences() {
        mobileDataKey = getResources().getString(R.string.preference_key_is_use_mobile_data);
        lockScreenKey = getResources().getString(R.string.preference_key_is_enable_lock_screen);
        feedbackKey = getResources().getString(R.string.preference_key_feedback);
        rateUsKey = getResources().getString(R.string.preference_key_rateus);
        countryKey = getResources().getString(R.string.country);

        mobileDataPref = (SwitchPreference) findPreference(mobileDataKey);
        lockScreenPref = (SwitchPreference) findPreference(lockScreenKey);
        countryPref = findPreference(countryKey);
        prefsScreen = (PreferenceScreen) findPreference("prefs");

        mobileDataPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Reads the stored value for the key when the listener runs and reports TURN_ON or
                // TURN_OFF; returning false lets the click go on to onPreferenceTreeClick.
                if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(mobileDataKey, false) == true) {
                    UserBehaviorAnalytics.getInstance().trackSettings("TURN_ON");
                } else {
                    UserBehaviorAnalytics.getInstance().trackSettings("TURN_OFF");
                }
                return false;
            }
        });

        lockScreenPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Same pattern as the mobile-data listener, with ENABLE or DISABLE as the label.
                if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(lockScreenKey, false) == true) {
                    Logger.log("mspEnableLockScreen true");
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_SETTING_VEDIOLOCKER", "ENABLE");
                } else {
                    Logger.log("mspEnableLockScreen false");
                    UserBehaviorAnalytics.getInstance().trackEventWithLabel("LJ_SETTING_VEDIOLOCKER", "DISABLE");
                }
                return false;
            }
        });

        countryPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Returning false after opening the picker lets the click go on to
                // onPreferenceTreeClick, where it takes the default branch.
                CountryPicker.show(countryPref.getContext());
                return false;
            }
        });

        updateCountryPreference();
    }

    private void updateCountryPreference() {
        // The code must not be null, because a switch on a String calls its hashCode. Only IN and
        // US keep the stored name and get their own icon; any other code, say GB, shows the title
        // Worldwide with the world icon.
        String code = Prefs.getCountry();
        String name = Prefs.getCountryName();
        int res = 0;

        switch (code) {
            case "IN":
                res = R.mipmap.country_in;
                break;

            case "US":
                res = R.mipmap.country_us;
                break;

            default:
                name = "Worldwide";
                res = R.mipmap.country_world;
        }

        countryPref.setTitle(name);
        countryPref.setIcon(res);
    }

    @Subscribe
    public void onCountryChangedEvent(CountryHolder event) {
        // Refreshes the country entry 500 ms after the event, through MainHandler instead of
        // inside the subscriber call.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateCountryPreference();
            }
        }, 500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preferences must be inflated before initPreferences, because findPreference only
        // searches the loaded hierarchy.
        addPreferencesFromResource(R.xml.preferences_settings);
        initPreferences();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        boolean result = false;
        // Mobile-data and lock-screen clicks only log and return false without calling super;
        // feedback and rate-us run their action and then return whatever the default handling
        // returns.
        if (mobileDataKey.equals(preference.getKey())) {
            Logger.log("Use mobile :" + mobileDataPref.isChecked());
            result = false;
        } else if (feedbackKey.equals(preference.getKey())) {
            UserBehaviorAnalytics.getInstance().trackEvent("LJ_SETTING_FEEDBACK");
            Logger.log("Feedback onclick ");
            AppInfo.sendFeedback(getActivity());
            result = super.onPreferenceTreeClick(preferenceScreen, preference);
        } else if (rateUsKey.equals(preference.getKey())) {
            UserBehaviorAnalytics.getInstance().trackEvent("LJ_SETTING_RATEUS");
            Logger.log("Rate US onclick ");
            AppInfo.rateUs(getActivity());
            result = super.onPreferenceTreeClick(preferenceScreen, preference);
        } else if (lockScreenKey.equals(preference.getKey())) {
            Logger.log("Enable lock screen:" + lockScreenPref.isChecked());
            result = false;
        } else {
            result = super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // The extra is removed from the activity's intent once read, so a later resume does
            // not reopen the dialog.
            showLockDialogOnResume = intent.getBooleanExtra("is_show_video_locker_dialog", false);
            intent.removeExtra("is_show_video_locker_dialog");
            Logger.log("Show video locker:" + showLockDialogOnResume);

            // The flag is cleared before the dialog opens, so it does not stay true after this
            // method.
            if (showLockDialogOnResume) {
                showLockDialogOnResume = false;
                showLockSettingDialog();
            }
        }
    }
}
