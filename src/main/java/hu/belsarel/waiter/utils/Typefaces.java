/*
 * Loads a font asset once per name and serves later requests from a static map.
 */
package hu.belsarel.waiter.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts from assets/fonts/&lt;name&gt;.ttf, loaded once and cached by name. It runs during layout
 * inflation, so it never throws: a null name, a null context or a missing font gives null (the
 * view keeps its default typeface).
 */
public final class Typefaces {

    private static final Map<String, Typeface> cache = new HashMap<>();

    private Typefaces() {
    }

    public static Typeface get(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        // The map is shared by all threads. The lock covers the lookup, the load and the insert,
        // so a font that loads is loaded at most once per name.
        synchronized (cache) {
            Typeface typeface = cache.get(name);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
                } catch (Exception e) {
                    // A failed load is not cached, so a missing font is tried again on every
                    // request.
                    return null;
                }
                cache.put(name, typeface);
            }
            return typeface;
        }
    }
}
