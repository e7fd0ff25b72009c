// Stand-in for AnimatedPieView's AnimatedPieViewConfig: the slices and how AnimatedPieView draws them, set by
// the scrambled setter names the app calls (each returns the config).
package com.razerdp.widget.animatedpieview;

import android.graphics.Color;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.util.ArrayList;
import java.util.List;

public class AnimatedPieViewConfig {

    /** textGravity: the label sits above its guide line (else below it). */
    static final int TEXT_ABOVE = 32;

    final List<SimplePieInfo> slices = new ArrayList<>();
    final List<Boolean> autoDesc = new ArrayList<>();
    float radiusRatio = 0.8f;
    float radius;
    int strokeWidth;
    boolean drawText = true;
    long duration = 1000;
    Interpolator interpolator = new LinearInterpolator();
    float textSize = 24;
    int textColor = Color.BLACK;
    int textMargin;
    int textGravity = TEXT_ABOVE;
    int guidePointRadius = 4;
    int guideLineWidth = 2;

    /** addData: a slice; with autoDesc its label is its share in percent */
    public AnimatedPieViewConfig a(SimplePieInfo info, boolean autoDesc) {
        slices.add(info);
        this.autoDesc.add(autoDesc);
        return this;
    }

    /** pieRadiusRatio: the radius as a share of half the view's smaller side, when no radius is set */
    public AnimatedPieViewConfig a(float radiusRatio) {
        this.radiusRatio = radiusRatio;
        return this;
    }

    /** pieRadius in px */
    public AnimatedPieViewConfig d(float radius) {
        this.radius = radius;
        return this;
    }

    /** strokeWidth in px: a ring that wide inside the radius; 0 fills the slices */
    public AnimatedPieViewConfig a(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /** drawText: whether the labels and their guide lines are drawn */
    public AnimatedPieViewConfig b(boolean drawText) {
        this.drawText = drawText;
        return this;
    }

    /** duration of the drawing animation in ms */
    public AnimatedPieViewConfig a(long duration) {
        this.duration = duration;
        return this;
    }

    /** interpolator of the drawing animation */
    public AnimatedPieViewConfig a(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /** textSize in px */
    public AnimatedPieViewConfig f(float textSize) {
        this.textSize = textSize;
        return this;
    }

    /** text colour */
    public AnimatedPieViewConfig b(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /** textMargin: px between a label and its guide line */
    public AnimatedPieViewConfig i(int textMargin) {
        this.textMargin = textMargin;
        return this;
    }

    /** textGravity: TEXT_ABOVE (32) puts the label above its guide line */
    public AnimatedPieViewConfig e(int textGravity) {
        this.textGravity = textGravity;
        return this;
    }

    /** focusAlphaType: how a touched slice stands out; this stand-in takes no touches, so it has no effect */
    public AnimatedPieViewConfig c(int focusAlphaType) {
        return this;
    }

    /** guidePointRadius in px: the dot where a guide line leaves its slice */
    public AnimatedPieViewConfig f(int guidePointRadius) {
        this.guidePointRadius = guidePointRadius;
        return this;
    }

    /** guideLineWidth in px */
    public AnimatedPieViewConfig h(int guideLineWidth) {
        this.guideLineWidth = guideLineWidth;
        return this;
    }
}
