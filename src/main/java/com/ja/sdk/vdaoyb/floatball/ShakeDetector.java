/*
 * Listens to the accelerometer and, when a strong enough shake arrives more than two seconds after
 * the previous qualifying reading, updates the ad state and asks FloatBallHelper to show the
 * floating ball. startListening registers sensorListener. Its callback passes each reading,
 * together with the SDK facade's current Activity, to detectShake. detectShake debounces through
 * isIntervalElapsed, which shares lastShakeTime across calls.
 */
package com.ja.sdk.vdaoyb.floatball;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ja.sdk.core.config.Constants;
import com.ja.sdk.facade.SdkFacade;
import com.ja.sdk.core.util.AdActivationHelper;

/**
 * 摇一摇检测器（ShakeDetector）。
 * <p>
 * 通过 {@link android.hardware.SensorManager} 注册加速度传感器，检测设备晃动行为，
 * 触发悬浮球展示（{@link FloatBallHelper#showFloatBallIfAllowed(Activity)}）。
 * 内置防抖逻辑：忽略 2 秒内的重复触发。
 * </p>
 * <p>
 * 单例，通过 {@link #getInstance()} 获取。
 * {@link #startListening(Context)} 注册传感器监听，{@link #sensorListener} 在传感器数据变更时
 * 调用 {@link #detectShake(Activity, SensorEvent)} 判定是否满足晃动阈值。
 * </p>
 */
public class ShakeDetector {

    /** 全局单例实例，延迟初始化 */
    public static ShakeDetector instance;

    /** 最后一次晃动检测的时间戳 */
    public long lastShakeTime;

    /** 系统传感器管理器，用于注册/注销传感器监听 */
    public SensorManager sensorManager;
    /** 加速度传感器实例 */
    public Sensor sensor;

    /** 获取全局唯一实例。 */
    public static ShakeDetector getInstance() {
        // Created on the first call; later calls return the same instance.
        if (instance == null) {
            instance = new ShakeDetector();
        }
        return instance;
    }

    /**
     * 注册加速度传感器监听器（先注销已注册的监听）。
     *
     * @param context 上下文
     */
    public void startListening(Context context) {
        // When shaking is disabled in config, nothing is registered and any earlier registration
        // stays as it is.
        if (Constants.shakeDisabled) {
            return;
        }
        if (sensorManager != null && sensor != null) {
            // Unregistering first keeps repeated calls from registering the same listener twice.
            sensorManager.unregisterListener(sensorListener);
            sensorManager = null;
            sensor = null;
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                // SENSOR_DELAY_UI requests a rate suited to UI updates. With no accelerometer,
                // nothing is registered and shakes are never detected.
                sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    /**
     * Held in a field so the same listener object is both registered and unregistered.
     */
    public SensorEventListener sensorListener = new SensorEventListener() {
        /**
         * 传感器数据回调：获取当前 Activity，调用 {@link #detectShake(Activity, SensorEvent)} 判定晃动。
         */
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // Readings that arrive while the facade has no Activity are dropped.
            Activity activity = SdkFacade.getInstance().activity;
            if (activity == null) {
                return;
            }
            detectShake(activity, sensorEvent);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * 根据加速度判定是否产生有效晃动：x 或 y 轴绝对值 > 27 且距上次检测 > 2000ms 时触发。
     * 触发后调用 {@link AdActivationHelper#updateAdState(Activity, boolean)}，
     * 并调用 {@link FloatBallHelper#showFloatBallIfAllowed(Activity)} 展示悬浮球。
     *
     * @param activity    当前 Activity
     * @param sensorEvent 传感器事件
     */
    public final void detectShake(Activity activity, SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = sensorEvent.values[0];
            float y = sensorEvent.values[1];
            float z = sensorEvent.values[2];
            // Values are in m/s², and 27 is about 2.75 times standard gravity. A reading of x =
            // -30 passes because its absolute value is 30. The interval check runs only after the
            // magnitude test passes, because && short-circuits, so weak readings never touch
            // lastShakeTime.
            if ((Math.abs(x) > 27 || Math.abs(y) > 27) && isIntervalElapsed(2000).booleanValue()) {
                try {
                    // Exceptions from either call are printed and swallowed, so the sensor
                    // callback keeps running.
                    AdActivationHelper.updateAdState(activity, false);
                    FloatBallHelper.showFloatBallIfAllowed(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 判断距上次检测是否已超过指定间隔（防抖），并记录本次时间。
     *
     * @param interval 间隔阈值（毫秒）
     * @return 已超过间隔返回 true，未到返回 false
     */
    public final Boolean isIntervalElapsed(long interval) {
        long currentTimeMillis = System.currentTimeMillis();
        // lastShakeTime starts at 0, so the first call returns true. It is updated even when the
        // result is false, so calls at 10000, 11500, 13000 and 15500 ms return true, false, false,
        // true. Each gap is measured from the previous call, not from the last success.
        if (currentTimeMillis - lastShakeTime > interval) {
            lastShakeTime = currentTimeMillis;
            return true;
        }
        lastShakeTime = currentTimeMillis;
        return false;
    }

}
