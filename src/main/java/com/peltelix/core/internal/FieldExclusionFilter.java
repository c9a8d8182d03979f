/*
 * Excludes a field when it is static or transient, and also any field that lacks the Exposed
 * annotation.
 */
package com.peltelix.core.internal;

import com.peltelix.core.annotation.Exposed;

import java.lang.reflect.Field;

public final class FieldExclusionFilter {
    // Modifier.STATIC | Modifier.TRANSIENT
    private int excludedModifiers = 136;

    public final boolean isExcluded(Field field) {
        return (excludedModifiers & field.getModifiers()) != 0 ? true : field.getAnnotation(Exposed.class) == null;
    }
}
