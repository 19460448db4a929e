/*
 * A LinearLayout that inflates layout_stauts into itself and sets the height of its status_view
 * child to fill the top inset. On Android P and later it picks that height from whichever notch
 * check matches first, and otherwise it uses the status bar height. Only the two-argument
 * constructor inflates and sizes the content.
 */
package com.melledex.boluolcs.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melledex.boluolcs.utils.AndroidUtils;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.utils.AndroidPAdapation;

public class StautsView extends LinearLayout {
    /**
     * Builds an empty layout with no inflated child.
     */
    public StautsView(Context context) {
        super(context);
    }

    public StautsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_stauts, this, true);
        init(context, view);
    }

    private void init(Context context, View view) {
        View statusView = view.findViewById(R.id.status_view);
        // All three checks run before the version test, even on releases older than P where their
        // results go unused.
        boolean hasNotchInScreen = AndroidPAdapation.hasNotchInScreen(context);
        boolean hasNotchInScreenAtOppo = AndroidPAdapation.hasNotchInScreenAtOppo(context);
        boolean hasNotchInScreenAtVoio = AndroidPAdapation.hasNotchInScreenAtVoio(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (hasNotchInScreen) {
                int[] notchSize = AndroidPAdapation.getNotchSize(context);
                // Only element 0 of the returned array sets the height.
                AndroidUtils.setHeight(statusView, notchSize[0]);
            } else if (hasNotchInScreenAtOppo) {
                // Both of these notch checks use the same fixed value of 80 rather than a measured
                // size.
                AndroidUtils.setHeight(statusView, 80);
            } else if (hasNotchInScreenAtVoio){
                AndroidUtils.setHeight(statusView, 80);
            } else {
                AndroidUtils.setHeight(statusView, AndroidPAdapation.getStatusBarHeight(context));
            }
        } else {
            AndroidUtils.setHeight(statusView, AndroidPAdapation.getStatusBarHeight(context));
        }
    }
}
