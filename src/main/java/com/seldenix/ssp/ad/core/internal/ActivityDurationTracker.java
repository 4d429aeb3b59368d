/*
 * Measures how long activities stay in the foreground. A lifecycle callback registered on the
 * tracked Application records a resume time per activity; on pause it adds the elapsed
 * milliseconds to totalDuration and reports them to the listener. The Application and Context are
 * held only weakly, and setContext also derives the Application, so setContext or setApplication
 * must run before registerListener or no callback is registered. getContext falls back from the
 * stored context to the application context, then to the process's initial Application read by
 * reflection. All times come from elapsedRealtime, which keeps counting during deep sleep.
 */
package com.seldenix.ssp.ad.core.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ActivityDurationTracker {
    /**
     * Single shared instance, created eagerly when the class loads.
     */
    public static final ActivityDurationTracker INSTANCE = new ActivityDurationTracker();
    public WeakReference<Application> applicationRef;
    public WeakReference<Context> contextRef;
    /**
     * Keyed by the activity's hashCode; an entry exists from that activity's resume until its next
     * pause.
     */
    public final Map<Integer, Long> resumeTimes = new HashMap<>();
    public long totalDuration = 0L;    // 总时长（毫秒）
    /**
     * Reference point for a pause that has no recorded resume; it starts at the instance's
     * creation time.
     */
    public long lastEventTime = elapsedRealtimeMillis();

    public interface DurationListener {
        void onDurationMeasured(long durationMs);
    }

    /**
     * Integer division truncates, e.g. 2_500_999_999 ns gives 2500 ms.
     */
    public static long elapsedRealtimeMillis() {
        return SystemClock.elapsedRealtimeNanos() / 1_000_000L;
    }

    public static ActivityDurationTracker getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        if (applicationRef == null) {
            return null;
        }
        return applicationRef.get();
    }

    public static boolean isLandscape(Activity activity) {
        int orientation = activity.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Returns null when the stored context, the application and the reflective lookup all yield
     * nothing.
     */
    public Context getContext() {
        if (contextRef != null && contextRef.get() != null) {
            return contextRef.get();
        } else if (applicationRef != null && applicationRef.get() != null) {
            return applicationRef.get().getApplicationContext();
        }
        return getInitialApplicationContext();
    }

    /**
     * Reads the hidden ActivityThread field through reflection; any failure, such as a missing
     * class or field or denied access, is printed and gives null.
     */
    public static Context getInitialApplicationContext() {
        try {
            @SuppressLint("PrivateApi")
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field mInitialApplicationField = activityThreadClass.getDeclaredField("mInitialApplication");
            mInitialApplicationField.setAccessible(true);
            Application app = (Application) mInitialApplicationField.get(activityThread);
            if (app != null) {
                return app.getApplicationContext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both branches store a fresh weak reference; clear only empties the old reference object and
     * leaves the previous Application untouched.
     */
    public void setApplication(Application application) {
        if (applicationRef == null) {
            applicationRef = new WeakReference<>(application);
        } else {
            applicationRef.clear();
            applicationRef = new WeakReference<>(application);
        }
    }

    public void setContext(Context context) {
        if (contextRef == null) {
            contextRef = new WeakReference<>(context);
        } else {
            contextRef.clear();
            contextRef = new WeakReference<>(context);
        }
        // An Application passed here, or the Application of another context, becomes the tracked
        // application.
        if(context instanceof Application){
            setApplication((Application) context);
        } else if (context != null && context.getApplicationContext() instanceof Application) {
            setApplication((Application) context.getApplicationContext());
        }
    }

    /**
     * A null listener or an untracked application is ignored silently; each successful call adds
     * another callback, so several listeners each get every measurement.
     */
    public void registerListener(DurationListener listener) {
        if (listener == null || getApplication() == null) return;
        getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle bundle) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {
                // Overwrites any earlier resume time stored under the same key.
                resumeTimes.put(activity.hashCode(), elapsedRealtimeMillis());
            }
            @Override public void onActivityPaused(Activity activity) {
                int key = activity.hashCode();
                Long resumeTime = resumeTimes.get(key);
                // Seen when the activity resumed before this callback was registered. With
                // lastEventTime 1000 and a pause at 4000, 3000 ms are reported. Only this branch
                // advances lastEventTime.
                if (resumeTime == null) {
                    // -> 计算差值，累加到总时长，作为本轮时间
                    long duration = elapsedRealtimeMillis() - lastEventTime;
                    totalDuration += duration;
                    //更新lastEventTime为当前值
                    lastEventTime = elapsedRealtimeMillis();
                    listener.onDurationMeasured(duration);

                } else {
                    // 正常监听到了activity的resume事件
                    long duration = elapsedRealtimeMillis() - resumeTime;
                    totalDuration += duration;
                    resumeTimes.remove(key);
                    listener.onDurationMeasured(duration);
                }
            }
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }
}
