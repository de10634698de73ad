/*
 * Fetches the "bp" switch setting by making a plain GET to the switch endpoint, with the app key
 * and version name as query parameters. Unlike the other requests it has no encryption and no
 * BaseRequest fields; the raw body string goes straight to the ResultListener.
 */
package com.tu.net.request;

import com.tu.YTApplication;
import com.tu.net.callback.ResultListener;
import com.media.util.AppInfo;
import com.media.util.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class SwitchRequest {

    public void loadSwitches(final ResultListener<String> listener) {
        // The app key and version name are concatenated into the query without URL encoding.
        String url = "http://api.example:8101/coc/switches/query_switch?appkey=" +
                AppInfo.getAppKey(YTApplication.getInstance())
                + "&bvs=" + AppInfo.getVersionName(YTApplication.getInstance())
                + "&switch=bp";
        OkHttpUtils.get().url(url).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws IOException {
                // A null response, body or string returns null without calling the listener, so
                // the caller then gets neither success nor failure.
                if (response != null && response.body() != null) {
                    String string = response.body().string();
                    if (string != null) {
                        Logger.debug("setting switch " + string);
                        // The listener is called here, while the response is parsed, because
                        // onResponse does nothing.
                        listener.onSuccess(string);
                        return string;
                    }
                }

                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error("SettingRequest onError :" + e.getMessage());
                // The exception message is passed as it is and may be null.
                listener.onFailure(e.getMessage());

            }

            @Override
            public void onResponse(Object response, int id) {

            }
        });
    }
}
