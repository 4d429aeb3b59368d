/*
 * Drives ShakeManager with Robolectric sensor events. setUp registers a linear-acceleration sensor
 * and a gyroscope, then starts the singleton with a Shake and a callback that collects reports;
 * each test calls resume before sending samples. Acceleration samples sent around an 80 ms sleep
 * make up one reported shake. Gyroscope samples carry their own timestamps, so turn speed is
 * measured in sensor time. Calling start again stops the earlier listeners, and pause unregisters
 * them.
 */
package app.shake.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.seldenix.ssp.ad.bean.Shake;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShakeManagerTest {
    Sensor linear = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
    Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
    Context context = RuntimeEnvironment.getApplication();
    ShadowSensorManager sensors;
    List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(linear);
        sensors.addSensor(gyroscope);
        Shake shake = new Shake();
        shake.n = 10;
        shake.r = 30;
        shake.p = 0.05;
        shake.v = 1;
        // The callback only appends to results, so tests count the reports and read the map passed
        // in.
        ShakeManager.getInstance().start(context, shake, results::add);
    }

    void move(float x, float y, float z) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(linear).setValues(new float[]{x, y, z}).setTimestamp(System.nanoTime()).build());
    }

    void shakeTwice() throws InterruptedException {
        move(12, -16, 0);
        move(0, 0, 0);
        Thread.sleep(80);
        move(-14, 3, 1);
    }

    @Test
    public void shakeReportsLargestMagnitudes() throws Exception {
        ShakeManager.getInstance().resume();
        shakeTwice();
        assertEquals(1, results.size());
        Map<?, ?> maxima = (Map<?, ?>) results.get(0);
        // Each axis reports its largest absolute value times 100, as a string. x saw 12 and -14,
        // giving "1400"; y saw -16 and 3, giving "1600"; z saw 1, giving "100".
        assertEquals("1400", maxima.get("x"));
        assertEquals("1600", maxima.get("y"));
        assertEquals("100", maxima.get("z"));
    }

    /** Turns the device at a steady rate, one sample each 20 ms of sensor time. */
    long turn(long time, float radiansPerSecond, int samples) {
        for (int i = 0; i < samples; i++) {
            time += 20_000_000L;
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(gyroscope).setValues(new float[]{0, 0, radiansPerSecond}).setTimestamp(time).build());
        }
        return time;
    }

    @Test
    public void peaksBeyondTheRequiredCountStillReport() throws Exception {
        ShakeManager.getInstance().resume();
        move(12, -16, 0);
        move(0, 0, 0);
        move(15, 0, 0);
        move(0, 0, 0);
        move(16, 0, 0);
        Thread.sleep(80);
        // Three peaks before the sleep and one after still give a single report, not one per extra
        // peak.
        move(-14, 3, 1);
        assertEquals(1, results.size());
    }

    @Test
    public void gyroTurnsOnlyCountAsAShakeWhenFast() throws Exception {
        ShakeManager.getInstance().resume();
        Shake shake = new Shake();
        shake.n = 10;
        shake.r = 5;
        shake.p = 0.05;
        ShakeManager.getInstance().start(context, shake, results::add);
        // the listeners started before are stopped
        assertTrue(sensors.getListeners().isEmpty());
        ShakeManager.getInstance().resume();
        // about 13 days of uptime, in nanoseconds
        long time = turn(1L << 50, 4, 30);
        Thread.sleep(80);
        time = turn(time, 4, 30);
        // The slow turns give no report, though they are just as large.
        assertTrue(results.isEmpty());
        time = turn(time, 40, 3);
        Thread.sleep(80);
        turn(time, 40, 3);
        assertEquals(1, results.size());
    }

    @Test
    public void pausedManagerHearsNothing() throws Exception {
        ShakeManager.getInstance().resume();
        ShakeManager.getInstance().pause();
        assertTrue(sensors.getListeners().isEmpty());
        shakeTwice();
        assertTrue(results.isEmpty());
    }
}
