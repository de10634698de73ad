/*
 * Holds a logged-in user's id, name, email, avatar URL and account type, and converts them to and
 * from a JSONObject. Both fromJson and toJson use the keys userID, userName, userEmail,
 * userAvatarUrl and userAccountType, so a toJson result passed to fromJson rebuilds the same field
 * values. Only the id is required for an instance to come out of fromJson.
 */
package com.tu.facebook.user;

import android.text.TextUtils;

import com.media.util.Logger;

import org.json.JSONObject;

public class LoginUserInfo{
    private String userId;
    private String userName;
    private String userEmail;
    private String userAvatarUrl;
    private String userAccountType;

    public LoginUserInfo(String userId, String userName, String userEmail, String userAvatarUrl, String userAccountType) {
        this.userId = userId;
        this.userName = userName;
        this.userEmail = userEmail;
        this.userAvatarUrl = userAvatarUrl;
        this.userAccountType = userAccountType;
    }

    /**
     * Returns null for a null object, for a missing or empty userID, or when any of the five
     * values is present but not a String, because that cast throws and the exception is caught and
     * logged.
     */
    public static LoginUserInfo fromJson(JSONObject jsonObject) {
        LoginUserInfo result = null;
        if (jsonObject != null) {
            try {
                String userId = (String) jsonObject.opt("userID");
                String userName = (String) jsonObject.opt("userName");
                String userEmail = (String) jsonObject.opt("userEmail");
                String userAvatarUrl = (String) jsonObject.opt("userAvatarUrl");
                String userAccountType = (String) jsonObject.opt("userAccountType");

                // The other four fields may be absent and then stay null in the result.
                if (!TextUtils.isEmpty(userId)) {
                    result = new LoginUserInfo(userId, userName, userEmail, userAvatarUrl, userAccountType);
                }
            } catch (Exception e) {
                Logger.error(e.getMessage(), e);
            }
        }
        return result;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    /**
     * On Android, putting a null value removes the key, so unset fields are simply absent from the
     * result; if any put throws, the method returns null rather than a partly filled object.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("userID", userId);
            json.put("userName", userName);
            json.put("userEmail", userEmail);
            json.put("userAvatarUrl", userAvatarUrl);
            json.put("userAccountType", userAccountType);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            json = null;
        }
        return json;
    }

    @Override
    public String toString() {
        // Prints every field, including the email and avatar URL, using the same key names as the
        // JSON form.
        return "LoginUserInfo{" +
                "userID='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userEmail='" + userEmail + '\'' +
                ", userAvatarUrl='" + userAvatarUrl + '\'' +
                ", userAccountType='" + userAccountType + '\'' +
                '}';
    }
}
