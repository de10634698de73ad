/*
 * Builds one DAO per entity for a single session over one database. Each DAO gets its own copy of
 * the master's config, with an identity scope of the requested type. Each DAO is then registered
 * under its entity class so that the base session's generic methods can route an entity to the
 * right DAO. The getters return the same instances for the whole life of the session.
 */
package com.tu.greendao.gen;

import com.tu.greendao.entity.ArtistGenial;
import com.tu.greendao.entity.PlaylistVideo;
import com.tu.greendao.entity.SearchHistory;
import com.tu.greendao.entity.SubArtist;
import com.tu.greendao.entity.SubPlaylist;
import com.tu.greendao.entity.VideoArtist;
import com.tu.greendao.entity.YouTubePlaylist;
import com.tu.greendao.entity.YouTubeVideo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity, all on the same database and each with its own identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, owned by this session; they are copies, so the identity scope set on
     * them stays out of the master's shared map and out of other sessions.
     */
    private final DaoConfig youTubeVideoDaoConfig;
    private final DaoConfig youTubePlaylistDaoConfig;
    private final DaoConfig playlistVideoDaoConfig;
    private final DaoConfig subPlaylistDaoConfig;
    private final DaoConfig subArtistDaoConfig;
    private final DaoConfig artistGenialDaoConfig;
    private final DaoConfig videoArtistDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;

    /**
     * Fixed at construction, so each getter returns the same instance on every call.
     */
    private final YouTubeVideoDao youTubeVideoDao;
    private final YouTubePlaylistDao youTubePlaylistDao;
    private final PlaylistVideoDao playlistVideoDao;
    private final SubPlaylistDao subPlaylistDao;
    private final SubArtistDao subArtistDao;
    private final ArtistGenialDao artistGenialDao;
    private final VideoArtistDao videoArtistDao;
    private final SearchHistoryDao searchHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for every DAO class below, as DaoMaster's constructor
        // provides; a missing entry makes get return null and clone throw. Cloning before
        // initIdentityScope keeps each session's cache separate, so two sessions never share
        // cached entities.
        youTubeVideoDaoConfig = daoConfigMap.get(YouTubeVideoDao.class).clone();
        youTubeVideoDaoConfig.initIdentityScope(type);

        youTubePlaylistDaoConfig = daoConfigMap.get(YouTubePlaylistDao.class).clone();
        youTubePlaylistDaoConfig.initIdentityScope(type);

        playlistVideoDaoConfig = daoConfigMap.get(PlaylistVideoDao.class).clone();
        playlistVideoDaoConfig.initIdentityScope(type);

        subPlaylistDaoConfig = daoConfigMap.get(SubPlaylistDao.class).clone();
        subPlaylistDaoConfig.initIdentityScope(type);

        subArtistDaoConfig = daoConfigMap.get(SubArtistDao.class).clone();
        subArtistDaoConfig.initIdentityScope(type);

        artistGenialDaoConfig = daoConfigMap.get(ArtistGenialDao.class).clone();
        artistGenialDaoConfig.initIdentityScope(type);

        videoArtistDaoConfig = daoConfigMap.get(VideoArtistDao.class).clone();
        videoArtistDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        // The configs must be ready before the DAOs are built, because each DAO takes its config
        // and this session when it is constructed.
        youTubeVideoDao = new YouTubeVideoDao(youTubeVideoDaoConfig, this);
        youTubePlaylistDao = new YouTubePlaylistDao(youTubePlaylistDaoConfig, this);
        playlistVideoDao = new PlaylistVideoDao(playlistVideoDaoConfig, this);
        subPlaylistDao = new SubPlaylistDao(subPlaylistDaoConfig, this);
        subArtistDao = new SubArtistDao(subArtistDaoConfig, this);
        artistGenialDao = new ArtistGenialDao(artistGenialDaoConfig, this);
        videoArtistDao = new VideoArtistDao(videoArtistDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);

        // Keyed by entity class, so passing an entity to the base session's insert, update or
        // delete finds the matching DAO; an entity class not listed here has no DAO to route to.
        registerDao(YouTubeVideo.class, youTubeVideoDao);
        registerDao(YouTubePlaylist.class, youTubePlaylistDao);
        registerDao(PlaylistVideo.class, playlistVideoDao);
        registerDao(SubPlaylist.class, subPlaylistDao);
        registerDao(SubArtist.class, subArtistDao);
        registerDao(ArtistGenial.class, artistGenialDao);
        registerDao(VideoArtist.class, videoArtistDao);
        registerDao(SearchHistory.class, searchHistoryDao);
    }

    public YouTubeVideoDao getYouTubeVideoDao() {
        return youTubeVideoDao;
    }

    public YouTubePlaylistDao getYouTubePlaylistDao() {
        return youTubePlaylistDao;
    }

    public PlaylistVideoDao getPlaylistVideoDao() {
        return playlistVideoDao;
    }

    public SubPlaylistDao getSubPlaylistDao() {
        return subPlaylistDao;
    }

    public SubArtistDao getSubArtistDao() {
        return subArtistDao;
    }

    public ArtistGenialDao getArtistGenialDao() {
        return artistGenialDao;
    }

    public VideoArtistDao getVideoArtistDao() {
        return videoArtistDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

}
