/*
 * Drives elevation through the view's elevation and translationZ properties. On API levels other
 * than 21, j installs a StateListAnimator that animates those properties for each view state. On
 * API 21, j only refreshes drawable state, and i sets the values directly from the pressed,
 * focused, hovered and enabled state. d fills the padding rect from the flag reached through t and
 * from q().
 */
package app.fab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.d_2;

import java.util.ArrayList;
import java.util.List;

import shadow.ShadowDelegate;

/*
 * Floating action button impl that drives its elevation through the view's elevation
 * and a state list animator.
 */
public class FabElevationImpl extends d_2 {

    public FabElevationImpl(FloatingActionButton view, ShadowDelegate shadowViewDelegate) {
        super(view, shadowViewDelegate);
    }

    @Override
    public float c() {
        // Reads the elevation from s on every call rather than keeping a copy.
        return s.getElevation();
    }

    @Override
    public void j(final float elevation, final float hoveredFocusedTranslationZ, final float pressedTranslationZ) {
        // On API 21 no StateListAnimator is installed; i applies the values directly for that
        // level instead.
        if (Build.VERSION.SDK_INT == 21) {
            s.refreshDrawableState();
        }
        else {
            StateListAnimator stateListAnimator = new StateListAnimator();
            // State y gets the pressed translation; z, A and B get the hovered/focused one. A
            // StateListAnimator uses the first state that matches, so y wins when several apply.
            stateListAnimator.addState(d_2.y, createAnimator(elevation, pressedTranslationZ));
            stateListAnimator.addState(d_2.z, createAnimator(elevation, hoveredFocusedTranslationZ));
            stateListAnimator.addState(d_2.A, createAnimator(elevation, hoveredFocusedTranslationZ));
            stateListAnimator.addState(d_2.B, createAnimator(elevation, hoveredFocusedTranslationZ));

            AnimatorSet set = new AnimatorSet();
            List<Animator> animatorList = new ArrayList<>();
            // For state C the elevation jumps to its value at once, then translationZ eases to 0
            // over 100 ms; on API 22 to 24 a 100 ms step to the current translationZ plays first.
            animatorList.add(ObjectAnimator.ofFloat(s, "elevation", elevation).setDuration(0));

            if (Build.VERSION.SDK_INT >= 22 && Build.VERSION.SDK_INT <= 24) {
                animatorList.add(ObjectAnimator.ofFloat(s, View.TRANSLATION_Z, s.getTranslationZ()).setDuration(100));
            }
            animatorList.add(ObjectAnimator.ofFloat(s, View.TRANSLATION_Z, 0.0F).setDuration(100));

            set.playSequentially(animatorList.toArray(new Animator[0]));
            set.setInterpolator(d_2.x);
            stateListAnimator.addState(d_2.C, set);
            // State D drops both elevation and translationZ to 0.
            stateListAnimator.addState(d_2.D, createAnimator(0.0f, 0.0f));
            s.setStateListAnimator(stateListAnimator);
        }
        if (o()) {
            s();
            throw null;
        }
    }

    /**
     * Sets elevation instantly (0 ms) while translationZ animates over 100 ms alongside it, both
     * with interpolator x.
     */
    public final Animator createAnimator(final float elevation, final float translationZ) {
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(s, "elevation", elevation).setDuration(0))
                .with(ObjectAnimator.ofFloat(s, View.TRANSLATION_Z, translationZ).setDuration(100));
        set.setInterpolator(d_2.x);
        return set;
    }

    @Override
    public void i(final int[] stateSet) {
        // Direct property updates happen only on API 21, the level where j installs no animator.
        if (Build.VERSION.SDK_INT != 21) {
            return;
        }
        // Pressed wins over focused or hovered; a disabled button gets zero elevation and
        // translation.
        if (s.isEnabled()) {
            s.setElevation(d);
            if (s.isPressed()) {
                s.setTranslationZ(f);
            }
            else if (s.isFocused() || s.isHovered()) {
                s.setTranslationZ(e);
            }
            else {
                s.setTranslationZ(0.0f);
            }
        }
        else {
            s.setElevation(0.0f);
            s.setTranslationZ(0.0f);
        }
    }

    @Override
    public void g() {
    }

    @Override
    public void h() {
        this.s();
        throw null;
    }

    @Override
    public boolean o() {
        return ((FloatingActionButton.b_2) t).this$0.n || !q();
    }

    @Override
    public void n(ColorStateList list) {
    }

    @Override
    public void r() {
    }

    @Override
    public void d(Rect rect) {
        // With that flag set the superclass fills the rect.
        if (((FloatingActionButton.b_2) t).this$0.n) {
            super.d(rect);
            return;
        }
        if (!q()) {
            // Negative insets of half the size on each side: for a size of 56, (0 - 56) / 2 = -28.
            int minEdge = (0 - s.getSizeDimension()) / 2;
            rect.set(minEdge, minEdge, minEdge, minEdge);
            return;
        }
        // When q() is true the rect has no padding.
        rect.set(0, 0, 0, 0);
    }
}
