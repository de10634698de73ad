// Stand-in for the Facebook SDK's ShareDialog (SDK not served here; sharing is not rebuilt): hands
// the link to the installed Facebook app as a plain text share, with no network of its own.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    public enum Mode {
        AUTOMATIC
    }

    private static final String FACEBOOK_APP = "com.facebook.katana";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only link content can be shown.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public void show(ShareContent content, Mode mode) {
        if (!(content instanceof ShareLinkContent)) {
            return;
        }
        ShareLinkContent link = (ShareLinkContent) content;
        StringBuilder text = new StringBuilder();
        if (link.getContentDescription() != null) {
            text.append(link.getContentDescription());
        }
        if (link.getContentUrl() != null) {
            text.append(text.length() > 0 ? "\n" : "").append(link.getContentUrl());
        }
        if (link.getShareHashtag() != null && link.getShareHashtag().getHashtag() != null) {
            text.append(text.length() > 0 ? "\n" : "").append(link.getShareHashtag().getHashtag());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(FACEBOOK_APP);
        intent.putExtra(Intent.EXTRA_SUBJECT, link.getContentTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("ShareDialog", "No Facebook app to share with", e);
        }
    }
}
