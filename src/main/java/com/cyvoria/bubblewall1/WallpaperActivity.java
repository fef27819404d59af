/*
 * Sends the user straight to the system live-wallpaper chooser with this app's service
 * preselected. The activity sets no layout and ends itself inside onCreate.
 */
package com.cyvoria.bubblewall1;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the system's live-wallpaper preview for GLWallpaperService and finishes.
 */
public class WallpaperActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(this, GLWallpaperService.class));
        startActivity(intent);

        // Because it finishes at once, leaving the preview does not land on an empty activity.
        finish();
    }
}
