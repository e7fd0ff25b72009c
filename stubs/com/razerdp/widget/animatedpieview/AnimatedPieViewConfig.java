// Stand-in for AnimatedPieView's AnimatedPieViewConfig: the slices and how AnimatedPieView draws them, set by
// setters that each return the config.
package com.razerdp.widget.animatedpieview;

import android.graphics.Color;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.util.ArrayList;
import java.util.List;

public class AnimatedPieViewConfig {

    /** textGravity: the label sits above its guide line (else below it). */
    public static final int ABOVE = 32;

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
    int textGravity = ABOVE;
    int guidePointRadius = 4;
    int guideLineWidth = 2;

    /** A slice; with autoDesc its label is its share in percent. */
    public AnimatedPieViewConfig addData(SimplePieInfo info, boolean autoDesc) {
        slices.add(info);
        this.autoDesc.add(autoDesc);
        return this;
    }

    /** The radius as a share of half the view's smaller side, when no radius is set. */
    public AnimatedPieViewConfig pieRadiusRatio(float radiusRatio) {
        this.radiusRatio = radiusRatio;
        return this;
    }

    /** in px */
    public AnimatedPieViewConfig pieRadius(float radius) {
        this.radius = radius;
        return this;
    }

    /** In px: a ring that wide inside the radius; 0 fills the slices. */
    public AnimatedPieViewConfig strokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /** Whether the labels and their guide lines are drawn. */
    public AnimatedPieViewConfig drawText(boolean drawText) {
        this.drawText = drawText;
        return this;
    }

    /** of the drawing animation, in ms */
    public AnimatedPieViewConfig duration(long duration) {
        this.duration = duration;
        return this;
    }

    /** of the drawing animation */
    public AnimatedPieViewConfig interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /** in px */
    public AnimatedPieViewConfig textSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public AnimatedPieViewConfig textColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /** px between a label and its guide line */
    public AnimatedPieViewConfig textMargin(int textMargin) {
        this.textMargin = textMargin;
        return this;
    }

    /** ABOVE puts the label above its guide line. */
    public AnimatedPieViewConfig textGravity(int textGravity) {
        this.textGravity = textGravity;
        return this;
    }

    /** How a touched slice stands out; this stand-in takes no touches, so it has no effect. */
    public AnimatedPieViewConfig focusAlphaType(int focusAlphaType) {
        return this;
    }

    /** In px: the dot where a guide line leaves its slice. */
    public AnimatedPieViewConfig guidePointRadius(int guidePointRadius) {
        this.guidePointRadius = guidePointRadius;
        return this;
    }

    /** in px */
    public AnimatedPieViewConfig guideLineWidth(int guideLineWidth) {
        this.guideLineWidth = guideLineWidth;
        return this;
    }
}
