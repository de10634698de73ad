package com.media.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The app's shared Handlers: one on the main looper, and one on a background HandlerThread for
 * blocking work (network loaders, sync). Both are created on first use if init was not called.
 */
public final class MainHandler {

    private static Handler mainHandler;
    private static Handler workerHandler;

    private MainHandler() {
    }

    public static synchronized void init() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        if (workerHandler == null) {
            HandlerThread thread = new HandlerThread("worker");
            thread.start();
            workerHandler = new Handler(thread.getLooper());
        }
    }

    /**
     * Handler on the main looper.
     */
    public static Handler getHandler() {
        init();
        return mainHandler;
    }

    public static Handler getMainHandler() {
        return getHandler();
    }

    public static Handler getUiHandler() {
        return getHandler();
    }

    public static Handler main() {
        return getHandler();
    }

    public static Handler get() {
        return getHandler();
    }

    public static Handler getInstance() {
        return getHandler();
    }

    /**
     * Handler on the background thread; runnables posted here may block.
     */
    public static Handler getWorkerHandler() {
        init();
        return workerHandler;
    }

    public static Handler getWorkHandler() {
        return getWorkerHandler();
    }

    public static Handler worker() {
        return getWorkerHandler();
    }

    public static Handler getSyncHandler() {
        return getWorkerHandler();
    }
}
