/*
 * Maps both a primitive class and its boxed class to one shared adapter, comparing the token's raw
 * class by identity against each.
 */
package com.peltelix.core.internal;

import com.peltelix.core.adapter.ValueAdapter;
import com.peltelix.core.adapter.ValueAdapterFactory;
import com.peltelix.core.reflect.TypeDescriptor;

final class PrimitiveAndBoxedTypeFactory implements ValueAdapterFactory {
    private final Class primitiveType;
    private final Class boxedType;
    private final ValueAdapter typeAdapter;

    PrimitiveAndBoxedTypeFactory(Class primitiveType, Class boxedType, ValueAdapter typeAdapter) {
        this.primitiveType = primitiveType;
        this.boxedType = boxedType;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public final <T> ValueAdapter<T> create(TypeDescriptor<T> typeToken) {
        Class<? super T> rawType = typeToken.getRawType();
        // Example with int and Integer: a token for int or for Integer gets the adapter, while one
        // for Number or long gets null.
        return (rawType == primitiveType || rawType == boxedType) ? typeAdapter : null;
    }

    @Override
    public final String toString() {
        return "Factory[type=" + boxedType.getName() + "+" + primitiveType.getName() + ",adapter=" + typeAdapter + "]";
    }
}
