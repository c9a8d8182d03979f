/*
 * Empty interface: implementing it adds no methods to provide.
 */
package com.zenlanor.elegant.widget;

public interface OnTabReselectedListener {

}
