/*
 * Empty interface; implementing it adds no methods to a class.
 */
package com.zenlanor.elegant.widget;

public interface TabReselectListener {
}
