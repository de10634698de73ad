// Stand-in for google-api-client-android's GoogleAccountCredential (Google sign-in is not rebuilt
// here): the account is picked with Android's account chooser, and each request carries the
// selected account name as its bearer credential, so a stand-in server can tell whose data to
// answer. No token is fetched; an account that is not (or no longer) on the device gives none, and
// the user is asked again.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.util.BackOff;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer {

    private static final String ACCOUNT_TYPE = "com.google";

    private final Context context;
    private volatile String accountName;

    private GoogleAccountCredential(Context context) {
        this.context = context;
    }

    /**
     * The scopes need no token here, so they are not kept.
     */
    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(context);
    }

    /**
     * No token is fetched, so there is nothing to retry.
     */
    public GoogleAccountCredential setBackOff(BackOff backOff) {
        return this;
    }

    public GoogleAccountCredential setSelectedAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    /**
     * Android's chooser over the device's Google accounts, preselecting the current one.
     */
    public Intent newChooseAccountIntent() {
        Account selected = accountName != null ? new Account(accountName, ACCOUNT_TYPE) : null;
        return AccountManager.newChooseAccountIntent(selected, null, new String[]{ACCOUNT_TYPE},
                null, null, null, null);
    }

    /**
     * Without a selected account on the device the request can't be made; the exception carries
     * the chooser.
     */
    @Override
    public void initialize(HttpRequest request) throws IOException {
        String name = accountName;
        if (name == null || !Arrays.asList(AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE))
                .contains(new Account(name, ACCOUNT_TYPE))) {
            throw new UserRecoverableAuthIOException("No account selected", newChooseAccountIntent());
        }
        request.getHeaders().setAuthorization("Bearer " + name);
    }
}
