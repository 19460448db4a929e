/*
 * Shows a read-only list of contracts passed in by the caller. findViews inflates the shared
 * loading-list layout and hides its loading panel. getData copies each entry of the serialized
 * "list" extra into datas and binds the result through HetongAdapter. No network request is made,
 * so the list is complete as soon as getData returns. getData depends on datas and listView having
 * been set by findViews first.
 */
package com.melledex.boluolcs.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melledex.boluolcs.adapter.HetongAdapter;
import com.melledex.boluolcs.bean.BeanjieKuan;
import com.mitalin.boluolicai.view.XListView;
import com.melledex.boluolcs.view.StautsView;
import com.melledex.boluolcs.view.TitleView;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ProductContractActivity extends BaseActivity {
    private List<BeanjieKuan> datas;
    private XListView listView;
    private LinearLayout layout;
    private ImageView img;

    @Override
    @SuppressLint("InlinedApi")
    protected void findViews() {
        setContentView(R.layout.boluos_listview_loading);
        TitleView titleView = (TitleView) findViewById(R.id.titleView_listview_jiazai);
        StautsView stautsView = (StautsView) findViewById(R.id.stautsView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            stautsView.setVisibility(View.VISIBLE);
        }
        titleView.initViewsVisible(true, true, true, false);
        titleView.setAppTitle("项目合同");

        layout = (LinearLayout) findViewById(R.id.listview_jiazai_layout);
        img = (ImageView) findViewById(R.id.listview_jiazai_img);
        // The loading panel is hidden at once because the rows come from the intent, not from a
        // request.
        layout.setVisibility(View.GONE);
        listView = (XListView) findViewById(R.id.listview_jiazai_listView);//初始化listview
        datas = new ArrayList<>();
    }

    @Override
    protected void getData() {
        // The "list" extra must be present: getSerializableExtra returns null when it is absent,
        // and contracts.size() would then throw.
        List<BeanjieKuan> contracts = (List<BeanjieKuan>) getIntent().getSerializableExtra("list");
        for (int i = 0; i < contracts.size(); i++) {
            // Each entry is rebuilt with only its name and path copied, so other fields of the
            // passed objects are not carried over.
            BeanjieKuan contract = new BeanjieKuan();
            contract.setName(contracts.get(i).getName());
            contract.setPath(contracts.get(i).getPath());
            datas.add(contract);
        }
        // Each row uses the activity_hetong_img layout; an empty extra list gives an empty list
        // view.
        HetongAdapter adapter = new HetongAdapter(ProductContractActivity.this, datas, R.layout.activity_hetong_img);
        listView.setAdapter(adapter);
    }
}
