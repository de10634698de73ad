package com.tu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The YouTube player: a WebView that hosts the iframe player page and drives it through
 * JavaScript. The page reports back through {@link JsBridge}; every report reaches the
 * {@link PlayerCallback} on the main thread. The view is re-parented into each float window and
 * keeps playing while detached.
 */
public class YoutubePlayerView extends WebView {

    public enum STATE {
        UNLAUNCHER, NONE, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, CUED, STOPED
    }

    public interface PlayerCallback {
        void onMessage(String playerId);

        void onStateChange(STATE state);

        /** The total length of the video in seconds. */
        void onBuffered(double buffered);

        void onPlayerError(String error);

        void onPlayerVersion(String version);

        /** A video that cannot be played: the value is the player's error code. */
        void onVideoData(String data);

        /** Comma-separated quality names, such as "hd720,large,medium". */
        void onAvailableQualityLevels(String availableQualityLevels);

        void onSetPlaybackQuality(String quality);

        void onGetPlaybackQuality(String quality);

        void onReady();

        void onError(String error);

        void onCurrentSecond(double position);
    }

    private static final String BASE_URL = "https://www.youtube.com";
    private static final String BRIDGE_NAME = "PlayerBridge";

    /**
     * The player page. While a video plays the page reports its length (when it changes) and the
     * current second twice a second; a player error goes to onVideoData.
     */
    private static final String PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<style>html,body{margin:0;width:100%;height:100%;background:#000;overflow:hidden}</style>"
            + "</head><body><div id=\"player\"></div><script>"
            + "var player, timer, duration = -1, quality = {QUALITY};"
            + "function tick() {"
            + " var d = player.getDuration();"
            + " if (d != duration) { duration = d; PlayerBridge.onBuffered(d); }"
            + " PlayerBridge.onCurrentSecond(player.getCurrentTime());"
            + "}"
            + "function onYouTubeIframeAPIReady() {"
            + " player = new YT.Player('player', {width: '100%', height: '100%', videoId: {VIDEO_ID},"
            + "  playerVars: {start: {START}, playsinline: 1, controls: 0, rel: 0, fs: 0, iv_load_policy: 3},"
            + "  events: {"
            + "   onReady: function() { player.setPlaybackQuality(quality); PlayerBridge.onReady(); },"
            + "   onStateChange: function(e) {"
            + "    clearInterval(timer);"
            + "    if (e.data == 1) { tick(); timer = setInterval(tick, 500); }"
            + "    PlayerBridge.onStateChange(e.data);"
            + "   },"
            + "   onPlaybackQualityChange: function(e) { PlayerBridge.onSetPlaybackQuality(e.data); },"
            + "   onError: function(e) { PlayerBridge.onVideoData('' + e.data); }"
            + "  }});"
            + "}"
            + "</script><script src=\"https://www.youtube.com/iframe_api\""
            + " onerror=\"PlayerBridge.onError('iframe_api')\"></script></body></html>";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerCallback callback;
    private STATE state = STATE.UNLAUNCHER;
    private boolean ready;
    private String quality = "default";

    public YoutubePlayerView(Context context) {
        super(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initialize(PlayerCallback callback, WebChromeClient chromeClient) {
        this.callback = callback;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        setWebChromeClient(chromeClient);
        addJavascriptInterface(new JsBridge(), BRIDGE_NAME);
    }

    public STATE getPlayerState() {
        return state;
    }

    /** Loads the player page anew with this video; the state is NONE until the page reports. */
    public void loadVideo(String videoId) {
        loadPage(videoId, 0);
    }

    /** Loads a video into the live player from the given second. */
    public void loadVideoAt(String videoId, double startSeconds) {
        if (!ready) {
            loadPage(videoId, startSeconds);
            return;
        }
        run("player.loadVideoById({videoId: " + JSONObject.quote(videoId) + ", startSeconds: " + startSeconds
                + ", suggestedQuality: " + JSONObject.quote(quality) + "})");
    }

    public void play() {
        run("player.playVideo()");
    }

    public void pause() {
        run("player.pauseVideo()");
    }

    /** Stops the video; the state is STOPED until a video is loaded or played again. */
    public void stop() {
        run("player.stopVideo()");
        changeState(STATE.STOPED);
    }

    /**
     * Forgets the page's progress reports for the loaded video before a reload, such as the one
     * that applies a new quality, so the reload reports its length again.
     */
    public void reset() {
        run("clearInterval(timer); duration = -1");
    }

    public void seekTo(double seconds) {
        run("player.seekTo(" + seconds + ", true)");
    }

    public void setPlaybackQuality(String quality) {
        this.quality = quality;
        run("quality = " + JSONObject.quote(quality) + "; player.setPlaybackQuality(quality)");
    }

    /** The answer comes through onAvailableQualityLevels. */
    public void getAvailableQualityLevels() {
        run(BRIDGE_NAME + ".onAvailableQualityLevels(player.getAvailableQualityLevels().join(','))");
    }

    /** The answer comes through onGetPlaybackQuality. */
    public void getPlaybackQuality() {
        run(BRIDGE_NAME + ".onGetPlaybackQuality(player.getPlaybackQuality())");
    }

    private void loadPage(String videoId, double startSeconds) {
        ready = false;
        String page = PAGE.replace("{VIDEO_ID}", JSONObject.quote(videoId))
                .replace("{START}", String.valueOf((int) startSeconds))
                .replace("{QUALITY}", JSONObject.quote(quality));
        loadDataWithBaseURL(BASE_URL, page, "text/html", "utf-8", null);
        changeState(STATE.NONE);
    }

    /** Commands reach the page only once its player is ready. */
    private void run(String script) {
        if (ready) {
            evaluateJavascript(script, null);
        }
    }

    private void changeState(STATE newState) {
        state = newState;
        callback.onStateChange(newState);
    }

    /** Maps the iframe API's state codes. */
    private static STATE fromCode(int code) {
        switch (code) {
            case -1:
                return STATE.UNSTARTED;
            case 0:
                return STATE.ENDED;
            case 1:
                return STATE.PLAYING;
            case 2:
                return STATE.PAUSED;
            case 3:
                return STATE.BUFFERING;
            case 5:
                return STATE.CUED;
            default:
                return null;
        }
    }

    /**
     * What the player page calls, under the name PlayerBridge. Calls arrive on the WebView's
     * bridge thread and are handed to the callback on the main thread.
     */
    public class JsBridge {

        @JavascriptInterface
        public void onReady() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ready = true;
                    callback.onReady();
                }
            });
        }

