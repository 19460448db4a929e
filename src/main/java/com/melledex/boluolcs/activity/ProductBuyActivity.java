/*
 * Confirms a bid on a product. It reads the bid id, amount and return target from the launching
 * Intent, then loads order details from "product/order/detail". It fills in the rates, term,
 * expected earnings, balance, coupon text and the amount still to pay, using
 * BoluoUtils.getZhiFuMoney. The coupon state (type, redMoney, stRedSacketId, quan, redCheck,
 * redPacketTag) is set by the detail response and by the coupon picker's result, then read when
 * the buy button is pressed. If nothing is left to pay, getBuyBid places the order and
 * getBidSucess opens XinWangWebViewActivity with signed fields. Otherwise getpays hands a recharge
 * URL to XinWangHttpUtils.getInWang.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melledex.boluolcs.fragmentactivity.MyRedPacketActivity;
import com.melledex.boluolcs.utils.BoluoUtils;
import com.melledex.boluolcs.utils.NetUtils;
import com.melledex.boluolcs.utils.OkhttpManger;
import com.mitalin.buluolicai.utils.ProessDilogs;
import com.mitalin.buluolicai.utils.QntUtils;
import com.melledex.boluolcs.utils.xinwang.XinWangHttpUtils;
import com.melledex.boluolcs.utils.xinwang.XinWangWebViewActivity;
import com.melledex.boluolcs.view.StautsView;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.application.Myapplication;
import com.mitalin.boluolicai.base.activity.BaseActivity;
import com.mitalin.boluolicai.touzi.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理财产品认筹界面
 */
