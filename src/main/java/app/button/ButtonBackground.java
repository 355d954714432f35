/*
 * Builds and maintains a MaterialButton's background as a RippleDrawable. Its content is an
 * InsetDrawable wrapping a two-layer LayerDrawable, and its mask is a separate opaque shape.
 * updateInternalBackground assembles this tree from the public fields (tints, stroke, insets,
 * shape, elevation) and installs it on the button. The getters then dig back into fixed layer
 * positions, so they return null until that build has run. setShapeAppearance and refreshTint
 * change the existing layers in place, and updatePadding shifts padding by the change in vertical
 * insets.
 */
package app.button;

import colors.MaterialColors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;

import dev.ZallaNix.AlarmClock.R;

import views.ViewCompat;

import ripple.RippleUtils;

import shape.MaterialShapeDrawable;
import shape.ShapeAppearanceModel;
import shape.ShapeDrawableBase;

public class ButtonBackground {
  public final MaterialButton button;
  public PorterDuff.Mode tintMode;
  public ColorStateList backgroundTint;
  public ColorStateList strokeTint;
  public ColorStateList rippleColor;
  public int insetTop;
  public int insetBottom;
  public int insetLeft;
  public int insetRight;
  public ShapeAppearanceModel shapeAppearance;
  /**
   * Picks the stroke colour of the index-0 shape layer: colorSurface when true, transparent
   * otherwise.
   */
  public boolean useSurfaceColor = false;
  public boolean backgroundInitialized = false;
  public int cornerRadius;
  public int strokeWidth;
  public boolean fillEnabled;
  /**
   * The RippleDrawable built by updateInternalBackground; the getters depend on its exact layer
   * layout.
   */
  public LayerDrawable internalBackground;
  public Drawable rippleMask;
  public int elevation;
  public boolean pendingUpdate = false;

  public ButtonBackground(MaterialButton button, ShapeAppearanceModel shapeAppearance) {
    this.button = button;
    this.shapeAppearance = shapeAppearance;
  }

  /**
   * Stores the model for later rebuilds and pushes it into each layer that already exists. The two
   * shape layers get it written straight into drawableState, so invalidateSelf is needed for them
   * to redraw, while the ripple shape goes through its setter. Before the first build all getters
   * return null and only the field changes.
   */
  public void setShapeAppearance(ShapeAppearanceModel shape) {
    this.shapeAppearance = shape;

    if (getBackgroundDrawable() != null) {
      MaterialShapeDrawable backgroundDrawable = getBackgroundDrawable();
      backgroundDrawable.drawableState.shapeAppearanceModel = shape;
      backgroundDrawable.invalidateSelf();
    }

    if (getStrokeDrawable() != null) {
      MaterialShapeDrawable strokeDrawable = getStrokeDrawable();
      strokeDrawable.drawableState.shapeAppearanceModel = shape;
      strokeDrawable.invalidateSelf();
    }

    if (getRippleShape() != null) {
      getRippleShape().setShapeAppearanceModel(shape);
    }
  }

  /**
   * Example: paddingTop 10, old insetTop 4 and new top 6 give 10 + 6 - 4 = 12, so the content
   * keeps its distance from the inset edge; start and end padding are passed back unchanged. The
   * insets are stored before the rebuild so the new InsetDrawable uses them.
   */
  public final void updatePadding(int top, int bottom) {
    // Padding is read before the background is rebuilt.
    int paddingStart = ViewCompat.RelativePadding.getPaddingStart(this.button);
    int paddingTop = this.button.getPaddingTop();
    int paddingEnd = ViewCompat.RelativePadding.getPaddingEnd(this.button);
    int paddingBottom = this.button.getPaddingBottom();
    int oldInsetTop = this.insetTop;
    int oldInsetBottom = this.insetBottom;
    this.insetBottom = bottom;
    this.insetTop = top;

    if (!backgroundInitialized) {
        this.updateInternalBackground();
    }

    ViewCompat.RelativePadding.setPaddingRelative(
      button,
      paddingStart,
      paddingTop + top - oldInsetTop,
      paddingEnd,
      paddingBottom + bottom - oldInsetBottom);
  }

