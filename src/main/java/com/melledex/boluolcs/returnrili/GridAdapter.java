/*
 * Binds each BeanRili day to a calendar grid cell. It writes the day number and picks the text
 * color from isBgB. For items whose getPointB is true, it also sends a request for that item's
 * month, passing 1 as the first argument. When the answer arrives, the cell's dot is shown if the
 * day appears in the response's riqi list and the cell still carries this item as its tag.
 */
package com.melledex.boluolcs.returnrili;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melledex.boluolcs.utils.BoluoUtils;
import com.melledex.boluolcs.utils.OkhttpManger;
import com.mitalin.buluolicai.utils.QntUtils;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.application.Myapplication;
import com.mitalin.boluolicai.base.adapter.MyBaseAdapter;
import com.mitalin.boluolicai.base.adapter.ViewHolder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridAdapter extends MyBaseAdapter<BeanRili> {

	public GridAdapter(Context context, List<BeanRili> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void holdItem(ViewHolder holder, final BeanRili item) {
		final TextView dayTextView = (TextView) holder.getView(R.id.rilis_item_day);
		final TextView tvPoint = (TextView) holder.getView(R.id.rilis_point);

		String stPhone = BoluoUtils.getShareData(mContext).get("phone");

		dayTextView.setText(item.getDay() + "");
		// A recycled cell starts without the dot of the day it showed before, and the answer below
		// marks it only while it still shows this item.
		tvPoint.setVisibility(View.INVISIBLE);
		tvPoint.setTag(item);

		if (item.getPointB()) {
			// Every bind of such a cell sends its own request, and the date is always the month's
			// first day with no padding, so year Y, month 4 gives "?date=Y-4-1".
			Myapplication.okhttpManger.sendComplexFormOldOrNew(1, mContext, false,
					String.format("product/%s/hkrl", stPhone).concat("?date=" + item.getYear() + "-" +
							item.getMonth() + "-" + "1"), null,
					new OkhttpManger.Funck4() {

						@Override
						public void onResponse(JSONObject jsonObject) {
							try {
								// Expects content[1].riqi; a missing key or index throws
								// JSONException, which is only logged, so the dot stays hidden.
								JSONArray jsonArray = jsonObject.getJSONArray("content")
										.getJSONObject(1).getJSONArray("riqi");
								if (jsonArray.length() != 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject object = jsonArray.getJSONObject(i);
										// The tag is compared by reference, so an answer arriving
										// after the cell was rebound to another item changes
										// nothing; a day string such as "15" must equal the item's
										// day 15.
										if (tvPoint.getTag() == item && item.getDay() == QntUtils.getInt(object.getString("day"))) {
											tvPoint.setVisibility(View.VISIBLE);
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}

		// Cells whose isBgB is false get the gggggg text color, the others the layout's rili_text.
		if (!item.isBgB()) {
			dayTextView.setTextColor(mContext.getResources().getColor(R.color.gggggg));
		} else {
			dayTextView.setTextColor(mContext.getResources().getColor(R.color.rili_text));
		}

	}

}
