/*
 * Runs the account recharge screen. findViews reads the stored phone and login token, binds the
 * views and registers this activity as the click listener. getData fetches the account detail and
 * fills in the bank card, balance and limit texts. onClick checks the entered amount and hands a
 * recharge URL to XinWangHttpUtils. strRealName and strBankCard are set only by a successful
 * detail response, and onClick stops while strRealName is empty, so a tap before that response
 * arrives shows a failure toast. The title bar's right button opens RechargeRecordActivity.
 */
package com.melledex.boluolcs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melledex.boluolcs.utils.AndroidUtils;
import com.melledex.boluolcs.utils.BoluoUtils;
import com.melledex.boluolcs.utils.NetUtils;
import com.melledex.boluolcs.utils.OkhttpManger;
import com.mitalin.buluolicai.utils.QntUtils;
import com.melledex.boluolcs.utils.xinwang.XinWangHttpUtils;
import com.melledex.boluolcs.view.StautsView;
import com.melledex.boluolcs.view.TitleView;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.application.Myapplication;
import com.mitalin.boluolicai.base.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值界面
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static handle set to the current instance in findViews; this class never resets it to null.
     */
    public static RechargeActivity rechargeActivity = null;

    private TextView tvLimitSingle;
    private TextView tvLimitDay;
    private TextView tvBankName;
    private TextView tvBankcard;
    private TextView tvRemain;
    private EditText evMoney;
    private Button btRecharge;
    private TextView tvQuota;
    private LinearLayout layoutLoading;
    private ImageView imgLoading;
    private ImageView imgBankIcon;

    /**
     * Raw card number from the response; tvBankcard shows only the QntUtils.getBankCode form of
     * it.
     */
    private String strBankCard;

    /**
     * Read once in findViews and appended unchanged to the end of the recharge URL.
     */
    private String login_token;
    private String strIdCard;
    private String strRealName;
    private String strphone;

    @Override
    @SuppressLint("InlinedApi")
    protected void findViews() {
        setContentView(R.layout.activity_recharge);

        rechargeActivity = this;
        StautsView stautsView = (StautsView) findViewById(R.id.stautsView);
        TitleView titleView = (TitleView) findViewById(R.id.recharge_titleView);
        // Phone and token are read here because getData builds its request URL from strphone.
        strphone = BoluoUtils.getShareOneData(getApplicationContext(), "phone");
        login_token = BoluoUtils.getShareOneData(getApplicationContext(), "login_token");
        tvRemain = (TextView) findViewById(R.id.recharge_RemainMoney);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            stautsView.setVisibility(View.VISIBLE);
        }
        titleView.initViewsVisible(true, true, true, true);
        titleView.setAppTitle("账户充值");
        titleView.setRightTitle("充值记录");
        titleView.setOnRightButtonClickListener(new TitleView.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View view) {
                startActivity(new Intent(getApplicationContext(), RechargeRecordActivity.class));
            }
        });
        tvLimitSingle = (TextView) findViewById(R.id.recharge_single_amt);
        tvLimitDay = (TextView) findViewById(R.id.recharge_day_amt);
        tvBankName = (TextView) findViewById(R.id.recharge_bankName);
        tvBankcard = (TextView) findViewById(R.id.recharge_bankCard);
        evMoney = (EditText) findViewById(R.id.recharge_money);
        // The amount field goes through AndroidUtils.setPricePoint; onClick later parses its
        // trimmed text with QntUtils.getDouble.
        AndroidUtils.setPricePoint(evMoney);
        btRecharge = (Button) findViewById(R.id.recharge_bt);
        imgBankIcon = (ImageView) findViewById(R.id.recharge_bankIcon);
        tvQuota = (TextView) findViewById(R.id.recharge_quota);
        layoutLoading = (LinearLayout) findViewById(R.id.recharge_loading_layout);
        imgLoading = (ImageView) findViewById(R.id.recharge_loading_img);

        btRecharge.setOnClickListener(this);
        // tvQuota shares this listener, but the switch in onClick handles only recharge_bt, so
        // tvQuota clicks take no action there.
        tvQuota.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        Myapplication.okhttpManger.sendComplexForm(RechargeActivity.this, false,
                QntUtils.getURL("asset/%s/account/detail", strphone), null//拼接url
                , new OkhttpManger.Funck4() {

                    @Override
                    public void onResponse(JSONObject r) {
                        try {
                            // Fields are filled only when code equals "10000". A missing key
                            // throws JSONException, which is caught after any earlier fields have
                            // already been set.
                            if (TextUtils.equals(r.getString("code"), "10000")) {
                                JSONObject jsonObject = r.getJSONObject("content");
                                tvBankName.setText(jsonObject.getString("bank_name"));
                                strIdCard = jsonObject.getString("id_card");
                                strBankCard = jsonObject.getString("pay_bankcard");
                                tvBankcard.setText(QntUtils.getBankCode(strBankCard));
                                tvRemain.setText("¥\b" + jsonObject.getString("remain_balance"));
                                strRealName = jsonObject.getString("real_name");
                                String imgUrl = jsonObject.getString("bank_address");
                                AndroidUtils.getImg(getApplicationContext(), imgUrl, imgBankIcon, R.drawable.boluo_center, R.drawable.boluo_fail);

                                // Only single_amt is checked for emptiness; when it has a value,
                                // day_amt is parsed as well.
                                if (!TextUtils.isEmpty(jsonObject.getString("single_amt"))) {
                                    double singleAmt = QntUtils.getDouble(jsonObject.getString("single_amt"));
                                    double dayAmt = QntUtils.getDouble(jsonObject.getString("day_amt"));
                                    // Amounts of 10000 or more are divided by 10000 and shown in
                                    // 万元. For example, 50000 becomes "5.0万元" while 5000 stays
                                    // "5000.0元"; the ".0" comes from joining a double to a string.
                                    if (singleAmt >= 10000) {
                                        tvLimitSingle.setText("单笔银行限额：" + (singleAmt / 10000) + "万元");
                                    } else {
                                        tvLimitSingle.setText("单笔银行限额：" + singleAmt + "元");
                                    }
                                    if (dayAmt >= 10000) {
                                        tvLimitDay.setText("单日银行限额：" + (dayAmt / 10000) + "万元");
                                    } else {
                                        tvLimitDay.setText("单日银行限额：" + dayAmt + "元");
                                    }
                                } else {
                                    tvLimitSingle.setText("单笔银行限额：0元");
                                    tvLimitDay.setText("单日银行限额：0元");
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_bt:
                // Any state other than -1 lets the checks below run; -1 shows the network dialog
                // in the else branch.
                if (NetUtils.getNetWorkState(this) != -1) {
                    // strRealName is set only by a successful detail response, so this check fails
                    // until the getData callback has run.
                    if (!TextUtils.isEmpty(strRealName)) {
                        // The card text stays empty until the detail response fills it.
                        if (!TextUtils.isEmpty(tvBankcard.getText().toString().trim())) {
                            if (!TextUtils.isEmpty(evMoney.getText().toString().trim())) {
                                // Amounts below 2 are rejected; for example, "1.5" shows the
                                // minimum-amount toast while "2" passes.
                                if (QntUtils.getDouble(evMoney.getText().toString().trim()) >= 2) {
                                    // The "num" and "money" placeholders are replaced by the phone
                                    // and the trimmed amount, then the token is appended. For
                                    // example, amount "100" gives "...&amount=100&token=" followed
                                    // by login_token.
                                    String url = "xinwang/recharge?phone=num&amount=money&token="
                                            .replace("num", strphone)
                                            .replace("money", evMoney.getText().toString().trim());
                                    XinWangHttpUtils.getInWang(0, this, "pay", url + login_token);

                                } else {
                                    Toast.makeText(getApplicationContext(), "充值不能小于2元", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "请输入充值金额", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    BoluoUtils.getDilogDome(this, "温馨提示", "您当前的网络不可用", "确定");
                }
                break;
        }
    }

    /**
     * Non-static inner listener that only shows a short toast with the record title.
     */
    class OnRightCallBack implements TitleView.OnRightButtonClickListener {

        @Override
        public void OnRightButtonClick(View v) {
            Toast.makeText(getApplicationContext(), "充值记录", Toast.LENGTH_SHORT).show();

        }
    }


}
