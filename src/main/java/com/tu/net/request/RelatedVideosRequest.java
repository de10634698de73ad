/*
 * Finds the entries that follow a video in a list by loading the mobile watch page, then turns
 * their ids into YouTubeVideo objects through the YouTube Data API. fetchRelated makes two
 * blocking network calls, so it must run off the UI thread. relatedCache, sts and cookie are
 * static and shared by every instance and call, while visitorInfo and ysc belong to one instance.
 * Each call reads the cached params and itct for the given video and sends them. It then picks
 * cookies and sts out of the reply, caches params and itct for each returned entry, and asks the
 * API for details. Any failure is caught, and the call returns whatever videos were gathered,
 * often an empty list.
 */
package com.tu.net.request;

import android.text.TextUtils;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.tu.YTApplication;
import com.tu.greendao.entity.YouTubeVideo;
import com.tu.greendao.operator.YoutubeVideoOperator;
import com.tu.loader.YouTubeClientHolder;
import com.media.util.ApiKeys;
import com.media.util.AppInfo;
import com.media.util.EncodeUtil;
import com.media.util.Logger;
import com.media.util.NumberFormatter;
import com.media.util.YouTubeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
    Loads the related videos of a mix from the mobile watch page (ajax=1).
    The itct / params of each returned entry are cached by video id and used for the next request;
    the YSC and VISITOR_INFO1_LIVE cookies and the sts value are taken from the responses.
*/
public class RelatedVideosRequest {
    /**
     * Maps a video id to a small map under paramsKey and itctKey. It is filled for each entry of a
     * reply and read by the next call for that id.
     */
    private static Map<String, Map<String,String>> relatedCache = new HashMap<>();
    String paramsKey="params";
    String itctKey="itct";
    /**
     * Seeded with a fixed value and replaced by the last sts match found in any decompressed
     * reply. Because it is static, all instances send the newest one.
     */
    private static String sts = "17288";
    String visitorInfo ;
    String ysc;
    /**
     * Stays empty until one reply has supplied both VISITOR_INFO1_LIVE and YSC. While it is empty,
     * no Cookie header is sent.
     */
    private static String cookie="";
    private static String defaultCookie="PREF=f1=10000000&fms2=10000&fms1=10000; GPS=1";
    private YouTube youTube;

    public RelatedVideosRequest() {
        youTube = YouTubeClientHolder.getClient();
    }


