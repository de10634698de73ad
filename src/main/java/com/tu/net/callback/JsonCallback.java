/*
 * Turns an HTTP response into an object of type T: reads the body as text, decrypts it with
 * AesDecryptor and parses it with Gson into clazz. Subclasses supply onError and onResponse.
 */
package com.tu.net.callback;

import com.google.gson.Gson;
import com.media.util.Logger;
import com.tu.util.crypto.AesDecryptor;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * 自定义网络回调
 */

public abstract class JsonCallback<T> extends Callback<T> {

    protected Class<T> clazz;
    protected Gson gson;

    public JsonCallback(Class<T> clazz){
        this.clazz = clazz;
        this.gson = new Gson();
    }

    @Override
    public T parseNetworkResponse(Response response, int id) {

        T t = null;
        try {
            // Reads and consumes the whole body as a string; it cannot be read again.
            String responseStr = response.body().string();
            Logger.debug("[" + clazz.getSimpleName() + "] Response: " + responseStr);
            responseStr = AesDecryptor.getInstance().decrypt(responseStr);
            Logger.verbose(responseStr);
            // Gson returns null for empty input, which is why the request callbacks check for a
            // null response.
            t = gson.fromJson(responseStr, clazz);
        } catch (Exception e) {
            Logger.debug(e.getMessage(), e);
            // Any read, decrypt or parse failure is rethrown, so a failed parse never returns null
            // from this method.
            throw new RuntimeException(e);
        }
        return t;
    }

}
