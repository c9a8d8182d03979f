/*
 * Names the two wallpaper viewing modes, normal and priview.
 */
package com.zenlanor.elegant.wallpaper;

public enum WallPaperViewMode {
	normal, priview
}
