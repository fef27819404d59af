/*
 * Keeps an in-memory rolling log of the latest 200 entries and can optionally mirror each one to
 * logcat.
 */
package ads.consent.core;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class DebugLog {

    public static class LogEntry {
        public String tag;
        public String message;
        public Date time;

        public LogEntry(final String tag, final String message) {
            this.tag = tag;
            this.message = message;
            this.time = Calendar.getInstance().getTime();
        }

        @Override
        public String toString() {
            // Formats the time captured when the entry was created, not when it is printed.
            String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(this.time);
            return String.format("%s %s %s", timeStamp, this.tag, this.message);
        }
    }

    /**
     * A single static buffer shared by every caller; it is public, so other code can read or
     * replace it.
     */
    public static Vector<LogEntry> entries = new Vector<>();

    public static void log(final String tag, final String message, final boolean debug) {
        // Recreates the buffer if it was set to null.
        if (entries == null) {
            entries = new Vector<>();
        }

        entries.add(new LogEntry(tag, message));

        // keep only the latest 200 entries
        if (entries.size() > 200) {
            // Removes the oldest entries first; adding the 201st entry drops the entry at index 0.
            while(entries.size() > 200) {
                entries.remove(0);
            }
        }

        // The debug flag only controls logcat output; every entry is buffered either way.
        if (debug) {
            Log.d(tag, message);
        }
    }
}
