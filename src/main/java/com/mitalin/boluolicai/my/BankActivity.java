/*
 * Shows the user's bound pay card. A POST to the account-detail URL, built from the phone saved in
 * the "userinfo" preferences, returns a content object whose limits, masked card number, bank
 * name, masked holder name and bank code fill the views. initView must run before getData, because
 * getData uses the preferences and the HttpUtils instance that initView creates. A loading
 * animation runs on imageView while the request is in flight, and ProessDilogs.closeAnimation
 * hides it once parsing finishes. getData is called from onCreate and from onResume, so the screen
 * reloads whenever it returns to the foreground.
 */
package com.mitalin.boluolicai.my;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitalin.boluolicai.R;
import com.mitalin.buluolicai.utils.BackActivity;
import com.mitalin.buluolicai.utils.ProessDilogs;
import com.mitalin.buluolicai.utils.QntUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BankActivity extends FragmentActivity {

    /**
     * All of these are looked up in initView and filled in onSuccess from the content object.
     */
    private TextView txtsingMoney, txtdayMoney, txtBankMessageNo,
            txtBankMessageBname, txtBankMessageUname;

    private SharedPreferences sharedPreferences;
    private HttpUtils httpUtils;

    private ImageView imageView, imageViewBank;
    private LinearLayout linearLayout;
    @ViewInject(R.id.statusBarview)
    private View statusBarview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boluo_my_bank);
        initView();
        getData();
        // Only statusBarview is injected here; the other views come from initView, which has
        // already run.
        ViewUtils.inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            statusBarview.setVisibility(View.VISIBLE);

        }
        onResume();
    }

    private void initView() {
        txtsingMoney = (TextView) findViewById(R.id.single_amt);
        txtdayMoney = (TextView) findViewById(R.id.day_amt);
        linearLayout = (LinearLayout) findViewById(R.id.jiazai_layout_Bank);
        imageView = (ImageView) findViewById(R.id.DomeJiazai_Bank);
        txtBankMessageNo = (TextView) findViewById(R.id.BankMessage);
        txtBankMessageBname = (TextView) findViewById(R.id.TixianBankName);
        txtBankMessageUname = (TextView) findViewById(R.id.TixianUserName);
        imageViewBank = (ImageView) findViewById(R.id.bankCodeImage);
        httpUtils = new HttpUtils();
        sharedPreferences = this.getSharedPreferences("userinfo",
                Activity.MODE_PRIVATE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    public void getData() {

        ProessDilogs.getProessAnima(imageView, BankActivity.this);
        // getAll().get returns null when no phone is saved; the cast accepts that, and
        // QntUtils.getURL then receives null.
        String phone = (String) sharedPreferences.getAll().get("phone");
        final String tixianMainUrl = "https://api.finance.example/v1/asset/%s/account/detail";

        final String mainUrl = QntUtils.getURL(tixianMainUrl, phone);

        httpUtils.send(HttpRequest.HttpMethod.POST,
                mainUrl, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(getApplicationContext(), "失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(responseInfo.result);
                            // A non-success code still falls through to the parsing below; if
                            // content is missing, the JSONException is caught and the fields stay
                            // empty.
                            if (jsonObject.getString("code").equals("10000")) {
                                ProessDilogs.closeAnimation(imageView, linearLayout);
                            } else {
                                Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT)
                                        .show();

                            }
                            JSONObject res = jsonObject.getJSONObject("content");
                            // The card number is masked below from the ranges [0,4) and
                            // [length-4,length), for example 6222000011112222 shows as
                            // 6222****2222.
                            String pay_bankcard = res.getString("pay_bankcard");


                            // The values are shown as the server sends them, with the 元 unit
                            // appended.
                            txtdayMoney.setText(res.getString("day_amt") + "元");
                            txtsingMoney.setText(res.getString("single_amt") + "元");

                            // Show only the first and last four digits of the card number
                            txtBankMessageNo.setText(QntUtils.getSubStringW(
                                    pay_bankcard, 0, 4)
                                    + "****"
                                    + QntUtils.getSubStringW(pay_bankcard,
                                    pay_bankcard.length() - 4, pay_bankcard.length()));

                            txtBankMessageBname.setText(res
                                    .getString("bank_name"));
                            String strUname = res.getString("holder");
                            // A two-character holder hides the first character, for example AB
                            // becomes *B; any other length hides the last character, for example
                            // ABC becomes AB*.
                            if (strUname.length() == 2) {
                                txtBankMessageUname
                                        .setText("*"
                                                + QntUtils.getSubStringW(strUname,
                                                1, strUname.length()));
                            } else {
                                txtBankMessageUname.setText(strUname.substring(
                                        0, strUname.length() - 1) + "*");
                            }
                            String bankCode=res.getString("bank_code");
                            // Each listed bank code selects the drawable named after it, and any
                            // unlisted code falls back to li03060000.
                            if(bankCode.equals("01020000")){
                                imageViewBank.setBackgroundResource(R.drawable.li01020000);
                            }else if(bankCode.equals("01030000")){
                                imageViewBank.setBackgroundResource(R.drawable.li01030000);
                            }else if(bankCode.equals("01040000")){
                                imageViewBank.setBackgroundResource(R.drawable.li01040000);
                            }else if(bankCode.equals("01050000")){
                                imageViewBank.setBackgroundResource(R.drawable.li01050000);
                            }else if(bankCode.equals("03080000")){
                                imageViewBank.setBackgroundResource(R.drawable.li03080000);
                            }else if(bankCode.equals("03100000")){
                                imageViewBank.setBackgroundResource(R.drawable.li03100000);
                            }else if(bankCode.equals("03030000")){
                                imageViewBank.setBackgroundResource(R.drawable.li03030000);
                            }else if(bankCode.equals("03070000")){
                                imageViewBank.setBackgroundResource(R.drawable.li03070000);
                            }else if(bankCode.equals("03040000")){
                                imageViewBank.setBackgroundResource(R.drawable.li03040000);
                            }else if(bankCode.equals("03090000")){
                                imageViewBank.setBackgroundResource(R.drawable.li03090000);
                            }else if(bankCode.equals("03020000")){
                                imageViewBank.setBackgroundResource(R.drawable.li03020000);
                            }else if(bankCode.equals("01000000")){
                                imageViewBank.setBackgroundResource(R.drawable.li01000000);
                            }
                            else if(bankCode.equals("03050000")){
                                imageViewBank.setBackgroundResource(R.drawable.li03050000);
                            }else {
                                imageViewBank.setBackgroundResource(R.drawable.li03060000);
                            }
                            // Closes the animation again after the views are filled, which also
                            // covers non-success codes that still carried content.
                            ProessDilogs.closeAnimation(imageView, linearLayout);

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                });
    }

    public void back(View v) {

        // Runs BackActivity.backState on the tapped view, then finish removes this screen.
        BackActivity.backState(v);
        finish();
    }

}
