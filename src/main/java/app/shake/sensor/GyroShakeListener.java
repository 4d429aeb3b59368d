/*
 * Detects shakes from the gyroscope by turning each sample into a rotation angle and comparing it
 * with a threshold, then calls the callback with null and resets. computeRotationAngle smooths the
 * angular rates, integrates them over the interval since the previous sample and scales the
 * result. onSensorChanged skips zero readings and keeps the first non-zero reading as a baseline.
 * With more than one required direction, it counts peaks of the distance from that baseline and
 * reports once the count is reached and more than the window has passed. Otherwise it reports when
 * an over-threshold angle follows the first one by more than the window.
 */
package app.shake.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.log.Logger;

import app.callback.ResultCallback;

public final class GyroShakeListener implements SensorEventListener {

    /**
     * Static, so shared by all instances; reset() on any one of them clears it.
     */
    public static boolean triggered;
    public SensorManager sensorManager;
    public Context context;
    /**
     * Compared with the scaled angle from computeRotationAngle, not with raw degrees; the default
     * is 25.0.
     */
    public double threshold = 25.0;
    public double timeWindowMillis = 2000.0;
    public long firstTimeMillis;
    public ResultCallback callback;
    public int requiredDirections = 1;
    /**
     * Quaternion of the latest sample's rotation: the x, y and z components followed by the cosine
     * term.
     */
    public float[] rotationVector = new float[4];
    public long lastTimestamp;
    /**
     * Low-pass filtered angular rates; each new sample contributes 80% and the previous value 20%.
     */
    public float smoothedX = 0.0F;
    public float smoothedY = 0.0F;
    public float smoothedZ = 0.0F;
    /**
     * Angle of the first non-zero reading after a reset; the multi-direction path measures
     * distances from it.
     */
    public double firstRotationAngle = 0.0;
    public boolean hasFirstAngle;
    public boolean inPeak;
    public int directionCount;
    /**
     * Distance at which the current peak was entered; half of it is the level that ends the peak.
     */
    public double maxRotationAngle = 0.0;

    /**
     * Each static setter assigns one field and returns the value passed in.
     */
    public static double setThreshold(GyroShakeListener listener, double threshold) {
        listener.threshold = threshold;
        return threshold;
    }

    public static int setRequiredDirections(GyroShakeListener listener, int direction) {
        listener.requiredDirections = direction;
        return direction;
    }

    public static Context setContext(GyroShakeListener listener, Context context) {
        listener.context = context;
        return context;
    }

    public static ResultCallback setCallback(GyroShakeListener listener, ResultCallback callback) {
        listener.callback = callback;
        return callback;
    }

    /**
     * Returns a holder whose listener already has its context set, as start() requires.
     */
    public static GyroListenerHolder create(Context context) {
        return new GyroListenerHolder(context);
    }

    public static double setTimeWindowMillis(GyroShakeListener listener, double timeWindowMillis) {
        listener.timeWindowMillis = timeWindowMillis;
        return timeWindowMillis;
    }

    /**
     * Returns the rotation since the previous sample; 0 for the first sample after a reset, which
     * only records the timestamp. It also returns 0 when any exception occurs. Callers treat 0 as
     * no reading.
     */
    public final float computeRotationAngle(SensorEvent sensorEvent) {
        float angle = 0.0f;
        try {
            if (lastTimestamp != 0L) {
                // Sensor timestamps are in nanoseconds, so a 20 ms gap gives 0.02 s.
                float seconds = (sensorEvent.timestamp - lastTimestamp) * 1.0E-9f;
                lastTimestamp = sensorEvent.timestamp;
                // Example: a previous smoothed value of 0 and a raw z of 5.0 rad/s give an axisZ
                // of 4.0.
                float axisX = (smoothedX * 0.19999999f) + (sensorEvent.values[0] * 0.8f);
                float axisY = (smoothedY * 0.19999999f) + (sensorEvent.values[1] * 0.8f);
                float axisZ = (smoothedZ * 0.19999999f) + (sensorEvent.values[2] * 0.8f);
                smoothedX = axisX;
                smoothedY = axisY;
                smoothedZ = axisZ;
                // Angular speed in rad/s, used below to compute the half angle.
                float sqrt = (float) Math.sqrt((axisX * axisX) + (axisY * axisY) + (axisZ * axisZ));
                // Only the local axis is normalized; the smoothed values keep their magnitude
                if (sqrt > 0.0f) {
                    axisX /= sqrt;
                    axisY /= sqrt;
                    axisZ /= sqrt;
                }
                // Half of the rotation over the interval: 0.02 s at 4.0 rad/s gives 0.04 rad.
                double halfAngle = seconds * sqrt / 2.0f;
                float sin = (float) Math.sin(halfAngle);
                float cos = (float) Math.cos(halfAngle);

                rotationVector[0] = axisX * sin;
                rotationVector[1] = axisY * sin;
                rotationVector[2] = axisZ * sin;
                rotationVector[3] = cos;
                // Doubling acos(cos) recovers the full angle, converted to degrees: 0.08 rad is
                // about 4.58, and dividing by 5 gives about 0.92, the value compared with
                // threshold. A device at rest yields 0 here, which onSensorChanged skips.
                angle = (float) (((2.0f * Math.acos(cos)) * 180.0d) / Math.PI);
                angle /= 5.0f;
            } else {
                lastTimestamp = sensorEvent.timestamp;
                SensorManager.getRotationMatrixFromVector(new float[9], rotationVector);
            }
        } catch (Exception e) {
        }

        return angle;
    }

