/*
 * Draws a SpeedometerView into a bitmap with Robolectric's native graphics and checks that, after
 * setAnimatedValue and enough looper time for the animation to end, the outer ring is lit up to
 * the value and unlit beyond it. ringColor turns a position along the ring's sweep into the pixel
 * to sample.
 */
package com.dalvetix.internet.checker.ui.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeedometerViewTest {

    /**
     * Width and height are both 400, so the gauge's centre is at 200, 200.
     */
    private static final int SIZE = 400;

    /**
     * The colour of the outer ring's middle at the given degrees along its 270-degree sweep.
     */
    private static int ringColor(Bitmap bitmap, double sweepDegrees) {
        // Centre 200; the ring's stroke is 20 wide around radius 200 - 28 - 10.
        double angle = Math.toRadians(sweepDegrees - 225);
        // Example: sweep 60 gives an angle of -165 degrees, so x = (int) (200 - 156.5) = 43 and y
        // = (int) (200 - 41.9) = 158; sweep 210 gives -15 degrees and pixel 356, 158.
        return bitmap.getPixel((int) (200 + 162 * Math.cos(angle)), (int) (200 + 162 * Math.sin(angle)));
    }

    @Test
    public void gaugeStaysAtTheAnimatedValue() {
        SpeedometerView gauge = new SpeedometerView(RuntimeEnvironment.getApplication());
        // The height spec is 0, meaning UNSPECIFIED; layout then fixes the view at 400 by 400
        // anyway.
        gauge.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY), 0);
        gauge.layout(0, 0, SIZE, SIZE);
        // The stage is set before the value, so the value is drawn in the CHECK_DOWNLOAD_UPLOAD
        // stage.
        gauge.setStagePerformanceSpeed(SpeedometerView.StagePerformanceSpeed.CHECK_DOWNLOAD_UPLOAD);

        gauge.setAnimatedValue(50);
        // One second of looper time lets the value animation run to its end before drawing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        gauge.draw(new Canvas(bitmap));

        // 50 of 100 lights the first 135 degrees of the ring once the animation has ended.
        int unlit = Color.parseColor("#215382");
        // Sweep 60 lies inside the lit 135 degrees and sweep 210 beyond them.
        assertNotEquals(unlit, ringColor(bitmap, 60));
        assertEquals(unlit, ringColor(bitmap, 210));
    }
}
