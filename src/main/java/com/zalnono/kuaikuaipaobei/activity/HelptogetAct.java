/*
 * Collects a delivery order on one screen and posts it as a form to an order endpoint. The order
 * holds the pickup and drop-off addresses, the recipient's phone, the item name and category, the
 * pickup time and an insulated-box flag. initView reads the launch mode from the "type" extra and
 * then restores or resets values kept in ShareUtil, which holds state shared by this screen, its
 * picker listeners and the address screens it opens. Picker listeners store the chosen category
 * and time parts, and the confirm buttons copy them into the visible text views. On publish,
 * onClick validates and converts the fields, postorderdata sends the request, and the handler
 * turns the reply into either a new screen or a toast.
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
import com.baidu.mapapi.search.geocode.GeoCodeOption;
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

/**
 * Acts as its own click listener for every tappable view in the layout and as the geocoder's
 * result listener.
 */
public class HelptogetAct extends BaseAct implements View.OnClickListener, OnGetGeoCoderResultListener {
	protected static final String TAG = null;
	private TextView top_cancle;
	private RelativeLayout rl_fahuo_address;
	private RelativeLayout rl_shouhuo_phone;
	private EditText et_shouhuo_dianhua;
	private RelativeLayout rl_leixing_pv;
	private TextView wupin_cancle;
	private TextView wupin_yes;
	private TextView tv_yes_leixing;
	private RelativeLayout rl_shouhuo_time;
	private RelativeLayout rl_xuanzetime_pv;
	private TextView xuanzetime_cancle;
	private TextView xuanzetime_yes;
	private TextView tv_quhuo_time;
	private TextView fahuo_address_right;
	private TextView shouhuo_address_right;
	private TextView fabu_message;
	private Button btn_fabu;
	private RelativeLayout rl_shouhuo_address;
	private String usernumber;
	/**
	 * Created in initView and released in onDestroy.
	 */
	GeoCoder mSearch = null; // 地理编码搜索
	/**
	 * Numeric category 0 to 4 derived from the category text at publish time; if the text matches
	 * none of the five names, it keeps its previous value, starting at 0.
	 */
	private int leixingtype;
	/*时间滚动条选择*/
	private List<String> days;// 天
	/**
	 * Hour choices as strings; the day picker's listener clears and refills this same list each
	 * time a day is picked.
	 */
	private List<String> hours;// 时
	private List<String> minutes;// 分
	PickerView day_pv;// 天
	PickerView hour_pv;// 时
	PickerView minute_pv;// 分
	PickerView leixing_pv;// 类型
	/**
	 * Holds the date, hour and minute text passed to getTime; it is set only when the stored day
	 * is 今天 or 明天.
	 */
	private String day_str;// 拼接后的时间

	private RelativeLayout rl_wupin_name;
	/**
	 * Coordinate string in "lat,lng" form, read from the launch extra and forwarded to the address
	 * screen.
	 */
	private String centerlalting;
	private String dizhi;
	private String type;
	private EditText et_wupin_name;
	private EditText et_importent;
	private LinearLayout ll_baowenxiang;
	private ImageView iv_baowen;
	private int baowenxiang_type = 0;// 是否需要保温箱 0否/1是
	@Override
	protected int setContent() {
		return R.layout.act_help_get;
	}

	@Override
	protected String setTitle() {
		return "帮我送";
	}

	@Override
	protected boolean isBack() {
		return false;
	}
    
