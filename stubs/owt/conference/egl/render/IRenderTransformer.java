// Stand-in for the RTC engine's render transform: a matrix applied to the drawn frame.
package owt.conference.egl.render;

import android.graphics.Matrix;
import android.graphics.RectF;

public interface IRenderTransformer {
    void setTransformMatrix(RectF layoutRect, Matrix matrix);
}
