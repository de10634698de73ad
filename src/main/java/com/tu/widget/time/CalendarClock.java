package com.tu.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows the current date and time in the pattern given to setFormat24Hour, whatever the device's
 * 12/24-hour setting, and refreshes at each new minute while attached to a window.
 */
public class CalendarClock extends TextView {

    private SimpleDateFormat format = new SimpleDateFormat("H:mm", Locale.getDefault());
    private boolean attached;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            updateTime();
            // Next run at the start of the next minute.
            postDelayed(ticker, 60000 - System.currentTimeMillis() % 60000);
        }
    };

    public CalendarClock(Context context) {
        super(context);
    }

    public CalendarClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFormat24Hour(CharSequence pattern) {
        format = new SimpleDateFormat(pattern.toString(), Locale.getDefault());
        updateTime();
    }

    private void updateTime() {
        format.setTimeZone(TimeZone.getDefault());
        setText(format.format(new Date()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!attached) {
            attached = true;
            ticker.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attached) {
            attached = false;
            removeCallbacks(ticker);
        }
    }
}
