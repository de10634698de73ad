/*
 * Drives Facebook login through the SDK and reports each outcome as a FbLoginResultEvent posted on
 * the default EventBus. init must run first: it initializes the SDK and creates the shared
 * callbackManager. login registers loginCallback on that manager, and handleActivityResult
 * forwards activity results to it. On success the callback sends a Graph "me" request for id,
 * name, email and a large picture, then posts success with LOGIN_CODE_ONE or failure with
 * LOGIN_CODE_THREE. A cancel posts LOGIN_CODE_TWO and an SDK error posts LOGIN_CODE_THREE.
 */
package com.tu.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.tu.YTApplication;
import com.tu.media.login.FbLoginResultEvent;
import com.media.util.Logger;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginHelper {
    /**
     * Created by init and read by login and handleActivityResult; handleActivityResult throws a
     * NullPointerException if init has not run.
     */
    static CallbackManager callbackManager;

    /**
     * The callback is declared without a type argument, so onSuccess receives an Object and casts
     * it to LoginResult.
     */
    static FacebookCallback loginCallback = new FacebookCallback() {
        // Called from onSuccess. It builds a Graph "me" request with the login's access token, and
        // the request's callback turns the returned profile into exactly one posted event.
        public void handleLoginResult(LoginResult loginResult) {
            Logger.info("logingResult:" + loginResult);
            GraphRequest request = GraphRequest.newMeRequest(
                    loginResult.getAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object,
                                                GraphResponse response) {

                            if (object != null) {
                                Logger.info("JSONObject:" + object);
                                String id = object.optString("id");
                                String name = object.optString("name");
                                String email = object.optString("email");
                                // The picture value is a nested object, so optString returns its
                                // JSON text; the steps below parse it twice to reach
                                // picture.data.url.
                                String data = object.optString("picture");
                                // Stays null when any parsing step below throws; the event is
                                // still posted, with a null url.
                                String url = null;

                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    String u = jsonObject.getString("data");

                                    JSONObject url2 = new JSONObject(u);

                                    url = url2.getString("url");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Only a non-empty id counts as success; name and email come from
                                // optString and may be empty strings when the profile lacks them.
                                if (!TextUtils.isEmpty(id)) {
                                    EventBus.getDefault().post(new FbLoginResultEvent("success", id, name, FbLoginResultEvent.LOGIN_CODE_ONE, email, url));
                                } else {
                                    EventBus.getDefault().post(new FbLoginResultEvent("Fail: ID is NULL", "", "", FbLoginResultEvent.LOGIN_CODE_THREE, "", ""));

                                }
                            } else {
                                // A null profile object, for example when the request fails, is
                                // reported with the same failure message and code as a missing id.
                                EventBus.getDefault().post(new FbLoginResultEvent("Fail: ID is NULL", "", "", FbLoginResultEvent.LOGIN_CODE_THREE, "", ""));
                            }
                        }
                    });

            // The fields parameter selects what the me request returns, and picture.type(large)
            // asks for the large picture; it must be set before executeAsync.
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email,picture.type(large)");
            request.setParameters(parameters);
            // The request runs asynchronously, so the result event is posted later from
            // onCompleted, not before handleLoginResult returns.
            request.executeAsync();
        }

        @Override
        public void onCancel() {
            Logger.info("onCancel:");
            EventBus.getDefault().post(new FbLoginResultEvent("cancel", "", "", FbLoginResultEvent.LOGIN_CODE_TWO, "", ""));

        }

        @Override
        public void onError(FacebookException exception) {
            Logger.info("onError:" + exception);

            // The message is "faild " followed by the exception's message, with empty id, name,
            // email and url.
            EventBus.getDefault().post(new FbLoginResultEvent("faild " + exception.getMessage(), "", "", FbLoginResultEvent.LOGIN_CODE_THREE, "", ""));
        }

        @Override
        public void onSuccess(Object result) {
            handleLoginResult((LoginResult) result);
        }
    };

    public static void init() {
        // The application context is used, so initialization does not depend on any activity.
        FacebookSdk.sdkInitialize(YTApplication.getInstance().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        // The tracker only logs when the current access token becomes null or non-null; it sends
        // no event.
        AccessTokenTracker accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                if (currentAccessToken == null) {
                    Logger.log("FB", "User Logged Out.");
                } else {
                    Logger.log("FB", "User Logged in.");
                }
            }
        };
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook's login result reaches loginCallback only through this forwarding, so the
        // hosting activity's onActivityResult must call this method.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public static void login(Activity activity) {
        List<String> permissions = Arrays.asList("public_profile,email");
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
        // Each login call registers the same static loginCallback on the shared callbackManager
        // again.
        LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
    }

    public static void logout() {
        // Clears the SDK's current login; no FbLoginResultEvent is posted for a logout.
        LoginManager.getInstance().logOut();
    }

}
