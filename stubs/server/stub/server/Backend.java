/*
 * Answers the decrypted backend calls by joining the request path with its domain and method and
 * switching on that key. Each branch builds its data object from the Catalog, and handle wraps it
 * in a code/mesg/reqid envelope: 404 for an unknown call, 400 for a request that did not decrypt
 * or whose branch threw, and 401 when the data is null, as sync gives when there is no user id.
 * The class also keeps in-memory state that inspect reads back: the reports and logs received, and
 * a library for each user. Sync merges run under a lock on the library map, and a library's
 * version grows only when its JSON text changes.
 */
package stub.server;

import static stub.server.StandInServer.arr;
import static stub.server.StandInServer.o;
import static stub.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The stand-in backend's calls (/data, /radio, /sync): the request's domain/method picks the work,
 * its params filter the catalogue, and the answer is the envelope the app's response classes read.
 */
final class Backend {
    private static final int RADIO_SIZE = 20;
    private final Catalog catalog;
    private final List<JsonObject> reports = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> logs = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JsonObject> libraries = new HashMap<>();
    private final Random random = new Random();

    Backend(Catalog catalog) {
        this.catalog = catalog;
    }

    JsonObject handle(String path, JsonObject request) {
        if (request == null) {
            return envelope(400, "request does not decrypt", null, null);
        }
        String call = path + " " + str(request, "domain") + "/" + str(request, "method");
        JsonObject params = request.has("params") ? request.getAsJsonObject("params") : new JsonObject();
        JsonObject device = request.has("device") ? request.getAsJsonObject("device") : new JsonObject();
        JsonObject data;
        try {
            switch (call) {
                case "/data genera/listall": data = o("kind", "youtubeX#generaList", "items", arr(catalog.genres.stream()
                        .map(g -> collection(g, "youtubeX#genera")).collect(Collectors.toList()))); break;
                case "/data radios/listall": data = o("kind", "youtubeX#radioList", "items", arr(catalog.radios.stream()
                        .map(g -> collection(g, "youtubeX#radio")).collect(Collectors.toList()))); break;
                case "/data playlists/listall": data = playlists(str(params, "id"), str(params, "kind")); break;
                case "/data playlistItems/list": data = playlistItems(params); break;
                case "/data artists/list": data = artists(str(params, "id")); break;
                case "/data videos/artistIconsBatch": data = artistIcons(params); break;
                case "/data logs/record": logs.add(params); data = o("kind", "youtubeX#log", "count", logs.size()); break;
                case "/data config/get": data = o("kind", "youtubeX#config", "items",
                        "country".equals(str(params, "target")) ? catalog.countries : new JsonArray()); break;
                case "/data akeys/query": data = apiKeys(str(params, "group")); break;
                case "/data user/group": data = o("kind", "youtubeX#userGroup", "group", group(str(device, "adid"))); break;
                case "/radio shuffle/playlists": data = shuffle(params); break;
                case "/radio shuffle/reports": reports.add(params); data = o("kind", "youtubeX#report", "count", reports.size()); break;
                case "/sync sync/syncData": data = sync(params); break;
                default: return envelope(404, "unknown call " + call, str(request, "reqid"), null);
            }
        } catch (RuntimeException e) {
            return envelope(400, "bad params: " + e.getMessage(), str(request, "reqid"), null);
        }
        return data == null ? envelope(401, "no user", str(request, "reqid"), null) : envelope(200, "ok", str(request, "reqid"), data);
    }

    private static JsonObject envelope(int code, String mesg, String reqid, JsonObject data) {
        return o("code", code, "mesg", mesg, "servierid", "stand-in", "reqid", reqid, "data", data);
    }

    private static JsonObject thumbnail(String id) {
        return o("default", Catalog.thumb(id, 120, 90));
    }

    private static JsonObject collection(Catalog.Genre g, String kind) {
        return o("id", g.id, "kind", kind, "title", g.title, "desc", g.desc, "thumbnails", thumbnail(g.id));
    }

