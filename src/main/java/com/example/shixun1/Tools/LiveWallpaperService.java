/*
 * Wallpaper service whose engine paints one static frame. Whenever the surface changes size or
 * becomes visible, the engine reads the current system wallpaper drawable and draws it
 * centre-cropped on black. No drawing loop runs, so nothing is repainted between those two events.
 */
package com.example.shixun1.Tools;

import android.app.WallpaperManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The "壁纸守护" live wallpaper: it keeps the process alive in the background and shows the
 * wallpaper image the user had, scaled to fill the screen.
 */
public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    private class WallpaperEngine extends Engine {

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            draw(holder, width, height);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Redraws only on becoming visible, since hiding needs no redraw; the size comes from
            // the surface frame because this callback receives none.
            if (visible) {
                SurfaceHolder holder = getSurfaceHolder();
                draw(holder, holder.getSurfaceFrame().width(), holder.getSurfaceFrame().height());
            }
        }

        private void draw(SurfaceHolder holder, int width, int height) {
            Drawable wallpaper = null;
            try {
                wallpaper = WallpaperManager.getInstance(LiveWallpaperService.this).getDrawable();
            } catch (SecurityException e) {
                // Reading the image wallpaper needs a storage permission the user may have denied.
                e.printStackTrace();
            }
            // lockCanvas returns null when the surface is not ready, so the draw is skipped rather
            // than failing.
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            // Black shows only when no wallpaper drawable could be read; the branches below
            // otherwise cover the whole surface.
            canvas.drawColor(Color.BLACK);
            if (wallpaper != null && wallpaper.getIntrinsicWidth() > 0 && wallpaper.getIntrinsicHeight() > 0) {
                // Centre-crop: scale to cover the whole surface, then centre.
                float scale = Math.max((float) width / wallpaper.getIntrinsicWidth(), (float) height / wallpaper.getIntrinsicHeight());
                // Example: a 1000x500 image on a 1080x1920 surface gives scale max(1.08, 3.84) =
                // 3.84, so the image is drawn 3840x1920 at left -1380, top 0, and the sides are
                // cut off evenly.
                int w = Math.round(wallpaper.getIntrinsicWidth() * scale);
                int h = Math.round(wallpaper.getIntrinsicHeight() * scale);
                int left = (width - w) / 2;
                int top = (height - h) / 2;
                wallpaper.setBounds(left, top, left + w, top + h);
                wallpaper.draw(canvas);
            } else if (wallpaper != null) {
                // Drawables with no intrinsic size, such as plain colours, report -1 and are
                // stretched to the surface instead.
                wallpaper.setBounds(0, 0, width, height);
                wallpaper.draw(canvas);
            }
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
