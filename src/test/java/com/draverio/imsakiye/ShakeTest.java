/*
 * Feeds hand-built accelerometer readings straight into MainActivity.onSensorChanged and checks
 * the drum player that shaking controls. The tests cover which reading patterns start it looping,
 * its pause after a quiet spell, and how the screen's lifecycle stops playback, unregisters and
 * re-registers the sensor listener, and finally releases the player. Both tests read the
 * activity's mediaPlayer field directly, which the shared package allows.
 */
package com.draverio.imsakiye;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
    /**
     * Builds an accelerometer event carrying x, y and z. Every caller passes 9.8 for z, about
     * gravity, so only x and y vary.
     */
    private static SensorEvent reading(float x, float y, float z) {
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, y, z}).build();
    }

    @Test
    public void shakingPlaysTheLoopingDrumAndStillnessPausesIt() throws Exception {
        TestSupport.start();
        TestSupport.storeDay(0, 60, 120, 180, 240, 300, 360);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Here the values change only on every second reading: 0, 6, 6, 0, 0, 6, 6, 0, 0 on both x
        // and y.
        float[][] uneven = {{0, 0}, {6, 6}, {6, 6}, {0, 0}, {0, 0}, {6, 6}, {6, 6}, {0, 0}, {0, 0}};
        for (float[] r : uneven)
            activity.onSensorChanged(reading(r[0], r[1], 9.8f));
        assertFalse("a still reading after each jolt disarms the shake", activity.mediaPlayer.isPlaying());
        // i % 2 * 6 gives 6, 0, 6, 0, 6, so the reading changes on every call.
        for (int i = 1; i <= 5; i++)
            activity.onSensorChanged(reading(i % 2 * 6, i % 2 * 6, 9.8f));
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(activity.mediaPlayer.isLooping());

        // No readings arrive during these 900 ms, so the pause comes from a task the activity
        // posted, not from a new reading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(activity.mediaPlayer.isPlaying());
    }

    /** Leaving the screen silences the drum and stops the sensor until it returns; closing it frees the player. */
    @Test
    public void leavingTheScreenStopsDrumAndSensorAndClosingReleasesThePlayer() throws Exception {
        TestSupport.start();
        TestSupport.storeDay(0, 60, 120, 180, 240, 300, 360);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Six alternating readings (6, 0, 6, 0, 6, 0) end on a still one and still leave the drum
        // playing.
        for (int i = 1; i <= 6; i++)
            activity.onSensorChanged(reading(i % 2 * 6, i % 2 * 6, 9.8f));
        assertTrue(activity.mediaPlayer.isPlaying());
        SensorManager sensors = activity.getSystemService(SensorManager.class);

        controller.pause();
        // The same 900 ms wait as in the first test, so the check comes after any pending pause
        // task has also had its chance to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(activity.mediaPlayer.isPlaying());
        assertFalse(shadowOf(sensors).hasListener(activity));
        controller.resume();
        assertTrue(shadowOf(sensors).hasListener(activity));

        controller.pause().stop().destroy();
        // END is the shadow's state after release(), reached here through the full pause, stop and
        // destroy sequence.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).getState());
    }
}