  /**
   * With both content and mask, the RippleDrawable has two layers, so index 1, the opaque
   * rippleMask, is returned; index 2 is read only if a third layer exists.
   */
  public ShapeDrawableBase getRippleShape() {
    if (internalBackground != null && internalBackground.getNumberOfLayers() > 1) {
      if (internalBackground.getNumberOfLayers() > 2) {
        return (ShapeDrawableBase)internalBackground.getDrawable(2);
      } else {
        return (ShapeDrawableBase)internalBackground.getDrawable(1);
      }
    } else {
      return null;
    }
  }

  public MaterialShapeDrawable getBackgroundDrawable() {
    return getLayerDrawable(false);
  }

  /**
   * Unwraps layer 0 (the InsetDrawable) to its inner LayerDrawable, where index 0 is the
   * transparent shape carrying the surface-or-transparent stroke and index 1 is the tinted fill.
   * forStroke selects 0, otherwise 1; the casts assume exactly the tree updateInternalBackground
   * builds.
   */
  public final MaterialShapeDrawable getLayerDrawable(boolean forStroke) {
    if (internalBackground != null && internalBackground.getNumberOfLayers() > 0) {
      return (MaterialShapeDrawable)((LayerDrawable)((InsetDrawable)internalBackground.getDrawable(0)).getDrawable()).getDrawable(!forStroke ? 1 : 0);
    } else {
      return null;
    }
  }

  public final MaterialShapeDrawable getStrokeDrawable() {
    return getLayerDrawable(true);
  }

  /**
   * Re-applies stroke width and colours without rebuilding; the index-0 layer is only touched when
   * the fill layer exists.
   */
  public final void refreshTint() {
    final MaterialShapeDrawable newSolidDrawable = getBackgroundDrawable();
    final MaterialShapeDrawable newStrokeDrawable = getStrokeDrawable();

    if (newSolidDrawable != null) {
      newSolidDrawable.setStroke(this.strokeWidth, this.strokeTint);
      if (newStrokeDrawable != null) {
        final int strokeColor = this.useSurfaceColor
          ? MaterialColors.getColor(this.button, R.attr.colorSurface)
          : Color.TRANSPARENT;
        newStrokeDrawable.setStroke(this.strokeWidth, strokeColor);
      }
    }
  }

  /**
   * Creates new drawables on every call, so anything set directly on the old layers is lost unless
   * it is also held in these fields.
   */
  public final void updateInternalBackground() {
    final MaterialShapeDrawable newSolidDrawable = new MaterialShapeDrawable(this.shapeAppearance);
    newSolidDrawable.attachContext(this.button.getContext());
    newSolidDrawable.setTintList(this.backgroundTint);
    if (this.tintMode != null) {
      newSolidDrawable.setTintMode(this.tintMode);
    }

    newSolidDrawable.setStroke(this.strokeWidth, this.strokeTint);
    // This layer fills transparent and only draws a stroke under the fill layer.
    MaterialShapeDrawable maskDrawable = new MaterialShapeDrawable(this.shapeAppearance);
    maskDrawable.setTint(Color.TRANSPARENT);
      final int strokeColor = this.useSurfaceColor
        ? MaterialColors.getColor(this.button, R.attr.colorSurface)
        : Color.TRANSPARENT;
      maskDrawable.setStroke(this.strokeWidth, strokeColor);
    this.rippleMask = new MaterialShapeDrawable(this.shapeAppearance);
    // -1 is 0xFFFFFFFF, opaque white; the mask only needs an opaque area of the button's shape to
    // bound the ripple.
    this.rippleMask.setTint(-1);
    ColorStateList rippleColor = RippleUtils.toRippleColor(this.rippleColor);
    // Order matters: getLayerDrawable expects the stroke shape at 0 and the fill at 1.
    final Drawable[] drawables = {maskDrawable, newSolidDrawable,};
    LayerDrawable rippleBackground = new LayerDrawable(drawables);
    InsetDrawable insetDrawable = new InsetDrawable(rippleBackground,
                                                          this.insetLeft,
                                                          this.insetTop,
                                                          this.insetRight,
                                                          this.insetBottom);
    internalBackground = new RippleDrawable(rippleColor,
                                            insetDrawable,
                                            rippleMask);
    button.setInternalBackground(internalBackground);

    // Elevation is applied after installation, reading the new fill layer back through the getter.
    if (getBackgroundDrawable() != null) {
      getBackgroundDrawable().setElevation(elevation);
    }
  }
}
