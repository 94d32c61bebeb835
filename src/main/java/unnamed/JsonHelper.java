/*
 * Converts between JSON text and objects through one shared Gson instance, which Gson allows to be
 * reused across calls and threads.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/** The app's one Gson helper ({@code JsonUtils} is the same thing). */
public class JsonHelper {
    public static final Gson GSON = new Gson();

    /** Parses json into the class; null for empty or malformed text. */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        // Only syntax errors become null; any other exception from Gson still reaches the caller.
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
