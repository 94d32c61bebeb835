/*
 * Base for sources of U built on one upstream source of T, which it keeps in source.
 */
package unnamed;

public abstract class SourceAdapter<T, U> extends Source<U> implements HasUpstream<T> {

    public final UpstreamSource<T> source;

    public SourceAdapter(UpstreamSource<T> source) {
        this.source = source;
    }
}
