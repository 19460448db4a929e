/*
 * Shows the rotation screen from its layout and loads no data.
 */
package com.mitalin.boluolicai.activity;

import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.base.activity.BaseActivity;

public class RotationActivity extends BaseActivity {


    @Override
    protected void findViews() {
        setContentView(R.layout.activity_rotation);
    }

    @Override
    protected void getData() {

    }
}
