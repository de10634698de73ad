/*
 * Asks the data endpoint for the radios listing through an encrypted form POST and passes the
 * parsed RadioResponse to a ResultListener. Callers may set display into the inherited dataJson
 * first. loadRadios then builds requestJson, encrypts it into the "data" form field and posts it.
 * The reply is routed to success, empty or failure in the same way as the playlists request.
 */
package com.tu.net.request;

import com.tu.net.callback.JsonCallback;
import com.tu.net.callback.ResultListener;
import com.tu.net.response.RadioResponse;
import com.media.util.Logger;
import com.tu.util.crypto.AesEncryptor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.Call;

import org.json.JSONException;

public class RadiosRequest extends BaseRequest {
    PostFormBuilder postBuilder;


    public RadiosRequest() {
        postBuilder = OkHttpUtils.post().url("http://api.example:8101/data");
    }

    @Override
    public void buildCommonParams() {
        try {
            requestJson.put("domain", "radios");
            // Both domain and method are always overwritten, so this request always lists all
            // radios, whatever requestJson held before.
            requestJson.put("method", "listall");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.buildCommonParams();
    }

    public void loadRadios(ResultListener listener) {
        buildCommonParams();
        Logger.debug(requestJson.toString());
        String rs = AesEncryptor.getInstance().encrypt(requestJson.toString());
        params.put("data", rs);
        postBuilder.params(params);
        postBuilder.build().execute(new JsonCallback(RadioResponse.class) {

            // A 200 code with non-null data is success. A 200 code with null data is onEmpty. Any
            // other code gives "no rlt", and a null parsed reply gives "no response".
            public void onSuccess(RadioResponse response, int id) {
                if (response != null) {
                    Logger.debug(response.toString());
                    if (response.getCode() == 200) {
                        if (response.getData() != null) {
                            listener.onSuccess(response.getData());
                        } else {
                            listener.onEmpty();
                        }

                    } else
                        listener.onFailure("no rlt");
                } else {
                    listener.onFailure("no response");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(e.getMessage(), e);
                listener.onFailure("onError " + e.getMessage());
            }

            @Override
            public void onResponse(Object response, int id) {
                // The cast requires JsonCallback to have produced a RadioResponse, which it is
                // built for through RadioResponse.class.
                onSuccess((RadioResponse) response, id);
            }
        });
    }

    public void setDisplay(String display) {
        try {
            // display is the only data field this request lets a caller set; calling the setter
            // again replaces the earlier value.
            dataJson.put("display", display);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
