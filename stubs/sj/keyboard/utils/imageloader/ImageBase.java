/* Stand-in for the emoticon keyboard library (sj.keyboard / sj.emoji), which is not served: only the members the app calls. */
package sj.keyboard.utils.imageloader;

public interface ImageBase {

    enum Scheme {
        DRAWABLE("drawable");

        private final String scheme;
        private final String uriPrefix;

        Scheme(String scheme) {
            this.scheme = scheme;
            this.uriPrefix = scheme + "://";
        }

        public String toUri(String path) {
            return uriPrefix + path;
        }

        /** The part after the scheme prefix, or null when the uri is of another scheme. */
        public String crop(String uri) {
            // The library's crop throws IllegalArgumentException for another scheme; this stub
            // returns null.
            return uri != null && uri.startsWith(uriPrefix) ? uri.substring(uriPrefix.length()) : null;
        }
    }
}
