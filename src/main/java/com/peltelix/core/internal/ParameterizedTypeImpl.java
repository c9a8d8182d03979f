/*
 * ParameterizedType value whose owner, raw type and arguments are each passed through
 * Types.normalize when it is built. It compares equal to any ParameterizedType that
 * Types.typesEqual accepts, not only to instances of this class.
 */
package com.peltelix.core.internal;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

final class ParameterizedTypeImpl implements Serializable, ParameterizedType {
    private final Type ownerType;
    private final Type rawType;
    private final Type[] typeArguments;

    public ParameterizedTypeImpl(Type ownerType, Type rawType, Type... typeArguments) {
        this.ownerType = ownerType == null ? null : Types.normalize(ownerType);
        this.rawType = Types.normalize(rawType);
        // The varargs array is cloned before its entries are normalized in place, so the caller's
        // array is left untouched.
        this.typeArguments = typeArguments.clone();
        for (int i = 0; i < this.typeArguments.length; i++) {
            this.typeArguments[i] = Types.normalize(this.typeArguments[i]);
        }
    }

    @Override
    public final boolean equals(Object o) {
        return (o instanceof ParameterizedType) && Types.typesEqual(this, (ParameterizedType) o);
    }

    @Override
    public final Type[] getActualTypeArguments() {
        // Handing out a clone keeps callers from changing the stored arguments.
        return typeArguments.clone();
    }

    @Override
    public final Type getOwnerType() {
        return ownerType;
    }

    @Override
    public final Type getRawType() {
        return rawType;
    }

    @Override
    public final int hashCode() {
        // Combines the three parts with XOR, and a null owner is allowed.
        return rawType.hashCode() ^ Types.hashCodeOrZero(ownerType) ^ Arrays.hashCode(typeArguments);
    }

    @Override
    public final String toString() {
        // The capacity is a guess of 30 characters per type, e.g. 90 for two arguments; the result
        // is the raw type alone, or the raw type followed by its arguments, comma-separated inside
        // angle brackets.
        StringBuilder stringBuilder = new StringBuilder((typeArguments.length + 1) * 30);
        stringBuilder.append(Types.typeToString(rawType));
        if (typeArguments.length == 0) {
            return stringBuilder.toString();
        }
        stringBuilder.append("<").append(Types.typeToString(typeArguments[0]));
        for (int i = 1; i < typeArguments.length; i++) {
            stringBuilder.append(", ").append(Types.typeToString(typeArguments[i]));
        }
        return stringBuilder.append(">").toString();
    }
}
