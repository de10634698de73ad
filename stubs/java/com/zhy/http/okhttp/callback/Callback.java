// Stand-in for okhttputils' Callback (library not served here): what RequestCall.execute(Callback)
// reports to.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Runs on OkHttp's thread with a successful response; the value goes to onResponse.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * Main thread: the call failed, the response was not successful, or parsing threw.
     */
    public abstract void onError(Call call, Exception e, int id);

    /**
     * Main thread: the value parseNetworkResponse returned.
     */
    public abstract void onResponse(T response, int id);
}
