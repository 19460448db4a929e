/*
 * Shows one investment product's details and leads the user toward buying it. findViews binds the
 * views, registers for EventBus refresh events, reads login data from shared storage and then
 * reads the intent extras. getData fetches the product by bidId, fills the labels and stores the
 * parsed record in productDetalsList, whose first entry later feeds the income preview and the
 * buy-all action. onTextChanged reshapes and prices each amount typed into the field. Clicks are
 * checked against network, login, per-bid limits and the remaining amount before getBid or the
 * buy-all branch opens ProductBuyActivity. Back presses, focus and scroll touches first step back
 * through the embedded web page's history when it has any.
 */
package com.melledex.boluolcs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melledex.boluolcs.bean.BeanFirstEvent;
import com.melledex.boluolcs.bean.BeanProductDetals;
import com.melledex.boluolcs.interfaces.DilogCallBack;
import com.melledex.boluolcs.interfaces.XinWangCallBack;
import com.melledex.boluolcs.utils.AndroidUtils;
import com.melledex.boluolcs.utils.BoluoUtils;
import com.melledex.boluolcs.utils.NetUtils;
import com.melledex.boluolcs.utils.OkhttpManger;
import com.mitalin.buluolicai.utils.ProessDilogs;
import com.mitalin.buluolicai.utils.QntUtils;
import com.melledex.boluolcs.utils.ViewUtils;
import com.melledex.boluolcs.view.CustomerScrollViews;
import com.melledex.boluolcs.view.MyWebView;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.application.Myapplication;
import com.mitalin.boluolicai.base.activity.BaseFragmentActivity;
import com.mitalin.boluolicai.bean.BeanUrl;
import com.mitalin.boluolicai.login.LoginActivity;
import com.mitalin.boluolicai.touzi.WebViewActivity;
import com.mitalin.boluolicai.MainActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标详情页面
 */
