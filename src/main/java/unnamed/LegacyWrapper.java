/*
 * Deprecated subclass that adds nothing; it passes its deserializer straight to
 * DeserializerWrapper.
 */
package unnamed;

@Deprecated
public final class LegacyWrapper extends DeserializerWrapper {
    public LegacyWrapper(Deserializer<?> deserializer) {
        super(deserializer);
    }
}
