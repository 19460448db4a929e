/*
 * Lists branch names for the chosen bank and city. It posts bank_code, city_code and a fixed
 * brabank_name to a branch endpoint, reads content.card_list into listData, and shows the list
 * with the same adapter type the city screen uses. Tapping a branch sends the province, city and
 * bank values received from SanjiLianDongCity, plus the branch name as extra B, to TixianActivity
 * and finishes this screen. The request body is built from the intent extras, so initView must
 * read them before the request is made.
 */
package com.mitalin.boluolicai.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.my.adapter.KaihuBankAdapter;
import com.mitalin.boluolicai.touzi.bean.SanjiliandongOne;
import com.mitalin.buluolicai.utils.BackActivity;
import com.mitalin.buluolicai.utils.ProessDilogs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *   三级联动：开户支行
 *
 */
public class SanjiLianDongThree extends Activity {
    /**
     * Each entry holds only a branch name, stored through setProvince; no code is set on it.
     */
    private List<SanjiliandongOne> listData = new ArrayList<SanjiliandongOne>();
    private KaihuBankAdapter kaiAdapter;
    private ListView listView;
    private HttpUtils httpUtils;
    private String stringBankCode, stringPcode, stringProvince, stringCity, stringCityCode;
    private LinearLayout linearLayout;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tixian_kaihubank);
        initView();
        // The request depends on stringBankCode and stringCityCode, which initView reads from the
        // intent.
        getSanjiliandongThreeUrl();
    }

    private void initView() {
        linearLayout = (LinearLayout) findViewById(R.id.jiazai_layout_Bank_item);
        imageView = (ImageView) findViewById(R.id.DomeJiazai_Bank_item);
        stringBankCode = getIntent().getStringExtra("bank_code");
        stringPcode = getIntent().getStringExtra("PCode");
        stringCityCode = getIntent().getStringExtra("CCode");
        stringCity = getIntent().getStringExtra("C");
        stringProvince = getIntent().getStringExtra("P");
        httpUtils = new HttpUtils();
        listView = (ListView) findViewById(R.id.TixianKaihuBankList);
        kaiAdapter = new KaihuBankAdapter(listData, this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // getProvince returns the brabank_name stored when the response was parsed.
                String KaiHuBank = listData.get(position).getProvince();
                ProessDilogs.getProessAnima(imageView, getApplicationContext());
                Intent intent = new Intent();
                // Sends on the province and city names and codes, the bank code and the chosen
                // branch, so every selection from the three screens arrives in one intent.
                intent.putExtra("PCode", stringPcode);
                intent.putExtra("CCode", stringCityCode);
                intent.putExtra("bank_code", stringBankCode);
                intent.putExtra("B", KaiHuBank);
                intent.putExtra("P", stringProvince);
                intent.putExtra("C", stringCity);
                ProessDilogs.closeAnimation(imageView, linearLayout);
                intent.setClass(SanjiLianDongThree.this, TixianActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    public void getSanjiliandongThreeUrl() {
        //正在加载
        ProessDilogs.getProessAnima(imageView, this);
        String url = "https://api.lender.example/v1/asset/branch/bank/name";
        // The name filter is always the literal "%", so between requests only bank_code and
        // city_code change.
        String brank_name = "%";
        RequestParams params = new RequestParams();
        params.addBodyParameter("bank_code", stringBankCode);
        params.addBodyParameter("city_code", stringCityCode);
        params.addBodyParameter("brabank_name", brank_name);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ProessDilogs.closeAnimation(imageView, linearLayout);
                Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonThree = new JSONObject(responseInfo.result);
                    // The loading animation is closed only when code is 10000; other codes still
                    // go on to parse card_list.
                    if (jsonThree.getString("code").equals("10000")) {
                        //加载完成
                        ProessDilogs.closeAnimation(imageView, linearLayout);
                    }
                    JSONObject jsonitemThree = jsonThree.getJSONObject("content");
                    // Here content must be an object holding card_list, unlike the city response,
                    // where content is the array itself; a missing key throws into the catch
                    // below.
                    JSONArray jsonarray = jsonitemThree.getJSONArray("card_list");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        SanjiliandongOne sanjiliandongOne = new SanjiliandongOne();
                        sanjiliandongOne.setProvince(jsonarray.getJSONObject(i).getString("brabank_name"));
                        listData.add(sanjiliandongOne);
                        kaiAdapter.notifyDataSetChanged();
                    }
                    // Attached after the loop, so no rows show until the whole card_list has been
                    // parsed.
                    listView.setAdapter(kaiAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Public with a View parameter so a layout onClick can bind to it; the view is handed to
     * BackActivity.backState.
     */
    public void back(View v) {
        BackActivity.backState(v);
    }

}
