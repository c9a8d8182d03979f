/*
 * Contract for items that expose a name through getName.
 */
package com.zenlanor.elegant.theme.model;

public interface NamedItem {
    String getName();
}
