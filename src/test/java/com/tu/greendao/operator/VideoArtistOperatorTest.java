/*
 * Checks that VideoArtistOperator keeps a single row per video–artist pair, however often the same
 * pair is inserted.
 */
package com.tu.greendao.operator;

import static org.junit.Assert.assertEquals;

import com.tu.greendao.entity.VideoArtist;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoArtistOperatorTest {

    @Before
    public void setUp() {
        OperatorTestSupport.freshDatabase();
    }

    @Test
    public void eachVideoArtistPairIsStoredOnce() {
        VideoArtistOperator op = VideoArtistOperator.getInstance();
        // Artist icons are fetched again for every page that shows the video.
        op.insert(new VideoArtist("v1", "a1"));
        // Repeating v1/a1 must not add a row, so three inserts leave two rows for v1: a1 and a2.
        op.insert(new VideoArtist("v1", "a1"));
        op.insert(new VideoArtist("v1", "a2"));
        OperatorTestSupport.forgetCached();

        assertEquals(2, op.loadByVideoId("v1").size());
    }
}
