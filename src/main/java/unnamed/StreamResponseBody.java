package unnamed;

/**
 * Response body that returns the media type, length and BufferedSource passed to its constructor,
 * unchanged, from contentType, contentLength and source.
 */
public final class StreamResponseBody extends ResponseBody {
      public final MediaType mediaType;
      public final long length;
      public final BufferedSource bufferedSource;

      public StreamResponseBody(MediaType mediaType, long length, BufferedSource bufferedSource) {
        this.mediaType = mediaType;
        this.length = length;
        this.bufferedSource = bufferedSource;
      }

      @Override public MediaType contentType() {
        return mediaType;
      }

      @Override public long contentLength() {
        return length;
      }

      @Override public BufferedSource source() {
        return bufferedSource;
      }
    }
