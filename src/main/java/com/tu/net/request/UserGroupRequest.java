/*
 * Requests the user's group data: it tags requestJson with the user domain and group method,
 * encrypts the whole JSON with AesEncryptor, posts it as the data form field and maps the reply
 * onto a ResultListener.
 */
package com.tu.net.request;

import com.tu.net.callback.JsonCallback;
import com.tu.net.callback.ResultListener;
import com.tu.net.response.UserGroupResponse;
import com.media.util.Logger;
import com.tu.util.crypto.AesEncryptor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.Call;

import org.json.JSONException;

public class UserGroupRequest extends BaseRequest {
    PostFormBuilder postBuilder;

    public UserGroupRequest() {
        this.postBuilder = OkHttpUtils.post().url("http://api.example:8101/data");
    }

    @Override
    public void buildCommonParams() {
        try {
            this.requestJson.put("domain", "user");
            this.requestJson.put("method", "group");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.buildCommonParams();
    }

    public void requestUserGroups(final ResultListener listener) {
        buildCommonParams();
        Logger.debug(this.requestJson.toString());
        String data = AesEncryptor.getInstance().encrypt(this.requestJson.toString());
        this.params.put("data", data);
        this.postBuilder.params(this.params);
        this.postBuilder.build().execute(new JsonCallback(UserGroupResponse.class) {
            public void handleResponse(UserGroupResponse rlt, int id) {
                // A null response gives onFailure("no response"), a code other than 200 gives
                // onFailure, a 200 with null data gives onEmpty, and any non-null data reaches
                // onSuccess with no check of its content.
                if (rlt != null) {
                    Logger.debug(rlt.toString());
                    if (rlt.getCode() != 200) {
                        listener.onFailure("no rlt");
                    } else if (rlt.getData() != null) {
                        listener.onSuccess(rlt.getData());
                    } else {
                        listener.onEmpty();
                    }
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
                handleResponse((UserGroupResponse) response, id);
            }
        });
    }
}