    public List<YouTubeVideo> fetchRelated(String listId,String videoId) {
        // The seed must be at least 7 characters long, or substring throws here, outside the try
        // block, and the exception reaches the caller.
        String defaultParams = AppInfo.getParamsSeed().substring(0, 7);
        String params;
        String itct = "CAUQyCAYGCITCMillqmC2NMCFRgBfwodLCQELjIDQkZhSPf4tPOm7eLfogE=";
        // On a cache hit, an empty params or itct each falls back on its own to the default. On a
        // miss, defaultParams and the fixed itct are used together.
        Map<String,String> p=relatedCache.get(videoId);
        if(p!=null){
             params = p.get(paramsKey);
            if(TextUtils.isEmpty(params)){
                params=defaultParams;
            }
             itct = p.get(itctKey);
            if(TextUtils.isEmpty(itct)){
                 itct = "CAUQyCAYGCITCMillqmC2NMCFRgBfwodLCQELjIDQkZhSPf4tPOm7eLfogE=";
            }
            Logger.debug("## video_id : "+videoId+" params  : "+params+" itct : "+itct);
        } else {
            params = defaultParams;
        }

        List<YouTubeVideo> videos = new ArrayList<>();
        try {
            // itct is URL-encoded because it may contain +, / or =. params, listId and videoId are
            // inserted as they are.
            GetBuilder getBuilder = OkHttpUtils.get().url("https://m.youtube.com/watch?ajax=1&debug_prerolls=false&layout=mobile&list=" + listId + "&mode=NORMAL&itct=" + URLEncoder.encode(itct, "utf-8") + "&params=" + params + "&sts=" + sts + "&tsp=1&utcoffset=480&v=" + videoId);
            Map<String, String> headers = new HashMap<>();
            headers.put("Accept-Encoding", "gzip");
            headers.put("Accept-Language", "en-US;q=0.8");
            headers.put("User-Agent", "Mozilla/5.0 (Linux; Android 7.0; KNT-UL10 Build/HUAWEIKNT-UL10; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/53.0.2785.49 Mobile MQQBrowser/6.2 TBS/043128 Safari/537.36 V1_AND_SQ_6.7.1_500_YYB_D QQ/6.7.1.3105 NetType/WIFI WebP/0.3.0 Pixel/1080");
            headers.put("Referer", "https://m.youtube.com/watch?list=" + listId + "&params=" + params + "&v=" + videoId + "&mode=NORMAL");
            headers.put("X-SPF-Referer", "https://m.youtube.com/watch?list=" + listId + "&params=" + params + "&v=" + videoId + "&mode=NORMAL&itct=" + URLEncoder.encode(itct, "utf-8"));
            headers.put("X-YouTube-Client-Version", "1.20170427");
            headers.put("X-YouTube-Page-CL", "154470109");
            if(!TextUtils.isEmpty(cookie)){
                headers.put("Cookie", cookie);
            }
            getBuilder.headers(headers);
            Response response = getBuilder.build().execute();
            Headers headers1 = response.headers();
            if (headers1 != null) {
                String headerStr = headers1.toString();
                                Logger.debug(headerStr);
                if(!TextUtils.isEmpty(headerStr)){
                    // Headers.toString writes one "Name: value" line per header, so searching that
                    // text finds every Set-Cookie line at once.
                    if(headerStr.contains("Set-Cookie")||headerStr.toLowerCase().contains("set-cookie")){
                        // The lazy group stops at the first semicolon. For example, "Set-Cookie:
                        // YSC=abc; path=/" yields "abc". A value with no semicolon after it is not
                        // matched, and the old field value stays.
                        Pattern pattern= Pattern.compile("VISITOR_INFO1_LIVE=(.*?);");
                        Matcher matcher = pattern.matcher(headerStr);
                        if (matcher.find()) {
                            visitorInfo = matcher.group(1);
                        }
                        Pattern yscPattern= Pattern.compile("YSC=(.*?);");
                         matcher = yscPattern.matcher(headerStr);
                        if (matcher.find()) {
                            ysc = matcher.group(1);
                        }

                        // The cookie is rebuilt only when both values are known, which may combine
                        // values from different calls on this instance. Otherwise the previous
                        // cookie is kept.
                        if(!TextUtils.isEmpty(visitorInfo)&&!TextUtils.isEmpty(ysc)){
                            cookie = "YSC="+ysc+"; VISITOR_INFO1_LIVE="+visitorInfo+"; PREF=f1=10000000&fms2=10000&fms1=10000; GPS=1";
                        }
                    }
                }
            }
            // The Accept-Encoding header is set by hand, and in that case OkHttp does not
            // decompress the body, so the raw bytes are decompressed here.
            byte[] bodyBytes = response.body().bytes();
            String temStr = null;
            try {
                temStr = new String(EncodeUtil.decompress(bodyBytes));
                Pattern pattern = Pattern.compile("sts=(.*?),");
                Matcher matcher = pattern.matcher(temStr);
                // The loop keeps the last match. For example, a body holding "sts=1, … sts=2,"
                // leaves sts as "2".
                while (matcher.find()) {
                    sts = matcher.group(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<String>  videoIds=new ArrayList<>();
            try {
                // Every ")]}'" in the text is removed, not just the guard prefix at the start,
                // before the text is parsed as JSON.
                JSONObject jsonObject = new JSONObject(temStr.replace(")]}'",""));
                Logger.debug("## " + jsonObject.toString());
                // If content, playlist_panel or contents is absent, an exception follows that the
                // outer catch handles, and the call returns an empty list.
                JSONArray contents = jsonObject.optJSONObject("content").optJSONObject("playlist_panel").optJSONArray("contents");
                for (int i = 0; i < contents.length(); i++) {
                    Map<String,String> param=new HashMap<>();
                    JSONObject jsonObject1 = (JSONObject) contents.get(i);
                    // optString gives "" for a missing video_id, and that empty id is still added
                    // and cached.
                    String video_id = jsonObject1.optString("video_id");
                    videoIds.add(video_id);
                    Logger.debug("## related video id "+video_id+" ： "+jsonObject1.toString());
                    JSONObject endpoint = jsonObject1.optJSONObject("endpoint");
                    String url = endpoint.optString("url");
                    // params is taken from between "&params=" and the next "&". When params is the
                    // last query part, nothing is stored, and the next call for that id uses
                    // defaultParams.
                    Pattern pattern= Pattern.compile("&params=(.*?)&");
                    Matcher matcher = pattern.matcher(url);
                    if (matcher.find()) {
                        String paramValue = matcher.group(1);
                        param.put(paramsKey,paramValue);
                    }
                   // A missing click_tracking_params is stored as "". The next call treats that as
                   // empty and replaces it with the fixed itct.
                   String itctS = endpoint.optString("click_tracking_params") ;

                    param.put(itctKey,itctS);
                    relatedCache.put(video_id,param);

                    Logger.debug("## "+param);
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }

            // The API is queried once, with all scraped ids joined into one id string, and only
            // when the page gave at least one id.
            if(videoIds.size()>0){
                YouTube.Videos.List part = youTube.videos().list("id,contentDetails,statistics,snippet");
                part.setKey(ApiKeys.getApiKey(YTApplication.getInstance()));
                String ids = YouTubeUtils.joinIds(videoIds);
                part.setId(ids);
                List<Video> items = ((VideoListResponse) part.execute()).getItems();
                for (Video item : items) {
                    YouTubeVideo movie = new YouTubeVideo();
                    movie.setTitle(item.getSnippet().getTitle());
                    movie.setDesc(item.getSnippet().getDescription());
                    // The medium thumbnail is preferred, the default one is the fallback, and with
                    // neither the URL is left unset.
                    if (item.getSnippet().getThumbnails() != null) {
                        if (item.getSnippet().getThumbnails().getMedium() != null) {
                            movie.setThumbnailURL(item.getSnippet().getThumbnails().getMedium().getUrl());
                        } else if (item.getSnippet().getThumbnails().getDefault() != null) {
                            movie.setThumbnailURL(item.getSnippet().getThumbnails().getDefault().getUrl());
                        }
                    }
                    movie.setId(item.getId());
                    // The favorite flag is copied from the local record for this id, when one
                    // exists.
                    YouTubeVideo youTubeVideo = YoutubeVideoOperator.getInstance().loadById(movie.getId());
                    if (null != youTubeVideo) {
                        movie.setFavorite(youTubeVideo.getIsFavorite());
                    }
                    movie.setViewCount(NumberFormatter.format(item.getStatistics().getViewCount()) + " views");
                    movie.setDuration(YouTubeUtils.formatDuration(item.getContentDetails().getDuration()));
                    movie.setPlaylistId(listId);
                    videos.add(movie);
                }
            }
            // The size check runs only after a successful pass. Once there are more than 1000
            // entries, the whole cache is dropped rather than trimmed.
            if(relatedCache.size()>1000){
                relatedCache.clear();
            }

        } catch (GoogleJsonResponseException e) {
            // The API rejected the call before any video was added. The current key and the error
            // content are reported under "akey_exhuast", and the list is returned empty.
            Logger.debug("google json "+e.getContent());
            LogRequest logRequest=new LogRequest();
            logRequest.setKey("akey_exhuast");
            logRequest.setLog(LogRequest.buildAkeyMessage(ApiKeys.getApiKey(YTApplication.getInstance()),e.getContent()));
            logRequest.execute2();
        } catch (Exception e) {
            e.printStackTrace();

        }
        Logger.debug("## suggest videos "+videos.toString());
       return videos;
    }


}
