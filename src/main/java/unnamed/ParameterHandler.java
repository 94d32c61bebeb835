/*
 * Writes one parameter value, given its type and options, into a JsonSerializer.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

public interface ParameterHandler {
    void applyParameter(JsonSerializer sb, Object value, Object advancedOptions, Type type) throws IOException;
}
