/*
 * Screen where the user enters an amount and is then sent to AuthActivity with it. findViews
 * inflates the layout and stores this instance in a static field. It also wires the button to pass
 * the field's number on as the "money" extra. On KitKat or later it makes the status bar
 * translucent and shows the status-bar spacer view. getData does nothing.
 */
package com.melledex.boluolcs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.mitalin.boluolicai.base.activity.BaseActivity;
import com.melledex.boluolcs.view.LayoutEditText;
import com.melledex.boluolcs.view.TitleView;
import com.mitalin.boluolicai.R;
import com.zenbevio.activity.AuthActivity;

public class AddNumberActivity extends BaseActivity {

    /**
     * Assigned the current instance in findViews; nothing in this class resets it.
     */
    public static AddNumberActivity addNumberActivity;
    private LayoutEditText editText;

    @Override
    @SuppressLint("InlinedApi")
    protected void findViews() {

        setContentView(R.layout.activity_addnumber_layout);
        addNumberActivity = this;
        Button bt = (Button) findViewById(R.id.bt_add_number);
        editText = (LayoutEditText) findViewById(R.id.addNumber_view);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AddNumberActivity.this, AuthActivity.class);
                // Appending an empty string turns the number into text, so the receiver has to
                // read "money" as a String extra.
                intent.putExtra("money", editText.getNumber() + "");
                startActivity(intent);

            }
        });
        TitleView titleView = (TitleView) findViewById(R.id.titleView_addNumber);
        View statusBarview = findViewById(R.id.statusBarview);
        // The translucent status flag exists only from API 19, so on older devices the spacer view
        // keeps the visibility the layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusBarview.setVisibility(View.VISIBLE);
        }
        titleView.initViewsVisible(true, true, true, false);
        titleView.setAppTitle("");
    }

    @Override
    protected void getData() {

    }

}
