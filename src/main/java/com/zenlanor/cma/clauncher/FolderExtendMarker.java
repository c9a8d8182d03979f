/*
 * Empty interface with no members to implement.
 */
package com.zenlanor.cma.clauncher;

public interface FolderExtendMarker {
}
