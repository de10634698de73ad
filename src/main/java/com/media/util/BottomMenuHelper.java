/*
 * Builds and shows a bottom-sheet action menu laid out as a three-column grid, either from a
 * caller's item list or from a menu derived from a video. showVideoMenu assembles the video's
 * items through buildVideoMenu and hands them to showMenu. showMenu inflates the sheet, wires the
 * close icon and item taps to the MenuListener, and shows it. The most recently shown sheet is
 * kept in a static field so dismiss() can close it from anywhere; the sheet's own dismiss listener
 * clears that field only while the field still points at that same sheet.
 */
package com.media.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.snow.yt.free.music.R;
import com.tu.adapter.BottomMenuDialogAdapter;
import com.tu.bean.ArtistInfo;
import com.tu.bean.SelectableItem;
import com.tu.bean.VideoWithItems;
import com.tu.bean.VideoWithSelection;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.player.PlayService;
import com.tu.repository.ArtistUtils;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuHelper {

    /**
     * Latest sheet shown by showMenu, or null once that sheet is dismissed; shared by all callers.
     */
    private static BottomSheetDialog dialog;

    public interface MenuListener {
        void onItemSelected(SelectableItem item);
        void onDismiss();
    }

    public static void showVideoMenu(final Context c, final YouTubeVideo video, MenuListener listener) {

        // A null listener skips the menu entirely here, although showMenu itself accepts a null
        // listener.
        if (video == null || listener == null) {
            return;
        }

        showMenu(c, video.getTitle() != null ? video.getTitle() : "", buildVideoMenu(c, video), listener);
    }

    public static void showMenu(final Context c, String title, List<SelectableItem> menu, final MenuListener listener) {

        // A null or empty menu shows nothing and leaves the kept sheet reference unchanged.
        if(menu == null || menu.size() <= 0) {
            return;
        }
        final BottomSheetDialog dialog = DialogFactory.createBottomSheet(c, R.layout.layout_bottom_dialog_menu, true, true);
        BottomMenuHelper.dialog = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The identity check keeps a late dismissal of an older sheet from clearing the
                // reference to a newer sheet shown after it.
                if (BottomMenuHelper.dialog == dialog) {
                    BottomMenuHelper.dialog = null;
                }
            }
        });
        ((TextView)dialog.findViewById(R.id.bottom_dialog_title)).setText(title);
        // Only the close icon calls onDismiss. Outside taps and back also close the sheet, but the
        // dismiss listener only clears the kept reference, so onDismiss is not called for them.
        dialog.findViewById(R.id.iv_bottom_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if(listener != null) {
                    listener.onDismiss();
                }
            }
        });
        RecyclerView li = (RecyclerView) dialog.findViewById(R.id.share_bottom_appinfos);

        li.setLayoutManager(new GridLayoutManager(c, 3));
        BottomMenuDialogAdapter bottomArtistAdapter = new BottomMenuDialogAdapter(menu);
        li.setAdapter(bottomArtistAdapter);

        bottomArtistAdapter.setItemClickListener(new BottomMenuDialogAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, SelectableItem item, int position) {
                // The sheet is dismissed before the listener is told, and the item passed on is
                // the one the adapter hands over, not one looked up by position.
                dialog.dismiss();
                if(listener != null) {
                    listener.onItemSelected(item);
                }
            }
        });

        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.show();
    }

    public static void dismiss() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The order is fixed: play/pause (103), like (106), add to playlist (107), share (105), then
     * one artist entry (101) per artist, so a video with two artists yields six items.
     */
    private static List<SelectableItem> buildVideoMenu(final Context c, final YouTubeVideo video) {

        List<SelectableItem> menu = new ArrayList<SelectableItem>(); // main menu

        VideoWithItems vwc = ArtistUtils.toVideoBean(video);

        VideoWithSelection vws = new VideoWithSelection(video, vwc.getItems());

        // The boolean is true only when this video is the one PlayService reports as current and
        // it is playing.
        menu.add(new SelectableItem(103,
                c.getResources().getString(R.string.bottom_dialog_video_play_pause), vws, isCurrentVideo(video)));

        menu.add(new SelectableItem(106, c.getResources().getString(R.string.bottom_dialog_video_like),
                vws, video.getIsFavorite()));

        menu.add(new SelectableItem(107, c.getResources().getString(R.string.bottom_dialog_video_add_playlist),
                vws, false));

        menu.add(new SelectableItem(105,
                c.getResources().getString(R.string.bottom_dialog_video_share), vws, false));

        if(vws.getItems() != null && vws.getItems().size() > 0) {
            List<ArtistInfo> artists = vws.getItems();
            for (ArtistInfo a : artists) {
                // Each artist entry gets its own VideoWithSelection over the same artist list,
                // with that artist marked selected, so a tap tells which artist was chosen.
                VideoWithSelection tmp = new VideoWithSelection(video, artists);
                tmp.setSelectedItem(a);

                // An artist with a null or empty name falls back to the generic artist label.
                String title = c.getResources().getString(R.string.bottom_dialog_video_artist);
                if(!TextUtils.isEmpty(a.getName())) {
                    title = a.getName();
                }
                menu.add(new SelectableItem(101, title, tmp, false));
            }
        }

        return menu;
    }

    private static boolean isCurrentVideo(YouTubeVideo video) {
        // Needs non-null ids on both videos; even when the ids match, the result is false whenever
        // PlayService.isPlaying() is false.
        if (video != null && video.getId() != null && PlayService.getCurrentVideo() != null && PlayService.getCurrentVideo().getId() != null && video.getId().equals(PlayService.getCurrentVideo().getId())) {
            return PlayService.isPlaying();
        }
        return false;
    }

}
