package com.tu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.tu.activity.MainActivity;
import com.tu.activity.SplashActivity;
import com.tu.player.PlayService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StandInServer;

/**
 * The host's part of starting the app, as Android does it from the launcher: the stand-in server runs,
 * Robolectric has created com.tu.YTApplication, the launcher activity (SplashActivity) starts, PlayService
 * is started and bound when the splash asks, MainActivity opens when the splash starts it, and the main
 * looper runs until the home screen has loaded.
 */
public final class AppHost {
    public SplashActivity splash;
    public MainActivity main;
    public PlayService service;
    private ServiceController<PlayService> serviceController;

    public static AppHost start() {
        freshProcess();
        StandInServer.start();
        AppHost host = new AppHost();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        host.splash = splash.get();
        host.screenshot(host.splash, "1-splash");
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        if (serviceIntent != null) {
            host.startService(serviceIntent);
        }
        host.runUntil(() -> shadowOf(host.splash).peekNextStartedActivity() != null, 10000);
        Intent mainIntent = shadowOf(host.splash).getNextStartedActivity();
        host.main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // The home screen has loaded, and so has the start-up's YouTube API key (a device that ran the app before
        // has it stored already).
        host.runUntil(() -> host.homeLoaded() && !com.media.util.Prefs.getString2("api_key", "").isEmpty(), 20000);
        host.screenshot(host.main, "2-home");
        return host;
    }

    /**
     * The app's static state as a new process finds it. Robolectric gives each test a new Application, but the
     * app's own statics live on in the sandbox for the next test of the same class.
     */
    public static void freshProcess() {
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        for (java.lang.reflect.Field f : com.tu.floatview.FloatViewManager.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()
                    && !f.getName().equals("listenerProxy")) {
                ReflectionHelpers.setStaticField(f, null);
            }
        }
        ReflectionHelpers.setStaticField(PlayService.class, "currentVideo", null);
        ReflectionHelpers.setStaticField(PlayService.class, "currentPlaylist", null);
        ReflectionHelpers.setStaticField(PlayService.class, "isLocked", false);
        ReflectionHelpers.setStaticField(PlayService.class, "currentState", YoutubePlayerView.STATE.UNLAUNCHER);
        ReflectionHelpers.setStaticField(PlayService.class, "targetState", YoutubePlayerView.STATE.STOPED);
        com.media.util.QualityHelper.setQualities((String[]) null);
        for (Class<?> c : new Class<?>[]{com.tu.greendao.GreenDaoManager.class,
                com.tu.greendao.operator.YoutubeVideoOperator.class, com.tu.greendao.operator.YoutubePlayListOperator.class,
                com.tu.greendao.operator.PlayListVideoOperator.class, com.tu.greendao.operator.SubPlayListOperator.class,
                com.tu.greendao.operator.SubArtistOperator.class, com.tu.greendao.operator.VideoArtistOperator.class,
                com.tu.greendao.operator.ArtistGenialOperator.class, com.tu.greendao.operator.SearchHistoryOperator.class}) {
            ReflectionHelpers.setStaticField(c, "mInstance", null);
        }
        ReflectionHelpers.setStaticField(com.tu.sync.SyncManager.class, "syncing", false);
        ReflectionHelpers.setStaticField(com.media.util.MainHandler.class, "workerHandler", null);
    }

    /** Creates and starts PlayService as the system does, and hands its binder to whoever binds it. */
    private void startService(Intent intent) {
        serviceController = Robolectric.buildService(PlayService.class, intent).create().startCommand(0, 1);
        service = serviceController.get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(service, PlayService.class), service.onBind(intent));
    }

    /** The genre tabs of the home screen are there (the radio tab and at least one genre). */
    public boolean homeLoaded() {
        android.support.design.widget.TabLayout tabs = main.findViewById(com.snow.yt.free.music.R.id.tab_layout);
        return tabs != null && tabs.getTabCount() > 1;
    }

    /** Runs the main looper (and lets the app's own threads work) until the condition holds. */
    public void runUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in " + timeoutMillis + " ms");
            }
            idle(50);
        }
        idle(0);
    }

    /** Runs what is due on the main looper, then lets the given time pass. */
    public void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(Math.min(millis, 20));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds and shows the activity the given one started last, as the system would. */
    public <T extends Activity> T openStarted(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("no " + type.getSimpleName() + " was started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Saves a picture of the activity's window under target/screens/. */
    public void screenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A device draws a frame every 16 ms: what is still moving (a panel settling) gets where it goes.
        for (int frame = 0; frame < 60; frame++) {
            idle(16);
            if (!root.isDirty()) {
                break;
            }
            root.draw(new Canvas(bitmap));
        }
        save(bitmap, name);
    }

    /** Saves a picture of a dialog's window, as it is laid out, beside the screens. */
    public static void screenshot(android.app.Dialog dialog, String name) {
        View root = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        save(bitmap, name);
    }

    private static void save(Bitmap bitmap, String name) {
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
