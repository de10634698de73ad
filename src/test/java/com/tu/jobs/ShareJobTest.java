/*
 * Installs two apps that take ACTION_SEND text/plain and then shares a playlist video through the
 * row's menu sheet twice: once to a plain app and once to the com.facebook.katana package. It also
 * shares the app itself from the drawer. Each share is read back with sent, which drains the main
 * activity's started intents until an ACTION_SEND shows up. The assertions pin the share text: a
 * greeting, the title, a link whose query carries the URL-encoded title twice and, for that
 * package, a closing hashtag line.
 */
package com.tu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.snow.yt.free.music.R;
import com.tu.AppHost;

import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A row's share and the drawer's share: the chooser of the apps that take text, the link, and the Facebook path. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    @Test
    public void shareAVideoAndTheAppThroughTheChooserAndFacebook() throws Exception {
        // Both apps are registered before the app starts, so they already resolve for text shares
        // when a sheet lists them.
        installTextApp("com.example.notes", "Notes");
        installTextApp("com.facebook.katana", "Facebook");
        AppHost host = AccountFlow.start();
        List<View> rows = AccountFlow.openFirstGenrePlaylist(host);
        String title = ((TextView) rows.get(0).findViewById(R.id.tv_video_playlist_title)).getText().toString();

        rows.get(0).findViewById(R.id.iv_video_playlist_more).performClick();
        // Lets the sheet show before tapSheetItem looks for its entries.
        host.idle(0);
        AccountFlow.tapSheetItem(host, "Share");
        // Sheet entries are matched by the labels set through nonLocalizedLabel in installTextApp.
        AccountFlow.tapSheetItem(host, "Notes");
        Intent notes = sent(host);
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Share"), notes.getComponent());
        String text = notes.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Here’s a song for you... " + title + "\nhttp://share.example:8101/share?img=http"));
        // (?s) lets .* cross the newline after the greeting. quote makes the encoded title match
        // literally: a title "A B" encodes to "A+B", and an unquoted + would act as a regex
        // quantifier. m= must be exactly 11 word or hyphen characters.
        assertTrue(text, text.matches("(?s).*&fb=000000000000000&pkg=com.snow.yt.free.music&m=[\\w-]{11}&t=SnowMusicShare&ot="
                + quote(URLEncoder.encode(title)) + "&od=" + quote(URLEncoder.encode(title)) + "&android_url=snowmusic://open"));

        rows.get(0).findViewById(R.id.iv_video_playlist_more).performClick();
        host.idle(0);
        AccountFlow.tapSheetItem(host, "Share");
        AccountFlow.tapSheetItem(host, "Facebook");
        Intent facebook = sent(host);
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertTrue(facebook.getStringExtra(Intent.EXTRA_TEXT).endsWith("&android_url=snowmusic://open\n#SnowMusic"));

        // The drawer's share opens the app sheet directly, with no Share entry to tap first.
        host.main.findViewById(R.id.menu_2).performClick();
        host.idle(0);
        AccountFlow.tapSheetItem(host, "Notes");
        assertEquals("Here’s an app for you... Snow Music\nhttps://play.google.com/store/apps/details?id=com.snow.yt.free.music",
                sent(host).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** An installed app with an activity that takes plain text shares. */
    private static void installTextApp(String pkg, String label) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName share = new ComponentName(pkg, pkg + ".Share");
        // addActivityIfNotPresent returns the activity's info, and its label is what the sheet
        // shows.
        shadowOf(pm).addActivityIfNotPresent(share).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // addDataType throws a checked exception for a malformed type; it is rethrown as
            // AssertionError so the helper needs no throws clause.
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(pm).addIntentFilterForActivity(share, filter);
    }

    /** The next text share the app started. */
    private static Intent sent(AppHost host) {
        AtomicReference<Intent> share = new AtomicReference<>();
        // Each poll removes one started intent, so intents that are not ACTION_SEND are skipped
        // and lost. compareAndSet(null, next) keeps only the first match, and returning true ends
        // runUntil.
        host.runUntil(() -> {
            Intent next = shadowOf(host.main).getNextStartedActivity();
            return next != null && Intent.ACTION_SEND.equals(next.getAction()) && share.compareAndSet(null, next);
        }, 5000);
        return share.get();
    }

    private static String quote(String s) {
        return java.util.regex.Pattern.quote(s);
    }
}
