package android.app.wallpaper;

/**
 * Stand-in for the Android 16 platform class android.app.wallpaper.WallpaperDescription, which
 * android-all 15 lacks: Robolectric 4.18's ShadowWallpaperManager names it in a method signature,
 * so WallpaperManager cannot initialise under SDK 35 without it. Nothing calls it.
 */
public final class WallpaperDescription {
}
