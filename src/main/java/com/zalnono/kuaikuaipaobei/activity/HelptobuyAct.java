/*
 * Collects an errand order for buying an item on the user's behalf and posts it to the order API.
 * The order holds the item name, buy and receive addresses with their coordinates, receiver phone,
 * a price choice, an insulated-box choice and a delivery time. Most draft values live in ShareUtil
 * rather than in fields, so the address-picker screens started from here share the item name, both
 * addresses and both coordinate strings with this screen, which they reopen with a different type
 * extra. initView restores or resets that state and wires three PickerViews whose selections are
 * composed into a stored time label. onClick validates the form and calls postorderdata, which
 * disables the submit button. The Handler re-enables the button and opens the payment screen once
 * the response reaches the UI thread.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lorsavio.base.BaseAct;
import com.lorsavio.baseutils.HttpUtils;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;
import com.zalnono.kuaikuaipaobei.view.PickerView;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HelptobuyAct extends BaseAct implements View.OnClickListener, OnGetGeoCoderResultListener {
	protected static final String TAG = "HelptobuyAct";
	PickerView day_pv;
	PickerView hour_pv;
	PickerView minute_pv;

	private TextView fabu_message;
	private Button btn_fabu;
	private TextView tv_shouhuo_address_right;
	private TextView tv_buy_address_right;
	private RelativeLayout rl_shouhuo_address;
	private RelativeLayout rl_buy_address;
	private RelativeLayout rl_shouhuo_phone;
	private EditText et_shangpin_name_right;
	private RelativeLayout rl_songda_time;
	private TextView tv_songda_time_right;
	private ImageView iv_baowen;
	private LinearLayout ll_baowenxiang;
	private ImageView iv_right_selected;
	private ImageView iv_right_noselected;
	private ImageView iv_left_selected;
	private ImageView iv_left_noselected;
	
	private LinearLayout ll_unknow_price;
	private LinearLayout ll_know_price;
	private EditText shangpin_price_right;
	private EditText buy_yaoqiu_right;
	private EditText et_shouhuo_dianhua;
	private TextView top_cancle;
	private RelativeLayout rl_xuanzetime_pv;
	private TextView xuanzetime_cancle;
	private TextView xuanzetime_yes;

	// 位置
	private String centerlalting;
	private String dizhi;

	GeoCoder mSearch = null; // 搜索模块
	/**
	 * 1 means the user knows the price and must enter it; 2 means they don't and the price box
	 * must stay empty. The value is sent as is_show_money.
	 */
	private int knowprice_type = 2; // 知不知道价格类型 默认是不知道价格
	/**
	 * Holds the last phone number read from the picked contact.
	 */
	private String usernumber;
	/**
	 * Toggled between 0 and 1 by the insulated-box row and sent as is_show_in.
	 */
	private int baowenxiang_type = 0;// 保温箱类型 默认是不加保温箱
	private String type;
	/**
	 * Backing lists for the three pickers. hours is rebuilt in place whenever the day picker
	 * changes, and it is the same instance that was given to hour_pv.setData.
	 */
	private List<String> days;
	private List<String> hours;
	private List<String> minutes;
	/**
	 * Full local order time text assembled in postorderdata from a date plus the stored hour and
	 * minute parts, then turned into a seconds timestamp by getTime.
	 */
	private String day_str;

	@Override
	protected int setContent() {
		return R.layout.act_helptobuy;
	}

	@Override
	protected String setTitle() {
		return "帮我买";
	}

	@Override
	protected boolean isBack() {
		return false;
	}

	@Override
	protected void initView() {
		// The coordinate extra is a "latitude,longitude" string, the format getLocationLatLng
		// splits.
		centerlalting = getIntent().getStringExtra("centerlalting");
		dizhi = getIntent().getStringExtra("dizhi");

		fabu_message = (TextView) findViewById(R.id.fabu_message);
		fabu_message.setOnClickListener(this);

		buy_yaoqiu_right = (EditText) findViewById(R.id.buy_yaoqiu_right);
		shangpin_price_right = (EditText) findViewById(R.id.shangpin_price_right);
		et_shangpin_name_right = (EditText) findViewById(R.id.et_shangpin_name_right);

		tv_songda_time_right = (TextView) findViewById(R.id.tv_songda_time_right);
		type = getIntent().getStringExtra("type");
		// type 2 marks a fresh entry: the item name is cleared and the saved delivery-time label
		// is reset to the immediate-delivery text. The label shown on the next line therefore
		// always comes from ShareUtil.
		if (type.equals("2")) {
			ShareUtil.getInstance(c).setshangpinmingcheng("");
			ShareUtil.getInstance(c).setBuy_Baocun_Time("立即购买(1小时内送达)");
		}
		tv_songda_time_right.setText(ShareUtil.getInstance(c).getBuy_Baocun_Time());
		// Every keystroke mirrors the item name into ShareUtil so it survives a round trip through
		// the address pickers, whose results come back here as type 22 or 44.
		et_shangpin_name_right.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				ShareUtil.getInstance(c).setshangpinmingcheng(arg0.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		iv_baowen = (ImageView) findViewById(R.id.iv_baowen);
		ll_baowenxiang = (LinearLayout) findViewById(R.id.ll_baowenxiang);
		ll_baowenxiang.setOnClickListener(this);

		btn_fabu = (Button) findViewById(R.id.btn_fabu);
		btn_fabu.setOnClickListener(this);

		iv_right_selected = (ImageView) findViewById(R.id.iv_right_selected);
		iv_right_noselected = (ImageView) findViewById(R.id.iv_right_noselected);
		iv_left_selected = (ImageView) findViewById(R.id.iv_left_selected);
		iv_left_noselected = (ImageView) findViewById(R.id.iv_left_noselected);
		ll_unknow_price = (LinearLayout) findViewById(R.id.ll_unknow_price);
		ll_unknow_price.setOnClickListener(this);
		ll_know_price = (LinearLayout) findViewById(R.id.ll_know_price);
		ll_know_price.setOnClickListener(this);
		ll_unknow_price = (LinearLayout) findViewById(R.id.ll_unknow_price);
		ll_unknow_price.setOnClickListener(this);
		rl_shouhuo_address = (RelativeLayout) findViewById(R.id.rl_shouhuo_address);
		rl_shouhuo_address.setOnClickListener(this);
		tv_shouhuo_address_right = (TextView) findViewById(R.id.tv_shouhuo_address_right);
		tv_buy_address_right = (TextView) findViewById(R.id.tv_buy_address_right);
		top_cancle = (TextView) findViewById(R.id.top_cancle);
		top_cancle.setVisibility(View.VISIBLE);
		top_cancle.setOnClickListener(this);
		top_cancle.setText("取消");
		rl_buy_address = (RelativeLayout) findViewById(R.id.rl_buy_address);
		rl_buy_address.setOnClickListener(this);
		rl_shouhuo_phone = (RelativeLayout) findViewById(R.id.rl_shouhuo_phone);
		rl_shouhuo_phone.setOnClickListener(this);
		et_shouhuo_dianhua = (EditText) findViewById(R.id.et_shouhuo_dianhua);
		et_shouhuo_dianhua.setOnClickListener(this);

		rl_songda_time = (RelativeLayout) findViewById(R.id.rl_songda_time);
		rl_songda_time.setOnClickListener(this);

		rl_xuanzetime_pv = (RelativeLayout) findViewById(R.id.rl_xuanzetime_pv);
		xuanzetime_cancle = (TextView) findViewById(R.id.xuanzetime_cancle);
		xuanzetime_cancle.setOnClickListener(this);
		xuanzetime_yes = (TextView) findViewById(R.id.xuanzetime_yes);
		xuanzetime_yes.setOnClickListener(this);
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		// A fresh entry drops both saved addresses, then takes the buy address and its coordinates
		// from the launching intent.
		if (type.equals("2")) {
			ShareUtil.getInstance(c).setTianXie_GouMai_Address("");
			ShareUtil.getInstance(c).setTianXie_ShouHuo_Address("");
			tv_buy_address_right.setText(dizhi);
			ShareUtil.getInstance(c).setTianXie_GouMai_Address(dizhi);
			ShareUtil.getInstance(c).setgoumailocation(centerlalting);
		}
		if (type.equals("22")) {// 购买中选择了地址
			// Coming back with a picked buy address: the item name and receive address are
			// restored from ShareUtil, while the new address arrives in the loction extra and its
			// coordinates in centerlalting.
			et_shangpin_name_right.setText(ShareUtil.getInstance(c).getshangpinmingcheng());
			tv_shouhuo_address_right.setText(ShareUtil.getInstance(c).getTianXie_ShouHuo_Address());
			tv_buy_address_right.setText(getIntent().getStringExtra("loction"));
			ShareUtil.getInstance(c).setTianXie_GouMai_Address(getIntent().getStringExtra("loction"));
			ShareUtil.getInstance(c).setgoumailocation(centerlalting);
		}

		if (type.equals("44")) {// 从收货地址中选择地址
			// Mirror case for the receive address: the buy address is restored, and the new
			// receive address and its coordinates are stored.
			et_shangpin_name_right.setText(ShareUtil.getInstance(c).getshangpinmingcheng());
			tv_buy_address_right.setText(ShareUtil.getInstance(c).getTianXie_GouMai_Address());
			tv_shouhuo_address_right.setText(getIntent().getStringExtra("loction"));
			ShareUtil.getInstance(c).setTianXie_ShouHuo_Address(getIntent().getStringExtra("loction"));
			ShareUtil.getInstance(c).setshouhuolocation(centerlalting);
		}

		// Only the current hour of day is needed here; it decides which delivery hours can still
		// be offered today.
		SimpleDateFormat formatter = new SimpleDateFormat("HH");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		day_pv = (PickerView) findViewById(R.id.day_pv);
		hour_pv = (PickerView) findViewById(R.id.hour_pv);
		minute_pv = (PickerView) findViewById(R.id.minute_pv);

		days = new ArrayList<String>();
		hours = new ArrayList<String>();
		minutes = new ArrayList<String>();

		days.add("今天");
		days.add("明天");
		
		int hour = Integer.parseInt(str);
		// Hours 2 to 5 are never offered. Traced: at 14 the list is 15..23; at 1 it is 0, 1,
		// 6..23; at 3 it is 6..23.
		if (hour < 24 && hour >= 6) {
			for (int i = hour+1; i < 24; i++) {
				hours.add(i + "");
			}
		}else if (hour >= 0 && hour < 2) {
			for (int i = 0; i < 2; i++) {
				hours.add(i + "");
			}
			for (int i = 6; i < 24; i++) {
				hours.add(i + "");
			}
		} else if (hour >= 2 && hour < 6) {
			for (int i = 6; i < 24; i++) {
				hours.add(i + "");
			}
		}
		hour_pv.setSelected(0);

		// The default stored selection is today, the next hour, minute 15. At hour 14 the composed
		// label is 今天15时15分. The parts are stored separately so each picker's listener can replace
		// its own part and recompose the label.
		ShareUtil.getInstance(c).setBaocun_Time("今天" + (hour + 1) + "时15分");
		ShareUtil.getInstance(c).setTime_hour((hour + 1) + "时");
		ShareUtil.getInstance(c).setTime_minute("15分");
		ShareUtil.getInstance(c).setTime_day("今天");

		MyLog.e("ShareUtil.getInstance(c).setBaocun_T=====" + ShareUtil.getInstance(c).getBaocun_Time());
		MyLog.e("ShareUtil.getInstance(c).setTime_hour=====" + ShareUtil.getInstance(c).getTime_hour());
		MyLog.e("ShareUtil.getInstance(c).setTime_minuteT=====" + ShareUtil.getInstance(c).getTime_minute());
		MyLog.e("ShareUtil.getInstance(c).setTime_day=====" + ShareUtil.getInstance(c).getTime_day());
		minutes.add("15");
		minutes.add("30");
		minutes.add("45");
		day_pv.setData(days);
		// Changing the day stores it, recomposes the label from the stored day, hour and minute
		// parts, and refills hours for the new day.
		day_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				ShareUtil.getInstance(c).setTime_day(text);
				ShareUtil.getInstance(c).setBaocun_Time(ShareUtil.getInstance(c).getTime_day() + ShareUtil.getInstance(c).getTime_hour() + ShareUtil.getInstance(c).getTime_minute());

				SimpleDateFormat formatter = new SimpleDateFormat("HH");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String str = formatter.format(curDate);
				int hour = Integer.parseInt(str);
				// For today only the hours after the current one remain. For tomorrow the full
				// list 0, 1, 6..23 is offered whatever the current hour. Each branch resets
				// hour_pv to index 0.
				if (text.equals("今天")) {
					if (hour >= 6 && hour < 24) {
						hours.clear();
						for (int i = hour+1; i < 24; i++) {
							hours.add(i+"");
						}
						hour_pv.setSelected(0);
					} else if (hour >= 0 && hour < 2) {
						hours.clear();
						
						for (int i = hour+1; i < 2; i++) {
							hours.add(i+"");
						}
						for (int i = 6; i < 24; i++) {
							hours.add(i+"");
						}
						hour_pv.setSelected(0);
					} else if (hour >= 2 && hour < 6) {
						hours.clear();
						for (int i = 6; i < 24; i++) {
							hours.add(i+"");
						}
						hour_pv.setSelected(0);
					}
				} else if (text.equals("明天")) {
					if (hour >= 6 && hour < 24) {
						hours.clear();
						for (int i = 0; i < 2; i++) {
							hours.add(i+"");
						}
						for (int i = 6; i < 24; i++) {
							hours.add(i+"");
						}
						hour_pv.setSelected(0);
					} else if (hour >= 0 && hour < 2) {
						hours.clear();
						for (int i = 0; i < 2; i++) {
							hours.add(i+"");
						}
						for (int i = 6; i < 24; i++) {
							hours.add(i+"");
						}
						hour_pv.setSelected(0);
					} else if (hour >= 2 && hour < 6) {
						hours.clear();
						for (int i = 0; i < 2; i++) {
							hours.add(i+"");
						}
						for (int i = 6; i < 24; i++) {
							hours.add(i+"");
						}
						hour_pv.setSelected(0);
					}
				}
			}
		});
		day_pv.setSelected(0);

		hour_pv.setData(hours);
		// Hour text such as 15 is stored with the hour suffix appended, then the label is
		// recomposed, e.g. 今天 + 15时 + 15分.
		hour_pv.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				ShareUtil.getInstance(c).setTime_hour(text + "时");
				MyLog.e("******************hour_pv*****************========" + text);
				ShareUtil.getInstance(c).setBaocun_Time(ShareUtil.getInstance(c).getTime_day() + ShareUtil.getInstance(c).getTime_hour() + ShareUtil.getInstance(c).getTime_minute());
			}
		});
		hour_pv.setSelected(0);

		minute_pv.setData(minutes);
		// The defaults are written again after the pickers are wired, so when initView ends the
		// stored parts describe today, the next hour and minute 15.
		ShareUtil.getInstance(c).setBaocun_Time("今天" + (hour + 1) + "时15分");

		ShareUtil.getInstance(c).setTime_minute("15分");
		ShareUtil.getInstance(c).setTime_day("今天");
		ShareUtil.getInstance(c).setTime_hour((hour + 1) + "时");

		// Minute choices are only 15, 30 and 45; the selected one replaces the stored minute part
		// before the label is recomposed.
		minute_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				MyLog.e("******************minute_pv*****************========" + text);
				ShareUtil.getInstance(c).setTime_minute(text + "分");
				ShareUtil.getInstance(c).setBaocun_Time(ShareUtil.getInstance(c).getTime_day() + ShareUtil.getInstance(c).getTime_hour() + ShareUtil.getInstance(c).getTime_minute());
			}
		});
		minute_pv.setSelected(0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_shouhuo_address:// 收货地址
			// The receive-address picker gets type 4. When no receive address has been chosen yet,
			// it is centred on the stored device location; otherwise it is centred on
			// centerlalting.
			Intent intent2 = new Intent(act, FaHuoAndBuyAddressAct.class);
			if (tv_shouhuo_address_right.getText().toString().equals("")) {
				intent2.putExtra("centerlalting", getLocationLatLng(ShareUtil.getInstance(c).getLocationPoint()).latitude + "," + getLocationLatLng(ShareUtil.getInstance(c).getLocationPoint()).longitude);
			} else {
				intent2.putExtra("centerlalting", centerlalting);
			}
			intent2.putExtra("dizhi", tv_shouhuo_address_right.getText().toString());
			intent2.putExtra("type", "4");
			startActivity(intent2);
			break;
		case R.id.rl_shouhuo_phone:// 收货人电话
			// The result is handled in onActivityResult, which fills the receiver phone field.
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 0);
			break;
		case R.id.ll_baowenxiang:// 保温箱选择
			// Each tap flips the flag between 0 and 1 and swaps the box icon to match.
			if (baowenxiang_type == 0) {
				baowenxiang_type = 1;
				iv_baowen.setBackgroundResource(R.drawable.iv_box_baowen_selected);
			} else {
				baowenxiang_type = 0;
				iv_baowen.setBackgroundResource(R.drawable.iv_box_baowen);
			}
			break;
		case R.id.fabu_message:// 发布须知
			Intent intent10 = new Intent(act, WebViewAct.class);
			intent10.putExtra("type", "9");
			startActivity(intent10);
			break;
		case R.id.btn_fabu:// 立即发布
			// Both coordinate strings come from ShareUtil, where they were written when an address
			// was picked. The distance between them is sent with the order.
			String getgoumailocation = ShareUtil.getInstance(c).getgoumailocation();
			String getshouhuolocation = ShareUtil.getInstance(c).getshouhuolocation();

			String distance_str = String.valueOf(DistanceUtil.getDistance(getLocationLatLng(getgoumailocation), getLocationLatLng(getshouhuolocation)));
			MyLog.e("距离是======================" + distance_str);

			String et_shangpin_name_right_post = et_shangpin_name_right.getText().toString();
			String shouhuo_address_right_post = tv_shouhuo_address_right.getText().toString();
			String tv_buy_address_right_post = tv_buy_address_right.getText().toString();
			String tv_songda_time_right_post = tv_songda_time_right.getText().toString();
			String et_shouhuo_dianhua_post = et_shouhuo_dianhua.getText().toString();
			String shangpin_price_right_post = shangpin_price_right.getText().toString();

			String buy_yaoqiu_right_right = buy_yaoqiu_right.getText().toString();

			String buy_Time_hour_post = ShareUtil.getInstance(c).getBuy_Time_hour();
			String buy_Time_minute_post = ShareUtil.getInstance(c).getBuy_Time_minute();
			// Price rule: with knowprice_type 1 an empty price stops submission. With 2 a typed
			// price is cleared and submission stops, so the user must tap submit again.
			if (knowprice_type == 1) {// 知道价格
				if (shangpin_price_right_post.equals("")) {
					Toast.makeText(c, "亲，请填写商品价格", Toast.LENGTH_SHORT).show();
					break;
				}
			} else {// 不知道价格
				if (!shangpin_price_right_post.equals("")) {
					Toast.makeText(c, "亲，您不知道价格，无需填写", Toast.LENGTH_SHORT).show();
					shangpin_price_right.setText("");
					break;
				}
			}
			String xcoordinate = "";
			String ycoordinate = "";

			String strloc = ShareUtil.getInstance(c).getgoumailocation();
			// Coordinates are sent with six decimals: "34.75,113.6" becomes 34.750000 and
			// 113.600000. Without a comma past the first character, both values stay empty.
			if (strloc != null && strloc.indexOf(",") > 0 && !strloc.equals("")) {
				String[] strarry = strloc.split(",");

				xcoordinate = String.format("%.6f", Double.parseDouble(strarry[0]));
				ycoordinate = String.format("%.6f", Double.parseDouble(strarry[1]));

			}

			String rcexcoord = "";
			String rceycoord = "";
			String strloc2 = ShareUtil.getInstance(c).getshouhuolocation();
			if (strloc2 != null && strloc2.indexOf(",") > 0 && !strloc2.equals("")) {
				String[] strarry = strloc2.split(",");

				rcexcoord = String.format("%.6f", Double.parseDouble(strarry[0]));
				rceycoord = String.format("%.6f", Double.parseDouble(strarry[1]));

			}

			// Every text field except the price must be non-empty; the price was already checked
			// above according to knowprice_type.
			if (!distance_str.equals("") && !et_shangpin_name_right_post.equals("") && !shouhuo_address_right_post.equals("") && !tv_buy_address_right_post.equals("") &&

			!tv_songda_time_right_post.equals("") && !et_shouhuo_dianhua_post.equals("") && !buy_yaoqiu_right_right.equals("")) {
				MyLog.e("提交订单1================" + ShareUtil.getInstance(c).getTime_day());

				postorderdata(et_shangpin_name_right_post, shouhuo_address_right_post, tv_buy_address_right_post, tv_songda_time_right_post, et_shouhuo_dianhua_post, shangpin_price_right_post,
						buy_yaoqiu_right_right, buy_Time_hour_post, buy_Time_minute_post, distance_str, xcoordinate, ycoordinate, rcexcoord, rceycoord);
			} else {
				Toast.makeText(c, "亲，所填选项不能为空", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.xuanzetime_cancle:// 取消选择时间
			// Cancelling the time picker falls back to the immediate-delivery label, which
			// postorderdata maps to receive_time 1.
			tv_songda_time_right.setText("立即购买(1小时内送达)");
			rl_xuanzetime_pv.setVisibility(View.GONE);
			break;
		case R.id.xuanzetime_yes:// 确定
			// Confirming copies the composed label from ShareUtil into the time field.
			tv_songda_time_right.setText(ShareUtil.getInstance(c).getBaocun_Time());
			rl_xuanzetime_pv.setVisibility(View.GONE);
			break;
		case R.id.rl_songda_time:// 送达时间选择
			rl_xuanzetime_pv.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_buy_address:// 购买地址
			// The buy-address picker gets type 2 along with the current buy address and
			// coordinates.
			Intent intent9 = new Intent(act, FaHuoAndBuyAddressAct.class);
			intent9.putExtra("type", "2");
			intent9.putExtra("dizhi", tv_buy_address_right.getText().toString());
			intent9.putExtra("centerlalting", centerlalting);
			startActivity(intent9);
			break;
		case R.id.ll_know_price:// 知道价格
			// The left icon pair shows the known-price state and the right pair the unknown state;
			// exactly one icon of each pair is visible.
			iv_left_selected.setVisibility(View.VISIBLE);
			iv_left_noselected.setVisibility(View.GONE);
			iv_right_selected.setVisibility(View.GONE);
			iv_right_noselected.setVisibility(View.VISIBLE);
			knowprice_type = 1;
			break;
		case R.id.ll_unknow_price:// 不知道价格
			iv_left_selected.setVisibility(View.GONE);
			iv_left_noselected.setVisibility(View.VISIBLE);
			iv_right_selected.setVisibility(View.VISIBLE);
			iv_right_noselected.setVisibility(View.GONE);
			knowprice_type = 2;

			break;
		case R.id.top_cancle:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择联系人返回
		MyLog.e("***************++========================" + resultCode);
		// Only RESULT_OK is handled. The picked contact URI gives the display name and _ID, and
		// the phone table is then queried by that contact ID.
		if (Activity.RESULT_OK == resultCode) {
			ContentResolver reContentResolverol = getContentResolver();
			Uri contactData = data.getData();
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			cursor.moveToFirst();
			// 获得联系人姓名
			String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
			// 条件为联系人ID
			String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Data._ID));
			Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
			// When the contact has several numbers, each one overwrites the field, so the last row
			// wins.
			while (phone.moveToNext()) {
				usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				et_shouhuo_dianhua.setText(usernumber);
			}
			phone.close();
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}

	// 拆分地址
	private LatLng getLocationLatLng(String location) {
		// Returns null for null, empty or comma-less input, or for a comma at index 0.
		// "34.75,113.62" becomes LatLng(34.75, 113.62), with the first part as latitude.
		LatLng llst = null;
		if (location != null && location.indexOf(",") > 0 && !location.equals("")) {
			String[] strarry = location.split(",");

			llst = new LatLng(Double.parseDouble(strarry[0]), Double.parseDouble(strarry[1]));

		}

		return llst;
	}

	private void postorderdata(String et_shangpin_name_right, String shouhuo_address_right, String tv_buy_address_right, String tv_songda_time_right, String et_shouhuo_dianhua, String shangpin_price_right,
			String buy_yaoqiu_right, String buy_Time_hour, String buy_Time_minute, String distance_str, String xcoordinate, String ycoordinate, String rcexcoord, String rceycoord) {
		// The submit button stays disabled until the Handler gets the response and calls
		// recover_fabu.
		addShield_fabu();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", ShareUtil.getInstance(c).getUserIndex());
		// 极光推送的ID
		if (!ShareUtil.getInstance(c).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(c).getJiGuangId());
		}
		map.put("goods_name", et_shangpin_name_right);
		map.put("receive_shop_address", shouhuo_address_right);
		map.put("buy_shop_address", tv_buy_address_right);
		map.put("is_show_in", baowenxiang_type);// 保温箱类型
		// Submission time in whole seconds since the epoch.
		long wait_receive_time = System.currentTimeMillis() / 1000;
		map.put("wait_receive_time", wait_receive_time);
		map.put("receive_mobile", et_shouhuo_dianhua);
		// goods_moeny is sent only when a price was typed, which onClick allows only with
		// knowprice_type 1.
		if (!shangpin_price_right.equals("")) {
			map.put("goods_moeny", shangpin_price_right);
		}
		map.put("remark", buy_yaoqiu_right);
		// The immediate-delivery label is sent as receive_time 1. Any other label is rebuilt from
		// the stored day, hour and minute parts rather than parsed from the shown text.
		if (tv_songda_time_right.equals("立即购买(1小时内送达)")) {
			map.put("receive_time", "1");
		} else {

			String DateTimeS = ShareUtil.getInstance(c).getTime_day();
			// The formatter's date text, followed by stored parts such as 15时 and 15分, matches the
			// pattern getTime parses.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");

			// Tomorrow is taken as now plus 86,400,000 ms.
			Date tDate = new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
			Date curDate = new Date(System.currentTimeMillis());

			Date curDate2 = new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000 + 24 * 60 * 60 * 1000);

			String data_toda ="";
			// When the stored day is neither today nor tomorrow, day_str keeps its previous value.
			if (ShareUtil.getInstance(c).getTime_day().equals("今天")) {
				MyLog.e("提交订单2================" + ShareUtil.getInstance(c).getTime_day());
				data_toda = formatter.format(curDate);
				day_str = data_toda + ShareUtil.getInstance(c).getTime_hour() + ShareUtil.getInstance(c).getTime_minute();
				MyLog.e("day_str================" + day_str);
			} else if (ShareUtil.getInstance(c).getTime_day().equals("明天")) {
				String data_tomoro = formatter.format(tDate);
				day_str = data_tomoro + ShareUtil.getInstance(c).getTime_hour() + ShareUtil.getInstance(c).getTime_minute();
			}
			 String re_str= getTime(day_str);
			map.put("receive_time", re_str);
		}
		map.put("distance", distance_str);
		map.put("buy_shop_province", "河南省");// 购买地址省
		map.put("send_shop_city", "郑州市");// 购买城市
		map.put("is_show_money", knowprice_type);// 是1 否 2

		map.put("xcoordinate", xcoordinate);
		map.put("ycoordinate", ycoordinate);
		map.put("rcexcoord", rcexcoord);
		map.put("rceycoord", rceycoord);

		try {
			// 異步請求
			HttpUtils.doPostAsyn("http://www.errand.example/api/buy_order.php?action=add", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
				@Override
				public void onRequestComplete(String result) {
					Message msg = handler.obtainMessage();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("orderdateResult", result);
					msg.setData(bundle);
					msg.sendToTarget();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 将订单时间转换成时间戳
	 */
	public static String getTime(String user_time) {
		// Parses the yyyy年MM月dd日HH时mm分 text in the default time zone and keeps the first 10 digits
		// of the millisecond value, which for a 13-digit value is whole seconds. Returns null when
		// parsing fails.
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
		java.util.Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l);
			re_time = str.substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	/**
	 * Created on the main thread during construction, so its messages are handled on the UI
	 * thread, where the views can be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String orderdateResult = msg.getData().getString("orderdateResult");// 我的发布订单数据集合
				MyLog.e("帮我买发布订单=" + orderdateResult + "=================1");
				// A null body is treated as a network failure: the button is restored and only a
				// log line is written.
				if (orderdateResult == null) {
					recover_fabu();
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}

				try {
					JSONObject json = new JSONObject(orderdateResult);
					String code = json.getString("code");
					String message = json.getString("message");
					// On code 200 the order id and order number are stored in ShareUtil and passed
					// to the payment screen with order_type 1. Every path, including a JSON error,
					// restores the submit button.
					if (code.equals("200")) {// 添加订单成功返回
						JSONObject jsonObject = json.getJSONObject("data");
						String order_id = jsonObject.getString("id");// 订单ID
						ShareUtil.getInstance(act).setHelpToBuyOrderId(order_id);
						String order_sn = jsonObject.getString("order_sn");// 订单号
						ShareUtil.getInstance(c).setHelpToBuyOrderHao(order_sn);

						Intent intent = new Intent(act, Helptobuy_zhifu.class);
						intent.putExtra("order_sn", order_sn);// 订单号
						intent.putExtra("order_id", order_id);// 订单ID
						intent.putExtra("order_type", "1");// 帮我买
						intent.putExtra("isfirstyijiatype", "1");
						intent.putExtra("isYiJia", "0");
						startActivity(intent);
						recover_fabu();
					} else {
						recover_fabu();
						Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					recover_fabu();
				}
				break;
			default:
				break;
			}
		}
	};

	private void addShield_fabu() {
		// Disabling clicks prevents a second order being posted while one is in flight.
		btn_fabu.setClickable(false);
		btn_fabu.setBackgroundResource(R.drawable.bg_btn_get_code_disable);
		btn_fabu.setText("正在提交...");
	}

	/**
	 * 恢复提交按钮
	 */
	protected void recover_fabu() {
		btn_fabu.setText("立即发布");
		btn_fabu.setClickable(true);
		btn_fabu.setBackgroundResource(R.drawable.btn_select_yanzhengcode);
	}
}
