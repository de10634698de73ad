/*
 * Holds process-wide YouTube Data API clients that are built once, when the class is first used.
 * One client has an empty request initializer, and the loaders in this package add an API key to
 * each request they make with it. A second client is backed by an OAuth2 GoogleAccountCredential
 * using the scopes in ApiConstants.SCOPES and exponential back-off. An account credential can be
 * stored later, and getAccountClient builds a new client from it each time it is called. Every
 * client takes its application name from the app_name string resource.
 */
package com.tu.loader;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.snow.yt.free.music.R;
import com.tu.YTApplication;

import java.util.Arrays;

public class YouTubeClientHolder {
    
    private static YouTube client;
    private static YouTube credentialClient;
    private static YouTube accountClient;
    private static GoogleAccountCredential credential, accountCredential;
    
    /**
     * Creating this instance while the class initialises runs the constructor and fills the static
     * fields, so getClient already returns a built client on its first call.
     * YTApplication.getInstance must be ready by then.
     */
    private static YouTubeClientHolder instance = new YouTubeClientHolder();
    
    private YouTubeClientHolder(){
        credential = GoogleAccountCredential.usingOAuth2(
                YTApplication.getInstance(), Arrays.asList(ApiConstants.SCOPES))
                .setBackOff(new ExponentialBackOff());
        client = new YouTube.Builder(
                new NetHttpTransport(), new JacksonFactory(), new HttpRequestInitializer() {
            // Adds nothing to the request.
            @Override
            public void initialize(HttpRequest request) {
            }
        }).setApplicationName(YTApplication.getInstance().getString(R.string.app_name)).build();
        credentialClient = new YouTube.Builder(
                new NetHttpTransport(), new JacksonFactory(), credential)
                .setApplicationName(YTApplication.getInstance().getString(R.string.app_name)).build();
    }
    
    public static YouTube getClient(){
        return client;
    }
    
    public static void setAccountCredential(GoogleAccountCredential accountCredential){
        YouTubeClientHolder.accountCredential = accountCredential;
    }
    
    public static GoogleAccountCredential getAccountCredential(){
        return accountCredential;
    }
    
    /**
     * Returns null until setAccountCredential has stored a non-null credential. After that, every
     * call builds a new client and overwrites accountClient.
     */
    public static YouTube getAccountClient(){
       if(getAccountCredential() == null){
           return null;
       }
        accountClient = new YouTube.Builder(new NetHttpTransport(), new JacksonFactory(), accountCredential)
                .setApplicationName(YTApplication.getInstance().getString(R.string.app_name)).build();
        return accountClient;
    }
}
