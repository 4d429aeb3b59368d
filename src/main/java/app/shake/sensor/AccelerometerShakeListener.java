/*
 * Detects shakes from the linear-acceleration sensor by comparing each sample's vector magnitude
 * with a threshold, then reports the per-axis maxima through a callback. The static setters
 * configure a listener, and the holder from create() supplies the context that start() needs
 * before registering with the sensor service. With direction above zero, onSensorChanged counts
 * separate peaks and reports once enough peaks span more than the time window. Otherwise it
 * reports when a later over-threshold sample follows the first one by more than the window.
 * notifyShake and stop both end in reset(), so each report starts a fresh count.
 */
package app.shake.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.log.Logger;

import java.util.HashMap;
import java.util.Map;

import app.callback.ResultCallback;

public final class AccelerometerShakeListener implements SensorEventListener {
    /**
     * Static, so one flag is shared by every instance, and reset() on any instance clears it.
     */
    public static boolean shakeDetected;
    public Context context;
    /**
     * Threshold in m/s² compared with the magnitude of each sample; the default is 15.0.
     */
    public double acceleration = 15.0;
    public double timeWindowMillis = 2000.0;
    public ResultCallback callback;
    public long peakTimeMillis;
    public boolean inPeak;
    /**
     * Number of peaks required; zero or below selects the single-threshold path at the end of
     * onSensorChanged.
     */
    public int direction = 0;
    public int directionCount;
    /**
     * Magnitude at which the current peak was entered, not the highest value seen inside it; half
     * of it is the level that ends the peak.
     */
    public double maxAcceleration;
    public double lastDelta = 0.0;
    public boolean armed;
    /**
     * Largest absolute value seen on each axis since the last reset, reported scaled by 100.
     */
    public float maxX, maxY, maxZ;
    public int burstCount, pulseCount, tickCount;
    public SensorManager sensorManager;

    /**
     * Each static setter assigns one field and returns the value passed in.
     */
    public static double setAcceleration(AccelerometerShakeListener shakeListener, double acceleration) {
        shakeListener.acceleration = acceleration;
        return acceleration;
    }

    public static int setDirection(AccelerometerShakeListener shakeListener, int direction) {
        shakeListener.direction = direction;
        return direction;
    }

    public static Context setContext(AccelerometerShakeListener shakeListener, Context context) {
        shakeListener.context = context;
        return context;
    }

    public static ResultCallback setCallback(AccelerometerShakeListener shakeListener, ResultCallback callback) {
        shakeListener.callback = callback;
        return callback;
    }

    /**
     * Returns a holder whose listener already has its context set, as start() requires.
     */
    public static AccelerometerListenerHolder create(Context context) {
        return new AccelerometerListenerHolder(context);
    }

    public static double setTimeWindowMillis(AccelerometerShakeListener shakeListener, double timeWindowMillis) {
        shakeListener.timeWindowMillis = timeWindowMillis;
        return timeWindowMillis;
    }

    /**
     * Linear acceleration, which matches the filter in onSensorChanged. context must already be
     * set; the holder sets it.
     */
    public final void start() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION), SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Nulling the manager makes the next start() fetch it again from the context.
     */
    public final void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        reset();
    }

    /**
     * Clears detection state only; threshold, window, direction and callback keep their values, so
     * a later start() detects with the same settings.
     */
    public final void reset() {
        shakeDetected = false;
        armed = false;
        peakTimeMillis = 0L;
        maxZ = maxY = maxX = 0.0F;
        burstCount = pulseCount = tickCount = directionCount = 0;
        maxAcceleration = 0.0;
        inPeak = false;
    }

    public final void notifyShake() {
        if (callback != null) {
            Map<String, String> result = new HashMap<>();
            // Example: a maxX of 3.456 becomes the string 346.
            result.put("x", String.valueOf(Math.round(maxX * 100.0f)));
            result.put("y", String.valueOf(Math.round(maxY * 100.0f)));
            result.put("z", String.valueOf(Math.round(maxZ * 100.0f)));
            callback.accept(result);
        }
        // Resetting after the report means the next shake is measured from zero maxima and zero
        // counts.
        reset();
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() != Sensor.TYPE_LINEAR_ACCELERATION) return;
        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];

        // 最大线性加速度
        maxX = Math.max(maxX, Math.abs(x));
        maxY = Math.max(maxY, Math.abs(y));
        maxZ = Math.max(maxZ, Math.abs(z));
        // Vector magnitude; for example, (3, 4, 12) gives 13.0.
        double sqrt = Math.sqrt((x * x) + (y * y) + (z * z));
        if (direction > 0) {
            Logger.debug("ADallianceLog", "ShakeListener accelerometer  accelerationMagnitude   ---> " + sqrt + "   acceleration   " + acceleration);
            // A peak starts only when none is in progress, so one sustained push counts once.
            if (sqrt > acceleration && !inPeak) {
                inPeak = true;
                maxAcceleration = sqrt;
                directionCount++;
                Logger.debug("ADallianceLog", "ShakeListener accelerometer " + " direction count ---> " + directionCount + " maxLinearAcceleration " + maxAcceleration);
                if (directionCount == 1) {
                    peakTimeMillis = System.currentTimeMillis();
                }
            }

            // Hysteresis: a peak entered at 18.0 ends only when the magnitude drops below 9.0, and
            // only after that can the next crossing count.
            if (inPeak && sqrt < maxAcceleration / 2.0) {
                inPeak = false;
                Logger.debug("ADallianceLog", "ShakeListener accelerometer new   accelerationMagnitude  ---> ".concat(String.valueOf(sqrt)));
            }

            // Reports only if the required peaks span more than timeWindowMillis. With 2000 ms,
            // peaks 2.5 s apart report; at 1.5 s the check repeats on later samples, counting any
            // further peaks too.
            if (directionCount >= direction) {
                // peakTimeMillis was set at the first counted peak, so this is the time elapsed
                // since that peak.
                long elapsedMillis = System.currentTimeMillis() - peakTimeMillis;
                Logger.debug("ADallianceLog", "ShakeListener accelerometer " + " direction time:" + "---> " + elapsedMillis + " max accelerometer:" + "--->  " + sqrt);
                if (elapsedMillis > timeWindowMillis) {
                    directionCount = 0;
                    maxAcceleration = 0.0;
                    inPeak = false;
                    peakTimeMillis = 0L;
                    notifyShake();
                    return;
                }
            }
            return;
        }

        // Single-threshold path: the first over-threshold sample records the start time, and a
        // later over-threshold sample reports once more than timeWindowMillis has passed. For
        // example, with the 2000 ms default, samples at 0 ms and 2100 ms trigger a report. Samples
        // under the threshold never report.
        if (sqrt > acceleration && !shakeDetected) {
            shakeDetected = true;
            peakTimeMillis = System.currentTimeMillis();
        }

        if (sqrt > acceleration) {
            if (!shakeDetected) return;
            long elapsedMillis = System.currentTimeMillis() - peakTimeMillis;
            if (elapsedMillis <= timeWindowMillis) return;
            notifyShake();
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public static final class AccelerometerListenerHolder {
        public AccelerometerShakeListener listener;

        /**
         * The field starts null, so each holder creates a new listener.
         */
        public AccelerometerListenerHolder(Context context) {
            if (this.listener == null) {
                this.listener = new AccelerometerShakeListener();
            }
            setContext(this.listener, context);
        }
    }
}
