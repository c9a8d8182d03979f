package com.zenlanor.cma.clauncher;

/**
 * Implemented by types that report a name through getName.
 */
interface NamedItem {
  String getName();
}
