/*
 * Fragment that shows the boluos_guide3 layout and nothing else; it binds no views and loads no
 * data.
 */
package com.melledex.boluolcs.welcome;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitalin.boluolicai.base.fragment.BaseFragment;
import com.mitalin.boluolicai.R;

public class GuideFragment3 extends BaseFragment{
    @Override
    protected View initView(LayoutInflater inflaters, ViewGroup container) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return inflaters.inflate(R.layout.boluos_guide3, container, false);
    }

    /**
     * Left empty because the layout has no views to bind.
     */
    @Override
    protected void getFindById(View view) {

    }

    @Override
    protected void getData() {

    }

}
