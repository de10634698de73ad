/*
 * Carries the result of a login as a message, an integer code and the user's id, name, email and
 * avatar URL, all set once through the constructor and read through getters; toString renders
 * every field as one line.
 */
package com.tu.media.login;

public class FbLoginResultEvent {

    /**
     * These three codes are public static ints that are not final, and nothing in this class
     * compares code against them.
     */
    public static int LOGIN_CODE_ONE = 1;
    public static int LOGIN_CODE_TWO = 2;
    public static int LOGIN_CODE_THREE = 3;
    private String msg;
    private String id;
    private String name;
    private String email;
    private String avatarUrl;
    private int code;

    /**
     * Argument order differs from field order: the int code comes fourth, between name and email,
     * so mixing up the String arguments still compiles.
     */
    public FbLoginResultEvent(String m, String i, String n, int c, String e, String a){
        msg = m;
        id = i;
        name = n;
        code = c;
        email = e;
        avatarUrl = a;
    }

    public String getMsg() {
        return msg;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public String toString() {
        // The output uses the label FBLoginResultEvent and calls the avatar field userAvatarUrl,
        // and any null field prints as the text null.
        return "FBLoginResultEvent{" +
                "msg='" + msg + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", userAvatarUrl='" + avatarUrl + '\'' +
                ", code=" + code +
                '}';
    }
}
