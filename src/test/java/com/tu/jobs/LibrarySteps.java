package com.tu.jobs;

import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.greendao.GreenDaoManager;
import com.tu.greendao.gen.DaoSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.shadows.ShadowDialog;

/** What a user does in the library screens, for the library job tests. */
public final class LibrarySteps {

    private LibrarySteps() {
    }

    /** The library tables are shared by every test in the JVM: each library test begins with them empty. */
    static void emptyLibrary() {
        DaoSession s = GreenDaoManager.getInstance().getSession();
        s.getYouTubeVideoDao().deleteAll();
        s.getYouTubePlaylistDao().deleteAll();
        s.getPlaylistVideoDao().deleteAll();
        s.getSubPlaylistDao().deleteAll();
        s.getSubArtistDao().deleteAll();
    }

    /** Starts the app with an empty library, on Wi-Fi. */
    static AppHost start() {
        emptyLibrary();
        AppHost host = PlaybackFlow.start();
        PlaybackFlow.onWifi();
        return host;
    }

    /** Closes what the test opened, so that its subscribers leave the shared EventBus. */
    static void close(AppHost host) {
        PlaybackFlow.close(host);
    }

    /** Shown views with this id under root, in tree order. */
    static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View v, int id, List<View> found) {
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == id) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    static View root(AppHost host) {
        host.main.getWindow().getDecorView().requestLayout();
        host.idle(0);
        return host.main.getWindow().getDecorView();
    }

    /** The fragment on top of the main screen's content. */
    static Fragment top(AppHost host) {
        return host.main.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    /** Taps an entry of the drawer (its header holds the menu). */
    static void drawer(AppHost host, int entry) {
        NavigationView nav = host.main.findViewById(R.id.navigation_view);
        nav.getHeaderView(0).findViewById(entry).performClick();
        host.idle(100);
    }

    static String drawerText(AppHost host, int id) {
        NavigationView nav = host.main.findViewById(R.id.navigation_view);
        return ((TextView) nav.getHeaderView(0).findViewById(id)).getText().toString();
    }

    /** Opens the curated playlist "Pop Essentials" from the home screen and waits for its videos. */
    static void openHomePlaylist(AppHost host) {
        PlaybackFlow.openGenrePlaylist(host, "Pop Essentials");
    }

    /** The shown views with this id on the main screen. */
    static List<View> rows(AppHost host, int id) {
        return all(root(host), id);
    }

    /** The view with this id in the row (list item) that shows the given text. */
    static View inRow(AppHost host, String text, int id) {
        return inRow(host, R.id.tv_video_playlist_title, text, id);
    }

    /** The view with this id (0: the row itself) in the row whose titleId view shows the given text. */
    static View inRow(AppHost host, int titleId, String text, int id) {
        for (View t : all(root(host), titleId)) {
            if (((TextView) t).getText().toString().contains(text)) {
                View row = t;
                while (!(row.getParent() instanceof RecyclerView)) {
                    row = (View) row.getParent();
                }
                return id == 0 ? row : row.findViewById(id);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_video_playlist_title)).getText().toString();
    }

    /** The texts of the shown views with this id. */
    static List<String> texts(AppHost host, int id) {
        return texts(root(host), id);
    }

    static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View v : all(root, id)) {
            texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Saves a picture of the bottom sheet that is showing, laid out anew 480 wide as Robolectric leaves it unplaced. */
    static void shot(String name) {
        View root = dialog().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
        AppHost.screenshot(dialog(), name);
    }

    /** The labels of the bottom menu that is showing. */
    static List<String> menu() {
        List<String> labels = new ArrayList<>();
        for (View v : menuEntries()) {
            labels.add(((TextView) v.findViewById(R.id.tv_app_name)).getText().toString());
        }
        return labels;
    }

    private static List<View> menuEntries() {
        RecyclerView grid = dialog().findViewById(R.id.share_bottom_appinfos);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 480, grid.getMeasuredHeight());
        List<View> entries = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            entries.add(grid.getChildAt(i));
        }
        return entries;
    }

    /** Whether the entry of the bottom menu with this label shows as selected. */
    static boolean selected(String label) {
        for (View v : menuEntries()) {
            if (label.equals(((TextView) v.findViewById(R.id.tv_app_name)).getText().toString())) {
                return v.findViewById(R.id.iv_app_icon).isSelected();
            }
        }
        throw new AssertionError("no menu entry " + label + " in " + menu());
    }

    /** Taps the entry of the bottom menu with this label. */
    static void pick(AppHost host, String label) {
        for (View v : menuEntries()) {
            if (label.equals(((TextView) v.findViewById(R.id.tv_app_name)).getText().toString())) {
                v.performClick();
                host.idle(100);
                return;
            }
        }
        throw new AssertionError("no menu entry " + label + " in " + menu());
    }

    static String text(int res) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(res);
    }

    /** Records the events of the given types that the app posts. */
    public static final class Seen {
        final List<Object> events = new CopyOnWriteArrayList<>();
        private final Class<?>[] types;

        Seen(Class<?>... types) {
            this.types = types;
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void on(Object event) {
            for (Class<?> t : types) {
                if (t.isInstance(event)) {
                    events.add(event);
                }
            }
        }

        int count(Class<?> type) {
            int n = 0;
            for (Object e : events) {
                if (type.isInstance(e)) {
                    n++;
                }
            }
            return n;
        }

        void stop() {
            EventBus.getDefault().unregister(this);
        }
    }

    static List<String> dialogEntries(MaterialDialog d) {
        RecyclerView list = d.getRecyclerView();
        layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.playlist_name)).getText().toString());
        }
        return names;
    }

    static void clickDialogEntry(MaterialDialog d, int index) {
        RecyclerView list = d.getRecyclerView();
        layout(list);
        list.getChildAt(index).performClick();
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 480, v.getMeasuredHeight());
    }

    /** Row ⋮ → Add to playlist → New playlist, named. */
    static void addToNewPlaylist(AppHost host, String row, String name) {
        openAddToPlaylist(host, row);
        clickDialogEntry((MaterialDialog) dialog(), 0);
        MaterialDialog input = (MaterialDialog) dialog();
        input.getInputEditText().setText(name);
        input.getActionButton(DialogAction.POSITIVE).performClick();
        host.idle(50);
    }

    /** Row ⋮ → Add to playlist → the entry with this name. */
    static void addToPlaylist(AppHost host, String row, String name) {
        openAddToPlaylist(host, row);
        clickDialogEntry((MaterialDialog) dialog(), dialogEntries((MaterialDialog) dialog()).indexOf(name));
        host.idle(50);
    }

    private static void openAddToPlaylist(AppHost host, String row) {
        inRow(host, row, R.id.iv_video_playlist_more).performClick();
        host.idle(50);
        pick(host, text(R.string.bottom_dialog_video_add_playlist));
    }
}
