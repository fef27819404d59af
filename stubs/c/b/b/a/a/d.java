// Plain stand-in for Google Mobile Ads (an ad service), for running under Robolectric.
// Only what this app calls; no network.
package c.b.b.a.a;

import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * An ad request: a snapshot of what its builder held when it was made.
 */
public class d {

    /** The request data taken from the builder. */
    public final c a;

    public d(a builder, Object unused) {
        this.a = new c(builder.a);
    }

    /**
     * Builder of an ad request.
     */
    public static class a {

        /** The request data being built. */
        public final b a = new b();

        /** Sets the maximum ad content rating ("G", "PG", "T", "MA"). */
        public a b(String maxAdContentRating) {
            a.maxAdContentRating = maxAdContentRating;
            return this;
        }

        /** Adds network extras under the adapter class; a later call for the same class replaces them. */
        public a a(Class<?> adapterClass, Bundle extras) {
            a.networkExtras.put(adapterClass, extras);
            return this;
        }

        /** Sets the publisher id. */
        public a a(String publisherId) {
            a.publisherId = publisherId;
            return this;
        }
    }

    /**
     * Request data while it is built.
     */
    public static class b {
        /** Test-device ids. */
        public final Set<String> d = new HashSet<>();
        /** Child-directed tag: -1 unset, 1 child-directed. */
        public int n = -1;
        public String maxAdContentRating;
        public String publisherId;
        public final Map<Class<?>, Bundle> networkExtras = new HashMap<>();
    }

    /**
     * Request data of a built request.
     */
    public static class c {
        /** Test-device ids. */
        public final Set<String> m;
        public final int childDirected;
        public final String maxAdContentRating;
        public final String publisherId;
        public final Map<Class<?>, Bundle> networkExtras;

        c(b data) {
            m = new HashSet<>(data.d);
            childDirected = data.n;
            maxAdContentRating = data.maxAdContentRating;
            publisherId = data.publisherId;
            networkExtras = new HashMap<>(data.networkExtras);
        }
    }
}
