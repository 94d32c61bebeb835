/*
 * Takes an object, its reflective type and a serialization context; returns nothing.
 */
package unnamed;

import java.lang.reflect.Type;

public interface ResponseParser {
	 void parse( SerializationContext serializer,  Object obj,  Type instanceType);
}
