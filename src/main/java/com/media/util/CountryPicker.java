package com.media.util;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.snow.yt.free.music.R;
import com.tu.adapter.CountryAdapter;
import com.tu.d.country.CountryHolder;
import com.tu.net.callback.ResultListener;
import com.tu.net.model.Country;
import com.tu.net.request.CountryRequest;
import com.tu.net.result.CountryResult;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The country chooser. The countries come from the backend's config request (target "country")
 * and are kept once loaded; the pick is stored in Prefs (code and name) and announced with a
 * CountryHolder.
 */
public final class CountryPicker {

    private static List<Country> countries;

    private CountryPicker() {
    }

    /**
     * Loads the list ahead, so the chooser opens at once.
     */
    public static void init() {
        load(null);
    }

    public static void show(Context context) {
        if (countries != null) {
            showDialog(context, countries);
        } else {
            load(context);
        }
    }

    /**
     * The listener runs on the main thread. With a context, the chooser opens when the list
     * arrives, or a toast tells that it could not be loaded.
     */
    private static void load(final Context context) {
        CountryRequest request = new CountryRequest();
        request.setTarget("country");
        request.request(new ResultListener<CountryResult>() {
            @Override
            public void onEmpty() {
                showError(context);
            }

            @Override
            public void onSuccess(CountryResult result) {
                countries = result.getItems();
                if (context != null) {
                    showDialog(context, countries);
                }
            }

            @Override
            public void onFailure(String message) {
                Logger.debug("country list failed: " + message);
                showError(context);
            }
        });
    }

    private static void showError(Context context) {
        if (context != null) {
            Toast.makeText(context, R.string.util_country_load_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private static void showDialog(Context context, final List<Country> list) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        CountryAdapter adapter = new CountryAdapter(context, list);
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.util_choose_country)
                .adapter(adapter, new LinearLayoutManager(context))
                .build();
        adapter.setOnCountrySelectedListener(new CountryAdapter.OnCountrySelectedListener() {
            @Override
            public void onCountrySelected(int position) {
                if (position < 0 || position >= list.size()) {
                    return;
                }
                Country country = list.get(position);
                Prefs.setCountry(country.getCountryCode());
                Prefs.setCountryName(country.getYoutube_name());
                dialog.dismiss();
                EventBus.getDefault().post(new CountryHolder(country));
            }
        });
        dialog.show();
    }
}
