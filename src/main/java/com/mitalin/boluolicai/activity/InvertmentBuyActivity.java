/*
 * Shows the order summary for buying a product and submits the bid. findViews binds the views and
 * reads the intent extras and the stored phone and login token, and getData uses those values, so
 * it has to run after findViews. getData posts the order-detail request, and its response fills
 * `content` and the screen. The coupon row opens a picker whose result rewrites the coupon in
 * `content`. On buy, the balance plus any deduction coupon is compared with the bid: if they cover
 * it, an order and a pre-transaction request lead to XinWangWebViewActivity; otherwise a recharge
 * request for the shortfall goes through XinWangHttpUtils.
 */
package com.mitalin.boluolicai.activity;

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
import com.mitalin.buluolicai.utils.QntUtils;
import com.melledex.boluolcs.utils.xinwang.XinWangHttpUtils;
import com.melledex.boluolcs.utils.xinwang.XinWangWebViewActivity;
import com.melledex.boluolcs.view.StautsView;
import com.google.gson.Gson;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.base.activity.BaseActivity;
import com.mitalin.boluolicai.bean.BeanUrl;
import com.mitalin.boluolicai.bean.InvertmentBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理财产品购买投标界面
 */
public class InvertmentBuyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * phone and login_token come from shared preferences, and bidId, bidMoney and objectGps come
     * from the launching intent. bidMoney stays as text and is parsed with QntUtils.getDouble
     * wherever a number is needed.
     */
    private String phone, bidId, bidMoney, login_token, objectGps;
    /**
     * Id of the coupon chosen in the picker. It stays 0 until a coupon is picked.
     */
    private int redId;
    private TextView tvProductName;
    private TextView tvProductRate;
    private TextView tvBFH;
    private TextView tvBFHOne;
    private TextView tvProductRateAddOne;
    private TextView tvProductRateAddTwo;
    private TextView tvProductLimitTime;
    private TextView tvProductInvertMoney;
    private TextView tvProductProfit;
    private LinearLayout lLayoutPay;
    private TextView tvPay;
    private RelativeLayout rLayoutFT;
    private View vFTline;
    private TextView tvFt;
    private TextView tvProductRemian;
    private LinearLayout lLayoutYHQ;
    private TextView tvYHQNumber;
    private ImageView imgYHQCheck;
    /**
     * Starts true, so the coupon offered by the order detail counts toward payment until the user
     * switches it off.
     */
    private boolean YHQCheck = true;
    private TextView tvYHQType;
    private TextView tvYHQ;
    private TextView tvAgreement;
    private Button btBuy;
    /**
     * Order detail from the server, set in getData's callback. onActivityResult, onClick and
     * getPay all read it afterwards.
     */
    private InvertmentBean.ContentBean content;
    /**
     * isNewerProduct says whether the product is a newcomer product and comes from the intent.
     * isNewr says whether the member still counts as new and comes from the server.
     */
    private boolean isNewerProduct;
    private boolean isNewr;


    @Override
    protected void findViews() {
        // Views are bound first because initView and the click handlers use them. The intent and
        // preference values are read next because getData sends phone, bidMoney and bidId.
        initFindViewId();
        intentData();
        shareData();
    }

    @Override
    protected void getData() {
        // 产品预购买
        String url = BeanUrl.URLZ + "product/order/detail";
        // Sends phone, bid amount and product id. The JSON reply is mapped onto InvertmentBean by
        // Gson.
        OkHttpUtils.post()
                .url(url)
                .addParams("phone", phone)
                .addParams("money", bidMoney)
                .addParams("product_id", bidId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        InvertmentBean invertmentBean = gson.fromJson(response, InvertmentBean.class);
                        // Each response replaces the whole order detail, including any coupon
                        // chosen earlier.
                        content = invertmentBean.getContent();
                        // Whether the member is still new, which a newcomer product needs.
                        isNewr = content.isIs_new_member();
                        // Fills the screen and, only now, attaches the click listeners that depend
                        // on content.
                        initView(content);
                    }
                });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the coupon picker; result code 1 carries the chosen coupon:
        // "category", "redId" and the face value under "redMoney", all as text.
        if (requestCode == 1 && resultCode == 1) {
            String type = data.getStringExtra("category");
            // getPay sends this value only for ordinary products.
            redId = QntUtils.getInt(data.getStringExtra("redId"));
            String money = data.getStringExtra("redMoney");
            content.setType(type);
            // For type "99" the face value is stored as a rate. For every other type it is kept as
            // a money string, which YHQShow and onClick read back.
            if (TextUtils.equals(type, "99")) {
                content.setRed_rate(QntUtils.getDouble(money));

            } else {
                content.setRed_money(money);

            }
            // Redraws only the coupon type and value. The summary lines above are left as they
            // were.
            YHQShow(content, tvYHQType, tvYHQ);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.product_buy_title_return:
                finish();
                break;
            case R.id.buy_img_thq_check:
                // Flips whether the coupon counts. YHQcheckAnim then shows the selected icon when
                // the flag is true.
                if (YHQCheck) {
                    //执行选择
                    YHQCheck = false;
                } else {
                    //执行不选择
                    YHQCheck = true;
                }
                YHQcheckAnim(YHQCheck);
                break;
            case R.id.buy_ll_yhq:
                // The picker receives the bid amount and product id as extras and answers through
                // onActivityResult with request code 1.
                Intent intent = new Intent(InvertmentBuyActivity.this, MyRedPacketActivity.class);
                intent.putExtra("start_money", bidMoney);
                intent.putExtra("product_id", bidId);
                startActivityForResult(intent, 1);
                break;
            case R.id.buy_bt:
                // 余额和所选抵扣红包够付时直接下单，不够时快捷充值投标
                double yhqMoney = 0;
                // Only a deduction coupon lowers the amount due. Cash-back ("8") and rate ("99")
                // coupons leave yhqMoney at 0, and so does a switched-off coupon.
                if (YHQCheck && !TextUtils.equals(content.getType(), "8") && !TextUtils.equals(content.getType(), "99")) {
                    yhqMoney = QntUtils.getDouble(content.getRed_money());
                }
                // Example: bid 10000, balance 8000, deduction coupon 50 gives pay = 1950, so a
                // recharge for 1950 is requested. With a balance of 10000, pay is 0 and the order
                // is placed directly.
                double pay = payMoney(QntUtils.getDouble(bidMoney), QntUtils.getDouble(content.getBalance()), yhqMoney);
                if (pay == 0) {
                    // The coupon id is sent only while the coupon is switched on. Otherwise an
                    // empty id goes out.
                    getNOPayBuy(YHQCheck ? redId + "" : "");
                } else {
                    // The shortfall is formatted by QntUtils before it goes into the recharge
                    // query.
                    getPay(QntUtils.getFormat(pay));
                }
                break;
        }
    }

    private void initFindViewId() {
        setContentView(R.layout.activity_buy_bids);
        ImageView imgReturn = (ImageView) findViewById(R.id.product_buy_title_return);
        StautsView stautsView = (StautsView) findViewById(R.id.stautsView);
        imgReturn.setOnClickListener(this);
        // On API 19 and above the status bar is made translucent and the status view is shown to
        // take its place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            stautsView.setVisibility(View.VISIBLE);
        }
        tvProductName = (TextView) findViewById(R.id.buy_tv_product_name);
        tvProductRate = (TextView) findViewById(R.id.buy_tv_product_rate);
        tvBFH = (TextView) findViewById(R.id.buy_tv_bfh);
        tvBFHOne = (TextView) findViewById(R.id.buy_tv_bfh_one);
        tvProductRateAddOne = (TextView) findViewById(R.id.buy_tv_product_rate_add_one);
        tvProductRateAddTwo = (TextView) findViewById(R.id.buy_tv_product_rate_add_two);
        tvProductLimitTime = (TextView) findViewById(R.id.buy_tv_produc_limit_time);
        tvProductInvertMoney = (TextView) findViewById(R.id.buy_tv_product_invert_money);
        tvProductProfit = (TextView) findViewById(R.id.buy_tv_productprofit);
        lLayoutPay = (LinearLayout) findViewById(R.id.buy_ll_pay);
        tvPay = (TextView) findViewById(R.id.buy_tv_pay);
        rLayoutFT = (RelativeLayout) findViewById(R.id.buy_rl_ft);
        vFTline = findViewById(R.id.buy_tv_ft_v);
        tvFt = (TextView) findViewById(R.id.buy_tv_ft);
        tvProductRemian = (TextView) findViewById(R.id.buy_tv_product_remain);
        lLayoutYHQ = (LinearLayout) findViewById(R.id.buy_ll_yhq);
        tvYHQNumber = (TextView) findViewById(R.id.buy_tv_yhq_number);
        imgYHQCheck = (ImageView) findViewById(R.id.buy_img_thq_check);
        tvYHQType = (TextView) findViewById(R.id.buy_tv_uhq_type);
        tvYHQ = (TextView) findViewById(R.id.buy_tv_yhq);
        tvAgreement = (TextView) findViewById(R.id.buy_tv_agressment);
        btBuy = (Button) findViewById(R.id.buy_bt);
    }

    /**
     * 数据接收
     */
    private void intentData() {
        isNewerProduct = getIntent().getBooleanExtra("isNewer", false);
        // Dashes are removed from the product id before it is used in any request. The intent must
        // carry "bidId", or replace is called on null.
        bidId = getIntent().getStringExtra("bidId").replace("-", "");
        objectGps = getIntent().getStringExtra("objectGPS");
        bidMoney = getIntent().getStringExtra("buyMoney");
    }

    /**
     * 获取sp里的数据
     */
    private void shareData() {
        phone = BoluoUtils.getShareOneData(InvertmentBuyActivity.this, "phone");
        login_token = BoluoUtils.getShareOneData(InvertmentBuyActivity.this, "login_token");
    }

    /**
     * 数据赋给界面
     *
     * @param content
     */
    private void initView(InvertmentBean.ContentBean content) {
        //产品标题
        tvProductName.setText(content.getProduct_name());
        //产品利率
        tvProductRate.setText(QntUtils.getFormat(content.getRate() * 100));

        // Rates arrive as fractions and are shown multiplied by 100, so 0.01 shows as 1.
        if (content.getRate_increase() != 0) {
            //优惠加息
            tvProductRateAddOne.setText(QntUtils.getFormat(content.getRate_increase() * 100));
        } else {
            //隐藏控件
            tvProductRateAddOne.setVisibility(View.GONE);
            // With no rate increase, the base rate's suffix becomes a plain "%" and the second
            // suffix is hidden.
            tvBFH.setText("%");
            tvBFHOne.setVisibility(View.GONE);
        }

        if (content.getHd_rate() != 0) {
            //活动奖励
            tvProductRateAddTwo.setText(QntUtils.getFormat(content.getHd_rate() * 100));
        } else {
            // A zero activity rate hides its field.
            tvProductRateAddTwo.setVisibility(View.GONE);
        }

        //产品期限
        tvProductLimitTime.setText("" + content.getTime_limit());
        //投标金额
        tvProductInvertMoney.setText(QntUtils.getFormat(QntUtils.getDouble(bidMoney)) + "元");
        //预计收益
        double profit = QntUtils.getDouble(bidMoney) *
                (content.getRate() +
                        content.getRate_increase() + content.getHd_rate()) *
                QntUtils.getDouble(content.getTime_limit()) / 360;

        // Profit is the amount times the sum of the three rates, times the term, divided by 360.
        // Example: 10000 × (0.08 + 0.01 + 0) × 90 / 360 = 225.
        tvProductProfit.setText(QntUtils.getFormat(profit) + "元");



        //产品剩余数量
        tvProductRemian.setText(content.getBalance());
        //优惠券数量
        tvYHQNumber.setText(content.getHb_num() + "张");
        //确认授权
        btBuy.setOnClickListener(this);
        // Together with the buy button's listener above, these are attached only after content has
        // arrived, so none of these clicks can reach a null content.
        imgYHQCheck.setOnClickListener(this);
        lLayoutYHQ.setOnClickListener(this);
        //优惠券展示
        YHQShow(content, tvYHQType, tvYHQ);
        //显示赏金
        BKAction(content, tvFt, rLayoutFT, vFTline);
    }

    /**
     *
     * @param content bean类
     * @param tvYHQType 优惠券类型
     * @param tvYHQ 优惠券面值
     */
    private void YHQShow(InvertmentBean.ContentBean content, TextView tvYHQType, TextView tvYHQ) {
        //优惠券布局 设置 并显示
        if (TextUtils.equals(content.getType(), "8")) {
            //现金红包
            tvYHQType.setText("可用返现红包");
            // Cash-back coupon: the value is shown as the raw money string.
            tvYHQ.setText("" + content.getRed_money());

        } else if (TextUtils.equals(content.getType(), "99")) {
            // Rate coupon: the fraction is shown as a percentage, so 0.005 shows as 0.5%.
            tvYHQType.setText("可用加息券");
            tvYHQ.setText(QntUtils.getFormat(content.getRed_rate() * 100) + "%");
        } else {
            //抵现金红包
            tvYHQType.setText("可用抵扣红包");
            // Every type other than "8" and "99" is treated as a deduction coupon, matching the
            // test in onClick.
            tvYHQ.setText(content.getRed_money());
        }
    }

    /**
     * 赏恳展示逻辑
     *
     * @param content bean类
     * @param tvFt    赏恳的TV
     * @param rlFt    赏恳的RL
     * @param vFt     赏恳的view
     */
    private void BKAction(InvertmentBean.ContentBean content, TextView tvFt, RelativeLayout rlFt, View vFt) {
        //赏恳展示逻辑
        if (content.getRewards() != 0) {
            // Only a nonzero reward makes the reward row and its divider visible. Otherwise they
            // keep the visibility set in the layout.
            rlFt.setVisibility(View.VISIBLE);
            vFt.setVisibility(View.VISIBLE);
            tvFt.setText(content.getRewards() + "元");
        }
    }

    /**
     * 网络请求
     *  1.新手标 不带红包
     *  2.优化标 不带红包
     *  3.普通标 带所选红包
     *
     * @param pay 充值金额
     */
    private void getPay(String pay) {
        // All three branches send the same query and differ only in red_pocket_id. Newcomer and
        // hot products send it empty, ordinary products send redId. A newcomer product proceeds
        // only when the order detail says the member is still new (isNewr); otherwise only a
        // toast is shown.
        if (isNewerProduct) {
            //新手标
            if (isNewr) {
                // Placeholder words in the template are swapped for real values by the replace
                // chain below.
                String api = "xinwang/recharge?" +
                        "phone=num" +
                        "&authtenderAmount=bidMoney" +
                        "&amount=money" +
                        "&projectNo=bidId" +
                        "&red_pocket_id=redID" +
                        "&token=ipitoken";
                // "bidMoney" is replaced before "money", because the other order would rewrite the
                // "money" inside the "bidMoney" placeholder and break the authtenderAmount value.
                api = api.replace("num", phone)
                        .replace("bidMoney", bidMoney)
                        .replace("money", pay)
                        .replace("bidId", bidId)
                        .replace("redID", "")
                        .replace("ipitoken", login_token);
                XinWangHttpUtils.getInWang(0, InvertmentBuyActivity.this, "kuaijie", api);
            }else {
                // A member who is no longer new gets only this toast, and no request is made.
                Toast.makeText(getApplicationContext(), "您已不是新手，请重新投标", Toast.LENGTH_SHORT).show();
            }
        } else if (content.getIs_hot() == 1) {
            //优化标
            String api = "xinwang/recharge?" +
                    "phone=num" +
                    "&authtenderAmount=bidMoney" +
                    "&amount=money" +
                    "&projectNo=bidId" +
                    "&red_pocket_id=redID" +
                    "&token=ipitoken";
            // Hot product: the same query as for newcomers, with an empty coupon id.
            api = api.replace("num", phone)
                    .replace("bidMoney", bidMoney)
                    .replace("money", pay)
                    .replace("bidId", bidId)
                    .replace("redID", "")
                    .replace("ipitoken", login_token);
            XinWangHttpUtils.getInWang(0, InvertmentBuyActivity.this, "kuaijie", api);
        } else {
            //普通标
            String api = "xinwang/recharge?" +
                    "phone=num" +
                    "&authtenderAmount=bidMoney" +
                    "&amount=money" +
                    "&projectNo=bidId" +
                    "&red_pocket_id=redID" +
                    "&token=ipitoken";
            // Ordinary product: the only branch that puts the chosen coupon id into the query.
            api = api.replace("num", phone)
                    .replace("bidMoney", bidMoney)
                    .replace("money", pay)
                    .replace("bidId", bidId)
                    .replace("redID", redId + "")
                    .replace("ipitoken", login_token);
            XinWangHttpUtils.getInWang(0, InvertmentBuyActivity.this, "kuaijie", api);
        }
    }


    /**
     * 无密支付投标
     *
     * @param id 红包id
     */
    private void getNOPayBuy(String id) {
        // The member's phone goes into the order path, and the login token is appended as a query
        // parameter.
        final String objid = QntUtils.getURL("xinwang/order/%s", phone);
        String urlOrder = BeanUrl.URLZ + objid + "?token=" + login_token;
        // The first request creates the order. Its reply carries the order id that the second
        // request needs.
        OkHttpUtils.post()
                .url(urlOrder)
                .addParams("red_pocket_id", id)
                .addParams("total_fee", bidMoney)
                .addParams("pay_passwd", bidId)
                .addParams("is_new_product", "false")
                .addParams("product_id", bidId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only code "10000" goes on to the pre-transaction step. Any other
                            // code shows the server's "desc" text.
                            if (TextUtils.equals(jsonObject.getString("code"), "10000")) {
                                String orderID = jsonObject.getString("order_id");
                                // 无密支付投标（可以传数据）

                                String apiStart = "xinwang/user_pre_transaction?" +
                                        "phone=num" +
                                        "&amount=money" +
                                        "&order_id=orderID";
                                // The order id from the first reply is put into the query with the
                                // bid amount.
                                apiStart = apiStart.replace("num", phone)
                                        .replace("money", bidMoney)
                                        .replace("orderID", orderID);
                                String urlTransaction = BeanUrl.URLZ + apiStart;
                                // The second request returns the signed fields that the web page
                                // needs to run the bid.
                                OkHttpUtils.post()
                                        .url(urlTransaction)
                                        .addParams("red_pocket_id", "" + redId)
                                        .addParams("total_fee", bidMoney)
                                        .addParams("pay_passwd", "")
                                        .addParams("is_new_product", "false")
                                        .addParams("product_id", bidId)
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {

                                            }

                                            @Override
                                            public void onResponse(String response, int id) {

                                                try {
                                                    JSONObject jsonObject = new JSONObject(response);

                                                    // Each field is read with getString, so a missing
                                                    // key throws JSONException and the web page never
                                                    // opens.
                                                    String platformNo = jsonObject.getString("platformNo");
                                                    String keySerial = jsonObject.getString("keySerial");
                                                    String reqData = jsonObject.getString("reqData");
                                                    String serviceName = jsonObject.getString("serviceName");
                                                    String sign = jsonObject.getString("sign");
                                                    String userDevice = jsonObject.getString("userDevice");
                                                    String xwURL = jsonObject.getString("xw_url");

                                                    Map<String, String> params = new HashMap();
                                                    params.put("platformNo", platformNo);
                                                    params.put("keySerial", keySerial);
                                                    params.put("reqData", reqData);
                                                    params.put("serviceName", serviceName);
                                                    params.put("sign", sign);
                                                    params.put("userDevice", userDevice);

                                                    // The web activity gets the target URL, a title and
                                                    // each signed field as separate extras.
                                                    Intent intent = new Intent(InvertmentBuyActivity.this, XinWangWebViewActivity.class);

                                                    intent.putExtra("jsUrl", xwURL);
                                                    intent.putExtra("title", "新网投标");
                                                    intent.putExtra("platformNo", platformNo);
                                                    intent.putExtra("keySerial", keySerial);
                                                    intent.putExtra("reqData", reqData);
                                                    intent.putExtra("serviceName", serviceName);
                                                    intent.putExtra("sign", sign);
                                                    intent.putExtra("userDevice", userDevice);

                                                    // The source screen is passed on only when it is one
                                                    // of the three known values. Any other value, or
                                                    // none, adds no extra.
                                                    if (!TextUtils.isEmpty(objectGps)) {
                                                        if (TextUtils.equals(objectGps, "object_list")) {
                                                            intent.putExtra("objectGPS", "object_list");
                                                        } else if (TextUtils.equals(objectGps, "object_my")) {
                                                            intent.putExtra("objectGPS", "object_my");
                                                        } else if (TextUtils.equals(objectGps, "object_home")) {
                                                            intent.putExtra("objectGPS", "object_home");
                                                        }
                                                    }
                                                    // This screen is closed so that going back from the
                                                    // web page skips it.
                                                    startActivity(intent);
                                                    finish();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                            } else {
                                // Non-success replies show the server's message, and the order
                                // flow stops here.
                                Toast.makeText(getApplicationContext(), jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void YHQcheckAnim(boolean b) {
        // icon_yixuan marks the coupon as counted, icon_weixuan as not counted.
        imgYHQCheck.setBackgroundResource(b ? R.drawable.icon_yixuan : R.drawable.icon_weixuan);
    }

    /**
     * 支付方式分类
     */
    private double payMoney(double buymoney, double ktmoney, double yhqmoney) {
        // Returns the part the balance and coupon can't cover, otherwise 0. Example: 500 against
        // 300 + 100 gives 100, and 500 against 450 + 100 gives 0.
        if (buymoney > (ktmoney + yhqmoney)) {
            return buymoney - ktmoney - yhqmoney;
        } else {
            return 0;
        }
    }

}