@SuppressWarnings("all")
public class ProductBuyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Agreement tick image; its icon and the buy button's enabled state follow isChecked.
     */
    private ImageView weitoubt;
    private Button btBuyNow;

    /**
     * Raw amount string from the "buyMoney" extra. It is sent unformatted in every request and
     * URL, and it is parsed again for the earnings and payment sums.
     */
    private String bidMoney;
    /**
     * Product id with every hyphen removed, used as product_id and projectNo.
     */
    private String bidId;
    private TextView productName;
    private TextView productBidOne;
    private TextView productBidTwo;
    private TextView productTime;
    private TextView shouyiView;
    private TextView tvMonetary;
    /**
     * Coupon amount. It is "0" for hot products, and it is set to "0" for type "8" after the
     * coupon text is shown. The coupon picker's redMoney replaces it.
     */
    private String redMoney;
    private TextView tvCouponMoney;
    private TextView tvBalanceMoney;
    private ImageView imgRed;
    private LinearLayout layoutZhi;
    private TextView txtZhi;
    /**
     * Agreement ticked. It starts true to match the icon_tongyi icon and the enabled buy button
     * set in init.
     */
    private boolean isChecked = true;
    /**
     * Whether the coupon is applied. It starts true to match the icon_yixuan icon set in init;
     * only tapping the coupon tick flips it.
     */
    private boolean redCheck = true;
    private TextView txtRedNum;
    /**
     * Return target from the Intent. It is forwarded to the web view screen only when it equals
     * one of three known values.
     */
    private String objectGps;
    private String result_name;
    private String time_limit;
    private TextView txtWeituoShu;
    private RelativeLayout fuTouLayout;
    private TextView tvFutou;
    /**
     * Coupon id. It starts as red_id from the detail response and is replaced by the picker's
     * redId; it is sent as red_pocket_id.
     */
    private String stRedSacketId;

    private LinearLayout layoutLoading;

    private ImageView imgLoading;

    /**
     * Coupon category: "8" is treated as cashback, "99" as a rate coupon, and any other value as a
     * deduction. The detail response sets it and the picker's "category" overwrites it.
     */
    private String type;

    private TextView rate3;

    /**
     * Rate coupon value as a fraction; it is shown multiplied by 100.
     */
    private String red_rate;

    private String is_hot;
    /**
     * Server's is_new_member flag. Purchases made from a newcomer listing (isNewer) are refused
     * when it is false.
     */
    private Boolean newerOrIs;

    private TextView tvDanOne, tvDanTwo;

    /**
     * Intent flag for newcomer products. When it is true, coupons are disabled and every purchase
     * path requires newerOrIs.
     */
    private boolean isNewer;

    /**
     * Balance after QntUtils.getFormat, so every later getZhiFuMoney call receives the formatted
     * string, not the raw one.
     */
    private String balance;

    private String bank_number;

    @Override
    @SuppressLint("InlinedApi")
    protected void findViews() {
        // Layout must be set before init and getIntentString look up and write to its views.
        setContentView(R.layout.activity_buy_bids);
        ImageView title_return = (ImageView) findViewById(R.id.product_buy_title_return);
        title_return.setOnClickListener(this);
        // 加上沉浸式
        StautsView stautsView = (StautsView) findViewById(R.id.stautsView);
        // The translucent status bar flag and the visible StautsView are applied together, only
        // from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Translucent status bar
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            stautsView.setVisibility(View.VISIBLE);
        }

        // init must run before getIntentString, because getIntentString writes the amount into
        // tvMonetary.
        init();

        getShareData();

        getIntentString();

    }

    /**
     * Read once from shared data in findViews. phone goes into every request and URL; getpays
     * refuses to pay when login_token is null.
     */
    private String phone;
    private String login_token;

    /**
     * Loads the stored phone and login token that getData, getpays, getBuyBid and getBidSucess
     * use.
     */
    private void getShareData() {
        phone = BoluoUtils.getShareOneData(ProductBuyActivity.this, "phone");
        login_token = BoluoUtils.getShareOneData(ProductBuyActivity.this, "login_token");
    }

    /**
     * Divider shown together with fuTouLayout when the response carries non-zero rewards.
     */
    private View tvView;

    /**
     * Binds the views and wires click listeners. It also sets the initial "checked" icons, which
     * must agree with the true defaults of isChecked and redCheck.
     */
    private void init() {
        fuTouLayout = (RelativeLayout) findViewById(R.id.buy_rl_ft);
        tvFutou = (TextView) findViewById(R.id.buy_tv_ft);
        tvView = findViewById(R.id.buy_tv_ft_v);

        rate3 = (TextView) findViewById(R.id.buy_tv_product_rate_add_two);

        layoutZhi = (LinearLayout) findViewById(R.id.buy_ll_pay);
        txtZhi = (TextView) findViewById(R.id.buy_tv_pay);

        imgRed = (ImageView) findViewById(R.id.buy_img_thq_check);
        // Coupon tick starts selected, matching redCheck = true.
        imgRed.setBackgroundResource(R.drawable.icon_yixuan);
        imgRed.setOnClickListener(this);

        shouyiView = (TextView) findViewById(R.id.buy_tv_productprofit);

        txtWeituoShu = (TextView) findViewById(R.id.buy_tv_agressment);// 委托授权书
        txtWeituoShu.setOnClickListener(this);

        weitoubt = (ImageView) findViewById(R.id.product_buy_xieyi_img);// 遵从协议
        // Agreement tick starts selected, matching isChecked = true and the enabled buy button.
        weitoubt.setBackgroundResource(R.drawable.icon_tongyi);
        weitoubt.setOnClickListener(this);

        productName = (TextView) findViewById(R.id.buy_tv_product_name);// 产品名字
        productBidOne = (TextView) findViewById(R.id.buy_tv_product_rate);// 基础利率
        productBidTwo = (TextView) findViewById(R.id.buy_tv_product_rate_add_one);// 活动利率
        productTime = (TextView) findViewById(R.id.buy_tv_produc_limit_time);// 项目周期
        tvMonetary = (TextView) findViewById(R.id.product_buy_bid_money);// 本次存入金额
        tvCouponMoney = (TextView) findViewById(R.id.buy_tv_yhq);
        tvCouponMoney.setOnClickListener(this);

        tvBalanceMoney = (TextView) findViewById(R.id.buy_tv_product_remain);// 当前余额

        btBuyNow = (Button) findViewById(R.id.buy_bt);// 立即投标

        btBuyNow.setOnClickListener(this);

        // 红包张数
        txtRedNum = (TextView) this.findViewById(R.id.buy_tv_yhq_number);

        // 加载视图
        layoutLoading = (LinearLayout) findViewById(R.id.bid_buy_visibility_layout);
        imgLoading = (ImageView) findViewById(R.id.bid_buy_visibility_image);

        // Enabled look for the buy button; onClick swaps it with shape_bt_buy_false when the
        // agreement is unticked.
        btBuyNow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bt_buy));

        // %+号
        tvDanOne = (TextView) this.findViewById(R.id.buy_tv_bfh);
        tvDanTwo = (TextView) this.findViewById(R.id.buy_tv_bfh_one);

    }

    /**
     * Reads the extras that getData needs. For example, a bidId of "ab-12-cd" becomes "ab12cd".
     */
    private void getIntentString() {

        isNewer = getIntent().getBooleanExtra("isNewer", false);


        bidId = getIntent().getStringExtra("bidId");
        bidId = bidId.replace("-", "");

        objectGps = getIntent().getStringExtra("objectGPS");

        bidMoney = getIntent().getStringExtra("buyMoney");
        // Shows the amount formatted and followed by 元. onClick later reads this text back, strips
        // 元 and sends it to the coupon picker as start_money.
        tvMonetary.setText(QntUtils.getFormat(QntUtils.getDouble(bidMoney)) + "元");

    }

    @Override
    protected void getData() {
        // Shows the loading overlay; it is closed only on the success codes below.
        layoutLoading.setVisibility(View.VISIBLE);
        ProessDilogs.getProessAnima(imgLoading, getApplicationContext());

        Map<String, String> infoMap = new HashMap<String, String>();
        infoMap.put("phone", phone);
        infoMap.put("money", bidMoney);
        infoMap.put("product_id", bidId);
        // Posts phone, money and product_id; the callback fills the whole screen from "content".
        Myapplication.okhttpManger.sendComplexForm(this, false, "product/order/detail", infoMap, new OkhttpManger.Funck4() {

            @SuppressWarnings("unused")
            @Override
            public void onResponse(JSONObject jo) {

                try {
                    String code = jo.getString("code");
                    // Only codes 10000 and 90013 fill the screen and close the loading animation;
                    // the coupon and payment state below is set only here.
                    if (TextUtils.equals(code, "10000") || TextUtils.equals(code, "90013")) {
                        ProessDilogs.closeAnimation(imgLoading, layoutLoading);

                        JSONObject jsonObject = jo.getJSONObject("content");
                        String rewards = jsonObject.getString("rewards");
                        // A rewards value other than "0" reveals the reward row and its divider,
                        // with the amount followed by 元.
                        if (!TextUtils.equals(rewards, "0")) {
                            fuTouLayout.setVisibility(View.VISIBLE);
                            tvView.setVisibility(View.VISIBLE);
                            tvFutou.setText(rewards + "元");
                        }
                        is_hot = jsonObject.getString("is_hot");
                        type = jsonObject.getString("type");

                        String bankName = jsonObject.getString("bank_name");
                        String idCard = jsonObject.getString("id_card");
                        String realName = jsonObject.getString("real_name");
                        // Shows the coupon count in brackets, for example "(3张)".
                        txtRedNum.setText("(" + jsonObject.getString("hb_num") + "张)");// 红包数量

                        bank_number = jsonObject.getString("bank_number");
                        // 活动利率
                        double rate_increase = jsonObject.getDouble("rate_increase");
                        // 基础利率
                        double rate = jsonObject.getDouble("rate");

                        // 年化利率 = 基础利率 + 活动利率
                        double arp = rate + rate_increase;

                        result_name = jsonObject.getString("product_name");// 理财产品名字
                        time_limit = jsonObject.getString("time_limit");// 项目周期
                        String bankAddress = jsonObject.getString("bank_address");
                        String dayAmt = jsonObject.getString("day_amt");
                        String singleAmt = jsonObject.getString("single_amt");
                        balance = jsonObject.getString("balance");
                        balance = QntUtils.getFormat(QntUtils.getDouble(balance));
                        stRedSacketId = jsonObject.getString("red_id");

                        // Hot products get tag 1 and zero coupon money, so no coupon amount is
                        // shown or deducted for them.
                        if (TextUtils.equals(is_hot, "1")) {
                            redPacketTag = 1;
                            redMoney = "0";
                        } else {
                            redPacketTag = 0;
                            redMoney = jsonObject.getString("red_money");
                        }
                        red_rate = jsonObject.getString("red_rate");
                        newerOrIs = jsonObject.getBoolean("is_new_member");// 新手标用到
                        String money = jsonObject.getString("money");// 新手标用到

                        // Masks the card number as the first four characters, "****" and the last
                        // four characters, which needs a bank_number of at least four characters.
                        String headNum = QntUtils.getSubStringW(bank_number, 0, 4);
                        String afterNum = QntUtils.getSubStringW(bank_number, bank_number.length() - 4,
                                bank_number.length());
                        String accuracyNum = headNum + "****" + afterNum;

                        // Runs before type "8" sets redMoney to "0" below, so a cashback coupon's
                        // amount is still displayed, even though it is not deducted.
                        getLayoutInit(type, red_rate, accuracyNum, bankAddress, bankName, dayAmt, singleAmt, balance, redMoney);

                        productName.setText(result_name);// 理财产品名字

                        // Rates are fractions, shown times 100 with two decimals like hd_rate below.
                        productBidOne.setText(QntUtils.getFormat(rate * 100));

                        // With no activity rate, only one percent sign follows the base rate. For
                        // example, rate 0.08 and increase 0.02 show "8.00%+2.00%", while increase
                        // 0 shows "8.00%".
                        if (rate_increase == 0) {
                            productBidTwo.setVisibility(View.GONE);
                            tvDanOne.setText("%");
                            tvDanTwo.setVisibility(View.GONE);
                        } else {
                            productBidTwo.setText(QntUtils.getFormat(rate_increase * 100));
                            productBidTwo.setVisibility(View.VISIBLE);
                            tvDanOne.setText("%+");
                            tvDanTwo.setVisibility(View.VISIBLE);
                        }

                        productTime.setText(time_limit + "");// 营销项目周期
                        // 预计收益=投资金额*项目周期*年化利率/360
                        double earnings = QntUtils.getDouble(bidMoney) * (arp) * QntUtils.getDouble(time_limit) / 360;
                        shouyiView.setText(QntUtils.getFormat(earnings) + "元");

                        // A cashback coupon does not reduce the payment, so its amount is left out
                        // of the sum that follows.
                        if (TextUtils.equals(type, "8")) {
                            redMoney = "0";
                        }
                        // The pay row is hidden only when getZhiFuMoney returns exactly the string
                        // "0"; any other value is shown followed by 元.
                        String payMoney = BoluoUtils.getZhiFuMoney(bidMoney, redMoney, balance + "");
                        if (TextUtils.equals(payMoney, "0")) {
                            layoutZhi.setVisibility(View.GONE);
                        } else {
                            layoutZhi.setVisibility(View.VISIBLE);
                            txtZhi.setText(payMoney + "元");
                        }

                        // The third rate (hd_rate) is hidden when zero; otherwise it is shown
                        // times 100, like the other rates.
                        if (QntUtils.getDouble(jsonObject.getString("hd_rate")) == 0) {
                            rate3.setVisibility(View.GONE);
                        } else {
                            rate3.setText(QntUtils.getFormat(QntUtils.getDouble(jsonObject.getString("hd_rate")) * 100));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Coupon marker passed to getBidSucess: "0" for cashback and redMoney for other coupons; it
     * stays null when no coupon branch sets it.
     */
    private String quan;

    /**
     * Shows the balance and picks the coupon text: hot products, then newcomers, are refused; type
     * "8" offers cashback, "99" offers a rate coupon and anything else offers a deduction. onClick
     * compares these exact strings to decide whether the picker may open, so any change to them
     * must be made in both places.
     */
    private void getLayoutInit(String type, String redRate, String bank_number, String bank_address, String bank_name,
                               String day_amt, String single_amt, String balance, String redMoney) {


        tvBalanceMoney.setText(balance + "元");

        if (TextUtils.equals(is_hot, "1")) {
            imgRed.setVisibility(View.GONE);
            tvCouponMoney.setText("爆款活动不能使用优惠券");
        } else {
            if (!isNewer) {
                if (TextUtils.equals(type, "8")) {
                    if (!TextUtils.isEmpty(redMoney)) {
                        quan = "0";
                        tvCouponMoney.setText("可用返现红包" + redMoney + "元");
                    } else {
                        tvCouponMoney.setText("暂无优惠券");
                        imgRed.setVisibility(View.GONE);
                    }
                } else if (TextUtils.equals(type, "99")) {
                    if (!TextUtils.isEmpty(redRate)) {
                        quan = redMoney;
                        // The rate coupon is shown as a percentage; for example, redRate "0.01"
                        // gives "1.00%".
                        tvCouponMoney.setText("可用加息卷" + QntUtils.getFormat(Float.valueOf(redRate) * 100) + "%");
                    } else {
                        tvCouponMoney.setText("暂无优惠券");
                        imgRed.setVisibility(View.GONE);
                    }
                } else {
                    if (!TextUtils.isEmpty(redMoney)) {
                        quan = redMoney;
                        tvCouponMoney.setText("可用抵扣红包" + redMoney + "元");
                    } else {
                        tvCouponMoney.setText("暂无优惠券");
                        imgRed.setVisibility(View.GONE);
                    }
                }
            } else {
                imgRed.setVisibility(View.GONE);
                tvCouponMoney.setText("新手不能使用优惠券");
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_buy_title_return:
                finish();
                break;

            // Unticking the agreement disables and greys the buy button; ticking it again restores
            // both.
            case R.id.product_buy_xieyi_img:
                if (isChecked) {
                    btBuyNow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bt_buy_false));
                    btBuyNow.setEnabled(false);
                    weitoubt.setBackgroundResource(R.drawable.icon_weixuan);
                    isChecked = false;
                } else {
                    btBuyNow.setVisibility(View.VISIBLE);
                    btBuyNow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bt_buy));
                    weitoubt.setBackgroundResource(R.drawable.icon_tongyi);
                    btBuyNow.setEnabled(true);
                    isChecked = true;
                }
                break;
            case R.id.buy_tv_yhq:
                // A state of -1 from NetUtils is treated as no network.
                if (NetUtils.getNetWorkState(ProductBuyActivity.this) != -1) {
                    if (!TextUtils.equals(is_hot, "1")) {// 爆款没有使用优惠券
                        // 有无红包
                        if (!TextUtils.equals(tvCouponMoney.getText().toString(), "暂无优惠券")) {
                            if (!TextUtils.equals(tvCouponMoney.getText().toString(), "新手不能使用优惠券")) {
                                Intent redPacketIntent = new Intent(ProductBuyActivity.this, MyRedPacketActivity.class);
                                // Sends the amount without the 元 suffix as the picker's
                                // start_money.
                                redPacketIntent.putExtra("start_money", tvMonetary.getText().toString().replace("元", ""));
                                redPacketIntent.putExtra("product_id", bidId);
                                redPacketIntent.putExtra("tag", redPacketTag);// 红包tag（0:返现红包，1：加息红包）
                                // Request code 1; the result is handled in onActivityResult, which
                                // checks for result code 1.
                                startActivityForResult(redPacketIntent, 1);
                            } else {
                                Toast.makeText(getApplicationContext(), "新手不能使用优惠券", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "您没有优惠券可用", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "爆款活动不能使用优惠券", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    BoluoUtils.getDilogDome(ProductBuyActivity.this, "温馨提示", "您当前的网络不可用", "确定");
                }


                break;
            case R.id.buy_tv_agressment:
                Intent intent = new Intent(ProductBuyActivity.this, WebViewActivity.class);
                intent.putExtra("title", "委托授权书");
                // The letter URL uses phone and result_name; result_name stays null until the
                // detail response has been parsed.
                intent.putExtra("jsUrl", "html5/letter_of_authorization/" + phone + "/" + result_name);
                startActivity(intent);
                break;
            case R.id.buy_img_thq_check:
                // Unticking the coupon recomputes payment without redMoney, and ticking it
                // restores the deduction, which a cashback coupon ("8") never has. Type "99" never
                // changes the amount, so the pay row is left untouched.
                if (redCheck) {
                    imgRed.setBackgroundResource(R.drawable.icon_weixuan);
                    redCheck = false;
                    String payMoney = BoluoUtils.getZhiFuMoney(bidMoney, "", balance + "");
                    if (!TextUtils.equals(type, "99")) {
                        if (TextUtils.equals(payMoney, "0")) {
                            layoutZhi.setVisibility(View.GONE);
                            txtZhi.setText(payMoney + "元");
                        } else {
                            layoutZhi.setVisibility(View.VISIBLE);
                            txtZhi.setText(payMoney + "元");
                        }
                    }
                } else {
                    String payMoney = BoluoUtils.getZhiFuMoney(bidMoney, TextUtils.equals(type, "8") ? "" : redMoney, balance + "");
                    if (!TextUtils.equals(type, "99")) {
                        if (TextUtils.equals(payMoney, "0")) {
                            layoutZhi.setVisibility(View.GONE);
                            txtZhi.setText(payMoney + "元");
                        } else {
                            layoutZhi.setVisibility(View.VISIBLE);
                            txtZhi.setText(payMoney + "元");
                        }
                    }
                    imgRed.setBackgroundResource(R.drawable.icon_yixuan);
                    redCheck = true;
                }
                break;
            // Buying: newcomer eligibility is checked first. If the payment works out to "0", the
            // order is placed directly; otherwise the shortfall goes to getpays.
            case R.id.buy_bt:
                // 立即投标
                if (NetUtils.getNetWorkState(ProductBuyActivity.this) != -1) {
                    if (isNewer) {
                        if (!newerOrIs) {
                            Toast.makeText(getApplicationContext(), "您已不是新手，请重新投标", Toast.LENGTH_SHORT).show();
                            // break leaves the switch, so no payment or order follows.
                            break;
                        }
                    }
                    // Only a deduction coupon (type other than "8" or "99") that is still ticked
                    // lowers the payment; all other cases pay on the amount and balance alone.
                    String payMoney = "";
                    if (redCheck) {
                        if (TextUtils.equals(type, "99")) {
                            payMoney = BoluoUtils.getZhiFuMoney(bidMoney, "", balance + "");
                        } else if (TextUtils.equals(type, "8")) {
                            payMoney = BoluoUtils.getZhiFuMoney(bidMoney, "", balance + "");
                        } else {
                            // 计算支付金额
                            payMoney = BoluoUtils.getZhiFuMoney(bidMoney, redMoney, balance + "");
                        }
                    } else {
                        payMoney = BoluoUtils.getZhiFuMoney(bidMoney, "", balance + "");
                    }
                    if (TextUtils.equals(payMoney, "0")) {
                        getBuyBid();
                    } else {
                        getpays(payMoney);
                    }

                } else {
                    BoluoUtils.getDilogDome(ProductBuyActivity.this, "温馨提示", "您当前的网络不可用", "确定");
                }
                break;
            default:
                break;
        }

    }

    /**
     * 快捷支付
     *
     * @param payMoney 需要支付的金额
     */
    public void getpays(String payMoney) {
        // The URL is filled by chained replace calls. "bidMoney" must be replaced before "money",
        // because "money" is part of "bidMoney" and would otherwise corrupt that placeholder. A
        // coupon id is sent only for non-newcomers whose coupon is ticked on a product that is not
        // hot.
        if (login_token != null) {
            if (!isNewer) {
                if (redCheck) {
                    if (!TextUtils.equals(is_hot, "1")) {// 不是爆款活动
                        XinWangHttpUtils.getInWang(0, this, "kuaijie",
                                "xinwang/recharge?phone=num&authtenderAmount=bidMoney&amount=money&projectNo=bidId&red_pocket_id=redID&token=ipitoken"
                                        .replace("num", phone).replace("bidMoney", bidMoney).replace("money", payMoney)
                                        .replace("bidId", bidId).replace("redID", stRedSacketId)
                                        .replace("ipitoken", login_token));
                    } else {
                        XinWangHttpUtils.getInWang(0, this, "kuaijie",
                                "xinwang/recharge?phone=num&authtenderAmount=bidMoney&amount=money&projectNo=bidId&red_pocket_id=redID&token=ipitoken"
                                        .replace("num", phone).replace("bidMoney", bidMoney).replace("money", payMoney)
                                        .replace("bidId", bidId).replace("redID", "").replace("ipitoken", login_token));
                    }

                } else {
                    XinWangHttpUtils.getInWang(0, this, "kuaijie",
                            "xinwang/recharge?phone=num&authtenderAmount=bidMoney&amount=money&projectNo=bidId&red_pocket_id=redID&token=ipitoken"
                                    .replace("num", phone).replace("bidMoney", bidMoney).replace("money", payMoney)
                                    .replace("bidId", bidId).replace("redID", "").replace("ipitoken", login_token));
                }
            } else {
                // A newcomer whose server flag says otherwise gets a toast and no payment request.
                if (!newerOrIs) {
                    Toast.makeText(getApplicationContext(), "您已不是新手，请重新投标", Toast.LENGTH_SHORT).show();
                } else {
                    XinWangHttpUtils.getInWang(0, this, "kuaijie",
                            "xinwang/recharge?phone=num&authtenderAmount=bidMoney&amount=money&projectNo=bidId&red_pocket_id=redID&token=ipitoken"
                                    .replace("num", phone).replace("bidMoney", bidMoney).replace("money", payMoney)
                                    .replace("bidId", bidId).replace("redID", "").replace("ipitoken", login_token));
                }
            }
        } else {
            // No stored token means no payment; the user is asked to log in again.
            Toast.makeText(this, "请重新登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Places the order when the balance covers the amount. It shows the loading overlay and posts
     * the coupon id, total_fee and product_id to the order endpoint.
     */
    private void getBuyBid() {

        layoutLoading.setVisibility(View.VISIBLE);
        ProessDilogs.getProessAnima(imgLoading, getApplicationContext());

        HashMap<String, String> params = new HashMap<String, String>();

        // Non-newcomers send the coupon id only when it is ticked and the product is not hot;
        // otherwise they send an empty coupon id.
        if (!isNewer) {
            if (redCheck) {
                if (TextUtils.equals(is_hot, "1")) {// 如果是爆款活动
                    params.put("red_pocket_id", "");
                } else {
                    params.put("red_pocket_id", stRedSacketId);// 红包
                }
            } else {
                params.put("red_pocket_id", "");// 红包
            }
            params.put("total_fee", bidMoney);
        } else {
            // For newcomers no red_pocket_id is sent, and total_fee is added only when the server
            // still flags them as new.
            if (!newerOrIs) {
                Toast.makeText(getApplicationContext(), "您已不是新手，请重新投标", Toast.LENGTH_SHORT).show();
            } else {
                params.put("total_fee", bidMoney);
            }
        }
        // The payment password is sent empty and the new-product flag is always "false".
        params.put("pay_passwd", "");
        params.put("is_new_product", "false");
        params.put("product_id", bidId);

        // The phone is put into the path with QntUtils.getURL and the token is added as a query
        // parameter.
        Myapplication.okhttpManger.sendComplexForm(this, true, QntUtils.getURL("xinwang/order/%s", phone) + "?token=" + login_token, params, new OkhttpManger.Funck4() {
            @Override
            public void onResponse(JSONObject jo) {

                try {
                    String code = jo.getString("code");
                    // On code 10000 the order id goes on to getBidSucess; any other code closes
                    // the loading overlay and shows the server's desc.
                    if (TextUtils.equals(code, "10000")) {

                        String order_id = jo.getString("order_id");
                        ProessDilogs.closeAnimation(imgLoading, layoutLoading);

                        getBidSucess(order_id, quan);

                    } else {
                        ProessDilogs.closeAnimation(imgLoading, layoutLoading);
                        Toast.makeText(getApplicationContext(), jo.getString("desc"), Toast.LENGTH_SHORT).show();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * Requests pre-transaction signing data for the order, using the same placeholder replacement
     * as getpays.
     */
    protected void getBidSucess(String order_id, String quan) {

        String url = "xinwang/user_pre_transaction?phone=num&amount=money&order_id=orderID";
        if (TextUtils.isEmpty(quan)) {
            url = url.replace("num", phone).replace("money", bidMoney).replace("orderID", order_id);
        } else {
            url = "xinwang/user_pre_transaction?phone=num&amount=money&order_id=orderID";
            url = url.replace("num", phone).replace("money", bidMoney).replace("orderID", order_id);
        }


        // Sends no form parameters; everything needed is in the query string.
        Myapplication.okhttpManger.sendComplexForm(getApplicationContext(), false, url, null, new OkhttpManger.Funck4() {
            @Override
            public void onResponse(JSONObject jo) {
                try {
                    // The six signing fields and xw_url are all required; if one is missing,
                    // getString throws, the JSONException is only printed and no screen opens.
                    String platformno = jo.getString("platformNo");
                    String keyserial = jo.getString("keySerial");
                    String reqdata = jo.getString("reqData");
                    String servicename = jo.getString("serviceName");
                    String sign = jo.getString("sign");
                    String userdevice = jo.getString("userDevice");
                    String url = jo.getString("xw_url");
                    Map<String, String> infoMap = new HashMap<String, String>();
                    infoMap.put("platformNo", platformno);
                    infoMap.put("keySerial", keyserial);
                    infoMap.put("reqData", reqdata);
                    infoMap.put("serviceName", servicename);
                    infoMap.put("sign", sign);
                    infoMap.put("userDevice", userdevice);

                    Intent listIntent = new Intent(ProductBuyActivity.this, XinWangWebViewActivity.class);
                    listIntent.putExtra("jsUrl", url);
                    listIntent.putExtra("title", "新网投标");
                    listIntent.putExtra("platformNo", platformno);
                    listIntent.putExtra("keySerial", keyserial);
                    listIntent.putExtra("reqData", reqdata);
                    listIntent.putExtra("serviceName", servicename);
                    listIntent.putExtra("sign", sign);
                    listIntent.putExtra("userDevice", userdevice);
                    // The return target is forwarded only for object_list, object_my or
                    // object_home; any other value is dropped.
                    if (!TextUtils.isEmpty(objectGps)) {
                        if (TextUtils.equals(objectGps, "object_list")) {
                            listIntent.putExtra("objectGPS", "object_list");// 跳转到理财列表
                        } else if (TextUtils.equals(objectGps, "object_my")) {
                            listIntent.putExtra("objectGPS", "object_my");// 跳转到我的
                        } else if (TextUtils.equals(objectGps, "object_home")) {
                            listIntent.putExtra("objectGPS", "object_home");// 跳转到首页
                        }
                    }
                    // This screen closes once the web view screen is started, so the back button
                    // does not return to it.
                    startActivity(listIntent);
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Tag sent to the coupon picker: 0 for cashback or deduction coupons, 1 for rate coupons and
     * hot products.
     */
    private int redPacketTag = 0;// 红包tag

    /**
     * Handles the coupon picker's result. It changes type, the coupon id, redMoney and quan, then
     * recomputes the pay row; it never changes redCheck, so a coupon picked while unticked stays
     * unapplied at buy time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 is the picker's own code, not RESULT_OK.
        if (resultCode == 1) {
            String payMoney = "";
            type = data.getStringExtra("category");// 8：返现
            // Cashback: the payment ignores the coupon whether it is ticked or not, and quan
            // becomes "0".
            if (TextUtils.equals(type, "8")) {
                redPacketTag = 0;
                stRedSacketId = data.getStringExtra("redId");
                redMoney = data.getStringExtra("redMoney");
                quan = "0";
                if (redCheck) {
                    if (!TextUtils.equals(is_hot, "1")) {// 不是爆款活动
                        payMoney = BoluoUtils.getZhiFuMoney(bidMoney, "", balance + "");
                    } else {
                        payMoney = BoluoUtils.getZhiFuMoney(bidMoney, "", balance + "");
                    }
                    tvCouponMoney.setText("可使用返现红包" + redMoney + "元");
                    if (TextUtils.equals(payMoney, "0")) {
                        layoutZhi.setVisibility(View.GONE);
                    } else {
                        layoutZhi.setVisibility(View.VISIBLE);
                        txtZhi.setText(payMoney + "元");
                    }
                } else {

                    payMoney = BoluoUtils.getZhiFuMoney(bidMoney, "0", balance + "");
                    tvCouponMoney.setText("可使用返现红包" + redMoney + "元");
                    if (TextUtils.equals(payMoney, "0")) {
                        layoutZhi.setVisibility(View.GONE);
                    } else {
                        layoutZhi.setVisibility(View.VISIBLE);
                        txtZhi.setText(payMoney + "元");
                    }
                }
            } else if (TextUtils.equals(type, "99")) {
                redPacketTag = 1;
                stRedSacketId = data.getStringExtra("redId");
                redMoney = data.getStringExtra("redMoney");// 加息卷不用管
                quan = redMoney;
                payMoney = BoluoUtils.getZhiFuMoney(bidMoney, "0", balance + "");

                // Unlike getLayoutInit, this text skips getFormat and shows Java's own float text
                // of redMoney × 100.
                tvCouponMoney.setText("可使用加息卷" + Float.valueOf(redMoney) * 100 + "%");
                if (TextUtils.equals(payMoney, "0")) {
                    layoutZhi.setVisibility(View.GONE);
                } else {
                    layoutZhi.setVisibility(View.VISIBLE);
                    txtZhi.setText(payMoney + "元");
                }
            } else {
                redPacketTag = 0;
                stRedSacketId = data.getStringExtra("redId");
                redMoney = data.getStringExtra("redMoney");
                quan = redMoney;
                if (redCheck) {
                    if (!TextUtils.equals(is_hot, "1")) {// 不是爆款活动
                        payMoney = BoluoUtils.getZhiFuMoney(bidMoney, quan, balance + "");
                    } else {
                        payMoney = BoluoUtils.getZhiFuMoney(bidMoney, "0", balance + "");
                    }
                    tvCouponMoney.setText("可使用抵扣红包" + redMoney + "元");
                    if (TextUtils.equals(payMoney, "0")) {
                        layoutZhi.setVisibility(View.GONE);
                    } else {
                        layoutZhi.setVisibility(View.VISIBLE);
                        txtZhi.setText(payMoney + "元");
                    }
                } else {

                    payMoney = BoluoUtils.getZhiFuMoney(bidMoney, "0", balance + "");
                    tvCouponMoney.setText("可使用抵扣红包" + redMoney + "元");
                    if (TextUtils.equals(payMoney, "0")) {
                        layoutZhi.setVisibility(View.GONE);
                    } else {
                        layoutZhi.setVisibility(View.VISIBLE);
                        txtZhi.setText(payMoney + "元");
                    }
                }
            }

        }
    }

}
