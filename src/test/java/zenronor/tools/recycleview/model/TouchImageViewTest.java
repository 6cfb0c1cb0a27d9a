/*
 * Drives TouchImageView with hand-built touch events on the screen opened from the 분석일기도 card, and
 * reads back its image matrix after each gesture. It checks that a two-finger spread enlarges the
 * scale, and that a later one-finger move shifts the translation by the distance moved.
 */
package zenronor.tools.recycleview.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zenronor.tools.recycleview.TestApp.open;
import static zenronor.tools.recycleview.TestApp.waitUntil;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zenronor.tools.recycleview.R;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    /**
     * Builds one pointer per x, with ids 0, 1, … in order and every pointer at y = 100, so only
     * horizontal distances change.
     */
    private static MotionEvent event(long downTime, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float value(TouchImageView view, int index) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[index];
    }

    @Test
    public void aPinchZoomsTheImageAndADragMovesIt() throws Exception {
        TouchImageView view = open("분석일기도").findViewById(R.id.satellite_image);
        waitUntil(() -> view.getDrawable() != null);
        float scale = value(view, Matrix.MSCALE_X);
        long t = SystemClock.uptimeMillis();

        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 110));
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 110, 210));
        // Each step moves each finger 10 px outward, from 100 px apart to 300 px after ten steps:
        // a threefold spread, well above the 1.5 that the assertion needs.
        for (int i = 1; i <= 10; i++) view.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, 110 - 10 * i, 210 + 10 * i));
        // Lifting pointer index 1 leaves only pointer 0, last at x = 10.
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 310));
        assertTrue(value(view, Matrix.MSCALE_X) > scale * 1.5f);

        float x = value(view, Matrix.MTRANS_X);
        // Pointer 0 moves from 10 to 40, so the translation must grow by 30.
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, 40));
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_UP, 40));
        assertEquals(x + 30, value(view, Matrix.MTRANS_X), 0.01f);
    }
}
