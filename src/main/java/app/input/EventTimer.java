package app.input;

/** Keeps track of timers for the input system. */
public class EventTimer {
    /**
     * startTimeMillis starts equal to createdTimeMillis. The other two fields start at zero.
     */
    public EventTimer() {
    	createdTimeMillis = System.currentTimeMillis();
    	startTimeMillis = createdTimeMillis;
    }

    public long elapsedMillis;
    public long lastTimeMillis;
    public long createdTimeMillis;
    public long startTimeMillis;
}
