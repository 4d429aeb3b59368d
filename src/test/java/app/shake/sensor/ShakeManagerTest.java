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
    ShadowSensorManager sensors;
    List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(linear);
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        Shake shake = new Shake();
        shake.n = 10;
        shake.r = 30;
        shake.p = 0.05;
        shake.v = 1;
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
        assertEquals("1400", maxima.get("x"));
        assertEquals("1600", maxima.get("y"));
        assertEquals("100", maxima.get("z"));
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
