/*
 * Loads the catalogue from a JSON file with Gson and then indexes videos, artists, channels and
 * playlists by id. The id lookups video, playlist, artist and channel read only these maps, so
 * load runs index before returning. Indexing also fills each listed "RD" mix playlist with the
 * first MIX_SIZE videos of mix. It adds playlists through derive for each artist's top tracks,
 * popular videos and albums and for each channel's uploads. These derived playlists are only in
 * playlistById, not in the playlists list, and artist channels that list no sections get default
 * ones.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

/**
 * The stand-in server's catalogue, read from the data file (stubs/data/standin-data.json). Besides
 * what the file lists, it derives each artist's top-tracks, popular-videos and album playlists and
 * each channel's uploads playlist and default sections, so that every id it hands out resolves.
 */
final class Catalog {
    /**
     * Thumbnail URLs point at this server's /img/ path, where StandInServer draws a solid PNG,
     * unlike the YouTube Data API, whose thumbnail URLs point to YouTube's image host.
     */
    static final String IMG = "http://api.example:8101/img/";
    /** The videos one m.youtube.com mix panel shows, and the API lists of a mix playlist. */
    static final int MIX_SIZE = 25;

    static class Genre { String id, title, desc; }
    static class Station { String id, title, radio; List<String> genres = new ArrayList<>(); boolean random; }
    static class Album { String id, title; List<String> videos; }
    static class Artist { String id, name, genre, channel; List<Album> albums = new ArrayList<>(); }
    static class Section { String type, title; List<String> playlists, channels; }
    static class Channel { String id, title, desc, published; long subscribers; List<Section> sections; }
    static class Video { String id, title, artist, genre, duration, published; long views; }
    static class Playlist { String id, title, desc, source, genre, channel, owner; List<String> videos = new ArrayList<>(); }

    List<Genre> genres, radios;
    List<Station> stations;
    List<Artist> artists;
    List<Channel> channels;
    List<Video> videos;
    List<Playlist> playlists;
    JsonArray countries;
    Map<String, List<String>> apiKeys;
    Map<String, String> switches;

    private final transient Map<String, Video> videoById = new LinkedHashMap<>();
    private final transient Map<String, Playlist> playlistById = new LinkedHashMap<>();
    private final transient Map<String, Artist> artistById = new LinkedHashMap<>();
    private final transient Map<String, Channel> channelById = new LinkedHashMap<>();