        /** A stopped player stays STOPED through the unstarted and cued reports of its stop. */
        @JavascriptInterface
        public void onStateChange(final int code) {
            final STATE newState = fromCode(code);
            if (newState == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state == STATE.STOPED && (newState == STATE.UNSTARTED || newState == STATE.CUED)) {
                        return;
                    }
                    changeState(newState);
                }
            });
        }

        @JavascriptInterface
        public void onCurrentSecond(final double seconds) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCurrentSecond(seconds);
                }
            });
        }

        @JavascriptInterface
        public void onBuffered(final double durationSeconds) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onBuffered(durationSeconds);
                }
            });
        }

        @JavascriptInterface
        public void onAvailableQualityLevels(final String levels) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onAvailableQualityLevels(levels);
                }
            });
        }

        @JavascriptInterface
        public void onSetPlaybackQuality(final String quality) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSetPlaybackQuality(quality);
                }
            });
        }

        @JavascriptInterface
        public void onGetPlaybackQuality(final String quality) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onGetPlaybackQuality(quality);
                }
            });
        }

        /** The player could not play the video; the value is its error code. */
        @JavascriptInterface
        public void onVideoData(final String errorCode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onVideoData(errorCode);
                }
            });
        }

        /** The page itself failed, such as the player script not loading. */
        @JavascriptInterface
        public void onError(final String error) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(error);
                }
            });
        }
    }
}