	@Override
	protected void initView() {
		iv_baowen=(ImageView) findViewById(R.id.iv_baowen);
		centerlalting = getIntent().getStringExtra("centerlalting");
		dizhi = getIntent().getStringExtra("dizhi");
		et_wupin_name = (EditText) findViewById(R.id.et_wupin_name);
		et_importent = (EditText) findViewById(R.id.et_importent);
		// top左边取消按钮
		top_cancle = (TextView) findViewById(R.id.top_cancle);
		top_cancle.setVisibility(View.VISIBLE);
		top_cancle.setOnClickListener(this);
		//勾选保温箱
		ll_baowenxiang = (LinearLayout) findViewById(R.id.ll_baowenxiang);
		ll_baowenxiang.setOnClickListener(this);
		//发布协议
		fabu_message = (TextView) findViewById(R.id.fabu_message);
		fabu_message.setOnClickListener(this);
		top_cancle.setText("取消");
		// 选择发货详细地址layout
		rl_fahuo_address = (RelativeLayout) findViewById(R.id.rl_fahuo_address);
		rl_fahuo_address.setOnClickListener(this);
		et_shouhuo_dianhua = (EditText) findViewById(R.id.et_shouhuo_dianhua);
		// 选择收货人电话
		rl_shouhuo_phone = (RelativeLayout) findViewById(R.id.rl_shouhuo_phone);
		rl_shouhuo_phone.setOnClickListener(this);
		// 选择物品的名称layout
		rl_wupin_name = (RelativeLayout) findViewById(R.id.rl_wupin_name);
		rl_wupin_name.setOnClickListener(this);
		// 选择物品的类型pv
		rl_leixing_pv = (RelativeLayout) findViewById(R.id.rl_leixing_pv);
		rl_leixing_pv.setOnClickListener(this);
		// 物品类型取消
		wupin_cancle = (TextView) findViewById(R.id.wupin_cancle);
		wupin_cancle.setOnClickListener(this);
		// 物品类型确定
		wupin_yes = (TextView) findViewById(R.id.wupin_yes);
		wupin_yes.setOnClickListener(this);
		tv_yes_leixing = (TextView) findViewById(R.id.tv_yes_leixing);
		// 选择取货的时间
		rl_shouhuo_time = (RelativeLayout) findViewById(R.id.rl_shouhuo_time);
		rl_shouhuo_time.setOnClickListener(this);
		// 选择取货时间
		rl_xuanzetime_pv = (RelativeLayout) findViewById(R.id.rl_xuanzetime_pv);
		xuanzetime_cancle = (TextView) findViewById(R.id.xuanzetime_cancle);
		xuanzetime_cancle.setOnClickListener(this);
		xuanzetime_yes = (TextView) findViewById(R.id.xuanzetime_yes);
		xuanzetime_yes.setOnClickListener(this);
		// 取货时间tv
		tv_quhuo_time = (TextView) findViewById(R.id.tv_quhuo_time);
		// 进入页面的类型
		type = getIntent().getStringExtra("type");
		// Mode "1" resets the stored pickup time to the immediate-pickup text, which postorderdata
		// later maps to receive_time "1".
		if (type.equals("1")) {
			ShareUtil.getInstance(c).setBaocun_Time("立即取货(1小时内送达)");
		}
		// In the other modes the time shown is whatever ShareUtil last stored.
		tv_quhuo_time.setText(ShareUtil.getInstance(c).getBaocun_Time());
		// 发布按钮
		btn_fabu = (Button) findViewById(R.id.btn_fabu);
		btn_fabu.setOnClickListener(this);
		// 选择收获地址layout
		rl_shouhuo_address = (RelativeLayout) findViewById(R.id.rl_shouhuo_address);
		rl_shouhuo_address.setOnClickListener(this);
		fahuo_address_right = (TextView) findViewById(R.id.fahuo_address_right);
		shouhuo_address_right = (TextView) findViewById(R.id.shouhuo_address_right);
		// The geocoder must exist before the mode "33" branch below calls geocode on it.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// Mode "1" starts a fresh order: both stored addresses are cleared, then the pickup side
		// is filled from the dizhi extra and its coordinates from centerlalting.
		if (type.equals("1")) {
			ShareUtil.getInstance(c).setTianXie_FaHuo_Address("");
			ShareUtil.getInstance(c).setTianXie_ShouHuo_Address("");
			fahuo_address_right.setText(dizhi);
			ShareUtil.getInstance(c).setTianXie_FaHuo_Address(dizhi);
			ShareUtil.getInstance(c).setfahuolocation(centerlalting);
		}
		
		
		
		// Mode "11" takes the pickup address from the "loction" extra and stores centerlalting as
		// its coordinates, while the drop-off text is restored from ShareUtil.
		if (type.equals("11")) {
			tv_quhuo_time.setText(ShareUtil.getInstance(c).getBaocun_Time());
			shouhuo_address_right.setText(ShareUtil.getInstance(c).getTianXie_ShouHuo_Address());
			fahuo_address_right.setText(getIntent().getStringExtra("loction"));
			ShareUtil.getInstance(c).setTianXie_FaHuo_Address(getIntent().getStringExtra("loction"));
			ShareUtil.getInstance(c).setfahuolocation(centerlalting);
		}
		// Mode "33" mirrors "11": the drop-off address comes from the "loction" extra with
		// centerlalting as its coordinates, the pickup text is restored, and the trimmed address
		// is sent to the geocoder for city 郑州.
		if (type.equals("33")) {
			tv_quhuo_time.setText(ShareUtil.getInstance(c).getBaocun_Time());
			fahuo_address_right.setText(ShareUtil.getInstance(c).getTianXie_FaHuo_Address());
			shouhuo_address_right.setText(getIntent().getStringExtra("loction"));
			ShareUtil.getInstance(c).setTianXie_ShouHuo_Address(getIntent().getStringExtra("loction"));
			mSearch.geocode(new GeoCodeOption().city("郑州").address(getIntent().getStringExtra("loction").trim()));
			
			ShareUtil.getInstance(c).setshouhuolocation(centerlalting);
		}
		leixing_pv = (PickerView) findViewById(R.id.leixing_pv);
		// The order of this list matches the codes onClick sends as goods_type, from 餐饮 as 0
		// through 其他 as 4.
		List<String> data = new ArrayList<>();
		data.add("餐饮");
		data.add("鲜花");
		data.add("蛋糕");
		data.add("生鲜蔬菜");
		data.add("其他");
		leixing_pv.setData(data);
		leixing_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				ShareUtil.getInstance(c).setWuPinLeiXing(text);
			}
		});
		// Selecting index 0 and storing 餐饮 directly keeps the stored category in step with the
		// picker before any scroll happens.
		leixing_pv.setSelected(0);
		ShareUtil.getInstance(c).setWuPinLeiXing("餐饮");
		/*
		 * 当前时间的时
		 */
		// 获取当前系统时间
		SimpleDateFormat formatter = new SimpleDateFormat("HH");
		// The HH pattern yields the current hour as two digits, for example "09", which parseInt
		// turns into 9.
		java.util.Date curDate = new Date(System.currentTimeMillis());
		// 获取当前时间
		String str = formatter.format(curDate);
		day_pv = (PickerView) findViewById(R.id.day_pv);
		hour_pv = (PickerView) findViewById(R.id.hour_pv);
		minute_pv = (PickerView) findViewById(R.id.minute_pv);
		days = new ArrayList<String>();
		hours = new ArrayList<String>();
		minutes = new ArrayList<String>();
		days.add("今天");
		days.add("明天");
		final int hour = Integer.parseInt(str);
		MyLog.e("hour+++++++++==================" + hour);
		// Hour choices start after the current hour, and hours 2 to 5 never appear: at 14 the list
		// is 15 to 23, at 1 it is 0 and 1 then 6 to 23, and at 3 it is 6 to 23.
		if (hour >= 6 && hour < 24) {
			for (int i = hour + 1; i < 24; i++) {
				MyLog.e("hour+++++++++==================" + i);
				hours.add(i + "");
			}
		} else if (hour >= 0 && hour < 2) {
			MyLog.e("hour+++++++++==================" + 2);
			for (int i = 0; i < 2; i++) {
				hours.add(i + "");
			}
			for (int i = 6; i < 24; i++) {
				MyLog.e("hour+++++++++==================" + 3);
				hours.add(i + "");
			}
		}

		else if (hour >= 2 && hour < 6) {
			for (int i = 6; i < 24; i++) {
				hours.add(i + "");
			}
		}

		hour_pv.setSelected(0);
		minutes.add("15");
		minutes.add("30");
		minutes.add("45");
		day_pv.setData(days);
		// Each pick stores the day, rebuilds the saved time as day + hour + minute (for example 今天
		// + 15时 + 30分) from the stored parts, and then recomputes the hour list from the current
		// clock.
		day_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				ShareUtil.getInstance(c).setTime_day(text);
				ShareUtil.getInstance(c).setBaocun_Time(
						ShareUtil.getInstance(c).getTime_day() + ShareUtil.getInstance(c).getTime_hour() + ShareUtil.getInstance(c).getTime_minute());
				// 获取当前系统时间
				SimpleDateFormat formatter = new SimpleDateFormat("HH");
				java.util.Date curDate = new Date(System.currentTimeMillis());
				// 获取当前时间
				String str = formatter.format(curDate);
				final int hour = Integer.parseInt(str);
				/*
				 * 选择今天
				 */
				if (text.equals("今天")) {
					if (hour >= 6 && hour < 24) {
						hours.clear();
						for (int i = (hour + 1); i < 24; i++) {
							hours.add(i + "");
						}
						hour_pv.setSelected(0);
					} else if (hour >= 0 && hour < 2) {
						hours.clear();
						for (int i = (hour + 1); i < 2; i++) {
							hours.add(i + "");
						}
						for (int i = 6; i < 24; i++) {
							hours.add(i + "");
						}
						hour_pv.setSelected(0);
					} else if (hour >= 2 && hour < 6) {
						hours.clear();
						for (int i = 6; i < 24; i++) {
							hours.add(i + "");
						}
						hour_pv.setSelected(0);
					}
				} else if (text.equals("明天")) {
					if (hour >= 6 && hour < 24) {
						hours.clear();
						for (int i = 0; i < 2; i++) {
							hours.add(i + "");
						}
						for (int i = 6; i < 24; i++) {
							hours.add(i + "");
						}
						hour_pv.setSelected(0);
					} else if (hour >= 0 && hour < 2) {
						hours.clear();
						for (int i = 0; i < 2; i++) {
							hours.add(i + "");
						}
						for (int i = 6; i < 24; i++) {
							hours.add(i + "");
						}
						hour_pv.setSelected(0);
					}

					else if (hour >= 2 && hour < 6) {
						hours.clear();
						for (int i = 0; i < 2; i++) {
							hours.add(i + "");
						}
						for (int i = 6; i < 24; i++) {
							hours.add(i + "");
						}
						hour_pv.setSelected(0);
					}

				}
			}
		});
		// 设置初始选项
		day_pv.setSelected(0);
		hour_pv.setData(hours);
		hour_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				// The 时 suffix, like 分 for minutes, lets the parts join into the 年月日时分 text that
				// getTime parses.
				ShareUtil.getInstance(c).setTime_hour(text + "时");
				ShareUtil.getInstance(c).setBaocun_Time(ShareUtil.getInstance(c).getTime_day() + ShareUtil.getInstance(c).getTime_hour() + ShareUtil.getInstance(c).getTime_minute());
			}
		});
		hour_pv.setSelected(0);
		minute_pv.setData(minutes);
		// Mode "1" presets the stored parts to today, the hour after the current one and 15
		// minutes; from 6 o'clock on these match the pickers' first entries.
		if (type.equals("1")) {
			ShareUtil.getInstance(c).setBaocun_Time("今天" + (hour + 1) + "时" + 15 + "分");
			ShareUtil.getInstance(c).setTime_minute(15 + "分");
			ShareUtil.getInstance(c).setTime_day("今天");
			ShareUtil.getInstance(c).setTime_hour((hour + 1) + "时");
		}
		minute_pv.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				ShareUtil.getInstance(c).setTime_minute(text + "分");
				ShareUtil.getInstance(c).setBaocun_Time(ShareUtil.getInstance(c).getTime_day() + ShareUtil.getInstance(c).getTime_hour() + ShareUtil.getInstance(c).getTime_minute());
			}
		});
		minute_pv.setSelected(0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// [销毁当前界面]
		case R.id.top_cancle:
			finish();
			break;
		// [选择取货时间]
		case R.id.rl_shouhuo_time:
			// Only shows the panel; the time text changes only through xuanzetime_yes or
			// xuanzetime_cancle.
			rl_xuanzetime_pv.setVisibility(View.VISIBLE);
			break;
		// [发货地址]//lat,lng
		case R.id.rl_fahuo_address:
			// Opens the address screen with type "1", the current pickup text and centerlalting.
			Intent intent = new Intent(act, FaHuoAndBuyAddressAct.class);
			intent.putExtra("type", "1");
			intent.putExtra("dizhi", fahuo_address_right.getText().toString());
			intent.putExtra("centerlalting", centerlalting);
			startActivity(intent);
			break;
		// [收货地址]//lat,lng
		case R.id.rl_shouhuo_address:
			Intent intent2 = new Intent(act, FaHuoAndBuyAddressAct.class);
			// With no drop-off chosen yet, the address screen is given the stored current
			// location, rebuilt as "lat,lng" from getLocationPoint; otherwise centerlalting is
			// passed.
			if(shouhuo_address_right.getText().toString().equals("")){
				intent2.putExtra("centerlalting", getLocationLatLng(ShareUtil.getInstance(c).getLocationPoint()).latitude+","+getLocationLatLng(ShareUtil.getInstance(c).getLocationPoint()).longitude);
			}else{
			intent2.putExtra("centerlalting", centerlalting);
			}
			intent2.putExtra("dizhi", shouhuo_address_right.getText().toString());
			intent2.putExtra("type", "3");
			startActivity(intent2);
			break;
			
		// [选择收货人电话]
		case R.id.rl_shouhuo_phone:
			// Opens the system contact picker; the chosen contact comes back in onActivityResult.
			Intent it = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(it, 0);
			break;
		// [选择物品的类型]
		case R.id.rl_wupin_name:
			rl_leixing_pv.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_baowenxiang:
			// Toggles the flag between 0 and 1 and swaps the checkbox image to match;
			// postorderdata sends the flag as is_show_in.
			if(baowenxiang_type==0){
				baowenxiang_type = 1;
				iv_baowen.setBackgroundResource(R.drawable.iv_box_baowen_selected);
			}else{
				baowenxiang_type = 0;
				iv_baowen.setBackgroundResource(R.drawable.iv_box_baowen);
			}
			
			break;
		case R.id.fabu_message:
			Intent intent4 = new Intent(act, WebViewAct.class);
			intent4.putExtra("type", "9");
			startActivity(intent4);
			break;
		// [发布订单]
		case R.id.btn_fabu:
			/* 发布帮我送订单 */
			String getfahuolocation = ShareUtil.getInstance(c).getfahuolocation();
			String getshouhuolocation = ShareUtil.getInstance(c).getshouhuolocation();

			String distance_str = String.valueOf(DistanceUtil.getDistance(getLocationLatLng(getfahuolocation), getLocationLatLng(getshouhuolocation)));
			String fahuo_address_right_post = fahuo_address_right.getText().toString();
			String tv_quhuo_time_post = tv_quhuo_time.getText().toString();
			String shouhuo_address_right_post = shouhuo_address_right.getText().toString();
			String et_shouhuo_dianhua_post = et_shouhuo_dianhua.getText().toString();
			String tv_yes_leixing_post = tv_yes_leixing.getText().toString();
			String et_wupin_name_post = et_wupin_name.getText().toString();
			// 发货地址坐标信息保留6位小数
			String strloc = ShareUtil.getInstance(c).getfahuolocation();
			String x = "";
			String y = "";
			if (strloc != null && strloc.indexOf(",") > 0 && !strloc.equals("")) {
				String strarry[] = strloc.split(",");
				x = String.format("%.6f", Double.parseDouble(strarry[0]));
				y = String.format("%.6f", Double.parseDouble(strarry[1]));
			}

			// 收货地址坐标信息保留6位小数
			String strloc2 = ShareUtil.getInstance(c).getshouhuolocation();
			String x2 = "";
			String y2 = "";
			if (strloc2 != null && strloc2.indexOf(",") > 0 && !strloc2.equals("")) {
				String strarry2[] = strloc2.split(",");
				x2 = String.format("%.6f", Double.parseDouble(strarry2[0]));
				y2 = String.format("%.6f", Double.parseDouble(strarry2[1]));
			}
			// 物品类型转为编号
			if (tv_yes_leixing_post.equals("餐饮")) {
				leixingtype = 0;
			} else if (tv_yes_leixing_post.equals("鲜花")) {
				leixingtype = 1;
			} else if (tv_yes_leixing_post.equals("蛋糕")) {
				leixingtype = 2;
			} else if (tv_yes_leixing_post.equals("生鲜蔬菜")) {
				leixingtype = 3;
			} else if (tv_yes_leixing_post.equals("其他")) {
				leixingtype = 4;
			}

			// All six texts must be non-empty, otherwise only a toast is shown and nothing is
			// posted; the remark and the coordinates are not checked here.
			if (fahuo_address_right_post.equals("") || tv_quhuo_time_post.equals("") || shouhuo_address_right_post.equals("") || et_shouhuo_dianhua_post.equals("")
					|| tv_yes_leixing_post.equals("") || et_wupin_name_post.equals("")) {
				Toast.makeText(c, "亲，所填选项不能为空", Toast.LENGTH_SHORT).show();
			} else {
				postorderdata(tv_quhuo_time_post, fahuo_address_right_post, shouhuo_address_right_post,et_shouhuo_dianhua_post, leixingtype, et_wupin_name_post, distance_str, x, y, x2, y2);
			}
			break;

		// [物品类型取消]
		case R.id.wupin_cancle:
			// Hides the category panel without changing tv_yes_leixing.
			rl_leixing_pv.setVisibility(View.GONE);
			break;

		// [物品类型确定]
		case R.id.wupin_yes:
			// 设置pv的文本物品类型
			tv_yes_leixing.setText(ShareUtil.getInstance(c).getWuPinLeiXing());
			rl_leixing_pv.setVisibility(View.GONE);
			break;

		// [选择取货时间pv消失]
		case R.id.xuanzetime_cancle:
			// Cancelling the time panel falls back to immediate pickup, whatever the pickers hold.
			tv_quhuo_time.setText("立即取货(1小时内送达)");
			rl_xuanzetime_pv.setVisibility(View.GONE);
			break;
		// [选择取货时间确定]
		case R.id.xuanzetime_yes:
			// Shows the time text the picker listeners last stored.
			tv_quhuo_time.setText(ShareUtil.getInstance(c).getBaocun_Time());
			rl_xuanzetime_pv.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
    /**
     * 根据"lat,lng"格式的字符串生成坐标，格式不对时返回null
     * @param str
     * @return
     */
	private LatLng getLocationLatLng(String str) {
		// Returns a LatLng only when a comma appears after the first character: "12.5,100.25"
		// becomes latitude 12.5 and longitude 100.25, anything after a second comma is ignored,
		// and non-numeric parts throw NumberFormatException.
		LatLng lng = null;
		if (str != null && str.indexOf(",") > 0 && !str.equals("")) {
			String strarry[] = str.split(",");
			lng = new LatLng(Double.parseDouble(strarry[0]), Double.parseDouble(strarry[1]));
		}
		return lng;
	}
	
	/*
	 * 发布订单
	 */
	private void postorderdata(String quhuotime_str1,
			String fahuodizhi_str2, String shouhuodizhi_str3,
			String shouhuorenphone_str4, int wupinleixing_str5,
			String wupinname_str6, String juli_str7,
			String xcoordinate, 
			String ycoordinate,
			String rcexcoord ,
			String rceycoord 
			) {
		// The button is disabled before the request so a second tap cannot post again; every path
		// in the handler re-enables it.
		addShield_fabu();
		MyLog.e("wupinleixing_str5=================" + wupinleixing_str5);
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The immediate-pickup text is sent as receive_time "1"; any other time is rebuilt from
		// the stored day, hour and minute and sent as a seconds timestamp.
		if(quhuotime_str1.equals("立即取货(1小时内送达)")){
			map.put("receive_time", "1");
		}else{
			String userDatePick = "";
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
			// tDate is now plus 86,400,000 ms, so its formatted date is the one used for 明天.
			Date tDate = new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
			Date curDate = new Date(System.currentTimeMillis());
			Date afterDate = new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000 + 24 * 60 * 60 * 1000);
			if (ShareUtil.getInstance(c).getTime_day().equals("今天")) {
				// The formatted date followed by, for example, 15时 and 30分 forms text in the
				// yyyy年MM月dd日HH时mm分 pattern that getTime expects.
				userDatePick = formatter.format(curDate) + ShareUtil.getInstance(c).getTime_hour() + ShareUtil.getInstance(c).getTime_minute();
				day_str = userDatePick;
			} else if (ShareUtil.getInstance(c).getTime_day().equals("明天")) {
				userDatePick = formatter.format(tDate) + ShareUtil.getInstance(c).getTime_hour() + ShareUtil.getInstance(c).getTime_minute();
				day_str = userDatePick;
			}
			String re_str= getTime(day_str);
			MyLog.e("re_str===============时间=================" + re_str);
			map.put("receive_time", re_str);
		}
		map.put("user_id", ShareUtil.getInstance(c).getUserIndex());
		// The token is added only when a non-empty value is stored; the remark below is likewise
		// left out when empty.
		if(!ShareUtil.getInstance(c).getJiGuangId().equals("")){
			map.put("token", ShareUtil.getInstance(c).getJiGuangId());
		}
		map.put("send_shop_city", "郑州");// 城市
		map.put("receive_mobile", shouhuorenphone_str4);// 收货人手机号
		map.put("send_shop_address", fahuodizhi_str2);// 发货地址
		map.put("receive_shop_address", shouhuodizhi_str3);// 送货地址
		map.put("goods_name", wupinname_str6);// 物品名称
		map.put("buy_shop_province", "河南省");// 购物省份
		if(!et_importent.getText().toString().equals("")){
			map.put("remark", et_importent.getText().toString());
		}
		
		// Sends 0 or 1 as toggled by the box row.
		map.put("is_show_in", baowenxiang_type);
		map.put("distance", juli_str7);// 距离
		// 发货地址坐标
		map.put("xcoordinate", xcoordinate);// 经纬度
		map.put("ycoordinate", ycoordinate);// 经纬度
		// 收货地址坐标
		map.put("rcexcoord", rcexcoord);// 经纬度
		map.put("rceycoord", rceycoord);// 经纬度
		map.put("goods_type", wupinleixing_str5);// 物品类型

		try {
			// The callback puts the raw result in a bundle under orderdateResult and sends it as
			// message 1, so the reply is handled on the handler's thread rather than in the
			// callback.
			HttpUtils.doPostAsyn("http://www.courier.example/api/send_order.php?action=add", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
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
	 * 
	 * 时间转化为10位秒级时间戳
	 */
	public static String getTime(String user_time) {
		// Parses the text in the default time zone and keeps the first ten digits of the epoch
		// milliseconds, which for a 13-digit value are the whole seconds; a parse failure is
		// printed and null is returned.
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
		java.util.Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			re_time = String.valueOf(l).substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}
	
	
	
	
	/**
	 * 接收选择联系人的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MyLog.e("***************++========================"+resultCode);
		// 只有返回RESULT_OK时，才执行
		if (resultCode == Activity.RESULT_OK) {
			ContentResolver reContentResolverol = getContentResolver();
			Uri contactData = data.getData();
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			cursor.moveToFirst();
			String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
					null, null);
			while (phone.moveToNext()) {
				usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				et_shouhuo_dianhua.setText(usernumber);

			}
			phone.close();
		}

	}

	@Override
	protected void onDestroy() {
		// The geocoder is released before the superclass teardown.
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
		}

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}
	// 发布按钮灰色显示
	private void addShield_fabu() {
		// Grey, unclickable state held while a publish request is in flight.
		btn_fabu.setClickable(false);
		btn_fabu.setBackgroundResource(R.drawable.bg_btn_get_code_disable);
		btn_fabu.setText("正在提交...");
	}

	// 发布按钮恢复
	protected void recover_fabu() {
		// Restores the clickable publish state after any reply.
		btn_fabu.setText("立即发布");
		btn_fabu.setClickable(true);
		btn_fabu.setBackgroundResource(R.drawable.btn_select_yanzhengcode);
	}
	/**
	 * Created with the activity, so it runs on that thread's looper and may update views and start
	 * activities.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle b = msg.getData();
				String orderdateResult = b.getString("orderdateResult");
				MyLog.e("帮我送发布订单="+orderdateResult+"=================1");
				// A null result is treated as a network failure: the button is re-enabled and the
				// failure is only logged.
				if (orderdateResult == null) {
					recover_fabu();
					Log.e(TAG, "网络连接失败，请检查网络");
				} else {
					try {
						JSONObject json = new JSONObject(orderdateResult);
						String code = json.getString("code");
						String message = json.getString("message");
						// On code "200" the id and order_sn under data are stored in ShareUtil and
						// passed to Helptoget_zhifu along with fixed flags; any other code shows
						// the server's message.
						if(code.equals("200")){
							JSONObject jsonObject=json.getJSONObject("data");
							ShareUtil.getInstance(act).setHelpToGetOrderId(jsonObject.getString("id"));
							ShareUtil.getInstance(c).setHelpToGetOrderHao(jsonObject.getString("order_sn"));
							Intent intent1 = new Intent(act, Helptoget_zhifu.class);
							intent1.putExtra("order_sn", jsonObject.getString("order_sn"));
							intent1.putExtra("order_id", jsonObject.getString("id"));
							intent1.putExtra("isfirstyijiatype", "1");
							intent1.putExtra("order_type", "2");
							intent1.putExtra("isYiJia", "0");
							startActivity(intent1);
							recover_fabu();
						}else{
							recover_fabu();
							Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						// Missing keys or malformed JSON also just re-enable the button, with no
						// message shown.
						recover_fabu();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
}