    /** A genre's curated playlists and artists, or a radio group's stations; kind must match the id's. */
    private JsonObject playlists(String id, String kind) {
        List<JsonObject> items = new ArrayList<>();
        if (catalog.genres.stream().anyMatch(g -> g.id.equals(id)) && (kind == null || kind.equals("youtubeX#genera"))) {
            catalog.playlists.stream().filter(p -> id.equals(p.genre)).forEach(p -> items.add(o("id", p.id, "kind", "youtubeX#playlist",
                    "title", p.title, "desc", p.desc, "thumbnails", thumbnail(p.id), "playlistCollectionId", id,
                    "videoNum", catalog.videosOf(p).size(), "source", p.source)));
            catalog.artists.stream().filter(a -> id.equals(a.genre)).forEach(a -> items.add(o("id", a.id, "kind", "youtubeX#artist",
                    "title", a.name, "desc", "Songs by " + a.name, "thumbnails", thumbnail(a.id), "playlistCollectionId", id,
                    "videoNum", catalog.videosOf(catalog.playlist(Catalog.topTracksId(a))).size(), "source", "artist")));
        } else if (kind == null || kind.equals("youtubeX#radio")) {
            catalog.stations.stream().filter(s -> s.radio.equals(id)).forEach(s -> items.add(o("id", s.id,
                    "kind", s.random ? "youtubeX#shuffleRandom" : "youtubeX#shuffleChannel", "title", s.title,
                    "desc", s.random ? "Everything, shuffled" : "Shuffled " + s.title, "thumbnails", thumbnail(s.id),
                    "playlistCollectionId", id, "videoNum", catalog.videosOf(s).size(), "source", "radio")));
        }
        return o("kind", "youtubeX#playlistList", "items", arr(items));
    }

