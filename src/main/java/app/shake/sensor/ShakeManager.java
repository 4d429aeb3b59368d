/*
 * Process-wide entry point that configures an accelerometer listener and a gyroscope listener from
 * one Shake object and starts, pauses or resumes them together. start() replaces both listeners
 * with newly configured ones without registering them; resume() registers them, and pause()
 * unregisters and resets them. Both listeners report to the same callback: the accelerometer
 * directly, the gyroscope through notifyResult.
 */
package app.shake.sensor;

import android.content.Context;

import app.log.Logger;

import com.seldenix.ssp.ad.bean.Shake;

import java.util.HashMap;
import java.util.Map;

import app.callback.ResultCallback;

public final class ShakeManager {

    public static final ShakeManager INSTANCE = new ShakeManager();
    public AccelerometerShakeListener shakeListener;
    public GyroShakeListener gyroListener;
    /**
     * Prefix for the configuration log line.
     */
    public String tag = "FeatureManager";

    public static ShakeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing when shake is null. Each call stops the listeners before, then creates fresh
     * ones in both fields. Sensor registration happens only through their start().
     */
    public final void start(Context context, Shake shake, ResultCallback callback) {
        if (shake == null) return;
        // Stops and resets the previous listeners, so they no longer receive sensor events once
        // their fields are replaced.
        pause();
        Logger.debug("ADallianceLog", tag + " acceleration " + shake.n + " rotationAngle " + shake.r + " operationTime " + shake.p + " direction " + shake.v);
        AccelerometerShakeListener.AccelerometerListenerHolder accelerometerListenerHolder = AccelerometerShakeListener.create(context);
        // Floor of 1.0, so a value of 0.5 still gives a threshold of 1.0.
        double max = Math.max(shake.n, 1.0);
        AccelerometerShakeListener.setAcceleration(accelerometerListenerHolder.listener, max);
        // Multiplied by 1000, so a value of 2 gives a 2000 ms window for both listeners.
        AccelerometerShakeListener.setTimeWindowMillis(accelerometerListenerHolder.listener, shake.p * 1000.0);
        // Plus one: a value of 1 requires two peaks on both sensors. A value of 0 gives 1, which
        // keeps the accelerometer on its peak path but puts the gyroscope on its single-threshold
        // path.
        AccelerometerShakeListener.setDirection(accelerometerListenerHolder.listener, shake.v + 1);
        AccelerometerShakeListener.setCallback(accelerometerListenerHolder.listener, callback);
        shakeListener = accelerometerListenerHolder.listener;

        GyroShakeListener.GyroListenerHolder gyroListenerHolder = GyroShakeListener.create(context);
        GyroShakeListener.setThreshold(gyroListenerHolder.listener, shake.r);
        GyroShakeListener.setTimeWindowMillis(gyroListenerHolder.listener, shake.p * 1000.0);
        GyroShakeListener.setRequiredDirections(gyroListenerHolder.listener, shake.v + 1);
        // The gyro result is reported with the accelerometer's peak values
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public final void accept(Object result) {
                notifyResult(callback, (Map) result);
            }
        };
        GyroShakeListener.setCallback(gyroListenerHolder.listener, resultCallback);
        gyroListener = gyroListenerHolder.listener;
    }

    /**
     * Reports the accelerometer's per-axis maxima scaled by 100, then resets that listener so its
     * counts restart. With no accelerometer listener, the callback receives null.
     */
    public final void notifyResult(ResultCallback resultCallback, Map map) {
        HashMap maxima;
        if (shakeListener != null) {
            maxima = new HashMap();
            AccelerometerShakeListener accelerometer = shakeListener;
            maxima.put("x", String.valueOf(Math.round(accelerometer.maxX * 100.0f)));
            maxima.put("y", String.valueOf(Math.round(accelerometer.maxY * 100.0f)));
            maxima.put("z", String.valueOf(Math.round(accelerometer.maxZ * 100.0f)));
            accelerometer.reset();
        } else {
            maxima = null;
        }
        resultCallback.accept(maxima);
    }

    public final void pause() {
        if (shakeListener != null) {
            shakeListener.stop();
        }
        if (gyroListener != null) {
            gyroListener.stop();
        }
    }

    /**
     * Registers both listeners with the sensor service, using the context that start() gave each
     * of them.
     */
    public final void resume() {
        if (shakeListener != null) {
            shakeListener.start();
        }

        if (gyroListener != null) {
            gyroListener.start();
        }
    }
}
