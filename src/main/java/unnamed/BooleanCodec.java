/*
 * Writes and reads Boolean values for the JSON serializer and parser through one shared INSTANCE
 * that holds no state. On write, a null Boolean becomes false only when the output's
 * WriteNullBooleanAsFalse feature bit is set; otherwise it becomes null. On read, the result is
 * chosen from the lexer's current token, and any other token falls back to a generic parse cast to
 * Boolean.
 */
package unnamed;

import java.lang.reflect.Type;

public final class BooleanCodec implements ParameterHandler, Deserializer {
    public static final BooleanCodec INSTANCE = new BooleanCodec();

    @Override
    public void applyParameter(JsonSerializer jsonSerializer, Object paramValue, Object paramName, Type paramType) {
        Output out = jsonSerializer.out;
        Boolean value = (Boolean) paramValue;
        if (value == null) {
            if ((out.features & SerializerFeature.WriteNullBooleanAsFalse.mask) != 0) {
                out.write("false");
            } else {
                out.writeNull();
            }
        } else if (value.booleanValue()) {
            out.write("true");
        } else {
            out.write("false");
        }
    }

    @Override
    public <T> T deserialize(DefaultParser defaultParser, Type paramType, Object paramName) {
        Object value;
        Lexer lexer = defaultParser.lexer;
        int token = lexer.token();
        if (token == 6) {
            lexer.nextToken(16);
            value = Boolean.TRUE;
        } else if (token == 7) {
            lexer.nextToken(16);
            value = Boolean.FALSE;
        } else if (token == 2) {
            // For an integer token only exactly 1 gives true, so 0, 2 and -1 all give false.
            int intValue = lexer.intValue();
            lexer.nextToken(16);
            if (intValue == 1) {
                return (T) Boolean.TRUE;
            }
            return (T) Boolean.FALSE;
        } else {
            Object parse = defaultParser.parse();
            // A parsed null stays null instead of becoming false.
            if (parse == null) {
                return null;
            }
            value = TypeUtils.castToBoolean(parse);
        }
        return (T) value;
    }
}
