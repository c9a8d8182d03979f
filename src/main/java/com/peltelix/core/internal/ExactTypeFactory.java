/*
 * Hands out the stored adapter only when a type token's raw class is the very same Class object as
 * the stored type, and null for anything else, including subclasses. toString names the class and
 * the adapter.
 */
package com.peltelix.core.internal;

import com.peltelix.core.adapter.ValueAdapter;
import com.peltelix.core.adapter.ValueAdapterFactory;
import com.peltelix.core.reflect.TypeDescriptor;

final class ExactTypeFactory implements ValueAdapterFactory {
    private final Class type;
    private final ValueAdapter typeAdapter;

    ExactTypeFactory(Class type, ValueAdapter typeAdapter) {
        this.type = type;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public final <T> ValueAdapter<T> create(TypeDescriptor<T> typeToken) {
        return typeToken.getRawType() == type ? typeAdapter : null;
    }

    @Override
    public final String toString() {
        return "Factory[type=" + type.getName() + ",adapter=" + typeAdapter + "]";
    }
}
