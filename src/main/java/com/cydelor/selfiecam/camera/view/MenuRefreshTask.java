/*
 * Main-thread step of the album refresh. It reads the thumbnail that AlbumLoadThread stored and
 * shows it if its URI and bitmap are both present; otherwise it clears the loader and restores the
 * aspect-matching placeholder. Nothing happens before the first load.
 */
package com.cydelor.selfiecam.camera.view;

import com.cydelor.selfiecam.camera.thumbnail.Thumbnail;

class MenuRefreshTask implements Runnable {
    final CameraTopMenu menu;

    MenuRefreshTask(CameraTopMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        if (menu.loadedImageRef != null) {
            final Thumbnail thumbnail = menu.loadedImageRef.get();
            // A cleared weak reference, a null result or a missing URI or bitmap all take the
            // placeholder path.
            if (thumbnail != null && thumbnail.getUri() != null && thumbnail.getBitmap() != null) {
                if (menu.thumbnailLoader != null) {
                    menu.thumbnailLoader.show(thumbnail.getUri(), thumbnail.getBitmap(), false);
                }
            } else {
                if (menu.thumbnailLoader != null) {
                    menu.thumbnailLoader.show(null, null, false);
                }
                menu.updateAlbumIcon();
            }
        }
    }
}
