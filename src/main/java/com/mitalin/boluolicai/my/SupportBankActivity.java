/*
 * Shows a fixed list of fourteen supported banks, each with a name, an icon and a limit text, in
 * the list view of its layout. onCreate builds the rows with getData and binds them through a
 * SimpleAdapter whose key array and view-id array pair up by position. No network or saved state
 * is involved. back hands the tapped view to BackActivity.backState.
 */
package com.mitalin.boluolicai.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.mitalin.boluolicai.R;
import com.mitalin.buluolicai.utils.BackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @class : 银行卡的类
 * @function : 这里提供银行卡银行的信息的一些类
 */
public class SupportBankActivity extends Activity {
	/**
	 * Found in onCreate after setContentView; findViewById returns null if the id is missing from
	 * that layout.
	 */
	private ListView listView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.support_bank_activity);
		listView =(ListView)findViewById(R.id.supportBank);

        // The i-th key feeds the i-th view id: "bankName" to SupportBankName, "BankIcon" to
        // SupportBankIcon, "BankLimit" to SupportBankLimit. The icon value is an Integer drawable
        // id, which SimpleAdapter loads as an image resource into an ImageView. Keys are
        // case-sensitive, so a map key spelled differently from this array leaves that view
        // without its value.
        SimpleAdapter adapter =new SimpleAdapter(
        		this,
        		getData(),
        		R.layout.boluolicai_support_bank_activity_item,
        		new String[]{"bankName","BankIcon","BankLimit"},
        		new int[]{R.id.SupportBankName,R.id.SupportBankIcon,R.id.SupportBankLimit}
        		);
		listView.setAdapter(adapter);
	}

	/**
	 * Builds one HashMap per bank with the same three keys and appends it, so list order is
	 * display order: index 0 is the first bank added and index 13 the last. Every entry carries
	 * the same limit text, so changing one bank's limit means editing that entry's "BankLimit". A
	 * new bank needs all three keys, because the adapter reads each key for every row.
	 */
	private List<Map<String,Object>> getData() {
		List<Map<String, Object>> list =new ArrayList<>();
		Map<String, Object> map1 = new HashMap<>();
		map1.put("bankName","工商银行");
		map1.put("BankIcon", R.drawable.li01020000);
		map1.put("BankLimit","单笔限额5千-5万,单日限额5万");
		list.add(map1);
		Map<String,Object> map2 =new HashMap<>();
		map2.put("bankName","农业银行");
		map2.put("BankIcon", R.drawable.li01030000);
		map2.put("BankLimit","单笔限额5千-5万,单日限额5万");
		list.add(map2);
		Map<String,Object> map3 =new HashMap<>();
		map3.put("bankName","中国银行");
		map3.put("BankIcon", R.drawable.li01040000);
		map3.put("BankLimit","单笔限额5千-5万,单日限额5万");
		list.add(map3);
		Map<String,Object> map4 =new HashMap<>();
		map4.put("bankName","建设银行");
		map4.put("BankIcon", R.drawable.li01050000);
		map4.put("BankLimit","单笔限额5千-5万,单日限额5万");
		list.add(map4);
		Map<String,Object> map5 =new HashMap<>();
		map5.put("bankName","招商银行");
		map5.put("BankIcon", R.drawable.li03080000);
		map5.put("BankLimit","单笔限额5千-5万,单日限额5万");
		list.add(map5);
		Map<String,Object> map6 =new HashMap<>();
		map6.put("bankName","浦发银行");
		map6.put("BankIcon", R.drawable.li03100000);
		map6.put("BankLimit","单笔限额5千-5万,单日限额5万");
		list.add(map6);
		Map<String,Object> map7 =new HashMap<>();
		map7.put("bankName","光大银行");
		map7.put("BankIcon", R.drawable.li03030000);
		map7.put("BankLimit","单笔限额5千-5万,单日限额5万");
		list.add(map7);
		Map<String,Object> map8 =new HashMap<>();
		map8.put("bankName","平安银行");
		map8.put("BankIcon", R.drawable.li03070000);
		map8.put("BankLimit","单笔限额5千-5万,单日限额5万");
		list.add(map8);

		Map<String,Object> map9 =new HashMap<>();
		map9.put("bankName","华夏银行");
		map9.put("BankIcon", R.drawable.li03040000);
		map9.put("BankLimit","单笔限额5千-5万,单日限额5万");
		list.add(map9);	
		Map<String,Object> map10 =new HashMap<>();
		map10.put("bankName","兴业银行");
		map10.put("BankIcon", R.drawable.li03090000);
		map10.put("BankLimit","单笔限额5千-5万,单日限额5万");
		list.add(map10);
		Map<String,Object> map11 =new HashMap<>();
		map11.put("bankName","中信银行");
		map11.put("BankIcon", R.drawable.li03020000);
		map11.put("BankLimit","单笔限额5千-5万,单日限额5万");
		list.add(map11);
		Map<String,Object> map12 =new HashMap<>();
		map12.put("bankName","储蓄银行");
		map12.put("BankIcon", R.drawable.li01000000);
		map12.put("BankLimit","单笔限额5千-5万,单日限额5万");
		list.add(map12);
		Map<String,Object> map13 =new HashMap<>();
		map13.put("bankName","民生银行");
		map13.put("BankIcon", R.drawable.li03050000);
		map13.put("BankLimit","单笔限额5千-5万,单日限额5万");
		list.add(map13);
		Map<String,Object> map14 =new HashMap<>();
		map14.put("bankName","广发银行");
		map14.put("BankIcon", R.drawable.li03060000);
		map14.put("BankLimit","单笔限额5千-5万,单日限额5万");
		list.add(map14);
		return list;
	}
 
	/**
	 * Takes the tapped View so it can serve as a click handler; the back behaviour itself lives in
	 * BackActivity.backState.
	 */
	public void back(View v){
		 BackActivity.backState(v);
	 }

}
