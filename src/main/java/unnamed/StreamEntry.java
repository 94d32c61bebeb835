package unnamed;

/**
 * Entity whose data comes from a {@link ContentStream}.
 */
public final class StreamEntry extends AbstractEntity {

  public final MediaType source;
  public final ContentStream stream;
/**
 * Constructs a simple entity around a stream.
 * @param source source media type
 * @param stream data stream
 */
  public StreamEntry(MediaType source, ContentStream stream) {
    super();
    this.source = source;
    this.stream = stream;
  }

  @Override
  public long getSize() {
    // The size is whatever the stream reports at the time of the call.
    return stream.length();
  }

  @Override
  public MediaType getSource() {
    return source;
  }

  @Override
  public void writeTo(OutputSink output) {
    // The whole stream is handed to the sink in one call.
    output.write(stream);
  }

}
