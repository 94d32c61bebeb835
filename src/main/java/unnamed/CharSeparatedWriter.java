/*
 * Gives a subclass's writeValue the current serializer and a character through thread-local slots:
 * writeChar sets both, calls writeValue, clears the serializer slot and returns the character as
 * writeValue left it.
 */
package unnamed;

public abstract class CharSeparatedWriter implements SerializationFilter {
    public static final ThreadLocal<JsonSerializer> currentWriter = new ThreadLocal();
    public static final ThreadLocal<Character> currentChar = new ThreadLocal();
    public static final Character separator = Character.valueOf(',');

    public abstract void writeValue(Object obj);

    public final char writeChar(JsonSerializer jsonSerializer, Object obj, char c) {
        currentWriter.set(jsonSerializer);
        currentChar.set(Character.valueOf(c));
        writeValue(obj);
        currentWriter.set(null);
        // writeValue may replace currentChar, so the returned char can differ from c.
        return ((Character) currentChar.get()).charValue();
    }
}
