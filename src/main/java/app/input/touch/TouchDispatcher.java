package app.input.touch;

import android.util.Log;

import app.input.InputConfig;

import java.util.ArrayList;
import java.util.List;

/** For dispatching touch events to the listeners already added to the list. */
public class TouchDispatcher {
	
    public static boolean enabled = false;

    public static void reset() {
    }

    /**
     * The four buffers are sized from maxPoints once, at class load. Changing maxPoints later does
     * not resize them.
     */
    public static int maxPoints = 10;
    public static float[] xBuffer = new float[maxPoints];
    public static float[] yBuffer = new float[maxPoints];

    public static float[] lastXBuffer = new float[maxPoints];
    public static float[] lastYBuffer = new float[maxPoints];

    /** List of objects that listen for a touch up event. */
    public static List<TouchUpListener> upListeners = new ArrayList<TouchUpListener>();
    /** List of objects that listen for a touch down event. */
    public static List<TouchDownListener> downListeners = new ArrayList<TouchDownListener>();
    /** List of objects that listen for a touch move event. */
    public static List<TouchMoveListener> moveListeners = new ArrayList<TouchMoveListener>();

    public static List<Object> pendingObjects = new ArrayList<Object>();

    /** Dispatches all action up events to their proper listeners. */
    public static void dispatchActionUp(TouchEvent event) {
        // Logging follows the shared InputConfig flag, which starts as true.
        if (InputConfig.debugEnabled) {
            Log.d("input 2","onActionUp");
        }
        // Listeners run in the order they were added, on the calling thread. Adding or removing a
        // listener inside a callback throws ConcurrentModificationException.
        for (TouchUpListener listener : upListeners) {
            listener.onActionUp(event);
        }
    }

    /** Dispatches all action down events to their proper listeners. */
    public static void dispatchActionDown(TouchEvent event) {
        if (InputConfig.debugEnabled) {
            Log.d("input 2","onActionDown");
        }
        for (TouchDownListener listener : downListeners) {
            listener.onActionDown(event);
        }
    }
    
    public interface TouchUpListener {
        /**
         * Called by TouchDispatcher for each action up event.
         *
         * @param event
         *            is the TouchEvent being dispatched.
         */
        public abstract void onActionUp(TouchEvent event);
    }

    public interface TouchDownListener {
        /**
         * Called by TouchDispatcher for each action down event.
         *
         * @param event
         *            is the TouchEvent being dispatched.
         */
        public abstract void onActionDown(TouchEvent event);
    }

    public interface TouchMoveListener {
        /**
         * Called for an action move event.
         *
         * @param event
         *            is the TouchEvent being dispatched.
         */
        public abstract void onActionMove(TouchEvent event);
    }
}
