/*
 * Writes one bean property as a JSON key and value. The constructor turns the field's JsonField
 * annotation into a feature bitmask, an optional format string and a pre-quoted name. writeKey
 * emits the name according to the output's quoting features, getValue reads the property through
 * FieldInfo, and writeValue chooses a serializer, caching the first one it resolves. compareTo
 * orders instances by their FieldInfo.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Member;
import java.util.Collection;

public final class FieldSerializer implements Comparable<FieldSerializer> {
    public SerializerCacheEntry cache;
    public final FieldInfo info;
    public final int features;
    public final String format;
    public char[] nameChars;
    public final boolean writeMapNull;

    public FieldSerializer(final FieldInfo info) {
        this.cache = null;
        this.info = info;
        final JsonField jsonField = info.getAnnotation();
        boolean writeNull = false;
        String fmt = null;
        if (jsonField != null) {
            final SerializerFeature[] serialzeFeatures = jsonField.serialzeFeatures();
            // This loop only checks whether WriteMapNullValue is present; the full feature set is
            // folded into features separately.
            for (int length = serialzeFeatures.length, i = 0; i < length; ++i) {
                if (serialzeFeatures[i] == SerializerFeature.WriteMapNullValue) {
                    writeNull = true;
                }
            }
            // A blank or whitespace-only format counts as no format.
            final String trim = jsonField.format().trim();
            if (trim.length() != 0) {
                fmt = trim;
            }
            this.features = SerializerFeature.of(jsonField.serialzeFeatures());
        } else {
            this.features = 0;
        }
        // 是否输出有null值的键值对
        this.writeMapNull = writeNull;
        this.format = fmt;
        final String name = info.name;
        final int length = name.length();
        // 属性名加上两个双引号和一个冒号
        (this.nameChars = new char[length + 3])[0] = '\"';
        name.getChars(0, name.length(), this.nameChars, 1);
        this.nameChars[length + 1] = '\"';
        this.nameChars[length + 2] = ':';
    }

    @Override
    public int compareTo(FieldSerializer o) {
        return this.info.compareTo(o.info);
    }

    public Object getValue(final Object o) {
        try {
            return this.info.get(o);
        } catch (Exception ex) {
            // The error message names the getter when there is one and falls back to the field
            // otherwise.
            Member member = info.method;
            if (member == null) {
                member = info.field;
            }
            String str = member.getDeclaringClass().getName() + "." + member.getName();
            throw new JsonException("get property error。 " + str, ex);
        }
    }

    public void writeKey(final JsonSerializer jsonSerializer) {
        final Output out = jsonSerializer.out;
        // The prebuilt nameChars are written only when field names are quoted and single quotes
        // are off; every other case goes through writeFieldName.
        int n = out.features & SerializerFeature.QuoteFieldNames.mask;
        if (n != 0) {
            n = (out.features & SerializerFeature.UseSingleQuotes.mask);
            if (n != 0) {
                jsonSerializer.out.writeFieldName(this.info.name, true);
            } else {
                final Output out2 = jsonSerializer.out;
                final char[] nameChars = this.nameChars;
                out2.write(nameChars, 0, nameChars.length);
            }
        } else {
            jsonSerializer.out.writeFieldName(this.info.name, true);
        }
    }

    public void writeValue(final JsonSerializer jsonSerializer, final Object value) throws IOException {
        // A non-null format bypasses the serializer cache entirely, null values included.
        if (this.format != null) {
            jsonSerializer.writeWithFormat(value, this.format);
            return;
        }
        // The cache is filled only once, from the first call: it uses that value's runtime class,
        // or the declared field class when that value was null. Later calls reuse the entry.
        if (this.cache == null) {
            Class<?> type;
            if (value == null) {
                type = this.info.fieldClass;
            } else {
                type = value.getClass();
            }
            this.cache = new SerializerCacheEntry(jsonSerializer.config.getSerializer(type), type);
        }
        final SerializerCacheEntry cache = this.cache;
        if (value == null) {
            // The null fallbacks test the cached type, so they depend on the first call; for a
            // Number type a null is written as the character code 48, '0'.
            if ((this.features & SerializerFeature.WriteNullNumberAsZero.mask) != 0x0 && Number.class.isAssignableFrom(cache.type)) {
                jsonSerializer.out.write(48);
                return;
            }
            if ((this.features & SerializerFeature.WriteNullBooleanAsFalse.mask) != 0x0 && Boolean.class == cache.type) {
                jsonSerializer.out.write("false");
                return;
            }
            if ((this.features & SerializerFeature.WriteNullListAsEmpty.mask) != 0x0 && Collection.class.isAssignableFrom(cache.type)) {
                jsonSerializer.out.write("[]");
                return;
            }
            // Other nulls go to the cached serializer along with the cached type.
            cache.serializer.applyParameter(jsonSerializer, null, this.info.name, cache.type);
            return;
        } else {
            final Class<?> class1 = value.getClass();
            // Only a value whose exact class matches the cached type uses the cached serializer;
            // any other class is looked up again on every call and the cache is left unchanged.
            if (class1 == cache.type) {
                cache.serializer.applyParameter(jsonSerializer, value, this.info.name, this.info.fieldType);
                return;
            }
            jsonSerializer.config.getSerializer(class1).applyParameter(jsonSerializer, value, this.info.name, this.info.fieldType);
        }
    }

    /**
     * Pairs a resolved serializer with the class it was looked up for.
     */
    static class SerializerCacheEntry {
        public Class<?> type;
        public ParameterHandler serializer;

        public SerializerCacheEntry(final ParameterHandler serializer, final Class<?> type) {
            this.serializer = serializer;
            this.type = type;
        }
    }
}
