/*
 * Shows the user's bound bank card and starts the unbind flow. findViews inflates the layout, sets
 * up the title bar and unbind button, caches every view the response handler fills, and reads the
 * phone and login token from shared data. getData shows a loading animation, requests the account
 * detail for the stored phone, and fills the card views from the JSON content. getData's callback
 * writes into the fields that findViews assigns, so it needs findViews to have run first.
 */
package com.melledex.boluolcs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melledex.boluolcs.utils.AndroidUtils;
import com.melledex.boluolcs.utils.BoluoUtils;
import com.melledex.boluolcs.utils.OkhttpManger;
import com.mitalin.buluolicai.utils.ProessDilogs;
import com.mitalin.buluolicai.utils.QntUtils;
import com.melledex.boluolcs.utils.xinwang.XinWangHttpUtils;
import com.melledex.boluolcs.view.StautsView;
import com.melledex.boluolcs.view.TitleView;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.application.Myapplication;
import com.mitalin.boluolicai.base.activity.BaseActivity;
import com.mitalin.boluolicai.touzi.WebViewActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBankCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Login token read in findViews and appended to the unbind URL in onClick.
     */
    private String apiToken;
    private String phoneString;
    private ImageView imgbank;
    private TextView tvBankName;
    private TextView tvBankCard;
    private TextView tvName;
    private TextView tvLimitSingle;
    private TextView tvLimitDay;
    private LinearLayout llLoading;
    private ImageView imgLoading;

    @SuppressLint("InlinedApi")
    @Override
    protected void findViews() {

        setContentView(R.layout.activity_my_bankcard);
        TitleView titleView = (TitleView) findViewById(R.id.my_bankcard_titleView);
        StautsView statusView = (StautsView) findViewById(R.id.stautsView);
        // The translucent status bar flag exists only from API 19, so the status placeholder view
        // is shown only on that branch; older versions keep its layout visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置沉浸式状态栏，API19才有
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusView.setVisibility(View.VISIBLE);
        }
        titleView.initViewsVisible(true, true, true, false);
        titleView.setAppTitle("我的银行卡"); // 设置标题

        // The right title button opens the help page in WebViewActivity, passing the page title
        // and a relative path as extras.
        titleView.setOnRightButtonClickListener(new TitleView.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View view) {
                Intent intent = new Intent(MyBankCardActivity.this, WebViewActivity.class);
                intent.putExtra("title", "帮助中心");
                intent.putExtra("jsUrl", "activity/bank/jiebang/rules");
                startActivity(intent);
            }
        });

        Button btJiebang=(Button)findViewById(R.id.my_bank_jiebang);
        btJiebang.setOnClickListener(this);

        imgbank=(ImageView)findViewById(R.id.my_bankcard_img);
        tvBankCard=(TextView)findViewById(R.id.my_bankcard_bankCode);
        tvBankName=(TextView)findViewById(R.id.my_bankcard_bankName);
        tvName=(TextView)findViewById(R.id.my_bankcard_name);
        tvLimitSingle=(TextView)findViewById(R.id.my_bankcard_single_amt);
        tvLimitDay=(TextView)findViewById(R.id.my_bankcard_day_amt);
        llLoading=(LinearLayout)findViewById(R.id.my_bankcard_jiazai_layout);
        imgLoading=(ImageView)findViewById(R.id.my_bankcard_jiazai_img);

        // Phone and token are read once here, so onClick uses whatever was stored when the screen
        // was built.
        Map<String, String> data = BoluoUtils.getShareData(this);
        phoneString = data.get("phone");
        apiToken = data.get("login_token");
    }

    @Override
    protected void getData() {
        ProessDilogs.getProessAnima(imgLoading,this);
        // The %s in the path template is filled with the phone, read again from shared data rather
        // than from phoneString.
        Myapplication.okhttpManger.sendComplexForm(this,false, QntUtils.getURL("asset/%s/account/detail", BoluoUtils.getShareOneData(getApplicationContext(), "phone")), null, new OkhttpManger.Funck4() {
            @Override
            public void onResponse(JSONObject data) {
                try {
                    // Only code "10000" counts as success; on any other code the animation keeps
                    // running and the views stay as laid out.
                    if (TextUtils.equals(data.getString("code"),"10000")){
                        ProessDilogs.closeAnimation(imgLoading,llLoading);
                        JSONObject content = data.getJSONObject("content");
                        String bankUrl = content.getString("bank_address");
                        // The bank logo is loaded from the returned address, with the two
                        // drawables passed for the loading and failure states.
                        AndroidUtils.getImg(getApplicationContext(),bankUrl,imgbank, R.drawable.boluo_center, R.drawable.boluo_fail);
                        tvBankName.setText(content.getString("bank_name"));
                        String payBankcard = content.getString("pay_bankcard");
                        // The raw card number is passed through QntUtils.getBankCode before
                        // display, and realName goes to QntUtils.getReanName together with tvName.
                        tvBankCard.setText(QntUtils.getBankCode(payBankcard));
                        String realName = content.getString("real_name");
                        QntUtils.getReanName(realName,tvName);
                        // Both limits are shown as returned with the yuan unit appended, e.g.
                        // "5000" becomes "5000元".
                        tvLimitSingle.setText(content.getString("single_amt")+"元");
                        tvLimitDay.setText(content.getString("day_amt")+"元");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // "num" in the template is replaced by the phone and the token is appended, e.g. phone 123
        // and token abc give "xinwang/unbind_bankcard?phone=123&token=abc".
        XinWangHttpUtils.getInWang(0, this, "jiebank", "xinwang/unbind_bankcard?phone=num&token=".replace("num", phoneString) + apiToken);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
