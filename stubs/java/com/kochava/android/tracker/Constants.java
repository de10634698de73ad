// Stand-in for the Kochava SDK's Constants (not served here): the data point and event types that
// TrackerUtils works on.
package com.kochava.android.tracker;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

final class Constants {

    /**
     * A value the tracker may collect.
     */
    enum DataPoint {
        APP_ID,
        REFERRER,
        DEVICE_MODEL,
        OS_VERSION,
        LANGUAGE;

        /**
         * The data point named by the value, in any letter case; "all" names every one when
         * allowed. Any other value gives none.
         */
        static Collection<? extends DataPoint> parse(String value, boolean allowAll) {
            if (value == null) {
                return Collections.emptyList();
            }
            if (allowAll && "all".equalsIgnoreCase(value)) {
                return Arrays.asList(values());
            }
            for (DataPoint dataPoint : values()) {
                if (dataPoint.name().equalsIgnoreCase(value)) {
                    return Collections.singletonList(dataPoint);
                }
            }
            return Collections.emptyList();
        }
    }

    /**
     * The data points an event sends, and those it may be forced to send.
     */
    static final class EventConfig {
        final DataPoint[] dataPoints;
        final DataPoint[] allowedDataPoints;

        EventConfig(DataPoint[] dataPoints, DataPoint[] allowedDataPoints) {
            this.dataPoints = dataPoints;
            this.allowedDataPoints = allowedDataPoints;
        }
    }

    static final class Event {
        final EventConfig config;

        Event(EventConfig config) {
            this.config = config;
        }
    }
}
