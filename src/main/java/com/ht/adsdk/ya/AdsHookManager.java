/*
 * Lets callers substitute the activity that Ads.getCocos2dxActivity would return. init looks up
 * that private method once by reflection and caches it. enableHook stores a provider and
 * disableHook clears it. getCocos2dxActivity here prefers the provider's activity while it is
 * usable. Otherwise it invokes the cached method, and returns null if init failed or the call
 * threw.
 */
package com.ht.adsdk.ya;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Hook管理器
 */
public class AdsHookManager {

    private static final String TAG = "ydgame";
    private static final String TARGET_CLASS = "com.ht.adsdk.ya.Ads";
    private static final String TARGET_METHOD = "getCocos2dxActivity";

    /**
     * Stays null until init succeeds; without it, both lookup methods return null.
     */
    private static Method originalMethod;
    /**
     * Set together with activityProvider, and both are checked, so a provider cleared by
     * disableHook is never used.
     */
    private static boolean isHooked = false;
    private static ActivityProvider activityProvider;

    /**
     * Activity提供者接口，用于自定义返回的Activity
     */
    public interface ActivityProvider {
        /**
         * 提供自定义的Activity实例
         * @return 替换的Activity实例，返回null则使用原始方法
         */
        Activity getActivity();
    }

    /**
     * 初始化Hook管理器
     */
    public static void init() {
        try {
            Class<?> targetClass = Class.forName(TARGET_CLASS);
            originalMethod = targetClass.getDeclaredMethod(TARGET_METHOD);
            // setAccessible is needed because the target is private. It is static, so invoke(null)
            // works later.
            originalMethod.setAccessible(true);

            Log.d(TAG, "Hook管理器初始化成功，目标方法: " + TARGET_METHOD);
        } catch (Exception e) {
            Log.e(TAG, "Hook管理器初始化失败", e);
        }
    }

    /**
     * 启用Hook
     * @param provider Activity提供者
     */
    public static void enableHook(ActivityProvider provider) {
        // Rejecting null keeps the enabled state always paired with a provider.
        if (provider == null) {
            throw new IllegalArgumentException("ActivityProvider cannot be null");
        }

        activityProvider = provider;
        isHooked = true;

        Log.d(TAG, "Hook已启用，目标: " + TARGET_CLASS + "." + TARGET_METHOD);
    }

    /**
     * 禁用Hook
     */
    public static void disableHook() {
        isHooked = false;
        activityProvider = null;
        Log.d(TAG, "Hook已禁用");
    }

    /**
     * Hook代理方法
     * @return Activity实例
     */
    public static Activity getCocos2dxActivity() {
        Log.d(TAG, "Hook方法被调用，isHooked=" + isHooked);

        // 如果启用了hook，返回自定义Activity
        if (isHooked && activityProvider != null) {
            Activity customActivity = activityProvider.getActivity();
            // A provider activity that is finishing or destroyed is skipped and falls through to
            // the original method.
            if (customActivity != null && !customActivity.isFinishing() && !customActivity.isDestroyed()) {
                Log.d(TAG, "✓ 返回自定义Activity: " + customActivity.getClass().getSimpleName());
                return customActivity;
            } else {
                Log.w(TAG, "⚠ 自定义Activity不可用，尝试原始方法");
            }
        }

        // 否则调用原始方法
        if (originalMethod != null) {
            try {
                // Any exception, including ones wrapped from the target, is logged and ends in a
                // null return.
                Activity originalActivity = (Activity) originalMethod.invoke(null);
                Log.d(TAG, "原始方法返回: " + (originalActivity != null ? originalActivity.getClass().getSimpleName() : "null"));
                return originalActivity;
            } catch (Exception e) {
                Log.e(TAG, "调用原始方法失败", e);
            }
        }

        Log.w(TAG, "✗ 返回null");
        return null;
    }

    /**
     * 调用原始方法
     * @return Activity实例
     */
    public static Activity callOriginalMethod() {
        // Ignores the provider entirely.
        if (originalMethod != null) {
            try {
                return (Activity) originalMethod.invoke(null);
            } catch (Exception e) {
                Log.e(TAG, "调用原始方法失败", e);
            }
        }
        return null;
    }

    /**
     * 检查Hook是否已启用
     * @return true表示已启用
     */
    public static boolean isHooked() {
        return isHooked;
    }

    /**
     * 获取目标方法信息
     * @return 方法信息字符串
     */
    public static String getMethodInfo() {
        if (originalMethod != null) {
            return "方法: " + originalMethod.getName() +
                   ", 返回类型: " + originalMethod.getReturnType().getSimpleName();
        }
        return "方法未找到";
    }

    /**
     * 验证目标方法是否存在
     * @return true表示方法存在
     */
    public static boolean checkTargetMethodExists() {
        try {
            Class<?> targetClass = Class.forName(TARGET_CLASS);
            Method method = targetClass.getDeclaredMethod(TARGET_METHOD);
            // getDeclaredMethod throws rather than returning null, so a false result comes only
            // from the catch. originalMethod is not updated here.
            return method != null;
        } catch (Exception e) {
            Log.e(TAG, "目标方法不存在", e);
            return false;
        }
    }
}
