/*
 * Checks that picking a country in the drawer and in Settings stores it in Prefs, shows it on the
 * drawer label, and triggers a new radio-list request carrying it. An interceptor added to the
 * shared OkHttp client decrypts each form's data field into the sent list, and sentWith searches
 * that list for a given call and country. shownPicker waits for the country dialog and its list,
 * and row scrolls that list to the row with a given name. The steps run in order: the drawer picks
 * India, Settings picks United States, then the drawer picks Japan.
 */
package com.tu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.Preference;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.media.util.Prefs;
import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.activity.SettingsActivity;
import com.tu.repository.RadioManager;
import com.tu.util.crypto.AesDecryptor;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The country picked from the drawer and from Settings, with the list from the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryJobTest {

    @Test
    public void pickedCountryIsStoredShownSentAndReloadsTheRadios() {
        AppHost host = AppHost.start();
        // The list is synchronized because the interceptor adds to it on network threads while the
        // test thread reads it.
        List<JsonObject> sent = Collections.synchronizedList(new ArrayList<>());
        // The new client is built from the current one, so its existing settings are kept and only
        // the interceptor is added. It must be installed before the first pick, or that pick's
        // request is never recorded.
        OkHttpUtils.initClient(OkHttpUtils.getClient().newBuilder().addInterceptor(chain -> {
            if (chain.request().body() instanceof FormBody) {
                FormBody form = (FormBody) chain.request().body();
                for (int i = 0; i < form.size(); i++) {
                    // Only the field named data is decrypted and parsed. Other fields, and bodies
                    // that are not forms, are passed over.
                    if (form.name(i).equals("data")) {
                        sent.add(JsonParser.parseString(AesDecryptor.getInstance().decrypt(form.value(i))).getAsJsonObject());
                    }
                }
            }
            // The request is always forwarded unchanged, so recording it does not alter what the
            // backend receives.
            return chain.proceed(chain.request());
        }).build());

        // Drawer ▸ country: the backend's list, India picked.
        host.main.findViewById(R.id.menu_country).performClick();
        MaterialDialog picker = shownPicker(host);
        AppHost.screenshot(picker, "country-picker");
        row(host, picker, "India").performClick();
        // Running the queued main-thread work applies the pick before Prefs and the label are
        // read.
        host.idle(0);
        assertEquals("IN", Prefs.getCountry());
        assertEquals("India", Prefs.getCountryName());
        assertEquals("India", ((TextView) host.main.findViewById(R.id.tv_country)).getText().toString());
        // The radio list is asked for again, with the country, and shows again.
        host.runUntil(() -> sentWith(sent, "radios/listall", "IN") && RadioManager.getInstance().getRadioBlocks().size() > 0, 10000);

        // Settings ▸ country: India is checked; United States picked.
        SettingsActivity settings = SettingsSteps.openSettings(host);
        SettingsSteps.click(host, settings, R.string.country);
        picker = shownPicker(host);
        // The checkbox on the India row shows that the drawer's choice reached the picker opened
        // from Settings.
        assertTrue(((CheckBox) row(host, picker, "India").findViewById(R.id.item_country_check)).isChecked());
        row(host, picker, "United States").performClick();
        host.idle(600);
        Preference country = (Preference) SettingsSteps.find(settings, R.string.country);
        assertEquals("United States", country.getTitle().toString());
        assertEquals("US", Prefs.getCountry());
        // The drawer label is polled for up to 2000 ms instead of being asserted at once, so an
        // update that lands after Prefs still passes.
        host.runUntil(() -> "United States".equals(((TextView) host.main.findViewById(R.id.tv_country)).getText().toString()), 2000);
        host.runUntil(() -> sentWith(sent, "radios/listall", "US"), 10000);

        // A country without a flag of its own shows as worldwide.
        host.main.findViewById(R.id.menu_country).performClick();
        row(host, shownPicker(host), "Japan").performClick();
        host.idle(0);
        assertEquals("JP", Prefs.getCountry());
        // Japan is stored as JP, yet the label must read Worldwide, as the comment above expects.
        assertEquals("Worldwide", ((TextView) host.main.findViewById(R.id.tv_country)).getText().toString());
    }

    /** Saves a picture of the dialog's window next to the activities' ones. */
    private static boolean sentWith(List<JsonObject> sent, String call, String country) {
        // Locking on the list itself uses the same lock as the synchronized list's own methods, so
        // the interceptor cannot add while this loop iterates. Without the lock the iteration
        // could throw ConcurrentModificationException.
        synchronized (sent) {
            for (JsonObject request : sent) {
                // A request matches when domain, a slash and method equal the call, for example
                // domain radios and method listall give radios/listall, and when device.country
                // equals the code. A recorded request lacking any of these fields makes this line
                // throw.
                if (call.equals(request.get("domain").getAsString() + "/" + request.get("method").getAsString())
                        && country.equals(request.getAsJsonObject("device").get("country").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static MaterialDialog shownPicker(AppHost host) {
        // The wait needs three things: the latest dialog is a MaterialDialog, it is showing, and
        // its list has been created. Only then is it safe to cast and use it.
        host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView() != null, 10000);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static View row(AppHost host, MaterialDialog picker, String name) {
        RecyclerView list = picker.getRecyclerView();
        // The scan needs at least one laid-out row; before that, getChildCount is 0 and the name
        // would never be found.
        host.runUntil(() -> list.getChildCount() > 0, 5000);
        // Only rows on screen exist as children, so the loop scrolls to each adapter position in
        // turn and then compares every shown child by its item_country_tv text. With 200 countries
        // this is up to 200 scroll-and-idle passes, and the first match found is returned.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            host.idle(0);
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                if (name.equals(((TextView) row.findViewById(R.id.item_country_tv)).getText().toString())) {
                    return row;
                }
            }
        }
        // An AssertionError that names the country makes a missing country fail the test clearly.
        throw new AssertionError("no country " + name);
    }
}
