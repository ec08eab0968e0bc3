/*
 * Test-only: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class, which the
 * SDK 35 jar lacks (NoClassDefFoundError). An empty class lets WallpaperManager load at sdk 35.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