    /**
     * The context must already be set; the holder from create() sets it.
     */
    public final void start() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        // The gyroscope, which matches the filter in onSensorChanged.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);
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
     * Clears the baseline, the integration timestamp and the smoothing, so the next samples build
     * a new baseline; threshold, window and callback are kept.
     */
    public final void reset() {
        triggered = false;
        firstTimeMillis = 0L;
        lastTimestamp = 0L;
        rotationVector = new float[4];
        smoothedX = smoothedZ = smoothedY = 0.0f;
        directionCount = 0;
        maxRotationAngle = 0.0;
        inPeak = hasFirstAngle = false;
    }

    /**
     * Passes null rather than a map; the ShakeManager wrapper builds the reported values itself.
     */
    public final void notifyShake() {
        if (callback != null) {
            callback.accept(null);
        }
        reset();
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() != Sensor.TYPE_GYROSCOPE) return;
        double rotationAngle = computeRotationAngle(sensorEvent);
        if (rotationAngle == 0.0) return;
        // The first non-zero angle only becomes the baseline and is not compared with the
        // threshold.
        if (!hasFirstAngle) {
            firstRotationAngle = rotationAngle;
            hasFirstAngle = true;
            return;
        }
        if (requiredDirections > 1) {
            // Distance from the baseline; for example, a baseline of 2.0 and an angle of 30.0 give
            // 28.0, which passes the default 25.0.
            double realRotationAngle = Math.abs(rotationAngle - firstRotationAngle);
            Logger.debug("ADallianceLog", "ShakeListener firstRotationAngle   ---> " + firstRotationAngle + " realRotationAngle " + realRotationAngle + " rotationAngle   ---> " + threshold + " direction " + requiredDirections);
            if (realRotationAngle > threshold && !inPeak && !triggered) {
                inPeak = true;
                maxRotationAngle = realRotationAngle;
                directionCount++;
                Logger.debug("ADallianceLog", "ShakeListener gyro " + " direction count " + "---> " + directionCount);
                if (directionCount == 1) {
                    firstTimeMillis = System.currentTimeMillis();
                    Logger.debug("ADallianceLog", "ShakeListener gyro " + " first time " + " " + "---> " + firstTimeMillis);
                }
            }
            Logger.debug("ADallianceLog", "ShakeListener gyro " + " max " + " " + "---> " + inPeak + " realRotationAngle " + realRotationAngle + " maxGyroRotationAngle " + maxRotationAngle);
            // A peak entered at 28.0 ends below 14.0, which lets the next crossing count as a new
            // direction.
            if (inPeak && realRotationAngle < maxRotationAngle / 2.0) {
                inPeak = false;
                Logger.debug("ADallianceLog", "ShakeListener gyro  new direction   ---> " + inPeak + " realRotationAngle " + realRotationAngle + " maxGyroRotationAngle" + "/2 " + (maxRotationAngle / 2.0));
            }
            Logger.debug("ADallianceLog", "ShakeListener gyro " + " rotationAngleDirectionCount " + "---> " + directionCount + " direction " + requiredDirections);
            // triggered is set before the window check, so once the count is reached no further
            // peaks are counted. Later samples keep waiting until more than timeWindowMillis has
            // passed since the first peak, for example 2500 ms against the 2000 ms default.
            if (directionCount == requiredDirections) {
                long elapsedMillis = System.currentTimeMillis() - firstTimeMillis;
                Logger.debug("ADallianceLog", "ShakeListener gyro " + " direction time " + "---> " + elapsedMillis + " max angle:" + "--->  " + rotationAngle);
                triggered = true;
                if (elapsedMillis > timeWindowMillis) {
                    directionCount = 0;
                    maxRotationAngle = 0.0;
                    hasFirstAngle = false;
                    inPeak = false;
                    firstTimeMillis = 0L;
                    lastTimestamp = 0L;
                    triggered = false;
                    notifyShake();
                    return;
                }
            }
            return;
        }
        // Single-direction path: the first over-threshold angle starts the clock, and a later one
        // reports once more than timeWindowMillis has passed since then.
        if (rotationAngle > threshold) {
            if (!triggered) {
                triggered = true;
                firstTimeMillis = System.currentTimeMillis();
                return;
            }
            long elapsedMillis = System.currentTimeMillis() - firstTimeMillis;
            if (elapsedMillis > timeWindowMillis) {
                notifyShake();
            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    public static final class GyroListenerHolder {
        public GyroShakeListener listener;

        public GyroListenerHolder(Context context) {
            // The field starts null, so each holder creates a new listener.
            if (this.listener == null) {
                this.listener = new GyroShakeListener();
            }
            setContext(this.listener, context);
        }
    }
}
