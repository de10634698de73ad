package com.tu.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.quinny898.library.persistentsearch.SearchBox;
import com.snow.yt.free.music.R;
import com.tu.AppHost;
import com.tu.fragment.DiscoveryFragment;
import com.tu.fragment.SearchResultFragment;
import com.tu.player.PlayService;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What a user does with a search box and the lists of the search, channel, playlist and artist
 * screens: types, submits, taps rows; and where a played video ends up (PlayService's player page).
 */
final class SearchSteps {

    private SearchSteps() {
    }

    static <T extends View> T find(View root, Class<T> type) {
        List<T> all = findAll(root, type);
        return all.isEmpty() ? null : all.get(0);
    }

    static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && root.isShown()) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The visible fragment of the given type, searched through the child fragments too. */
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (f == null || !f.isAdded() || f.isHidden()) {
                continue;
            }
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = fragment(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static EditText input(SearchBox box) {
        return find(box, EditText.class);
    }

    /** Taps the field (the search opens), types the text, one key at a time as a keyboard does. */
    static void type(AppHost host, SearchBox box, String text) {
        EditText input = input(box);
        input.performClick();
        for (int i = 0; i < text.length(); i++) {
            input.append(text.substring(i, i + 1));
        }
        host.idle(1100);
    }

    /** The keyboard's search key. */
    static void submit(AppHost host, SearchBox box) {
        input(box).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.idle(1100);
    }

    static List<String> suggestions(SearchBox box) {
        ListView list = find(box, ListView.class);
        List<String> shown = new ArrayList<>();
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            shown.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return shown;
    }

    static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays the list out and returns the row's view at the adapter position, scrolled to it. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The page PlayService's player loaded last (the player's page names the video). */
    static String playerPage(PlayService service) {
        android.webkit.WebView player = service.getPlayerView();
        return player == null || shadowOf(player).getLastLoadDataWithBaseURL() == null ? ""
                : shadowOf(player).getLastLoadDataWithBaseURL().data;
    }

    /** The phone is on Wi-Fi, so playing asks nothing about mobile data. */
    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /** Taps the row's first view that takes taps (the row itself or a part of it). */
    static void tap(View row) {
        if (row.hasOnClickListeners()) {
            row.performClick();
            return;
        }
        for (View v : findAll(row, View.class)) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("nothing to tap in " + row);
    }

    /** The videos an IRecyclerView of a playlist screen shows (less its header row and the list's fixed rows). */
    static int videoCount(RecyclerView list) {
        return Math.max(0, count(list) - 5);
    }

    /** From the home search box: searches the query and returns the result tab of the given type once it has rows. */
    static RecyclerView searchTab(AppHost host, String query, Class<? extends Fragment> tab) {
        SearchBox box = fragment(host.main.getSupportFragmentManager(), DiscoveryFragment.class).getView().findViewById(R.id.searchbox);
        type(host, box, query);
        submit(host, box);
        SearchResultFragment result = fragment(host.main.getSupportFragmentManager(), SearchResultFragment.class);
        RecyclerView list = result.getChildFragmentManager().getFragments().stream().filter(tab::isInstance)
                .findFirst().get().getView().findViewById(R.id.search_list_items);
        host.runUntil(() -> count(list) > 0, 20000);
        return list;
    }
}
