/*
 * Answers YouTube Data API v3 list requests and the mobile watch page's mix panel from an
 * in-memory catalogue, so every item is built from catalogue records, not from a live service. api
 * checks the key or bearer, picks the resource by path, trims items to the asked parts and wraps
 * them as a list or a page, and any ApiError thrown on the way becomes the API's error JSON with
 * its status.
 */
package stub.server;

import static stub.server.StandInServer.arr;
import static stub.server.StandInServer.bytes;
import static stub.server.StandInServer.o;
import static stub.server.StandInServer.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.GZIPOutputStream;

/**
 * The stand-in's YouTube side: the Data API v3 resources the app's loaders call (search, videos,
 * playlists, playlistItems, channels, channelSections) and m.youtube.com's mix panel, from the catalogue.
 */
final class YouTubeApi {
    private final Catalog catalog;
    private final Set<String> keys;

    YouTubeApi(Catalog catalog) {
        this.catalog = catalog;
        this.keys = catalog.apiKeys.values().stream().flatMap(List::stream).collect(Collectors.toSet());
    }

    /** Thrown to answer the API's error shape. */
    private static final class ApiError extends RuntimeException {
        final int code;
        final String domain, reason;

        ApiError(int code, String domain, String reason, String message) {
            super(message);
            this.code = code;
            this.domain = domain;
            this.reason = reason;
        }
    }

