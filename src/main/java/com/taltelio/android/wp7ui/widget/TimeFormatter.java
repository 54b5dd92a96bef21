/*
 * Formats the time held in a Calendar as H:mm in 24-hour mode, or otherwise as h:mm without AM/PM,
 * using static SimpleDateFormat instances shared by every formatter. Equality and hashing both
 * derive from the calendar and the 24-hour flag.
 */
package com.taltelio.android.wp7ui.widget;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeFormatter implements Cloneable { 
     
    private final Calendar calendar;
    private final boolean is24Hour;
    
    public TimeFormatter(final Calendar time,
            final boolean show24Hour) { 
        
        // Only the reference is stored, so formatTime reads whatever time the calendar holds when
        // it is called.
        calendar = time;
        is24Hour = show24Hour;
        
    }
    
    public final String formatTime() { 
        
        final Date time = calendar.getTime();
        final SimpleDateFormat sdf;
        
        if (is24Hour) 
            sdf = formatHourMinute24;
        else 
            sdf = formatTime12NoAmPm;
        
        if (sdf == null) {
            return null;
        }
        
        // For example, 14:05 formats as 14:05 in 24-hour mode and as 2:05 otherwise.
        return sdf.format(time);
        
    }
    
    @Override
    protected final Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so a clone shares the same Calendar.
        return super.clone();
    }

    @Override
    public final String toString() {
        return getClass().getName() + '@' + Integer.toHexString(hashCode());
    }

    @Override
    public final int hashCode() {
        // A null calendar in 24-hour mode gives 0 + 217 + 7 + 1 = 225; equal formatters get equal
        // hashes.
        int result = (calendar == null ? 0 : calendar.hashCode()) + 217;
        return result + 7 + (is24Hour ? 1 : 0);
    }

    @Override
    public final boolean equals(final Object o) {
        // Null or non-TimeFormatter arguments fail the instanceof test, and two null calendars
        // count as equal.
        boolean result = true;
        
        // Two formatters compare equal when their calendars and 24-hour flags match.
        if (this == o)
            result = true;            
        else if (!(o instanceof TimeFormatter))
            result = false;
        else 
            if (is24Hour != ((TimeFormatter) o).is24Hour
                    || !(calendar == null ? ((TimeFormatter) o).calendar == null
                            : calendar.equals(((TimeFormatter) o).calendar)))
                result = false;
        
        return result;
        
    }

    private static final SimpleDateFormat  formatHour24 = new SimpleDateFormat("H");
    private static final SimpleDateFormat  formatHourAmPm = new SimpleDateFormat("ha");
    private static final SimpleDateFormat  formatHour12 = new SimpleDateFormat("h");
    private static final SimpleDateFormat  formatHourMinute24 = new SimpleDateFormat("H:mm");
    private static final SimpleDateFormat  formatTime12 = new SimpleDateFormat("h:mma");
    private static final SimpleDateFormat  formatTime12NoAmPm = new SimpleDateFormat("h:mm");
    private static final SimpleDateFormat  formatFull24 = new SimpleDateFormat("H:mm:ss");
    private static final SimpleDateFormat  formatFull12 = new SimpleDateFormat("hh:mm:ssa");
    private static final SimpleDateFormat  formatFull12NoAmPm = new SimpleDateFormat("hh:mm:ss");

}
