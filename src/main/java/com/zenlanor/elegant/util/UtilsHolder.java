/*
 * Declares an empty final class with no fields or methods.
 */
package com.zenlanor.elegant.util;

public final class UtilsHolder {
}
