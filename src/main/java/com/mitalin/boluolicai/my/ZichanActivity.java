/*
 * Shows the user's asset summary and routes to the recharge, withdrawal or binding screens.
 * onCreate fills four amount fields and caches bank-card and identity extras from the launching
 * Intent, plus the userinfo preferences. Both click handlers decide on the stored pay_bind flag.
 * Recharge goes to PayShowInfoActivity when bound and to PayFirstMoneyActivity otherwise.
 * Withdrawal opens TixianActivity when bound, and otherwise a dialog whose confirm button forwards
 * the cached extras to AuthActivity.
 */
package com.mitalin.boluolicai.my;

import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.view.CustomDialog;
import com.mitalin.buluolicai.utils.QntUtils;
import com.zenbevio.activity.AuthActivity;

import java.util.Map;

/**
 * 弹出的个人资产界面
 */
public class ZichanActivity extends FragmentActivity {
    @ViewInject(R.id.statusBarview)
    private View statusBarview;

    private TextView txtZong,txtYuE,txtDai,txtDong;
    /**
     * Copied from the launching Intent in initView and forwarded unchanged to the recharge and
     * binding screens; any extra that was not supplied is null.
     */
    private String stringBankCard,stringBankName,stringIdCards,stringRealName;
    private SharedPreferences sharedPreferences;
    /**
     * Read once in initView; both click handlers look up pay_bind here rather than reading the
     * preferences again.
     */
    private Map<String, String> all;
    private CustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boluo_my_zichan);
        // initView finds its views with findViewById, so it does not rely on the injection that
        // follows; statusBarview is only usable after ViewUtils.inject.
        initView();
        ViewUtils.inject(this);

        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusBarview.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {

        txtZong = (TextView) findViewById(R.id.ZiChanZong);
        txtYuE = (TextView) findViewById(R.id.ZiChanYuE);
        txtDai = (TextView) findViewById(R.id.ZiChanDai);
        txtDong = (TextView) findViewById(R.id.ZiChanDong);

        // Each amount is shown as the raw string extra; a missing extra gives null, which the
        // TextView shows as empty text.
        txtZong.setText(getIntent().getStringExtra("sum_profit"));
        txtYuE.setText(getIntent().getStringExtra("remain_balance"));
        txtDai.setText(getIntent().getStringExtra("uncollectedamount"));
        txtDong.setText(getIntent().getStringExtra("freezeamount"));

        sharedPreferences = getSharedPreferences("userinfo",MODE_PRIVATE);
        all  = (Map<String, String>) sharedPreferences.getAll();
        stringBankCard = getIntent().getStringExtra("bank_card");
        stringBankName = getIntent().getStringExtra("bank_name");
        stringIdCards = getIntent().getStringExtra("id_card");
        stringRealName = getIntent().getStringExtra("real_name");

    }

   @OnClick(R.id.txtChongzhiAs)
    public void openChongzhi(View v){
        // Unlike openTixian, the flag goes through QntUtils.getInt and is compared with 1, so a
        // bound account skips the first-payment screen.
        String pay_bind = all.get("pay_bind");
        if (QntUtils.getInt(pay_bind)==1){
            getChongZhiView();
        }else{
            startActivity(new Intent(this,PayFirstMoneyActivity.class));
        }
    }

    @OnClick(R.id.txtTixianAs)
    public void openTixian(View v){

        String pay_bind = all.get("pay_bind");

        // Here the raw string is compared, so pay_bind must be exactly "1"; if the key is absent,
        // pay_bind is null and the bind dialog shows.
        if ("1".equals(pay_bind)){
            startActivity(new Intent(this,TixianActivity.class));
        }else{
            CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
            customBuilder.setTitle("标题").setMessage("提示内容");
            customBuilder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The AuthActivity flow receives money "1" together with the four
                            // cached identity extras.
                            String money = "1";
                            Intent intent = new Intent();
                            intent.putExtra("bank_card", stringBankCard);
                            intent.putExtra("bank_name", stringBankName);
                            intent.putExtra("id_card", stringIdCards);
                            intent.putExtra("real_name", stringRealName);
                            intent.putExtra("money", money);
                            intent.setClass(ZichanActivity.this, AuthActivity.class);
                            startActivity(intent);
                        }
                    });
            // Only the negative button dismisses explicitly; the positive button starts
            // AuthActivity without calling dismiss.
            customBuilder.setNegativeButton("close",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            // The new dialog is stored in the field, replacing the earlier one each time
            // withdrawal is tapped while unbound.
            dialog = customBuilder.create();
            dialog.show();
        }


    }
    public void fanhui(View v){
        // Synchronous key injection is not allowed on the main thread, hence the worker thread;
        // the simulated back press closes this activity.
        new Thread(){
            public void run(){
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * Carries the same four extras this activity received into PayShowInfoActivity; it is called
     * only from openChongzhi when pay_bind is 1.
     */
    private void getChongZhiView(){
        /**
         * 跳转到充值页面
         */
        Intent intent = new Intent();
        intent.putExtra("bank_card", stringBankCard);
        intent.putExtra("bank_name", stringBankName);
        intent.putExtra("id_card", stringIdCards);
        intent.putExtra("real_name", stringRealName);
        intent.setClass(this, PayShowInfoActivity.class);
        startActivity(intent);
    }
}
