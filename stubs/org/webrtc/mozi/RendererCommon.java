// Stand-in for the RTC engine's render helpers: scaling types, renderer events and the layout measure.
package org.webrtc.mozi;

import android.graphics.Matrix;
import android.graphics.Point;
import android.view.View;

public final class RendererCommon {

    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED,
        CENTER_CROP,
        MATRIX
    }

    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    /** Measures a video view: it takes the size the parent offers. */
    public static class VideoLayoutMeasure {
        private ScalingType scalingType = ScalingType.SCALE_ASPECT_FIT;

        public void setScalingType(ScalingType scalingType) {
            this.scalingType = scalingType;
        }

        public void setScalingType(ScalingType matchOrientation, ScalingType mismatchOrientation,
                                   ScalingType matchForSharing, ScalingType mismatchForSharing) {
            this.scalingType = matchOrientation;
        }

        public Point measure(int widthSpec, int heightSpec, int frameWidth, int frameHeight) {
            return new Point(View.MeasureSpec.getSize(widthSpec), View.MeasureSpec.getSize(heightSpec));
        }
    }

    private RendererCommon() {
    }

    /** The 4x4 column-major GL matrix of an Android 3x3 matrix. */
    public static float[] convertMatrixFromAndroidGraphicsMatrix(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return new float[] {
                values[0 * 3 + 0], values[1 * 3 + 0], 0, values[2 * 3 + 0],
                values[0 * 3 + 1], values[1 * 3 + 1], 0, values[2 * 3 + 1],
                0, 0, 1, 0,
                values[0 * 3 + 2], values[1 * 3 + 2], 0, values[2 * 3 + 2],
        };
    }
}
