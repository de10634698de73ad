// Stand-in for the Facebook SDK's GraphRequest (SDK not served here; no network): the /me request
// answers from the device account the token names, with the requested fields among id, name,
// email (the account name, when it is an address) and picture (an image of the stand-in server).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers on the main thread; without a token the object is null.
     */
    public void executeAsync() {
        final JSONObject me = accessToken == null ? null : buildMe();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(me, new GraphResponse());
                }
            }
        });
    }

    private JSONObject buildMe() {
        String fields = parameters != null ? parameters.getString("fields") : null;
        if (fields == null) {
            fields = "id,name";
        }
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                field = field.trim();
                if (field.equals("id")) {
                    me.put("id", accessToken.userId);
                } else if (field.equals("name")) {
                    me.put("name", accessToken.accountName);
                } else if (field.equals("email") && accessToken.accountName.contains("@")) {
                    me.put("email", accessToken.accountName);
                } else if (field.startsWith("picture")) {
                    me.put("picture", new JSONObject().put("data", new JSONObject()
                            .put("url", "http://api.example:8101/img/" + accessToken.userId + "?w=200&h=200")));
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return me;
    }
}
