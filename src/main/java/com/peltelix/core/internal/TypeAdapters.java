/*
 * Builds the shared adapters and factories once, in the static initializer. Integers are matched
 * through both int and Integer, strings through String only, and the integer adapter itself is
 * reachable only through integerFactory.
 */
package com.peltelix.core.internal;

import com.peltelix.core.adapter.ValueAdapter;
import com.peltelix.core.adapter.ValueAdapterFactory;

public final class TypeAdapters {
    private static final ValueAdapter<Number> integerAdapter = new IntegerTypeAdapter();
    public static final ValueAdapter<String> stringAdapter = new StringTypeAdapter();
    public static final ValueAdapterFactory integerFactory;
    public static final ValueAdapterFactory stringFactory;

    static {
        Class<Integer> primitiveType = Integer.TYPE;
        Class<Integer> boxedType = Integer.class;
        integerFactory = new PrimitiveAndBoxedTypeFactory(primitiveType, boxedType, integerAdapter);
        Class<String> type = String.class;
        stringFactory = new ExactTypeFactory(type, stringAdapter);
    }
}
