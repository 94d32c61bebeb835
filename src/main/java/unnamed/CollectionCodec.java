/*
 * Writes collections as JSON arrays and reads JSON arrays back into a collection type chosen from
 * the declared type. Writing saves the serializer's context, writes each element inline or through
 * its own serializer, then restores the context. Reading handles null and JsonArray first.
 * Otherwise it reduces the type to its raw class, builds a matching empty collection and lets the
 * parser fill it with items of the declared element type.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.TreeSet;

public class CollectionCodec implements ParameterHandler, Deserializer {
    public final static CollectionCodec INSTANCE = new CollectionCodec();

    @Override
    public void applyParameter(final JsonSerializer serializer, final Object object, final Object it, final Type type) throws IOException {
        final Output out = serializer.out;
        if (object == null) {
            // A null collection becomes "[]" only when WriteNullListAsEmpty is on, and otherwise
            // JSON null.
            if ((out.features & SerializerFeature.WriteNullListAsEmpty.mask) != 0) {
                out.write("[]");
            } else {
                out.writeNull();
            }
            return;
        }
        Type elementType = null;
        // The element type is passed to element serializers only with WriteClassName, so without
        // it they get null.
        if ((out.features & SerializerFeature.WriteClassName.mask) != 0) {
            elementType = TypeUtils.getCollectionItemType(type);
        }

        final Collection collection = (Collection) object;

        SerialContext context = serializer.context;
        serializer.setContext(context, object, it, 0);

        if ((out.features & SerializerFeature.WriteClassName.mask) != 0) {
            Class<?> cl = collection.getClass();
            // Exact class checks, so a LinkedHashSet or another subclass gets no prefix. A HashSet
            // is written as Set[...] and a TreeSet as TreeSet[...].
            if (HashSet.class == cl) {
                out.append("Set");
            } else if (TreeSet.class == collection.getClass()) {
                out.append("TreeSet");
            }
        }
        try {
            int i = 0;
            out.write('[');
            for (Object item : collection) {
                ++i;
                if (i != 1) {
                    out.write(',');
                }

                if (item == null) {
                    out.writeNull();
                    continue;
                }

                Class<?> clazz = item.getClass();
                // [ int
                if (clazz == Integer.class) {
                    out.writeInt(((Integer) item).intValue());
                } else if (clazz == Long.class) {
                    out.writeLong(((Long) item).longValue());
                    // With WriteClassName a Long gets an L suffix, so 5L is written as 5L and can
                    // be read back as a Long rather than an Integer.
                    if ((out.features & SerializerFeature.WriteClassName.mask) != 0) {
                        out.write('L');
                    }
                } else {
                    Serializer itemSer = serializer.config.getSerializer(clazz);
                    // The zero-based position of the element, i - 1, is passed as its field name.
                    itemSer.applyParameter(serializer, item, i - 1, elementType);
                }
            }
            out.write(']');
        } finally {
            // Restores the outer context even if an element serializer throws.
            serializer.context = context;
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialize(DefaultParser parser, Type type, Object fieldName) {
        final JsonLexer lexer = parser.lexer;
        // 8: null literal, 16: comma
        if (lexer.token() == 8) {
            lexer.nextToken(16);
            return null;
        }

        if (type == JsonArray.class) {
            JsonArray array = new JsonArray();
            parser.parseArray(array);
            return (T) array;
        }

        Type rawType = type;
        // Unwraps parameterized types such as List<String> down to List. Any other Type form, such
        // as a wildcard or type variable, is rejected.
        while (!(rawType instanceof Class)) {
            if (!(rawType instanceof ParameterizedType)) {
                throw new JsonException("TODO");
            }
            rawType = ((ParameterizedType) rawType).getRawType();
        }

        Class<?> clazz = (Class<?>) rawType;

        Collection list;
        if (clazz == AbstractCollection.class || clazz == Collection.class) {
            list = new ArrayList();
        } else if (clazz.isAssignableFrom(HashSet.class)) {
            list = new HashSet();
        } else if (clazz.isAssignableFrom(LinkedHashSet.class)) {
            list = new LinkedHashSet();
        } else if (clazz.isAssignableFrom(TreeSet.class)) {
            list = new TreeSet();
        } else if (clazz.isAssignableFrom(ArrayList.class)) {
            list = new ArrayList();
        } else if (clazz.isAssignableFrom(EnumSet.class)) {
            Type itemType;
            if (type instanceof ParameterizedType) {
                itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
            } else {
                itemType = Object.class;
            }
            list = EnumSet.noneOf((Class<Enum>) itemType);
        } else {
            try {
                // Any other declared class must be concrete with an accessible no-argument
                // constructor. Otherwise creation fails with a JsonException.
                list = (Collection) clazz.newInstance();
            } catch (Exception e) {
                throw new JsonException("create instane error, class " + clazz.getName());
            }
        }

        Type itemType = TypeUtils.getCollectionItemType(type);
        parser.parseArray(itemType, list, fieldName);
        return (T) list;
    }
}
