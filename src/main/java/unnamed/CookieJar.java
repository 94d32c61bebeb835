/*
 * Per-URL cookie storage for responses and requests; NO_COOKIES is a shared empty jar.
 */
package unnamed;

import java.util.List;

public interface CookieJar {
    CookieJar NO_COOKIES = new EmptyCookieJar();

    void saveFromResponse(HttpUrl url, List<Cookie> cookies);

    List<Cookie> loadForRequest(HttpUrl url);
}
