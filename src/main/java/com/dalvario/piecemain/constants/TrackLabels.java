package com.dalvario.piecemain.constants;

/**
 * Sensors event names under the holder name MainActivity uses.
 */
public class TrackLabels {
    public static class ClickTrackLabels extends com.dalvario.piecemain.constants.ClickTrackLabels {
    }
}