    static Catalog load(Path file) throws Exception {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            Catalog c = new Gson().fromJson(in, Catalog.class);
            c.index();
            return c;
        }
    }

    private void index() {
        videos.forEach(v -> videoById.put(v.id, v));
        artists.forEach(a -> artistById.put(a.id, a));
        channels.forEach(c -> channelById.put(c.id, c));
        playlists.forEach(p -> playlistById.put(p.id, p));
        // A listed mix ("RD" + a video id) holds the first panel of that video's mix.
        playlists.stream().filter(p -> p.id.startsWith("RD") && video(p.id.substring(2)) != null).forEach(p -> p.videos =
                mix(video(p.id.substring(2))).stream().limit(MIX_SIZE).map(v -> v.id).collect(Collectors.toList()));
        Comparator<Video> byViews = Comparator.comparingLong((Video v) -> v.views).reversed();
        for (Artist a : artists) {
            List<Video> own = videos.stream().filter(v -> a.id.equals(v.artist)).sorted(byViews).collect(Collectors.toList());
            List<Video> scene = videos.stream().filter(v -> a.genre.equals(v.genre)).sorted(byViews).limit(10).collect(Collectors.toList());
            derive(topTracksId(a), a.name + " - Top Tracks", "The most played songs of " + a.name + ".", a.channel, own);
            derive(popularId(a), a.name + " - Popular Videos", "Popular videos around " + a.name + ".", a.channel, scene);
            for (Album al : a.albums) {
                derive(al.id, al.title, "Album by " + a.name + ".", a.channel, al.videos.stream().map(videoById::get).collect(Collectors.toList()));
            }
        }
        for (Channel c : channels) {
            // An artist's channel uploads the artist's videos; a label's, those of its own playlists.
            List<Video> uploads = videos.stream().filter(v -> c.id.equals(channelOf(v)) || playlists.stream()
                    .anyMatch(p -> c.id.equals(p.channel) && p.videos.contains(v.id)))
                    .sorted(Comparator.comparing((Video v) -> v.published).reversed()).collect(Collectors.toList());
            derive(uploadsId(c), "Uploads from " + c.title, "", c.id, uploads);
            Artist a = artists.stream().filter(x -> c.id.equals(x.channel)).findFirst().orElse(null);
            if (c.sections == null && a != null) {
                c.sections = new ArrayList<>();
                c.sections.add(section("singlePlaylist", "Popular songs", List.of(topTracksId(a)), null));
                for (Album al : a.albums) {
                    c.sections.add(section("singlePlaylist", al.title, List.of(al.id), null));
                }
                c.sections.add(section("multipleChannels", "Related artists", null, artists.stream()
                        .filter(x -> x != a && x.genre.equals(a.genre)).map(x -> x.channel).collect(Collectors.toList())));
            }
        }
    }

    private void derive(String id, String title, String desc, String channel, List<Video> list) {
        Playlist p = new Playlist();
        p.id = id;
        p.title = title;
        p.desc = desc;
        p.source = "yt";
        p.channel = channel;
        p.videos = list.stream().map(v -> v.id).collect(Collectors.toList());
        playlistById.put(id, p);
    }

    private static Section section(String type, String title, List<String> playlists, List<String> channels) {
        Section s = new Section();
        s.type = type;
        s.title = title;
        s.playlists = playlists;
        s.channels = channels;
        return s;
    }

    static String topTracksId(Artist a) { return "PLT_" + a.id; }
    static String popularId(Artist a) { return "PLP_" + a.id; }
    static String uploadsId(Channel c) { return "UU" + c.id.substring(2); }

    static String thumb(String id, int w, int h) { return IMG + id + ".png?w=" + w + "&h=" + h; }

    Video video(String id) { return id == null ? null : videoById.get(id); }
    Playlist playlist(String id) { return id == null ? null : playlistById.get(id); }
    Artist artist(String id) { return id == null ? null : artistById.get(id); }
    Channel channel(String id) { return id == null ? null : channelById.get(id); }
    Genre genre(String id) { return genres.stream().filter(g -> g.id.equals(id)).findFirst().orElse(null); }
    Station station(String id) { return stations.stream().filter(s -> s.id.equals(id)).findFirst().orElse(null); }
    List<Playlist> allPlaylists() { return new ArrayList<>(playlistById.values()); }

    /** The channel a video is published on: its artist's channel. */
    String channelOf(Video v) {
        Artist a = artist(v.artist);
        return a == null ? null : a.channel;
    }

    /** The catalogue's videos of a playlist, in order; ids the catalogue lacks are left out. */
    List<Video> videosOf(Playlist p) {
        return p.videos.stream().map(videoById::get).filter(v -> v != null).collect(Collectors.toList());
    }

    /** A video's "RD" mix: the video, then its artist's, its genre's and the other videos, each part shuffled by the seed. */
    List<Video> mix(Video seed) {
        List<Video> artist = new ArrayList<>(), genre = new ArrayList<>(), rest = new ArrayList<>();
        for (Video v : videos) {
            if (v != seed) {
                (v.artist.equals(seed.artist) ? artist : v.genre.equals(seed.genre) ? genre : rest).add(v);
            }
        }
        // Seeding with the video id's hash gives a video the same mix on every call for the same
        // catalogue, unlike YouTube, whose mixes come from its own recommendations.
        Random r = new Random(seed.id.hashCode());
        Collections.shuffle(artist, r);
        Collections.shuffle(genre, r);
        Collections.shuffle(rest, r);
        List<Video> mix = new ArrayList<>(List.of(seed));
        mix.addAll(artist);
        mix.addAll(genre);
        mix.addAll(rest);
        return mix;
    }

    /** A station's pool: every video for a random station, else the videos of its genres. */
    List<Video> videosOf(Station s) {
        return videos.stream().filter(v -> s.random || s.genres.contains(v.genre)).collect(Collectors.toList());
    }

    /** The date a playlist shows: its newest video's. */
    String published(Playlist p) {
        return videosOf(p).stream().map(v -> v.published).max(String::compareTo).orElse("2016-01-01T00:00:00.000Z");
    }

    String description(Video v) {
        Artist a = artist(v.artist);
        Genre g = genre(v.genre);
        return v.title + "\nPerformed by " + (a == null ? "unknown" : a.name) + (g == null ? "" : " · " + g.title);
    }

    JsonObject thumbnails(String id) {
        JsonObject t = new JsonObject();
        t.add("default", size(id, 120, 90));
        t.add("medium", size(id, 320, 180));
        t.add("high", size(id, 480, 360));
        return t;
    }

    private static JsonObject size(String id, int w, int h) {
        JsonObject o = new JsonObject();
        o.addProperty("url", thumb(id, w, h));
        o.addProperty("width", w);
        o.addProperty("height", h);
        return o;
    }
}
