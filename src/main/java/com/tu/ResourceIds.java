package com.tu;

import com.snow.yt.free.music.R;

/**
 * Resource ids looked up by name from code outside the generated R.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class Styleable {
        public static final int[] BufferSeekBar = R.styleable.BufferSeekBar;

        private Styleable() {
        }
    }
}
