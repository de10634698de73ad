/*
 * Offers two share entry points, one for a video and one for the app itself, plus a three-item
 * overflow popup menu. Each share fills a ShareInfo, then showShareChooser lists every activity
 * that accepts a plain-text ACTION_SEND in a three-column bottom sheet. A tap routes by package
 * name to the Facebook share dialog, to one of two handlers that can attach the picture of an
 * on-screen ImageView saved as a JPEG file, or to a plain text intent aimed at the chosen
 * activity; the sheet is then dismissed.
 */
package com.media.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ShareCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.snow.yt.free.music.R;
import com.tu.YTApplication;
import com.tu.adapter.ShareAdapter;
import com.tu.greendao.entity.YouTubeVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Static state: shareDialog must be created by initFacebook with an Activity before any Facebook
 * share, because shareFacebook uses it without a check. The chooser's adapter and list view are
 * local to each opening.
 */
public class ShareHelper {

    static ShareDialog shareDialog;

    /**
     * Renders the drawable at its intrinsic size into a new bitmap, using ARGB_8888 when it has
     * any transparency so alpha survives, and RGB_565, two bytes per pixel instead of four, when
     * it is opaque. A drawable with no intrinsic size reports -1, which createBitmap rejects with
     * an exception.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // A drawable paints into its bounds, so they are set to the whole bitmap first; other
        // bounds would leave the image cropped, shifted or blank.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the view's current drawable to a new JPEG in the public Downloads directory and
     * returns a file Uri for it, or null when the view shows nothing or the write fails with an
     * IOException.
     */
    private static Uri saveViewImage(ImageView view) {
        Uri uri = null;
        Drawable d = view.getDrawable();
        if (d == null) {
            return uri;
        }
        Bitmap bitmap = toBitmap(d);
        try {
            // The millisecond timestamp gives each share its own file, so an earlier image is not
            // overwritten.
            File path = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS),
                    "share_image_" + System.currentTimeMillis() + ".jpg");
            // Creates Downloads if it is absent; otherwise opening the stream would throw an
            // IOException, which the catch turns into a null result.
            path.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(path);
            // JPEG matches the .jpg name and the image/jpeg type; 90 is the quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            uri = Uri.fromFile(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Asks the package manager for each activity that handles a plain-text ACTION_SEND and wraps
     * it in an AppInfo. One app can add several entries, each with its own activity class, and
     * later intents target that exact class. No matches give an empty list, so the sheet opens
     * with no entries.
     */
    private static List<AppInfo> queryShareApps() {
        PackageManager packageManager = YTApplication.getInstance().getPackageManager();
        Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shareIntent.setType("text/plain");
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(shareIntent, 0);
        List<AppInfo> list = new ArrayList<>();
        if (resInfo != null) {
            for (ResolveInfo info : resInfo) {
                AppInfo appInfo = new AppInfo();
                appInfo.setPackageName(info.activityInfo.packageName);
                appInfo.setAppName(info.loadLabel(packageManager).toString());
                appInfo.setIcon(info.loadIcon(packageManager));
                appInfo.setLaunchClassName(info.activityInfo.name);
                list.add(appInfo);
                Logger.debug(appInfo.toString());
            }
        }
        return list;
    }

