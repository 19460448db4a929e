/*
 * Answers notch questions for several device families and reads the status-bar height; every
 * method is static, stateless and independent. The device checks reach classes or features by name
 * at run time, so where those are absent the lookup throws and the method returns false or a zero
 * size instead.
 */
package com.mitalin.boluolicai.utils;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 刘海屏适配：各厂商的刘海判断、刘海尺寸和状态栏高度
 */
public class AndroidPAdapation {

    /**
     * 华为手机是否有刘海
     */
    public static boolean hasNotchInScreen(Context context) {
        try {
            Class<?> c = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method m = c.getMethod("hasNotchInScreen");
            // The method is static, so the class object passed as receiver is ignored by
            // Method.invoke.
            return (Boolean) m.invoke(c);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 华为刘海的宽和高
     */
    public static int[] getNotchSize(Context context) {
        try {
            Class<?> c = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method m = c.getMethod("getNotchSize");
            return (int[]) m.invoke(c);
        } catch (Exception e) {
            return new int[]{0, 0};
        }
    }

    /**
     * OPPO手机是否有刘海
     */
    public static boolean hasNotchInScreenAtOppo(Context context) {
        // No reflection here, so a missing feature just gives false.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * VIVO手机是否有刘海
     */
    public static boolean hasNotchInScreenAtVoio(Context context) {
        try {
            Class<?> c = context.getClassLoader().loadClass("android.util.FtFeature");
            Method m = c.getMethod("isFeatureSupport", int.class);
            return (Boolean) m.invoke(c, 0x00000020);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found, which leads to a height of 0.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