    /** Items start..end (inclusive) of a curated playlist, with artist icons when nf asks for them. */
    private JsonObject playlistItems(JsonObject params) {
        Catalog.Playlist p = catalog.playlist(str(params, "id"));
        List<Catalog.Video> videos = p == null ? List.of() : catalog.videosOf(p);
        int start = Math.max(0, params.has("start") ? params.get("start").getAsInt() : 0);
        int end = Math.min(videos.size() - 1, params.has("end") ? params.get("end").getAsInt() : videos.size() - 1);
        boolean icons = String.valueOf(str(params, "nf")).contains("artistIcons");
        List<JsonObject> items = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            Catalog.Video v = videos.get(i);
            items.add(o("kind", "youtubeX#playlistItem", "videoId", v.id, "artistIcons", icons ? icons(catalog.artist(v.artist)) : null));
        }
        return o("kind", "youtubeX#playlistItemList", "items", arr(items));
    }

    private static JsonArray icons(Catalog.Artist a) {
        JsonArray out = new JsonArray();
        if (a != null) {
            out.add(o("id", a.id, "name", a.name, "thumbnails", thumbnail(a.id)));
        }
        return out;
    }

    private JsonObject artists(String id) {
        Catalog.Artist a = catalog.artist(id);
        JsonArray items = new JsonArray();
        if (a != null) {
            items.add(o("name", a.name, "refs", o("id", a.id, "thumbnails", thumbnail(a.id),
                    "TracksNum", catalog.videosOf(catalog.playlist(Catalog.topTracksId(a))).size(),
                    "TopTracks", o("id", Catalog.topTracksId(a)), "PopularVideos", o("id", Catalog.popularId(a)),
                    "Albums", arr(a.albums.stream().map(al -> o("id", al.id)).collect(Collectors.toList())))));
        }
        return o("kind", "youtubeX#artistList", "items", items);
    }

    /** The artists of each video: the catalogue's, else those whose name the sent title holds. */
    private JsonObject artistIcons(JsonObject params) {
        JsonArray ids = params.has("ids") ? params.getAsJsonArray("ids") : new JsonArray();
        JsonArray titles = params.has("tiltes") ? params.getAsJsonArray("tiltes") : new JsonArray();
        List<JsonObject> items = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            Catalog.Video v = catalog.video(ids.get(i).getAsString());
            String title = i < titles.size() ? titles.get(i).getAsString().toLowerCase() : "";
            JsonArray icons = new JsonArray();
            catalog.artists.stream().filter(a -> v != null ? a.id.equals(v.artist) : title.contains(a.name.toLowerCase()))
                    .forEach(a -> icons.addAll(icons(a)));
            if (icons.size() > 0) {
                items.add(o("id", ids.get(i).getAsString(), "artistIcons", icons));
            }
        }
        return o("kind", "youtubeX#artistIconsList", "items", arr(items));
    }

    private JsonObject apiKeys(String group) {
        List<String> keys = catalog.apiKeys.containsKey(group) ? catalog.apiKeys.get(group)
                : catalog.apiKeys.values().stream().flatMap(List::stream).collect(Collectors.toList());
        return o("kind", "youtubeX#akeys", "group", group, "items", keys);
    }

    /** A device's group: one of the api-key groups, fixed by its adid. */
    private String group(String adid) {
        List<String> groups = new ArrayList<>(new TreeMap<>(catalog.apiKeys).keySet());
        return groups.get(Math.floorMod(String.valueOf(adid).hashCode(), groups.size()));
    }

    /** A station's (or playlist's) videos, or all for random, shuffled, without the seed video. */
    private JsonObject shuffle(JsonObject params) {
        String pid = str(params, "playlistId");
        Catalog.Station station = catalog.station(pid);
        Catalog.Playlist playlist = catalog.playlist(pid);
        List<Catalog.Video> pool;
        if ("random".equals(str(params, "station"))) {
            pool = new ArrayList<>(catalog.videos);
            pid = catalog.stations.stream().filter(s -> s.random).map(s -> s.id).findFirst().orElse(null);
        } else {
            pool = new ArrayList<>(station != null ? catalog.videosOf(station) : playlist != null ? catalog.videosOf(playlist) : List.of());
        }
        String seed = str(params, "vid");
        pool.removeIf(v -> v.id.equals(seed));
        Collections.shuffle(pool, random);
        List<JsonObject> items = new ArrayList<>();
        for (Catalog.Video v : pool.subList(0, Math.min(RADIO_SIZE, pool.size()))) {
            Catalog.Artist a = catalog.artist(v.artist);
            items.add(o("vid", v.id, "title", v.title, "artistNames", a == null ? "" : a.name, "cid", catalog.channelOf(v),
                    "pid", pid, "genre", v.genre, "statisticInfo", o("comment_ct", String.valueOf(v.views / 900),
                            "dislike_ct", String.valueOf(v.views / 2000), "favorite_ct", "0", "like_ct", String.valueOf(v.views / 60),
                            "view_ct", (int) Math.min(Integer.MAX_VALUE, v.views)), "thumbnail", thumbnail(v.id)));
        }
        return o("kind", "youtubeX#radioVideoList", "items", arr(items));
    }

    String switchValue(String name) {
        return name == null ? null : catalog.switches.get(name);
    }

    String inspect(String what, String uid) {
        switch (what) {
            case "reports": synchronized (reports) { return arr(reports).toString(); }
            case "logs": synchronized (logs) { return arr(logs).toString(); }
            default: synchronized (libraries) { return libraries.getOrDefault(uid, new JsonObject()).toString(); }
        }
    }

    // ---- sync: each user's library, merged with the client's pending changes

    private static final String[] LISTS = {"playlist", "playlistVideo", "video", "subPlaylist", "subArtist"};

    /**
     * Applies what the client sent (a/d, and f/u for videos) to the user's library and answers the
     * whole merged library, each list encoded as the client encoded its own, with a version that
     * grows whenever the library changes.
     */
    private JsonObject sync(JsonObject params) {
        String uid = params.has("uinfo") ? str(params.getAsJsonObject("uinfo"), "uid") : null;
        if (uid == null || uid.isEmpty()) {
            return null;
        }
        synchronized (libraries) {
            JsonObject lib = libraries.computeIfAbsent(uid, k -> {
                JsonObject l = o("version", 0);
                for (String list : LISTS) {
                    l.add(list, new JsonObject());
                }
                return l;
            });
            String before = lib.toString();
            boolean gzip = true;
            for (String list : LISTS) {
                String sent = str(params, list);
                if (sent == null) {
                    continue;
                }
                gzip = isGzip(sent);
                JsonObject stored = lib.getAsJsonObject(list);
                for (JsonElement e : JsonParser.parseString(decode(sent)).getAsJsonArray()) {
                    merge(list, stored, e.getAsJsonObject());
                }
            }
            JsonObject playlists = lib.getAsJsonObject("playlist");
            JsonObject links = lib.getAsJsonObject("playlistVideo");
            links.keySet().removeIf(k -> !playlists.has(str(links.getAsJsonObject(k), "playlistId")));
            if (!lib.toString().equals(before)) {
                lib.addProperty("version", lib.get("version").getAsInt() + 1);
            }
            return answer(lib, gzip);
        }
    }

    private static void merge(String list, JsonObject stored, JsonObject e) {
        boolean link = list.equals("playlistVideo");
        String key = link ? str(e, "playlistId") + "\n" + str(e, "videoId") : str(e, "id");
        if (key == null) {
            return;
        }
        if ("d".equals(str(e, "status"))) {
            stored.remove(key);
            return;
        }
        if (link) {
            stored.add(key, o("playlistId", str(e, "playlistId"), "videoId", str(e, "videoId"), "updateTime", str(e, "updateTime"),
                    "status", "a", "orderIndex", e.has("order") ? e.get("order").getAsInt() : 0));
            return;
        }
        JsonObject content = e.has("content") ? e.getAsJsonObject("content").deepCopy() : new JsonObject();
        if (content.has("order")) {
            content.add("orderIndex", content.remove("order"));
        }
        if (list.equals("video")) {
            content.addProperty("isFavorite", "f".equals(str(e, "status")));
        }
        stored.add(key, content);
    }

    private static JsonObject answer(JsonObject lib, boolean gzip) {
        JsonObject links = lib.getAsJsonObject("playlistVideo");
        JsonObject out = o("serverVersion", lib.get("version").getAsString());
        for (String list : LISTS) {
            JsonArray items = new JsonArray();
            JsonObject stored = lib.getAsJsonObject(list);
            for (String id : stored.keySet()) {
                JsonObject c = stored.getAsJsonObject(id);
                switch (list) {
                    case "playlistVideo": items.add(c); break;
                    case "video":
                        boolean fav = c.has("isFavorite") && c.get("isFavorite").getAsBoolean();
                        boolean linked = links.keySet().stream().anyMatch(k -> k.endsWith("\n" + id));
                        if (fav || linked) {
                            items.add(o("id", id, "status", fav ? "f" : "u", "orderIndex", c.has("orderIndex") ? c.get("orderIndex") : null, "content", c));
                        }
                        break;
                    case "playlist":
                        long count = links.keySet().stream().filter(k -> k.startsWith(id + "\n")).count();
                        items.add(o("id", id, "numberOfVideos", count, "status", "a", "content", c));
                        break;
                    default: items.add(o("id", id, "numberOfVideos", c.has("numberOfVideos") ? c.get("numberOfVideos") : null, "status", "a", "content", c));
                }
            }
            out.addProperty(list, encode(items.toString(), gzip));
        }
        return out;
    }

    // The sync lists travel as Base64 text, of gzip-compressed JSON (or of the plain JSON when the
    // client sent it so).

    private static boolean isGzip(String text) {
        byte[] raw = Base64.getMimeDecoder().decode(text);
        return raw.length > 1 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b;
    }

    private static String decode(String text) {
        try {
            byte[] raw = Base64.getMimeDecoder().decode(text);
            if (isGzip(text)) {
                raw = new GZIPInputStream(new ByteArrayInputStream(raw)).readAllBytes();
            }
            return new String(raw, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("sync list does not decode", e);
        }
    }

    private static String encode(String json, boolean gzip) {
        byte[] raw = json.getBytes(StandardCharsets.UTF_8);
        if (gzip) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream z = new GZIPOutputStream(out)) {
                z.write(raw);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            raw = out.toByteArray();
        }
        return Base64.getEncoder().encodeToString(raw);
    }
}