public class ProductDetalsActivity extends BaseFragmentActivity implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    private RelativeLayout btLayout;
    private LinearLayout layoutShouyi;//收益买布局
    private TextView btAllBid;//全部投资
    private ProgressBar proBar;
    private TextView remain_rate;
    private TextView tvProductTiltle, tvProduct_type;
    /**
     * Filled by getData, which appends one entry per successful detail response; readers use only
     * element 0. It stays null until init assigns it, which happens after the amount field's
     * watcher is attached.
     */
    private List<BeanProductDetals> productDetalsList;
    private TextView tvRate1, tvRate2, tvRate3, tvJiekuanTianshu, tvRongziJine, tvShengyuJine, tvHuankuanFangshi, shouyiView, bt_bid;
    private PopupWindow popupWindow;
    private EditText etBidMoney;
    //活动
    private TextView tvFutou;
    //标详情
    private MyWebView webView;
    private List<BeanProductDetals> datas = new ArrayList<BeanProductDetals>();
    private TextView tvDanOne, tvDanTwo;//利率单位
    private ImageView visi_image;
    private LinearLayout visi_layout;

    /**
     * Amount used by the buy-all button, set by getRemainData from the remaining amount and the
     * balance. It is an empty string when buy-all is disabled there, and null until a logged-in
     * detail load has run getRemainData.
     */
    private String allBidMoney;//全投

    /**
     * Product id from the intent extra, used in the detail request path and passed on to
     * ProductBuyActivity.
     */
    private String bidId;

    /**
     * From the "isNewer" extra, false by default; when true, onClick caps a single bid at 10000.
     */
    private boolean isNewer;

    /**
     * When non-empty, the back button walks the web history and then finishes instead of opening
     * MainActivity. The buy and login intents re-read the same extra from the intent rather than
     * this field.
     */
    private String baokuan;

    /**
     * Remaining amount from the last detail response; getBid uses it to decide whether to offer
     * buying the whole remainder.
     */
    private double remain_money;//标剩余金额

    private ImageView linGoBack;  //返回

    /**
     * A null memberId means logged out, and the login checks in onClick, getShareData and
     * getRemainData test exactly that; getBid uses BoluoUtils.isEmpty instead.
     */
    private String phone, memberId;//用户电话号码
    /**
     * Source screen tag from the "objectGPS" extra, mapped in onClick to the "object" extra that
     * tells MainActivity or ProductBuyActivity which tab to show.
     */
    private String objectGps;//来源页面

    /**
     * Balance text from the detail response; it is shown as the input hint and decides the buy-all
     * amount in getRemainData.
     */
    private String remain_balance;//账户余额

    /**
     * Link opened by the reinvestment-reward label, replaced by each detail response.
     */
    private String activity_url;//复投奖励url

    @SuppressLint("InlinedApi")
    @Override
    protected void findViews() {
        setContentView(R.layout.activity_bid_detals);
        // Registered so that onEventMainThread gets the login refresh event, until onDestroy.
        EventBus.getDefault().register(this);
        // Order matters: init looks up bt_bid and btAllBid, which getShareData then writes to, so
        // calling getShareData first would touch views that are still null.
        init();
        //获取用户电话号码,是否登陆
        getShareData();
        //获取意图数据
        getIntentString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The shared static reference is cleared only if it still points at this instance, so a
        // newer detail screen that has already stored itself there keeps its entry.
        if (Myapplication.myProductDetalsActivity == this) {
            Myapplication.myProductDetalsActivity = null;
        }
    }

    /**
     * Reads the phone number and member id saved by login; a null memberId turns the main button
     * into a login prompt and greys out buy-all.
     */
    private void getShareData() {
        phone = BoluoUtils.getShareOneData(getApplicationContext(), "phone");
        memberId = BoluoUtils.getShareOneData(getApplicationContext(), "memberId");
        BoluoUtils.getShareOneData(getApplicationContext(), "pay_bind");
        // Login is judged by memberId only; the phone value is not checked here.
        if (memberId == null) {
            bt_bid.setText("立即登录");
            btAllBid.setBackgroundColor(getResources().getColor(R.color.colorcccccc));
            btAllBid.setClickable(false);//未登录不能点击
        } else {
            btAllBid.setBackgroundColor(getResources().getColor(R.color.colorff9900));
            btAllBid.setClickable(true);//已登录可以点击
        }
    }

    /**
     * 刷新数据
     *
     * @param event
     */
    public void onEventMainThread(BeanFirstEvent event) {
        // A "denglu" message reloads the saved login data and then the product, so the button
        // states and the balance-dependent values are rebuilt together.
        String msg = event.getMsg();
        if (TextUtils.equals(msg, "denglu")) {
            getShareData();
            getData();
        } else if (TextUtils.equals(msg, "denglu")) {
            getShareData();
            getData();
        }
    }

    @Override
    protected void getData() {
        //加载动画
        ProessDilogs.getProessAnima(visi_image, this);
        // The phone is sent only when present; with an empty phone the parameters are null, so a
        // logged-out user still gets the product.
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        Map param;
        if (TextUtils.isEmpty(phone)) {
            param = null;
        } else {
            param = map;
        }
        //没登陆可以看
        Myapplication.okhttpManger.sendComplexForm(ProductDetalsActivity.this, false, "product/detail/" + bidId, param,
                new OkhttpManger.Funck4() {
                    @Override
                    public void onResponse(JSONObject jsonResponse) {
                        try {
                            String code = jsonResponse.getString("code");
                            // Only code "10000" is handled; any other code skips the whole update,
                            // including closing the loading animation.
                            if (TextUtils.equals(code, "10000")) {//成功
                                JSONObject object = jsonResponse.getJSONObject("content");
                                BeanProductDetals data = new BeanProductDetals();
                                data.setLimit_mount(object.getString("limit_mount"));
                                data.setPercentage(object.getString("percentage"));
                                data.setSell_time(object.getString("sell_time"));
                                data.setProduct_detail(object.getString("product_detail"));
                                data.setProduct_image(object.getString("product_image"));
                                data.setProduct_invest(object.getString("product_invest"));
                                data.setProduct_name(object.getString("product_name"));
                                data.setProduct_status(object.getString("product_status"));
                                data.setProduct_type(object.getString("product_type"));
                                data.setRaise_limit(object.getString("raise_limit"));
                                // The rate arrives as a number and is stored as text, which
                                // QntUtils.getDouble later reads back; rates are fractions and are
                                // multiplied by 100 for display below.
                                data.setRate(object.getDouble("rate") + "");
                                data.setRate_increase(object.getString("rate_increase"));

                                String activity_name = object.getString("activity_name");//活动名称
                                activity_url = object.getString("activity_url");//活动url
                                // An empty activity name hides the reinvestment label, so it
                                // cannot be tapped for this product.
                                if (!TextUtils.isEmpty(activity_name)) {
                                    tvFutou.setText(activity_name);
                                    tvFutou.setVisibility(View.VISIBLE);
                                } else {
                                    tvFutou.setVisibility(View.GONE);
                                }
                                //判断有没有登陆
                                if (memberId != null) {
                                    // Read only when logged in; a guest's record leaves these
                                    // flags unset.
                                    data.setIs_pay_bind(object.getString("is_pay_bind"));
                                    data.setIs_register_xinwang(object.getString("is_register_xinwang"));//xinwang
                                }
                                remain_money = object.getDouble("remain_money");
                                datas.add(data);
                                // A remaining amount strictly above 100 and at most 10000 is
                                // handed, with the amount field, to BoluoUtils.getDilogJiaXi; for
                                // example 5000 qualifies while 100 and 20000 do not. getBid tests
                                // the same range.
                                if (remain_money > 100 && remain_money <= 10000) {
                                    BoluoUtils.getDilogJiaXi(remain_money + "", ProductDetalsActivity.this, etBidMoney);
                                }

                                data.setRemain_money(remain_money);
                                data.setRepay_type(object.getString("repay_type"));//还款方式
                                data.setSell_time(object.getString("sell_time"));//上线时间
                                data.setTime_limit(object.getString("time_limit"));
                                data.setTotal_mount(object.getDouble("total_mount"));
                                productDetalsList.add(data);
                                //去除进度条
                                ProessDilogs.closeAnimation(visi_image, visi_layout);
                                tvProductTiltle.setText(object.getString("product_name"));
                                tvRate1.setText(QntUtils.getFormatOne(object.getDouble("rate") * 100));
                                tvRate2.setText(QntUtils.getFormatOne(object.getDouble("rate_increase") * 100));
                                // A zero hd_rate hides the third rate label; otherwise it shows
                                // "+" and hd_rate × 100 followed by "%".
                                if (object.getDouble("hd_rate") == 0) {
                                    tvRate3.setVisibility(View.GONE);
                                } else {
                                    tvRate3.setText("+" + QntUtils.getFormatOne(object.getDouble("hd_rate") * 100) + "%");
                                }
                                //息率
                                if (object.getDouble("rate_increase") == 0) {
                                    // With no rate increase only the base rate shows, followed by
                                    // "%". With an increase, the base rate is followed by "%+" and
                                    // the increase label and its unit are shown, giving for
                                    // example "8", "%+", "1", "%".
                                    tvDanOne.setText("%");
                                    tvRate2.setVisibility(View.GONE);
                                    tvDanTwo.setVisibility(View.GONE);
                                } else {
                                    //加息
                                    tvRate1.setText(QntUtils.getFormatOne(object.getDouble("rate") * 100));
                                    tvDanOne.setText("%+");
                                    tvRate2.setVisibility(View.VISIBLE);
                                    tvDanTwo.setVisibility(View.VISIBLE);
                                }
                                //天数
                                tvJiekuanTianshu.setText(object.getString("time_limit"));
                                //融资金额
                                tvRongziJine.setText(QntUtils.getFormat(object.getDouble("total_mount")) + "元");
                                //剩余金额
                                tvShengyuJine.setText(QntUtils.getFormat(object.getDouble("remain_money")) + "");
                                //还款方式
                                tvHuankuanFangshi.setText(object.getString("repay_type"));
                                //提示
                                tvProduct_type.setText(data.getProduct_type());
                                //剩余百分比
                                proBar.setProgress(QntUtils.getDoubleToInt(QntUtils.getDouble(data.getPercentage())));
                                // The percentage text is converted to an int for the bar, whose
                                // maximum init sets to 100.
                                remain_rate.setText(data.getPercentage() + "%");
                                //总利率和期限
                                double rate = QntUtils.getDouble(data.getRate()) + QntUtils.getDouble(data.getRate_increase());
                                // rate just above is the combined annual rate, e.g. 0.08 + 0.01 =
                                // 0.09, and time is the term in days; both go to getRemainData for
                                // the income preview.
                                double time = QntUtils.getDouble(data.getTime_limit());
                                //设置底部状态
                                //产品状态不为2时隐藏投资金额输入框
                                if (!TextUtils.equals(data.getProduct_status(), "2")) {
                                    // Any status other than "2" hides the amount field before
                                    // BoluoUtils.getStatusZhiJiao receives the buttons, the
                                    // layouts and the sell-time label text.
                                    etBidMoney.setVisibility(View.GONE);
                                }
                                BoluoUtils.getStatusZhiJiao(ProductDetalsActivity.this, data.getProduct_status(), bt_bid, "上线时间:" + data.getSell_time(), btLayout, btAllBid, etBidMoney, layoutShouyi);
                                //获取用户的账户余额
                                remain_balance = object.getString("remain_balance");
                                // A balance under 100 greys out and disables buy-all, even though
                                // getShareData enabled it for a logged-in user.
                                if (QntUtils.getDouble(remain_balance) < 100) {
                                    //全投不可以
                                    btAllBid.setBackgroundColor(getResources().getColor(R.color.colorcccccc));
                                    btAllBid.setClickable(false);
                                }
                                data.setRemain_balance(remain_balance);
                                //计算全投金额和收益
                                getRemainData(object.getDouble("remain_money"), rate, time);
                            }
                        } catch (JSONException e) {
                            // A missing or mistyped field ends the update at that point: views
                            // already set keep their new values, and later ones, including
                            // getRemainData, are skipped.
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getIntentString() {
        Intent intent = getIntent();
        // Read after init has run, which is why init reads "bidId" from the intent itself.
        bidId = intent.getStringExtra("bidId");
        isNewer = intent.getBooleanExtra("isNewer", false);
        baokuan = intent.getStringExtra("baokuan");
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        final Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Stored in the application-wide field so other code can reach this screen; onDestroy
        // clears it again.
        Myapplication.myProductDetalsActivity = ProductDetalsActivity.this;
        tvProduct_type = (TextView) findViewById(R.id.detals_product_type);
        tvFutou = (TextView) findViewById(R.id.detals_product_return_ftou);
        tvFutou.setOnClickListener(this);//复投
        layoutShouyi = (LinearLayout) findViewById(R.id.bid_detals_linear_bidMoney);
        visi_layout = (LinearLayout) findViewById(R.id.prouct_detals_visibility_layout);
        visi_image = (ImageView) findViewById(R.id.prouct_detals_visibility_image);
        tvDanOne = (TextView) findViewById(R.id.detals_productdetals_rate_add_one_dan);
        tvDanTwo = (TextView) findViewById(R.id.detals_productdetals_rate_add_two_dan);
        //设置标详情的高度
        LinearLayout lineay = (LinearLayout) findViewById(R.id.lineay);
        ViewUtils.setLilayoutHeight(lineay, this);
        webView = (MyWebView) findViewById(R.id.web);
        ViewUtils.setHeght(webView, this);
        // The bidId field is filled only later by getIntentString, so the description URL is built
        // from the extra read here, ending with the id and "/2".
        String bidId = getIntent().getStringExtra("bidId");
        objectGps = getIntent().getStringExtra("objectGPS");
        webView.loadUrl(BeanUrl.URLZ + "html5/productInfo/" + bidId + "/2");

        //设置scrollView滑动
        CustomerScrollViews scrollView = (CustomerScrollViews) findViewById(R.id.customerScrollViews);
        // Returning true while the page has history consumes the touch, so the scroll view stays
        // put while a sub-page of the description is open. Once the history is empty the scroll
        // view handles touches normally.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (webView.canGoBack()) {
                    return true;
                }
                return false;
            }
        });
        //全部投资
        btAllBid = (TextView) findViewById(R.id.bid_detals_bt_remain_all);
        btAllBid.setOnClickListener(this);
        // 返回
        linGoBack = (ImageView) findViewById(R.id.detals_return);
        linGoBack.setOnClickListener(this);
        // 布局
        btLayout = (RelativeLayout) findViewById(R.id.bid_detals_layoutbt);
        //投资金额
        etBidMoney = (EditText) findViewById(R.id.bid_detals_et_bidMoney);
        // The watcher is attached before the prefill below and before productDetalsList exists, so
        // the onTextChanged run fired by that setText sees a null list, which its null check
        // covers.
        etBidMoney.addTextChangedListener(this);
        etBidMoney.setOnFocusChangeListener(this);//获取焦点
        // A "buyMoney" extra prefills the amount; getRemainData clears the field again when a
        // logged-in detail load succeeds.
        String buymony = getIntent().getStringExtra("buyMoney");
        if (!TextUtils.isEmpty(buymony)) {
            etBidMoney.setText(buymony);
        }
        // 投资收益
        shouyiView = (TextView) findViewById(R.id.bid_detals_et_returnMoney);
        productDetalsList = new ArrayList<BeanProductDetals>();
        // 标题
        tvProductTiltle = (TextView) findViewById(R.id.detals_product_name);
        // 利率
        tvRate1 = (TextView) findViewById(R.id.detals_product_rate);
        tvRate2 = (TextView) findViewById(R.id.detals_product_rate_add_one);
        tvRate3 = (TextView) findViewById(R.id.detals_product_add_two);
        // 借款天数
        tvJiekuanTianshu = (TextView) findViewById(R.id.detals_product_limit_day);
        // 融资金额
        tvRongziJine = (TextView) findViewById(R.id.detals_product_all);
        // 剩余金额
        tvShengyuJine = (TextView) findViewById(R.id.detals_product_remain_money);
        // 显示剩余百分比
        remain_rate = (TextView) findViewById(R.id.detals_product_remain_rate);
        // 进度条
        proBar = (ProgressBar) findViewById(R.id.detals_product_progressBar);
        proBar.setMax(100);
        // 还款方式
        tvHuankuanFangshi = (TextView) findViewById(R.id.detals_product_return_type);
        // 底部按钮
        bt_bid = (TextView) findViewById(R.id.bid_detals_bt_cukli);
        bt_bid.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The checks run in order: network, login, non-empty amount, at most 100000, not above
            // the remaining amount, and for a newcomer at most 10000. The first failure shows its
            // message and stops. For example, a newcomer entering 20000 on a product with 50000
            // left passes the earlier checks and is stopped by the 10000 cap.
            case R.id.bid_detals_bt_cukli://投资
                //判断网络
                if (NetUtils.getNetWorkState(ProductDetalsActivity.this) == -1) {
                    //没网
                    BoluoUtils.getDilogDome(ProductDetalsActivity.this, "温馨提示", "您当前的网络不可用", "确定");
                } else {
                    //有网,判断是否登陆
                    if (memberId != null) {
                        //判断投资金额是否为空
                        if (!TextUtils.isEmpty(etBidMoney.getText().toString().trim())) {
                            //是否超过10万元
                            if (QntUtils.getDouble(etBidMoney.getText().toString().trim()) > 100000) {
                                Toast.makeText(ProductDetalsActivity.this, "单笔金额不能超过10万", Toast.LENGTH_SHORT).show();
                            } else {
                                //判断金额和剩余
                                if (QntUtils.getDouble(etBidMoney.getText().toString().trim()) > QntUtils.getDouble((tvShengyuJine.getText().toString()))) {
                                    // The remaining amount is parsed back from its formatted label
                                    // text, not taken from remain_money.
                                    Toast.makeText(ProductDetalsActivity.this, "投资金额大于剩余可投金额", Toast.LENGTH_SHORT).show();
                                } else {
                                    //是否为新手(判断金额)
                                    if (isNewer) {
                                        //大于1万不可以投
                                        if (QntUtils.getDouble(etBidMoney.getText().toString().trim()) > 10000) {
                                            Toast.makeText(ProductDetalsActivity.this, "新手单笔限额10000元", Toast.LENGTH_SHORT).show();
                                        } else {
                                            //新手可以投资
                                            getBid(etBidMoney.getText().toString().trim());
                                        }
                                    } else {
                                        //不是新手可以投资
                                        getBid(etBidMoney.getText().toString().trim());
                                    }
                                }
                            }
                        } else {
                            //投资金额为空
                            Toast.makeText(ProductDetalsActivity.this, "请输入投资金额", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // When logged out, login is opened with "GesForget" set to "nomain", and
                        // nothing is bought.
                        Intent intent = new Intent(ProductDetalsActivity.this, LoginActivity.class);//登陆页面
                        intent.putExtra("GesForget", "nomain");
                        startActivity(intent);
                    }
                }
                break;
            case R.id.bid_detals_bt_remain_all:
                //全部投资
                // Nothing to buy until the detail request has brought the product.
                if (productDetalsList.isEmpty()) {
                    break;
                }
                // The source tag picks the "object" extra. object_list also forwards objectGPS,
                // object_my gives "my" and object_home gives "xinwang". With no tag the extra is
                // "object", and any other tag adds neither extra.
                Intent sendIntent = new Intent(ProductDetalsActivity.this, ProductBuyActivity.class);
                if (!TextUtils.isEmpty(objectGps)) {
                    if (TextUtils.equals(objectGps, "object_list")) {
                        sendIntent.putExtra("objectGPS", "object_list");
                        sendIntent.putExtra("object", "object");//标列表fragment
                    } else if (TextUtils.equals(objectGps, "object_my")) {
                        sendIntent.putExtra("object", "my");//我的投资fragment
                    } else if (TextUtils.equals(objectGps, "object_home")) {
                        sendIntent.putExtra("object", "xinwang");//首页fragment
                    }
                } else {
                    sendIntent.putExtra("object", "object");//标列表fragment
                }
                //全投收益
                double shouyi = QntUtils.getDouble(allBidMoney) * (QntUtils.getDouble(productDetalsList.get(0).getRate()) + QntUtils.getDouble(productDetalsList.get(0).getRate_increase())) * QntUtils.getDouble(productDetalsList.get(0).getTime_limit()) / 360;
                // The income above uses the same formula as onTextChanged, but with the buy-all
                // amount: for example 10000 × (0.08 + 0.01) × 30 / 360 = 75. The result is passed
                // as text next to allBidMoney.
                sendIntent.putExtra("buyMoney", allBidMoney);
                sendIntent.putExtra("bidId", bidId);
                sendIntent.putExtra("isNewer", isNewer);
                sendIntent.putExtra("shouyi", shouyi + "");
                sendIntent.putExtra("baokuan", getIntent().getStringExtra("baokuan"));
                startActivity(sendIntent);
                break;
            //关闭弹出
            case R.id.touzi_detals_dissmiss:
                popupWindow.dismiss();
                break;
            case R.id.detals_product_return_ftou://复投奖励
                // Opens the link from the last detail response in WebViewActivity, with a fixed
                // title and the "js" extra.
                Intent intent = new Intent(ProductDetalsActivity.this, WebViewActivity.class);
                intent.putExtra("jsUrl", activity_url);
                intent.putExtra("title", "复投奖励");
                intent.putExtra("js", "js");
                startActivity(intent);
                break;
            case R.id.detals_return://返回
                // With baokuan set, back pages through the web history and finishes when none is
                // left. Otherwise MainActivity is started with the same tag mapping as buy-all,
                // and this activity is not finished here.
                if (!TextUtils.isEmpty(baokuan)) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else {
                    Intent sintent = new Intent(ProductDetalsActivity.this, MainActivity.class);
                    if (!TextUtils.isEmpty(objectGps)) {
                        if (TextUtils.equals(objectGps, "object_list")) {
                            sintent.putExtra("objectGPS", "object_list");
                            sintent.putExtra("object", "object");//标列表fragment
                        } else if (TextUtils.equals(objectGps, "object_my")) {
                            sintent.putExtra("object", "my");//我的投资fragment
                        } else if (TextUtils.equals(objectGps, "object_home")) {
                            sintent.putExtra("object", "xinwang");//首页fragment
                        }
                    } else {
                        sintent.putExtra("object", "object");//标列表fragment
                    }
                    startActivity(sintent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 剩余金额和我的余额投资全部的情况
     *
     * @param remainMoney
     * @param rate
     * @param time
     */
    private void getRemainData(double remainMoney, double rate, double time) {
        // Does nothing when logged out, so allBidMoney and the income text keep their earlier
        // values.
        if (memberId != null) {
            //余额
            double remainBalance = QntUtils.getDouble(remain_balance);
            //剩余金额 > = 100 并且 < =100000
            if (remainMoney >= 100 && remainMoney <= 100000) {
                // With 100 to 100000 remaining, the amount depends on the balance. For 5000
                // remaining, a balance of 3000 gives "3000". A balance of 8000 gives "5000.0",
                // since a double turned into text keeps ".0". A balance of 50 gives "" and
                // disables buy-all.
                if (remainBalance >= 100 && remainBalance < remainMoney) {
                    allBidMoney = remain_balance;
                } else if (remainBalance >= remainMoney) {
                    allBidMoney = remainMoney + "";
                } else if (remainBalance < 100) {
                    //账户金额不足100
                    allBidMoney = "";
                    btAllBid.setClickable(false);
                    btAllBid.setBackgroundColor(getResources().getColor(R.color.colorcccccc));
                }
            } else {
                // Outside that range, under 100 remaining disables buy-all with an empty amount,
                // and above 100000 caps the amount at "100000" whatever the balance.
                if (remainMoney < 100) {
                    btAllBid.setClickable(false);
                    btAllBid.setBackgroundColor(getResources().getColor(R.color.colorcccccc));
                    allBidMoney = "";
                } else if (remainMoney > 100000) {
                    allBidMoney = 100000 + "";
                }
            }
            // Clearing the field fires onTextChanged with empty text, which changes nothing there.
            // The income text is then set for the buy-all amount: "5000.0" at 0.09 for 30 days
            // gives 37.5.
            etBidMoney.setText("");
            AndroidUtils.setEditHint(etBidMoney, "可用余额:" + remain_balance);
            // 算法:收益= 投资金额 x(年利率 +加息利率)x借款期限 / 360
            double shouyi = QntUtils.getDouble(allBidMoney) * rate * time / 360;
            // 设置收益
            shouyiView.setText(QntUtils.getFormat(shouyi) + "");
        }
    }

    //投资
    private void getBid(String money) {
        // The intent is built up front, and extras are added step by step; the XinWang callback is
        // what finally starts it.
        final Intent intentBid = new Intent(ProductDetalsActivity.this, ProductBuyActivity.class);
        // Only object_list and object_my forward objectGPS here, and no "object" extra is added on
        // this path.
        if (!TextUtils.isEmpty(objectGps)) {
            if (TextUtils.equals(objectGps, "object_list")) {
                intentBid.putExtra("objectGPS", "object_list");
            } else if (TextUtils.equals(objectGps, "object_my")) {
                intentBid.putExtra("objectGPS", "object_my");
            }
        }
        if (!BoluoUtils.isEmpty(memberId)) {
            //判断金额是否大于0
            if (QntUtils.getDouble(etBidMoney.getText().toString()) != 0) {
                intentBid.putExtra("bidId", bidId);
                intentBid.putExtra("isNewer", isNewer);
                intentBid.putExtra("shouyi", shouyiView.getText().toString().trim());
                intentBid.putExtra("baokuan", getIntent().getStringExtra("baokuan"));
                // The register flag and the pay-bind flag come from shared storage, not from the
                // detail response. The purchase continues only inside onResponse, so it proceeds
                // only once BoluoUtils.getXinWangJiHuo calls back.
                BoluoUtils.getXinWangJiHuo(1, ProductDetalsActivity.this, BoluoUtils.getShareOneData(ProductDetalsActivity.this, "is_register_xinwang"), BoluoUtils.getShareOneData(ProductDetalsActivity.this, "pay_bind"), phone, new XinWangCallBack() {
                    // Inside the callback, empty text stops the purchase. Amounts under 100 stop
                    // too, except for one fixed phone number. The remainder prompt below may
                    // replace the typed amount with the whole remaining one.
                    @Override
                    public void onResponse() {
                        //判断金额不为空
                        if (!TextUtils.isEmpty(money)) {
                            //特定账号不受金额限制
                            if (TextUtils.equals(phone, "13900000000")) {
                                // This fixed phone number skips both the 100 minimum and the
                                // remainder prompt.
                                intentBid.putExtra("buyMoney", money);
                                startActivity(intentBid);
                            } else if (Double.parseDouble(money) >= 100) {
                                //判断剩余应投金额(需要先去判断剩余金额,进入这个判断的肯定不是全投点进来的)
                                if (remain_money > 100 && remain_money <= 10000) {
                                    //投资后标剩余金额在0到100之间
                                    if (QntUtils.getDouble(tvShengyuJine.getText().toString()) - QntUtils.getDouble(money) < 100 && QntUtils.getDouble(tvShengyuJine.getText().toString()) - QntUtils.getDouble(money) > 0) {
                                        //去投资,但是投资的标剩余额度不足100,提示用户一下,后买全部
                                        BoluoUtils.getDilogBidAll(ProductDetalsActivity.this, new DilogCallBack() {
                                            // The prompt appears only when remain_money is in
                                            // (100, 10000] and the purchase would leave strictly
                                            // between 0 and 100. For example, with 5000 left,
                                            // buying 4950 leaves 50. onPaseat buys the remaining
                                            // amount as its label shows it, and onDiss buys the
                                            // typed amount.
                                            @Override
                                            public void onPaseat() {
                                                //投全部
                                                intentBid.putExtra("buyMoney", tvShengyuJine.getText().toString());
                                                startActivity(intentBid);
                                            }

                                            @Override
                                            public void onDiss() {
                                                intentBid.putExtra("buyMoney", money);
                                                startActivity(intentBid);
                                            }
                                        });
                                    } else {
                                        //不需要提示
                                        intentBid.putExtra("buyMoney", money);
                                        startActivity(intentBid);
                                    }
                                } else {
                                    //剩余金额不在100到10000之间不需要提示
                                    intentBid.putExtra("buyMoney", money);
                                    // This branch sets shouyi and baokuan again, with the same
                                    // values already added before the callback.
                                    intentBid.putExtra("shouyi", shouyiView.getText().toString().trim());
                                    intentBid.putExtra("baokuan", getIntent().getStringExtra("baokuan"));
                                    startActivity(intentBid);
                                }
                            } else {
                                // Reached for amounts like 99.5, that is, any amount below 100.
                                Toast.makeText(getApplicationContext(), "小于100元不可投", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "请输入投资金额", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                // Reached when the field parses to 0, before the XinWang step runs.
                Toast.makeText(ProductDetalsActivity.this, "投资金额不能为0元", Toast.LENGTH_SHORT).show();
            }
        } else {
            //未登录
            Intent intent = new Intent(ProductDetalsActivity.this, LoginActivity.class);//登陆页面
            intent.putExtra("GesForget", "nomain");
            // The logged-out path also forwards baokuan to the login screen.
            intent.putExtra("baokuan", getIntent().getStringExtra("baokuan"));
            startActivity(intent);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        System.out.println("s=" + s);
        //输入不为空时
        if (!TextUtils.isEmpty(etBidMoney.getText().toString())) {
            //最多保留两位小数
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    // Cuts the text to two digits after the point. Example: "12.345" has the point
                    // at index 2 and length 6, so 6-1-2=3 > 2 and subSequence(0, 5) gives "12.34".
                    // The cut text is written back, which runs this watcher once more.
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1);
                    etBidMoney.setText(s);
                    etBidMoney.setSelection(s.length());
                }
            }

            // A lone "." becomes "0.", with the cursor placed after it at 2.
            if (s.toString().trim().equals(".")) {
                s = "0" + s;
                etBidMoney.setText(s);
                etBidMoney.setSelection(2);
            }

            //0开头后面只能跟小数点
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                // After a leading 0 only "." may follow: "05" is cut back to "0" and the method
                // returns before pricing, while "0.5" stays.
                if (!s.toString().substring(1, 2).equals(".")) {
                    etBidMoney.setText(s.subSequence(0, 1));
                    etBidMoney.setSelection(1);
                    return;
                }
            }

            //小于100收益为0
            double bidMoney = QntUtils.getDouble(etBidMoney.getText().toString().trim());
            // Under 100 the income shows 0. From 100 to 100000 it is priced with element 0: 10000
            // × (0.08 + 0.01) × 30 / 360 = 75. Above 100000 only a toast appears, and the last
            // income text stays.
            if (bidMoney < 100) {
                shouyiView.setText("0");
            } else if (bidMoney >= 100 && bidMoney <= 100000) {
                //产品数据未加载时不计算收益
                if (productDetalsList != null && !productDetalsList.isEmpty()) {
                    // 算法:收益= 投资金额 x(年利率 +加息利率)x借款期限 / 360
                    double shouyi = bidMoney * (QntUtils.getDouble(productDetalsList.get(0).getRate()) + QntUtils.getDouble(productDetalsList.get(0).getRate_increase())) * QntUtils.getDouble(productDetalsList.get(0).getTime_limit()) / 360;
                    // 设置收益
                    shouyiView.setText(QntUtils.getFormat(shouyi) + "");
                }
            } else {
                Toast.makeText(getApplicationContext(), "单笔投资金额不能超过10万", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    //网页可后退时先后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first pages back in the web view; the normal back handling runs only when
        // there is no history.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //获取焦点
        if (hasFocus) {
            // Focusing the amount field steps the web view back one page when it has history, like
            // the back key and the scroll touch handler.
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }
    }
}
