package com.tu.greendao.operator;

import com.tu.greendao.GreenDaoManager;

import org.greenrobot.greendao.AbstractDao;
import org.robolectric.util.ReflectionHelpers;

/**
 * The manager and the operators are singletons that outlive a Robolectric test; this drops them so
 * each test opens the database of its own application, and empties every table.
 */
final class OperatorTestSupport {
    private OperatorTestSupport() {
    }

    static void freshDatabase() {
        for (Class<?> c : new Class<?>[]{GreenDaoManager.class, YoutubeVideoOperator.class,
                YoutubePlayListOperator.class, PlayListVideoOperator.class, VideoArtistOperator.class}) {
            ReflectionHelpers.setStaticField(c, "mInstance", null);
        }
        for (AbstractDao<?, ?> dao : GreenDaoManager.getInstance().getSession().getAllDaos()) {
            dao.deleteAll();
        }
    }

    /** Forgets the cached entities, so the next query reads what the database holds. */
    static void forgetCached() {
        for (AbstractDao<?, ?> dao : GreenDaoManager.getInstance().getSession().getAllDaos()) {
            dao.detachAll();
        }
    }
}