    public static void initFacebook(Activity context) {
        shareDialog = new ShareDialog(context);
    }
    /**
     * Shows a popup list below the anchor with its right edge lined up with the anchor's.
     * deleteMode picks which string array fills it; taps at positions 0, 1 and 2 go to the
     * listener, any other position only closes the popup, and with a null listener every tap only
     * closes it.
     */
    public static void showMoreMenu(Context context, View anchor, boolean deleteMode,
                                    @Nullable final MenuItemListener clicks) {
        final String[] moreMenu = deleteMode ? context.getResources().getStringArray(R.array.more_menu_delete_text) : context
                .getResources()
                .getStringArray(R.array.more_menu_text);
        View view = LayoutInflater.from(context).inflate(R.layout.menu_popup_layout, null);
        // Measuring with UNSPECIFIED before the popup is shown gives the content's natural width,
        // which the x offset below needs; without it getMeasuredWidth would be 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The last argument makes the popup focusable, so it takes key events such as Back while
        // it is shown.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ListView lv = (ListView) view.findViewById(R.id.lv_popup_menu);
        lv.setVerticalScrollBarEnabled(false);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.menu_popup_layout_item,
                R.id.tv_menu_popup_info, moreMenu);
        lv.setAdapter(arrayAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if (clicks != null) {
                        clicks.onFirstItem();
                    }
                } else if (position == 1) {
                    if (clicks != null) {
                        clicks.onSecondItem();
                    }
                } else if (position == 2) {
                    if (clicks != null) {
                        clicks.onThirdItem();
                    }
                }
                popupWindow.dismiss();
            }
        });

        popupWindow.setOutsideTouchable(true);
        // An empty ColorDrawable background together with outside-touchable lets a touch outside
        // the list dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Shifts left by the popup width minus the anchor width: a 300 px menu under a 48 px
        // anchor gets -252, so both right edges meet.
        int xOffSet = -view.getMeasuredWidth() + anchor.getWidth();
        int yOffSet = 0;
        popupWindow.showAsDropDown(anchor, xOffSet, yOffSet);
    }

    /**
     * Builds the share text and a link whose query carries the thumbnail URL, the app's Facebook
     * id, the package name, the video id, a label, the title twice and a deep-link value, then
     * opens the chooser; source is the view whose picture the image-capable handlers may attach.
     */
    public static void shareVideo(Context context, YouTubeVideo video, ImageView source) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle("Here’s a song for you... ");
        shareInfo.setContent(
                "Here’s a song for you... " + video.getTitle());
        // Only the two title values are URL-encoded, spaces becoming '+'; the label is the app
        // name plus " Share" with every space removed, so "My Player" gives "MyPlayerShare". The
        // thumbnail URL goes in unencoded.
        shareInfo.setContentUrl("http://share.example:8101/share?img=" + video.getThumbnailURL() + "&fb=" + context.getString(
                R.string.facebook_app_id) + "&pkg=" + context.getPackageName() + "&m=" + video.getId() + "&t=" + (context
                .getString(R.string.app_name) + " Share").replace(" ",
                "") + "&ot=" + URLEncoder.encode(
                video.getTitle()) + "&od=" + URLEncoder.encode(
                video.getTitle()) + "&android_url=" + context.getString(R.string.facebook_schema));
        shareInfo.setImgUrl(video.getThumbnailURL());
        Logger.debug("share info " + shareInfo.toString());
        showShareChooser(context, shareInfo, source);
    }

    /**
     * Queries share targets again on each opening, so apps installed since the last share appear,
     * and fills the list before show so the sheet never opens empty-then-filled.
     */
    private static void showShareChooser(final Context context,final ShareInfo shareInfo,final ImageView source) {
        final BottomSheetDialog dialog = DialogFactory.createBottomSheet(context, R.layout.layout_share_bottom_chooser, true, true);
        List<AppInfo> list = queryShareApps();

        setupShareList(context, dialog, list, shareInfo, source);
        // The window type is set before show() so it takes effect. The application type uses
        // the Activity's window token and needs no overlay permission.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog.show();
    }

    /**
     * Shares the store listing built from the package name. With an empty image URL and a null
     * source no handler attaches an image: shareFacebook skips empty URLs and the other two
     * handlers fall back to plain text.
     */
    public static void shareApp(Context context) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle("Here’s an app for you... ");
        shareInfo.setContent("Here’s an app for you... " + context.getString(R.string.app_name));
        shareInfo.setContentUrl("https://play.google.com/store/apps/details?id=" + context.getPackageName());
        shareInfo.setImgUrl("");
        showShareChooser(context, shareInfo, null);
    }

    /**
     * Fills the sheet's grid, three entries per row, and routes each tap by package name. The
     * dialog is dismissed after whichever handler ran returns, including when the Facebook dialog
     * could not be shown.
     */
    private static void setupShareList(final Context context,
                                       final Dialog dialog,
                                       final List<AppInfo> appInfos,
                                       final ShareInfo shareInfo,
                                       final ImageView source) {
        final ShareAdapter shareAdapter = new ShareAdapter(appInfos);

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.share_bottom_appinfos);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(shareAdapter);
        shareAdapter.setOnItemClickListener(new ShareAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AppInfo appInfo, View view, int position) {
                if ("com.facebook.katana".equals(appInfo.getPackageName())) {
                    shareFacebook(shareInfo);
                } else if ("com.twitter.android".equals(appInfo.getPackageName())) {
                    shareTwitter(context, shareInfo, appInfo, source);
                } else if ("com.google.android.apps.plus".equals(appInfo.getPackageName())) {
                    shareGooglePlus(context, shareInfo, appInfo, source);
                } else {
                    shareToApp(context, shareInfo, appInfo);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends content and link as one text joined by a newline, with the title as subject; the
     * explicit component delivers it only to the activity the user picked, with no further system
     * chooser.
     */
    private static void shareToApp(Context context, ShareInfo shareInfo, AppInfo appInfo) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareInfo.getContent() + "\n" + shareInfo.getContentUrl());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.getTitle());
        shareIntent.setType("text/plain");
        shareIntent.setComponent(new ComponentName(appInfo.getPackageName(), appInfo.getLaunchClassName()));
        context.startActivity(shareIntent);
    }

    /**
     * When ShareDialog.canShow reports that link content cannot be shown, nothing happens and the
     * user gets no feedback. Empty fields are left off the builder, so the app share's empty image
     * URL is never parsed into a Uri. AUTOMATIC mode leaves the choice between the native dialog
     * and the web dialog to the SDK.
     */
    private static void shareFacebook(ShareInfo shareInfo) {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
            if (!TextUtils.isEmpty(shareInfo.title)) {
                builder.setContentTitle(shareInfo.title);
            }
            if (!TextUtils.isEmpty(shareInfo.content)) {
                builder.setContentDescription(shareInfo.content);
            }
            if (!TextUtils.isEmpty(shareInfo.contentUrl)) {
                builder.setContentUrl(Uri.parse(shareInfo.contentUrl));
            }
            if (!TextUtils.isEmpty(shareInfo.imgUrl)) {
                builder.setImageUrl(Uri.parse(shareInfo.getImgUrl()));
            }
            // A '#' is prepended to the hashtag string resource, so a resource that already starts
            // with one would produce two.
            builder.setShareHashtag(
                    new ShareHashtag.Builder().setHashtag("#" + YTApplication.getInstance().getString(R.string
                            .facebook_hashtag))
                            .build());
            ShareLinkContent content = builder.build();
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
    }

    /**
     * Tries an image share first: when the source view yields a saved JPEG, a ShareCompat intent
     * with the text and the image stream is limited to the target package and the method returns.
     * Otherwise it sends the same text-only intent as shareToApp. Any exception, including a
     * context that fails the cast to Activity, is logged and the share is dropped.
     */
    private static void shareGooglePlus(Context context, ShareInfo shareInfo, AppInfo appInfo, ImageView source) {
        try {
            if (!(source == null)) {
                Uri u = saveViewImage(source);
                if (!(u == null)) {
                    Logger.debug(u.toString());
                    Intent shareIntent = ShareCompat.IntentBuilder.from((Activity) context)
                            .setText(shareInfo.getContent() + "\n" + shareInfo.getContentUrl())
                            .setType("image/jpeg")
                            .setStream(u)
                            .getIntent()
                            .setPackage("com.google.android.apps.plus");
                    context.startActivity(shareIntent);
                    return;
                }
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareInfo.getContent() + "\n" + shareInfo.getContentUrl());
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.getTitle());
            shareIntent.setType("text/plain");
            shareIntent.setComponent(new ComponentName(appInfo.getPackageName(), appInfo.getLaunchClassName()));
            context.startActivity(shareIntent);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    private static void shareTwitter(Context context, ShareInfo shareInfo, AppInfo appInfo, ImageView source) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareInfo.getContent() + "\n" + shareInfo.getContentUrl());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.getTitle());
        if (!(source == null)) {
            Uri u = saveViewImage(source);
            if (!(u == null)) {
                Logger.debug(u.toString());
                shareIntent.putExtra(Intent.EXTRA_STREAM, u);
                shareIntent.setType("*/*");
            } else {
                Logger.error("uri null");
                shareIntent.setType("text/plain");
            }
        } else {
            shareIntent.setType("text/plain");
        }
        // The component is set in both the image and text cases, so the picked activity receives
        // the intent directly.
        shareIntent.setComponent(new ComponentName(appInfo.getPackageName(), appInfo.getLaunchClassName()));
        context.startActivity(shareIntent);
    }

    /**
     * Holder for one share's title, text, link and image URL; shareFacebook reads its private
     * fields directly, which the enclosing class may do, while the other handlers use the getters.
     */
    public static class ShareInfo {
        private String title;

        private String content;

        private String imgUrl;

        private Uri imgUri;

        private String contentUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        @Override
        public String toString() {
            return "ShareInfo{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", imgUri=" + imgUri +
                    ", contentUrl=" + contentUrl +
                    '}';
        }
    }

    /**
     * Describes one resolved share activity: its package and activity class name address the
     * explicit intents, and its label and icon are loaded once when the list is queried.
     */
    public static class AppInfo {

        private String packageName;

        private String appName;

        private Drawable icon;

        private String launchClassName;

        public String getPackageName() {
            return packageName;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public Drawable getIcon() {
            return icon;
        }

        public void setLaunchClassName(String launchClassName) {
            this.launchClassName = launchClassName;
        }

        public String getLaunchClassName() {
            return launchClassName;
        }

        @Override
        public String toString() {
            return "AppInfo{" +
                    "packageName='" + packageName + '\'' +
                    ", appName='" + appName + '\'' +
                    ", drawable=" + icon +
                    ", launchClassName='" + launchClassName + '\'' +
                    '}';
        }
    }

    /**
     * Callbacks for the first three rows of the popup from showMoreMenu, each called before the
     * popup is dismissed.
     */
    public interface MenuItemListener{
        void onFirstItem();
        void onSecondItem();
        void onThirdItem();
    }
}
