/*
 * Carries the one callback that receives the map picture as a Bitmap; the field is public and can
 * be replaced after construction.
 */
package com.lib.map.model;

import android.graphics.Bitmap;

/**
 * A request for a picture of the map; the listener receives it when it is ready.
 */
public class OSnapshotOptions {
    public OnSnapshotReadyListener snapshotListener;

    public OSnapshotOptions(OnSnapshotReadyListener snapshotListener) {
        this.snapshotListener = snapshotListener;
    }

    public interface OnSnapshotReadyListener {
        void onSnapshotReady(Bitmap bitmap);
    }
}
