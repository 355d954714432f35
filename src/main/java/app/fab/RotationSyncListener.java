package app.fab;

import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.d_2;

/**
 * Tracks the button's rotation before each draw and notifies the impl when it changes.
 */
public class RotationSyncListener implements ViewTreeObserver.OnPreDrawListener {
    public final d_2 fab;

    public RotationSyncListener(d_2 fab) {
        this.fab = fab;
    }

    @Override
    public boolean onPreDraw() {
        // Runs before every frame, but fab.r() is called only when the rotation differs from the
        // value stored in fab.m.
        float rotation = fab.s.getRotation();
        if (fab.m != rotation) {
            fab.m = rotation;
            fab.r();
        }
        // Returning true lets the pending draw proceed.
        return true;
    }
}
