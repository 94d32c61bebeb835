package unnamed;

import java.util.List;
import java.util.regex.Pattern;

public final class HttpHeaders {

    /**
     * Group 1 is the parameter name, group 3 a quoted value and group 4 an unquoted value. Each
     * parameter needs at least one leading space.
     */
    public static final Pattern PARAMETER_PATTERN
            = Pattern.compile(" +([^ \"=]*)=(:?\"([^\"]*)\"|([^ \"=]*)) *(:?,|$)");

    /**
     * Returns the Content-Length of {@code response}, or -1 if it is unknown.
     */
    public static long contentLength(Response response) {
        return contentLengthOf(response.headers());
    }

    /**
     * Null or non-numeric input, including values beyond long range, gives -1. A negative number
     * such as "-5" is returned as it is.
     */
    public static long parseContentLength(String contentLength) {
        if (contentLength == null) {
            return -1;
        }
        try {
            return Long.parseLong(contentLength);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Returns true if the response headers and status indicate that this response has a body.
     */
    public static boolean hasBody(Response response) {
        // HEAD requests never yield a body regardless of the response headers.
        if (response.request().method().equals("HEAD")) {
            return false;
        }

        int responseCode = response.code();
        // Codes outside 1xx, other than 204 and 304, always count as having a body. For example,
        // 200 and 404 do.
        if ((responseCode < 100 || responseCode >= 200)
                && responseCode != 204
                && responseCode != 304) {
            return true;
        }

        // For these codes a body exists only if Content-Length or chunked encoding announces one.
        if (contentLength(response) != -1
                || "chunked".equalsIgnoreCase(response.header("Transfer-Encoding"))) {
            return true;
        }

        return false;
    }

    public static long contentLengthOf(Headers headers) {
        return parseContentLength(headers.get("Content-Length"));
    }

    /**
     * Hands the cookies set by {@code headers} to {@code cookieJar}, unless it is the empty jar.
     */
    public static void receiveHeaders(
            CookieJar cookieJar, HttpUrl url, Headers headers) {
        // Checked by identity, so the empty jar skips cookie parsing entirely.
        if (cookieJar == CookieJar.NO_COOKIES) return;

        List<Cookie> cookies = Cookie.parseAll(url, headers);
        // When there are no cookies, the jar is never called.
        if (cookies.isEmpty()) return;

        cookieJar.saveFromResponse(url, cookies);
    }

    /**
     * Returns the first index in {@code input} at or after {@code pos} that is not a space or tab.
     */
    public static int skipWhitespace(String input, int pos) {
        // Returns input.length() when everything from pos onward is whitespace.
        for (; pos < input.length(); pos++) {
            char c = input.charAt(pos);
            if (c != ' ' && c != '\t') {
                break;
            }
        }
        return pos;
    }

    /**
     * Returns the next index in {@code input} at or after {@code pos} that contains a character from
     * {@code characters}. Returns the input length if none of the requested characters can be found.
     */
    public static int skipUntil(String input, int pos, String characters) {
        for (; pos < input.length(); pos++) {
            if (characters.indexOf(input.charAt(pos)) != -1) {
                break;
            }
        }
        return pos;
    }

    /**
     * Parses {@code value} as a number of seconds, clamped to the range of an int.
     * Returns {@code defaultValue} if the string cannot be parsed.
     */
    public static int parseSeconds(String value, int defaultValue) {
        // For example, "3000000000" gives Integer.MAX_VALUE, "-5" gives 0, and null or "abc" give
        // defaultValue.
        try {
            long seconds = Long.parseLong(value);
            if (seconds > Integer.MAX_VALUE) {
                return Integer.MAX_VALUE;
            } else if (seconds < 0) {
                return 0;
            } else {
                return (int) seconds;
            }
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