    /**
     * Any Bearer value is accepted without checking and its text is taken as the account name,
     * whereas YouTube validates OAuth tokens; a key listed in the catalogue passes with no quota
     * counted.
     */
    void api(HttpExchange ex, String path, Map<String, String> q) throws Exception {
        JsonObject body;
        int status = 200;
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String account = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            if (q.containsKey("key") ? !keys.contains(q.get("key")) : account == null) {
                throw new ApiError(403, "usageLimits", q.containsKey("key") ? "keyInvalid" : "dailyLimitExceededUnreg",
                        q.containsKey("key") ? "The request cannot be completed because the API key is not valid." : "Daily Limit for Unauthenticated Use Exceeded.");
            }
            // A request without part gives an empty set here, so items keep only kind, etag and
            // id, whereas YouTube rejects such a request for missing a required parameter.
            Set<String> part = new LinkedHashSet<>(Arrays.asList(q.getOrDefault("part", "").split(",")));
            switch (path.replaceFirst("^/youtube/v3/", "")) {
                case "search": body = search(q); break;
                case "videos": body = byIds("video", q, catalog::video, this::video, part); break;
                case "channels": body = byIds("channel", q, catalog::channel, this::channel, part); break;
                case "playlists": body = playlists(q, account, part); break;
                case "playlistItems": body = playlistItems(q, part); break;
                case "channelSections": body = channelSections(q, part); break;
                default: throw new ApiError(404, "global", "notFound", "Not Found");
            }
        } catch (ApiError e) {
            status = e.code;
            JsonArray errors = new JsonArray();
            errors.add(o("domain", e.domain, "reason", e.reason, "message", e.getMessage()));
            body = o("error", o("errors", errors, "code", e.code, "message", e.getMessage()));
        }
        reply(ex, status, "application/json", bytes(body.toString()));
    }

    // ---- list answers: ids in the order asked (no next page), or one page of a larger list

    private static JsonObject list(String kind, List<JsonObject> items, String next, int total, int perPage) {
        return o("kind", "youtube#" + kind + "ListResponse", "etag", etag(items), "nextPageToken", next,
                "pageInfo", o("totalResults", total, "resultsPerPage", perPage), "items", arr(items));
    }

    private <T> JsonObject byIds(String kind, Map<String, String> q, Function<String, T> find, Function<T, JsonObject> full, Set<String> part) {
        if (!q.containsKey("id")) {
            throw new ApiError(400, "youtube.parameter", "missingRequiredParameter", "No filter selected. Expected one of: id");
        }
        List<JsonObject> items = Arrays.stream(q.get("id").split(",")).map(String::trim).map(find)
                .filter(Objects::nonNull).map(full).map(i -> parts(i, part)).collect(Collectors.toList());
        return list(kind, items, null, items.size(), items.size());
    }

    private static JsonObject page(String kind, List<JsonObject> all, Map<String, String> q, int defaultSize) {
        int size = Math.min(50, Math.max(1, Integer.parseInt(q.getOrDefault("maxResults", String.valueOf(defaultSize)))));
        String token = q.getOrDefault("pageToken", "");
        int from;
        try {
            // Page tokens here are the URL-safe Base64 of "page:" and a start offset, not
            // YouTube's opaque tokens.
            from = token.isEmpty() ? 0 : Integer.parseInt(new String(Base64.getUrlDecoder().decode(token)).substring(5));
        } catch (RuntimeException e) {
            throw new ApiError(400, "youtube.parameter", "invalidPageToken", "The request specifies an invalid page token.");
        }
        int to = Math.min(all.size(), from + size);
        String next = to < all.size() ? Base64.getUrlEncoder().withoutPadding().encodeToString(bytes("page:" + to)) : null;
        return list(kind, all.subList(Math.min(from, to), to), next, all.size(), size);
    }

    /** Keeps kind, etag, id and the asked parts. */
    private static JsonObject parts(JsonObject item, Set<String> part) {
        item.keySet().removeIf(k -> !k.equals("kind") && !k.equals("etag") && !k.equals("id") && !part.contains(k));
        return item;
    }

    private static String etag(Object o) {
        return "\"" + Integer.toHexString(String.valueOf(o).hashCode()) + "\"";
    }

    // ---- resources

    private JsonObject snippet(String published, String channelId, String title, String desc, String thumbId) {
        Catalog.Channel c = catalog.channel(channelId);
        return o("publishedAt", published, "channelId", channelId, "title", title, "description", desc,
                "thumbnails", catalog.thumbnails(thumbId), "channelTitle", c == null ? null : c.title);
    }

    private JsonObject video(Catalog.Video v) {
        JsonObject snippet = snippet(v.published, catalog.channelOf(v), v.title, catalog.description(v), v.id);
        // categoryId, liveBroadcastContent and the contentDetails below are the same fixed values
        // for every video, not per-video data as on YouTube.
        snippet.addProperty("categoryId", "10");
        snippet.addProperty("liveBroadcastContent", "none");
        // Likes, dislikes and comments are fixed fractions of the view count, not counts kept by
        // the service.
        return o("kind", "youtube#video", "etag", etag(v.id + v.views), "id", v.id, "snippet", snippet,
                "contentDetails", o("duration", v.duration, "dimension", "2d", "definition", "hd", "caption", "false", "licensedContent", true),
                "statistics", o("viewCount", String.valueOf(v.views), "likeCount", String.valueOf(v.views / 60),
                        "dislikeCount", String.valueOf(v.views / 2000), "favoriteCount", "0", "commentCount", String.valueOf(v.views / 900)));
    }

    private JsonObject channel(Catalog.Channel c) {
        List<Catalog.Video> uploads = catalog.videosOf(catalog.playlist(Catalog.uploadsId(c)));
        return o("kind", "youtube#channel", "etag", etag(c.id), "id", c.id,
                "snippet", snippet(c.published, null, c.title, c.desc, c.id),
                "contentDetails", o("relatedPlaylists", o("uploads", Catalog.uploadsId(c))),
                "statistics", o("viewCount", String.valueOf(uploads.stream().mapToLong(v -> v.views).sum()),
                        "subscriberCount", String.valueOf(c.subscribers), "hiddenSubscriberCount", false,
                        "videoCount", String.valueOf(uploads.size()), "commentCount", "0"),
                "brandingSettings", o("channel", o("title", c.title, "description", c.desc),
                        "image", o("bannerImageUrl", Catalog.thumb(c.id + "-banner", 640, 106),
                                "bannerMobileHdImageUrl", Catalog.thumb(c.id + "-banner", 640, 160))));
    }

    private JsonObject playlist(Catalog.Playlist p) {
        return o("kind", "youtube#playlist", "etag", etag(p.id + p.videos), "id", p.id,
                "snippet", snippet(catalog.published(p), p.channel, p.title, p.desc, p.id),
                "contentDetails", o("itemCount", catalog.videosOf(p).size()));
    }

    /** search.list: every word of q in the title, description or artist name; type filters the kinds. */
    private JsonObject search(Map<String, String> q) {
        // Matching needs every word of q as a plain substring, and hits come in catalogue order
        // with no relevance ranking, unlike YouTube's search.
        List<String> words = Arrays.stream(q.getOrDefault("q", "").toLowerCase(Locale.ROOT).split("\\s+"))
                .filter(w -> !w.isEmpty()).collect(Collectors.toList());
        Set<String> types = new LinkedHashSet<>(Arrays.asList(q.getOrDefault("type", "video,channel,playlist").split(",")));
        String channelId = q.get("channelId");
        List<JsonObject> hits = new ArrayList<>();
        if (types.contains("video")) {
            catalog.videos.stream().filter(v -> channelId == null || channelId.equals(catalog.channelOf(v)))
                    .filter(v -> matches(words, v.title, catalog.description(v)))
                    .forEach(v -> hits.add(hit("video", "videoId", v.id, snippet(v.published, catalog.channelOf(v), v.title, catalog.description(v), v.id))));
        }
        if (types.contains("channel")) {
            catalog.channels.stream().filter(c -> channelId == null || channelId.equals(c.id)).filter(c -> matches(words, c.title, c.desc))
                    .forEach(c -> hits.add(hit("channel", "channelId", c.id, snippet(c.published, c.id, c.title, c.desc, c.id))));
        }
        if (types.contains("playlist")) {
            catalog.allPlaylists().stream().filter(p -> !p.id.startsWith("UU") && !"lj".equals(p.source))
                    .filter(p -> channelId == null || channelId.equals(p.channel)).filter(p -> matches(words, p.title, p.desc))
                    .forEach(p -> hits.add(hit("playlist", "playlistId", p.id, snippet(catalog.published(p), p.channel, p.title, p.desc, p.id))));
        }
        return page("search", hits, q, 5);
    }

    private static boolean matches(List<String> words, String... fields) {
        String text = String.join(" ", fields).toLowerCase(Locale.ROOT);
        return words.stream().allMatch(text::contains);
    }

    private static JsonObject hit(String type, String idName, String id, JsonObject snippet) {
        snippet.addProperty("liveBroadcastContent", "none");
        return o("kind", "youtube#searchResult", "etag", etag(type + id), "id", o("kind", "youtube#" + type, idName, id), "snippet", snippet);
    }

    /** playlists.list by id, by channelId, or mine (the playlists of the account the bearer names). */
    private JsonObject playlists(Map<String, String> q, String account, Set<String> part) {
        if (q.containsKey("id")) {
            return byIds("playlist", q, catalog::playlist, this::playlist, part);
        }
        Stream<Catalog.Playlist> all = catalog.allPlaylists().stream();
        if ("true".equals(q.get("mine"))) {
            if (account == null) {
                throw new ApiError(401, "global", "required", "Login Required");
            }
            all = all.filter(p -> account.equals(p.owner));
        } else if (q.containsKey("channelId")) {
            all = all.filter(p -> q.get("channelId").equals(p.channel) && !p.id.startsWith("UU"));
        } else {
            throw new ApiError(400, "youtube.parameter", "missingRequiredParameter", "No filter selected. Expected one of: id, channelId, mine");
        }
        return page("playlist", all.map(this::playlist).map(i -> parts(i, part)).collect(Collectors.toList()), q, 5);
    }

    private JsonObject playlistItems(Map<String, String> q, Set<String> part) {
        Catalog.Playlist p = catalog.playlist(q.get("playlistId"));
        if (p == null) {
            throw new ApiError(404, "youtube.playlistItem", "playlistNotFound", "The playlist identified with the request's playlistId parameter cannot be found.");
        }
        List<Catalog.Video> videos = catalog.videosOf(p);
        List<JsonObject> items = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            Catalog.Video v = videos.get(i);
            JsonObject snippet = snippet(v.published, p.channel, v.title, catalog.description(v), v.id);
            snippet.addProperty("playlistId", p.id);
            snippet.addProperty("position", i);
            snippet.add("resourceId", o("kind", "youtube#video", "videoId", v.id));
            items.add(parts(o("kind", "youtube#playlistItem", "etag", etag(p.id + v.id), "id", p.id + "." + v.id, "snippet", snippet,
                    "contentDetails", o("videoId", v.id, "videoPublishedAt", v.published)), part));
        }
        return page("playlistItem", items, q, 5);
    }

    private JsonObject channelSections(Map<String, String> q, Set<String> part) {
        Catalog.Channel c = catalog.channel(q.get("channelId"));
        if (c == null) {
            throw new ApiError(404, "youtube.channelSection", "channelNotFound", "The channel specified in the channelId parameter cannot be found.");
        }
        List<JsonObject> items = new ArrayList<>();
        List<Catalog.Section> sections = c.sections == null ? List.of() : c.sections;
        for (int i = 0; i < sections.size(); i++) {
            Catalog.Section s = sections.get(i);
            items.add(parts(o("kind", "youtube#channelSection", "etag", etag(c.id + i), "id", c.id + "." + i,
                    "snippet", o("type", s.type, "style", "horizontalRow", "channelId", c.id, "title", s.title == null || s.title.isEmpty() ? null : s.title, "position", i),
                    "contentDetails", o("playlists", s.playlists, "channels", s.channels)), part));
        }
        return list("channelSection", items, null, items.size(), items.size());
    }

    // ---- m.youtube.com/watch?ajax=1: the "RD" mix of a video, as the mobile page's panel JSON, gzipped

    void mixPage(HttpExchange ex, Map<String, String> q) throws Exception {
        String vid = q.getOrDefault("v", ""), list = q.getOrDefault("list", "");
        // The mix the list names ("RD" + its seed video), else the video's own; the panel goes on from the video.
        Catalog.Video seed = catalog.video(list.startsWith("RD") ? list.substring(2) : null);
        if (seed == null) {
            seed = catalog.video(vid);
            list = "RD" + vid;
        }
        List<Catalog.Video> mix = seed == null ? List.of() : catalog.mix(seed);
        int from = Math.max(0, mix.indexOf(catalog.video(vid)));
        JsonArray contents = new JsonArray();
        for (int i = from; i < Math.min(from + Catalog.MIX_SIZE, mix.size()); i++) {
            Catalog.Video v = mix.get(i);
            String params = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes("mix:" + list + ":" + i));
            contents.add(o("video_id", v.id, "title", v.title, "index", i, "endpoint", o(
                    "url", "/watch?v=" + v.id + "&list=" + list + "&params=" + params + "&index=" + (i + 1),
                    "click_tracking_params", Base64.getEncoder().encodeToString(bytes("ct:" + v.id + ":" + i)))));
        }
        JsonObject page = o("content", o("playlist_panel", o("playlist_id", list, "title", seed == null ? "Mix" : "Mix - " + seed.title, "contents", contents)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream z = new GZIPOutputStream(out)) {
            z.write(bytes(")]}'\n" + page));
        }
        ex.getResponseHeaders().set("Content-Encoding", "gzip");
        if (ex.getRequestHeaders().getFirst("Cookie") == null) {
            Random r = new Random();
            ex.getResponseHeaders().add("Set-Cookie", "YSC=" + Long.toString(r.nextLong() >>> 1, 36) + "; path=/; domain=.youtube.com; httponly");
            ex.getResponseHeaders().add("Set-Cookie", "VISITOR_INFO1_LIVE=" + Long.toString(r.nextLong() >>> 1, 36) + "; path=/; domain=.youtube.com");
        }
        reply(ex, 200, "application/json", out.toByteArray());
    }
}
