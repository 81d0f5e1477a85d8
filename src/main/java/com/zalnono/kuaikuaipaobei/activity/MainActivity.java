/*
 * Runs the app's home screen: a map centred on the saved location with a position marker refreshed
 * every second, an address field filled by reverse geocoding or by typed POI search, nearby
 * courier markers, a side drawer of account links and a slide-in web mall. Every network request
 * goes through HttpUtils and comes back as a message to the single handler, whose what code picks
 * the parser (1 messages, 2 user info, 3 bonus list, 4 bonus claim, 5 ad, 6 order lookup, 10 chat
 * token, 12 couriers). The map, geocoder and POI callbacks share the type field as a mode flag
 * that decides which branch onGetReverseGeoCodeResult takes, and clickitemtype decides whether a
 * text edit starts a POI search. FirstCenterZuoBiao holds the chosen point as a "lat,lng" string
 * and is passed, with the address text, to the send and buy screens.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lorsavio.baseutils.BaseImageUtils;
import com.lorsavio.baseutils.ExitUtil;
import com.lorsavio.baseutils.HttpUtils;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.adapter.EtSearchAdapter;
import com.zalnono.kuaikuaipaobei.adapter.TianJangHongBaoAdapter;
import com.zalnono.kuaikuaipaobei.app.MyApplication;
import com.zalnono.kuaikuaipaobei.bean.ActBean;
import com.zalnono.kuaikuaipaobei.utils.CommUtils;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;
import com.zalnono.kuaikuaipaobei.view.CircleImageView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, OnGetPoiSearchResultListener {

	public static final String TAG = "MainActivity";
	private RelativeLayout rl_song_buy;
	private LinearLayout ll_mainjiemian;
	/**
	 * The dialogs are fields because click listeners created later inside handler cases must reach
	 * them to call dismiss().
	 */
	Dialog dialog;
	Dialog dialog_hongbao;
	Dialog dialog_guanggao;
	/* 消息处理 */
	private Handler markHandler;
	/**
	 * Repeating task that moves the position marker to the saved location; it is started in
	 * onCreate and removed in onDestroy.
	 */
	private Runnable markRunnable;
	private GifView myGifView;
	private Activity act;
	private EditText et_floor_number;
	private MapView mMapView;
	String[] arr_MKPoiInfo = new String[0];
	private ImageView iv_center;
	private CircleImageView usermine_setlogo;
	private TextView phonenumeber;
	/**
	 * Chosen map point as "latitude,longitude". It starts empty and is set from the saved location
	 * in onCreate, from each finished map drag and from a picked search row; the order buttons
	 * send it on as "centerlalting".
	 */
	private String FirstCenterZuoBiao = "";
	private BaiduMap mBaiduMap;
	LocationClient mLocClient;
	ArrayList<String> list_MKPoiInfo = new ArrayList<String>();
	boolean isFirstLoc = true; // 是否首次定位
	private DrawerLayout mDrawerLayout;
	GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用

	private TianJangHongBaoAdapter boundsAdapter;
	private ImageView iv_bd_wallet_add_card;

	private PoiSearch mPoiSearch = null;
	private EditText et_myloction = null;
	/**
	 * Mode flag shared by the map, geocode and POI callbacks: 1 at start, 2 after a map drag, 3
	 * while typing, 6 after the locate button, and 11 or 22 while a reverse lookup is retried at
	 * FirstCenterZuoBiao. setKuaiDiYuanLoction sets it back to 1.
	 */
	private int type = 1;
	/**
	 * Holds "1" until the first resolved address is written with setRecGeoPoint, then "2", so only
	 * the first lookup made by this activity instance is saved.
	 */
	private String isbaocunloction = "1";

	private RelativeLayout personal_come;
	private RelativeLayout ll_myorder;
	private LinearLayout ll_helptobuy_bottom;
	private LinearLayout ll_helptosong_bottom;
	private TextView tv_left, tv_right;
	private RelativeLayout ll_jianyifankui;
	private RelativeLayout ll_remark;
	private RelativeLayout ll_personal_setting;
	private RelativeLayout my_money;
	private ListView lv_main;
	private ImageView iv_shopping;
	private TextView top_center;
	private ImageView top_persenal_center, top_msg, top_msg_hong;
	private TextView top_center_webview;
	private ProgressBar version_progress;
	private WebView web_about;
	private LinearLayout ll_below_photo;
	private ImageView top_back_webview;
	private TranslateAnimation tAnim;
	private View webview_view;
	private RelativeLayout top_rl_webview;

	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// lv_main has to be found before initView, because initView attaches its item click
		// listener.
		lv_main=(ListView) findViewById(R.id.lv_main);
		
		initView();

		// act has to be set before the request helpers below run, because they read ShareUtil
		// through it.
		act = this;
		getrongyuntoken(ShareUtil.getInstance(act).getUserIndex());// 获取token链接聊天室
		items = new ArrayList<ActBean>();
		items_search = new ArrayList<ActBean>();
		// Registers this activity with the ExitUtil pool so that exitApp in onBackPressed can
		// close it together with the other pooled activities.
		ExitUtil.getInstant().addToPool(act);
		mMapView = (MapView) findViewById(R.id.mapview);
		mMapView.setOnClickListener(this);

		mBaiduMap = mMapView.getMap();
		iv_center = (ImageView) findViewById(R.id.iv_center);
		iv_center.setOnClickListener(this);
		
		version_progress = (ProgressBar) findViewById(R.id.version_progress);
		ll_below_photo=(LinearLayout) findViewById(R.id.ll_below_photo);
		
		top_rl_webview=(RelativeLayout) findViewById(R.id.top_rl_webview);
		top_rl_webview.setVisibility(View.GONE);
		
		webview_view=(View) findViewById(R.id.webview_view);
		webview_view.setVisibility(View.GONE);
		
		top_back_webview=(ImageView) findViewById(R.id.top_back_webview);
		top_back_webview.setOnClickListener(this);
		
		myGifView = (GifView) findViewById(R.id.img_gif);
		myGifView.setGifImage(R.drawable.keyboard);
		myGifView.setOnClickListener(this);
		top_center_webview = (TextView) findViewById(R.id.top_center_webview);
		web_about = (WebView) findViewById(R.id.web_about);
		web_about.setWebViewClient(new ExampleWebViewClient());

		// Centres the map on the saved point and places the position marker; if nothing usable is
		// saved, setMyLoction only shows a toast.
		setMyLoction(getLocationLatLng());
		// 每秒刷新一次当前位置标记
		markRunnable = new Runnable() {
			public void run() {
				// The task reposts itself before it updates, so the marker keeps refreshing every
				// 1000 ms until onDestroy removes the callback. markHandler is assigned after this
				// block, but it is only read once the post at the end of setup has run.
				markHandler.postDelayed(markRunnable, 1000 * 1);
				setMyLoctionMark(getLocationLatLng());
			}
		};
		markHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
		markHandler.post(markRunnable);
		// Seeds the chosen point from the saved location. If nothing is saved it stays empty until
		// the first map drag or list pick.
		if (getLocationLatLng() != null) {
			FirstCenterZuoBiao = getLocationLatLng().latitude + "," + getLocationLatLng().longitude;
		}

		// Map listeners have to be attached before the first status change, because that change
		// drives the courier request and the address lookup.
		completeLis();
		// One GeoCoder serves every reverse lookup in this class; all its results arrive in
		// listener.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(listener);
		// 初始化搜索模块，注册事件监听
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		// type is still 1 at this point, so the first reverse lookup of the saved point always
		// runs and lands in the type == 1 branch.
		if (type == 1) {
			GeoCodeSearch();
		}

		getUserInfoData(ShareUtil.getInstance(act).getUserIndex());// 加载头像

		// Limits the chat input extensions in private conversations to picking an image and taking
		// a photo.
		InputProvider.ExtendProvider[] provider = {

		new ImageInputProvider(RongContext.getInstance()), new CameraInputProvider(RongContext.getInstance()),

		};
		RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);

		// 隐藏地图缩放控件
		mMapView.showZoomControls(false);
		// Fixes the starting zoom at 15, the same level used by every recentre in this class.
		MapStatusUpdate status_update1 = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15f).build());
		mBaiduMap.setMapStatus(status_update1);

		huoqutianjianghongbao();
		getMsgListData();
		// 广告日期
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		// Today as an eight-digit yyyyMMdd string, compared as text with the stored ad date, so
		// the ad request happens at most once per calendar day.
		String format = df.format(new Date());
		// An empty stored date means no ad has been fetched yet: request it and store today. A
		// later launch on the same day takes the branch that only rewrites the date.
		if (ShareUtil.getInstance(act).getGuangGaoDate().equals("")) {
			guanggaodate();
			ShareUtil.getInstance(act).setGuangGaoDate(format);
		} else // 之前存过
		{
			// 获取日期相等，只更新日期
			if (ShareUtil.getInstance(act).getGuangGaoDate().equals(format)) {
				ShareUtil.getInstance(act).setGuangGaoDate(format);
			} else {
				if (!ShareUtil.getInstance(act).equals(format)) {
					guanggaodate();
					ShareUtil.getInstance(act).setGuangGaoDate(format);
				}
			}

		}

	}

	/**
	 * 广告每次开启app更新日期，第一次拿数据
	 */
	private void guanggaodate() {
		// The result is delivered to handler with what=5. An exception thrown while starting the
		// request is only printed and no ad appears.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", "1");

		try {
			HttpUtils.doPostAsyn("http://www.errand.example/api/consume.php?action=guanggaoa", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
				@Override
				public void onRequestComplete(String result) {
					Message msg = handler.obtainMessage();
					msg.what = 5;
					Bundle bundle = new Bundle();
					bundle.putString("guanggaoResult", result);
					msg.setData(bundle);
					msg.sendToTarget();
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据订单号，加载订单id
	 */
	public void getorderinfo(String str) {
		String userIndex = ShareUtil.getInstance(act).getUserIndex();
		HashMap<String, Object> map = new HashMap<String, Object>();

		// order_sn is the text cut from the mall's success URL in
		// ExampleWebViewClient.onPageFinished. The reply comes back as what=6.
		map.put("order_sn", str);// 根据订单号
		if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(act).getJiGuangId());// 极光token
		}
		try {
			HttpUtils.doPostAsyn("http://www.errand.example/api/buy_order.php?action=finds", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
				@Override
				public void onRequestComplete(String result) {
					Message msg = handler.obtainMessage();
					msg.what = 6;
					Bundle bundle = new Bundle();
					bundle.putString("getorderid", result);
					msg.setData(bundle);
					msg.sendToTarget();
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getMsgListData() {
		String userIndex = ShareUtil.getInstance(act).getUserIndex();
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The reply comes back as what=1, where any row with readed "0" swaps the plain message
		// icon for the highlighted one.
		map.put("user_id", userIndex);
		if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(act).getJiGuangId());// 极光token
		}
		try {
			HttpUtils.doPostAsyn("http://www.errand.example/api/message.php?action=list", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
				@Override
				public void onRequestComplete(String result) {
					Message msg = handler.obtainMessage();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("myMsgResult", result);
					msg.setData(bundle);
					msg.sendToTarget();
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initView() {
		ll_mainjiemian = (LinearLayout) findViewById(R.id.ll_mainjiemian);
		ll_mainjiemian.setOnClickListener(this);
		iv_bd_wallet_add_card = (ImageView) findViewById(R.id.iv_bd_wallet_add_card);// 定位
		iv_bd_wallet_add_card.setOnClickListener(this);
		et_floor_number = (EditText) findViewById(R.id.et_floor_number);
		et_floor_number.setOnClickListener(this);
		rl_song_buy = (RelativeLayout) findViewById(R.id.rl_song_buy);// 送和买组
		rl_song_buy.setVisibility(View.VISIBLE);
		personal_come = (RelativeLayout) findViewById(R.id.personal_come);
		personal_come.setOnClickListener(this);
		phonenumeber = (TextView) findViewById(R.id.phonenumeber);
		ll_jianyifankui = (RelativeLayout) findViewById(R.id.ll_jianyifankui);
		ll_jianyifankui.setOnClickListener(this);
		ll_myorder = (RelativeLayout) findViewById(R.id.ll_myorder);
		ll_myorder.setOnClickListener(this);
		ll_personal_setting = (RelativeLayout) findViewById(R.id.ll_personal_setting);
		ll_personal_setting.setOnClickListener(this);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
		top_persenal_center = (ImageView) findViewById(R.id.top_persenal_center);
		top_persenal_center.setVisibility(View.VISIBLE);
		top_persenal_center.setOnClickListener(this);

		top_msg = (ImageView) findViewById(R.id.top_msg);
		top_msg_hong = (ImageView) findViewById(R.id.top_msg_hong);

		top_msg.setVisibility(View.VISIBLE);
		top_msg.setOnClickListener(this);
		top_msg_hong.setOnClickListener(this);

		top_center = (TextView) findViewById(R.id.top_center);
		top_center.setText("快快跑呗");

		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);

		et_myloction = (EditText) findViewById(R.id.et_myloction);
		et_myloction.setOnClickListener(this);
		ll_remark = (RelativeLayout) findViewById(R.id.ll_remark);
		ll_remark.setOnClickListener(this);
		iv_shopping = (ImageView) findViewById(R.id.iv_shopping);
		iv_shopping.setOnClickListener(this);

		ll_helptobuy_bottom = (LinearLayout) findViewById(R.id.ll_helptobuy_bottom);
		ll_helptobuy_bottom.setOnClickListener(this);
		ll_helptosong_bottom = (LinearLayout) findViewById(R.id.ll_helptosong_bottom);
		ll_helptosong_bottom.setOnClickListener(this);
		// While the drawer is fully open, the order buttons under it are made unclickable so
		// touches cannot start an order. Each opening also reloads the user info shown in the
		// drawer.
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {
				Log.i("drawer", "drawer的状态：" + newState);
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				Log.i("drawer", slideOffset + "");
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				Log.i("drawer", "抽屉被完全打开了！");
				getUserInfoData(ShareUtil.getInstance(act).getUserIndex());
				tv_left.setClickable(false);
				ll_helptosong_bottom.setClickable(false);
				tv_right.setClickable(false);
				ll_helptobuy_bottom.setClickable(false);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				Log.i("drawer", "抽屉被完全关闭了！");
				tv_left.setClickable(true);
				ll_helptosong_bottom.setClickable(true);
				tv_right.setClickable(true);
				ll_helptobuy_bottom.setClickable(true);
			}
		});

		usermine_setlogo = (CircleImageView) findViewById(R.id.usermine_setlogo);
		usermine_setlogo.setOnClickListener(this);
		my_money = (RelativeLayout) findViewById(R.id.my_money);
		my_money.setOnClickListener(this);
		
		
		lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Setting 2 before the setText calls below stops the TextWatcher on et_myloction
				// from starting a new POI search for the text it has just set.
				clickitemtype=2;
				// With an address the field shows "name(address)", for example a name A with
				// address B gives "A(B)"; with an empty address it shows the name only.
				if(!items_search.get(position).getSearch_content_infoqu().equals(""))
				{
					et_myloction.setText(items_search.get(position).getSearch_content()+"("+items_search.get(position).getSearch_content_infoqu()+")");
				}else{
					et_myloction.setText(items_search.get(position).getSearch_content());
				}
				// Recentres on the picked row's "lat,lng", stores that string as the chosen point
				// for the order screens, then hides the suggestion list.
				MapStatus mMapStatus = new MapStatus.Builder().target(getLocationLatLng(items_search.get(position).getSearch_Lalting())).zoom(15).build();
				// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				mBaiduMap.setMapStatus(mMapStatusUpdate);
				FirstCenterZuoBiao=items_search.get(position).getSearch_Lalting();
				lv_main.setVisibility(View.GONE);
			}
			
		});

	}

	/**
	 * 天降红包
	 */
	private void huoqutianjianghongbao() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(act).getJiGuangId());// 极光token
		}
		// The reply comes back as what=3, which fills items and shows the bonus dialog.
		map.put("user_id", ShareUtil.getInstance(act).getUserIndex());
		try {
			HttpUtils.doPostAsyn("http://www.errand.example/api/bonus.php?action=getlist", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
				@Override
				public void onRequestComplete(String result) {
					Message msg = handler.obtainMessage();
					msg.what = 3;
					Bundle bundle = new Bundle();
					bundle.putString("tianjiangResult", result);
					msg.setData(bundle);
					msg.sendToTarget();
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取附近快递员
	 */
	private void huoqufujinkuaidiyuan(String x, String y) {
		HashMap<String, Object> map = new HashMap<String, Object>();

		// Callers pass latitude as x and longitude as y. The reply comes back as what=12, which
		// places the courier markers.
		map.put("xcoordinate", x);
		map.put("ycoordinate", y);
		if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(act).getJiGuangId());// 极光token
		}
		try {
			HttpUtils.doPostAsyn("http://www.errand.example/api/location.php?action=list", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
				@Override
				public void onRequestComplete(String result) {
					Message msg = handler.obtainMessage();
					msg.what = 12;
					Bundle bundle = new Bundle();
					bundle.putString("mayiResult", result);
					msg.setData(bundle);
					msg.sendToTarget();
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取融云token
	 */
	private void getrongyuntoken(String userIndex) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The reply comes back as what=10; a "200" code hands the returned token to connect.
		map.put("user_id", userIndex);
		if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(act).getJiGuangId());// 极光token
		}
		try {
			HttpUtils.doPostAsyn("http://www.errand.example/api/get_token.php", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
				@Override
				public void onRequestComplete(String result) {
					Message msg = handler.obtainMessage();
					msg.what = 10;
					Bundle bundle = new Bundle();
					bundle.putString("rongyunResult", result);
					msg.setData(bundle);
					msg.sendToTarget();
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 反查当前定位点的地址
	 */
	private void GeoCodeSearch() {
		// Reverse-geocodes the saved point. The answer arrives in
		// listener.onGetReverseGeoCodeResult, which branches on the current type.
		LatLng getlat = getLocationLatLng();
		version_progress.setVisibility(View.INVISIBLE);
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(getlat));
	}

	/**
	 * 处理各网络请求的结果
	 */
	Handler handler = new Handler() {

		// The handler is created as a field while the activity is built on the main thread, so
		// whatever thread an HTTP callback runs on, this parsing and all UI updates run on the
		// main thread. A null result means the request failed; that case only logs. Parse errors
		// fall out at break. return and break end the same way here, because nothing follows the
		// switch.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Queues what=10 with no bundle before this message list is parsed.
				handler.sendEmptyMessage(10);// 加载融云信息
				String myMsgResult = msg.getData().getString("myMsgResult");
				MyLog.e("信息列表是=" + myMsgResult + "=================1");
				if (myMsgResult == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}

				try {
					JSONObject json = new JSONObject(myMsgResult);
					String code = json.getString("code");
					if (code.equals("200")) {
						JSONArray jsonArray = json.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj = jsonArray.getJSONObject(i);
							// A single unread row is enough to show the highlighted icon. Nothing
							// here switches the plain icon back.
							if (obj.getString("readed").equals("0")) {
								top_msg.setVisibility(View.GONE);
								top_msg_hong.setVisibility(View.VISIBLE);
							}
						}
					} else if (code.equals("201")) {
						 break;
					}

				} catch (Exception e) {
					break;
				}

				break;

			case 2:
				String getUserInfoResult = msg.getData().getString("getUserInfoResult");
				MyLog.e("加载头像是=" + getUserInfoResult + "=================1");
				if (getUserInfoResult == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}

				try {
					JSONObject json = new JSONObject(getUserInfoResult);
					String code = json.getString("code");
					// This endpoint reports success as "204", not "200".
					if (code.equals("204")) {
						JSONObject obj = new JSONObject(json.getString("data"));
						ShareUtil.getInstance(act).setUsername(obj.getString("user_name"));// 用户名

						// An empty user_money is stored as "0", so the saved balance is never
						// empty.
						if (obj.getString("user_money").equals("")) {
							ShareUtil.getInstance(act).setUserMoney("0");// 用户余额
						} else {
							ShareUtil.getInstance(act).setUserMoney(obj.getString("user_money"));// 用户余额	
						}
						
						// An empty bonus_money stores "0.0" and sets the bonus count to "0";
						// otherwise both come from the reply's bonus_money and total.
						if (obj.getString("bonus_money").equals("")) {
							ShareUtil.getInstance(act).setUserBonusMoney("0.0");// 用户红包余额
							ShareUtil.getInstance(act).setHongBaototal("0");//红包创建总数量
						} else {
							ShareUtil.getInstance(act).setUserBonusMoney(obj.getString("bonus_money"));// 用户红包余额
							ShareUtil.getInstance(act).setHongBaototal(obj.getString("total"));//红包创建总数量
						}
						
						
						ShareUtil.getInstance(act).setUserNickName(obj.getString("real_name"));
						ShareUtil.getInstance(act).setImage(obj.getString("user_avatar"));// 用户头像
						BaseImageUtils.setImage(obj.getString("user_avatar"), usermine_setlogo, R.drawable.test_logo);
						phonenumeber.setText(obj.getString("user_mobile"));
						// Supplies chat names and avatars: the stored courier id maps to the saved
						// courier name and image, the user's own id maps to the saved username and
						// image, and any other id gets null. The true flag lets the chat library
						// cache these entries.
						RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

							@Override
							public UserInfo getUserInfo(String userId) {
								if (userId.equals(ShareUtil.getInstance(act).getKuaiDiYuanId())) {
									return new UserInfo(userId, ShareUtil.getInstance(act).getKuaiDiYuanName(), Uri.parse(ShareUtil.getInstance(act).getKuaiDiYuanIamge()));
								}
								return userId.equals(ShareUtil.getInstance(act).getUserIndex()) ? findUserById(userId) : null;
							}

							private UserInfo findUserById(String userIndex) {
								return new UserInfo(userIndex, ShareUtil.getInstance(act).getUsername(), Uri.parse(ShareUtil.getInstance(act).getImage()));
							}

						}, true);
					} else if (code.equals("205")) {
						 break;
					}

				} catch (Exception e) {
					break;
				}
				break;

			case 3:
				String tianjiangResult = msg.getData().getString("tianjiangResult");
				MyLog.e("天降红包=" + tianjiangResult + "=================1");
				if (tianjiangResult == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}

				try {
					JSONObject json = new JSONObject(tianjiangResult);
					String code = json.getString("code");
					if (code.equals("200")) {

						JSONArray jsonArray = json.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							ActBean actbean = new ActBean();
							actbean.setTianjianhongbao_endtime(jsonArray.getJSONObject(i).getString("use_end_date"));
							actbean.setTianjianhongbao_id(jsonArray.getJSONObject(i).getString("bonus_id"));
							actbean.setTianjianhongbao_money(jsonArray.getJSONObject(i).getString("type_money"));
							actbean.setTianjianhongbao_starttime(jsonArray.getJSONObject(i).getString("use_start_date"));
							actbean.setTianjianghongbao_title(jsonArray.getJSONObject(i).getString("type_name"));
							// Each bonus row becomes one ActBean appended to items, and the
							// dialog's list shows items.
							items.add(actbean);
						}

						// The adapter receives handler as well as the list, so its rows can post
						// messages to it.
						boundsAdapter = new TianJangHongBaoAdapter(handler, MainActivity.this, items);

						dialog_hongbao = new AlertDialog.Builder(MainActivity.this).create();
						// The dialog cannot be cancelled, so only the close icon dismisses it. Its
						// content is set after show(), once the dialog window exists.
						dialog_hongbao.setCancelable(false);
						dialog_hongbao.show();
						dialog_hongbao.getWindow().setContentView(R.layout.act_dialog_tianjianghongbao);
						ListView remendingshi = (ListView) dialog_hongbao.getWindow().findViewById(R.id.hongbao_lv_act);
						remendingshi.setAdapter(boundsAdapter);

						dialog_hongbao.getWindow().findViewById(R.id.iv_tianjianghongbao_cha).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog_hongbao.dismiss();
								// Closing the dialog also posts the bonus add request, whose reply
								// comes back as what=4.
								xiaohuihongbao();
							}

							private void xiaohuihongbao() {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("user_id", ShareUtil.getInstance(act).getUserIndex());
								if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
									map.put("token", ShareUtil.getInstance(act).getJiGuangId());// 极光token
								}
								try {
									HttpUtils.doPostAsyn("http://www.errand.example/api/bonus.php?action=add", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
										@Override
										public void onRequestComplete(String result) {
											Message msg = handler.obtainMessage();
											msg.what = 4;
											Bundle bundle = new Bundle();
											bundle.putString("getBoundsResult", result);
											msg.setData(bundle);
											msg.sendToTarget();
										}

									});
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});

					} else if (code.equals("205")) {
						 break;
					}

				} catch (Exception e) {
					break;
				}

				break;
			case 4:// 天降红包领取

				String getBoundsResult = msg.getData().getString("getBoundsResult");
				MyLog.e("领取红包=" + getBoundsResult + "=================1");
				if (getBoundsResult == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}

				try {
					JSONObject json = new JSONObject(getBoundsResult);
					String code = json.getString("code");
					code.equals("200");

				} catch (Exception e) {
					break;
				}
				break;

			case 5:// 广告
				String guanggaoResult = msg.getData().getString("guanggaoResult");
				MyLog.e("广告=" + guanggaoResult + "=================1");
				if (guanggaoResult == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}

				try {
					JSONObject json = new JSONObject(guanggaoResult);
					String code = json.getString("code");
					if (code.equals("200")) {
						// data is final so the click listener below can read url and title from it
						// after this case has returned.
						final JSONObject obj = json.getJSONObject("data");
						// The ad dialog appears only when data.guanggao is "1"; otherwise the
						// reply is dropped without a message.
						if (obj.getString("guanggao").equals("1")) {

							dialog_guanggao = new AlertDialog.Builder(MainActivity.this).create();
							dialog_guanggao.setCancelable(false);
							dialog_guanggao.show();
							dialog_guanggao.getWindow().setContentView(R.layout.act_dialog_guangbo);
							ImageView img_gaunggao = (ImageView) dialog_guanggao.getWindow().findViewById(R.id.dialog_img_view);
							CommUtils.setImage(obj.getString("img"), img_gaunggao);

							dialog_guanggao.getWindow().findViewById(R.id.iv_tianjianghongbao_cha).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dialog_guanggao.dismiss();

								}

							});
							dialog_guanggao.getWindow().findViewById(R.id.rl_dailog_guangbo).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// Opens GuangGaoWeb with type "1" plus the ad's url and title.
									// If either key is missing, its JSONException is printed and
									// that extra is simply left out.
									Intent intent9 = new Intent(act, GuangGaoWeb.class);
									intent9.putExtra("type", "1");
									try {
										intent9.putExtra("url", obj.getString("url"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									try {
										intent9.putExtra("title", obj.getString("title"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									startActivity(intent9);
									dialog_guanggao.dismiss();

								}

							});

						}
					}
				} catch (Exception e) {
					break;
				}
				break;

			case 6:// 根据订单号，查找订单id完成
				String getorderid = msg.getData().getString("getorderid");
				MyLog.e("根据订单号查找订单id" + getorderid + "=================1");
				if (getorderid == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}

				try {
					JSONObject json = new JSONObject(getorderid);
					String code = json.getString("code");
					if (code.equals("200")) {
						JSONObject obj = json.getJSONObject("data");
						// The order lookup reply reuses the ad fields: when guanggao is "1",
						// data.url is loaded into a dialog WebView with JavaScript enabled.
						if (obj.getString("guanggao").equals("1")) {

							dialog = new AlertDialog.Builder(MainActivity.this).create();
							dialog.setCancelable(false);
							dialog.show();
							dialog.getWindow().setContentView(R.layout.act_dialog_guangao);
							final WebView web_gaunggao = (WebView) dialog.getWindow().findViewById(R.id.dialog_web_about);
							web_gaunggao.getSettings().setJavaScriptEnabled(true);
							web_gaunggao.loadUrl(obj.getString("url"));
							dialog.getWindow().findViewById(R.id.iv_tianjianghongbao_cha).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dialog.dismiss();

								}

							});

						}
					} else {
						// Any code other than "200" shows the server's message text as a toast.
						Toast.makeText(act, json.getString("message"), Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (Exception e) {
					break;
				}
				break;

			case 10:
				String rongyunResult = msg.getData().getString("rongyunResult");
				MyLog.e("融云是=" + rongyunResult + "=================1");
				if (rongyunResult == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}

				try {
					JSONObject json = new JSONObject(rongyunResult);
					String code = json.getString("code");
					if (code.equals("200")) {
						connect(json.getString("token"));
					}
				} catch (Exception e) {
					break;
				}

				break;

			case 12:// 查看附近快递员

				String mayiResult = msg.getData().getString("mayiResult");
				MyLog.e("蚂蚁=" + mayiResult + "=================1");
				if (mayiResult == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}

				try {
					JSONObject json = new JSONObject(mayiResult);
					String code = json.getString("code");
					if (code.equals("200")) {
						// Courier coordinates are first collected into a map keyed 0..n-1. Each is
						// then drawn at the same key, so the markers from an earlier reply at keys
						// 0..n-1 are replaced; for example three couriers use keys 0, 1 and 2.
						JSONArray jsonArray = json.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
						}

						HashMap<Integer, LatLng> map = new HashMap<Integer, LatLng>();
						for (int i = 0; i < jsonArray.length(); i++) {
							// xcoordinate and ycoordinate are joined as "x,y" and parsed by
							// getLocationLatLng(String) as latitude,longitude.
							LatLng ll = getLocationLatLng(jsonArray.getJSONObject(i).getString("xcoordinate") + "," + jsonArray.getJSONObject(i).getString("ycoordinate"));
							map.put(i, ll);
						}

						for (int j = 0; j < map.size(); j++) {
							setKuaiDiYuanLoction(map.get(j), j);
						}

					}
				} catch (Exception e) {
					break;
				}

				break;
			}
		}
	};

	/**
	 * Receives results for mSearch. Forward geocode results are turned into reverse lookups when
	 * type is 2 or 3. Reverse results write the address field, and the branch taken depends on
	 * type.
	 */
	OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				// A failed forward lookup while typing (type 3) disables all four order buttons.
				if (type == 3) {
					tv_left.setClickable(false);
					ll_helptosong_bottom.setClickable(false);
					tv_right.setClickable(false);
					ll_helptobuy_bottom.setClickable(false);
				}

			} else {
				if (type == 2) {
					LatLng ptCenter = result.getLocation(); // 获取经纬度
					mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
				} else if (type == 3) {
					mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(result.getLocation()));
				}
			}
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// Any failed or empty reverse lookup only shows a toast; type and the address field
			// are left as they were.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(MainActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			} else {
				// A point whose city differs from the fixed city name jumps the map back to the
				// saved location and shows the saved address instead of the looked-up one.
				if (result.getAddressDetail() != null && !result.getAddressDetail().city.equals("郑州市")) {
					setMyLoction(getLocationLatLng());
					et_myloction.setText(ShareUtil.getInstance(act).getRecGeoPoint());

				} else {
					// Start-up or after courier markers (type 1): the field shows the first nearby
					// POI name. With no POIs, type becomes 11 and the lookup is retried at
					// FirstCenterZuoBiao, and that retry takes the full-address branch below.
					if (type == 1) {// 定位点

						if (result.getPoiList() != null && !result.getPoiList().isEmpty()) {
							et_myloction.setText(result.getPoiList().get(0).name);

							// Only the first successful lookup is saved as the fallback address
							// that the other-city branch above shows.
							if (isbaocunloction.equals("1")) {
								ShareUtil.getInstance(act).setRecGeoPoint(result.getPoiList().get(0).name);
								isbaocunloction = "2";
							}
							version_progress.setVisibility(View.GONE);
						} else {
							type = 11;// 去获取位置
							mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(getLocationLatLng(FirstCenterZuoBiao)));
						}
						// The watcher is attached inside this branch, so typing has no effect
						// until a type 1 result has arrived.
						et_myloction.addTextChangedListener(new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
								if (cs.length() <= 0) {
									return;
								} else if (clickitemtype != 3 && clickitemtype != 2) {
									type = 3;
									mPoiSearch
											.searchInCity((new PoiCitySearchOption()).city("郑州").keyword(cs.toString()).pageNum(0));
								}
							}

							@Override
							public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

							}

							@Override
							public void afterTextChanged(Editable arg0) {

								int len = arg0.length();
								if (len <= 0) {
									return;
								}

							}

						});

					} else if (type == 11 || type == 33 || type == 22) {// 获取未知点

						// The retry states use the full formatted address, because the earlier
						// lookup found no nearby POIs. Only a type 11 result is also saved as the
						// fallback address.
						et_myloction.setText(result.getAddress());
						if ((isbaocunloction.equals("1")) && (type == 11)) {
							ShareUtil.getInstance(act).setRecGeoPoint(result.getAddress());
							isbaocunloction = "2";
						}

						version_progress.setVisibility(View.GONE);

					} else {
						// Other types (2 after a drag, 6 after the locate button): the field shows
						// the first POI name, or, when there is none, type becomes 22 and the
						// lookup is retried at FirstCenterZuoBiao.
						if (result.getPoiList() != null && !result.getPoiList().isEmpty()) {
							et_myloction.setText(result.getPoiList().get(0).name);
							version_progress.setVisibility(View.GONE);
						} else {
							type = 22;
							mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(getLocationLatLng(FirstCenterZuoBiao)));
						}

						et_myloction.setFocusable(true);
						if (result.getPoiList() != null) {
							int i = result.getPoiList().size();
							// When more than three POIs come back, the first three POI locations
							// are drawn as courier markers at keys 0, 1 and 2; with exactly three
							// or fewer, no markers are drawn.
							if (i > 3) {
								HashMap<Integer, LatLng> map = new HashMap<Integer, LatLng>();
								for (int j = 0; j < 3; j++) {
									LatLng ll = result.getPoiList().get(j).location;
									map.put(j, ll);
								}

								for (int j = 0; j < map.size(); j++) {
									setKuaiDiYuanLoction(map.get(j), j);
								}

							}
						}

					}
				}
			}
		}
	};

	/**
	 * 融云建立连接
	 * 
	 * @param token
	 */
	private void connect(String token) {

		// Connects to chat only when running in the app's main process, comparing the package name
		// with the current process name.
		if (getApplicationInfo().packageName.equals(MyApplication.getCurProcessName(getApplicationContext()))) {

			RongIM.connect(token, new RongIMClient.ConnectCallback() {

				@Override
				public void onTokenIncorrect() {

					Log.d("LoginActivity", "--onTokenIncorrect");
				}

				@Override
				public void onSuccess(String userid) {
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {

					Log.d("LoginActivity", "--onError" + errorCode);
				}
			});
		}
	}

	/**
	 * Recentres at zoom 15 and replaces the position marker; a null point means nothing usable is
	 * saved, and it only shows a toast.
	 */
	private void setMyLoction(LatLng cenpt) {
		MyLog.e("nihao===" + cenpt);
		if (cenpt != null) {
			MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(15).build();
			// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
			setMarkIcon(cenpt);
		} else {
			Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Called every second by markRunnable. A null point is skipped silently, so no toast repeats.
	 */
	private void setMyLoctionMark(LatLng cenpt) {
		if (cenpt != null) {
			setMarkIcon(cenpt);
		}
	}

	private void setKuaiDiYuanLoction(LatLng ll, int j) {
		MyLog.e("看看你走了几步==================哈哈哈哈哈哈");
		if (ll != null) {
			// Both branches set type back to 1, so the next reverse lookup result is handled as
			// the start-up case.
			setKuaiDiYuanMarkIcon(ll, j);
			type = 1;
		} else {
			type = 1;
		}

	}

	private Marker myMarker;

	/**
	 * 添加当前的标记
	 */
	private void setMarkIcon(LatLng point) {

		// Removes the previous marker before adding the new one, so at most one position marker
		// exists even though this runs every second.
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.loction_mark);
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		if (myMarker != null) {
			myMarker.remove();
		}
		myMarker = (Marker) (mBaiduMap.addOverlay(option));
	}

	private Marker kuaidiyuanMarker;

	/**
	 * 设置附近快递员
	 */
	HashMap<Integer, Marker> overlay_map = new HashMap<Integer, Marker>();

	/**
	 * overlay_map holds one courier marker per key. Drawing at a key that is already used removes
	 * the old marker first, and the removal loops elsewhere walk keys 0..size-1.
	 */
	private void setKuaiDiYuanMarkIcon(LatLng poi, int j) {

		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.iv_mayi);
		OverlayOptions option = new MarkerOptions().position(poi).icon(bitmap);
		if (overlay_map.get(j) != null) {
			overlay_map.get(j).remove();
		}
		kuaidiyuanMarker = (Marker) (mBaiduMap.addOverlay(option));
		overlay_map.put(j, kuaidiyuanMarker);
	}

	/**
	 * 检测当前是否登录，如已经登录，加载头像等信息
	 */
	private void getUserInfoData(String id) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", id);
		if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(act).getJiGuangId());// 极光token
		}
		try {
			// The reply comes back as what=2, which stores the profile, shows the avatar and phone
			// number, and registers the chat user info provider.
			HttpUtils.doPostAsyn("http://www.errand.example/api/user.php?action=find", HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
				@Override
				public void onRequestComplete(String result) {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					Bundle bundle = new Bundle();
					bundle.putString("getUserInfoResult", result);
					msg.setData(bundle);
					msg.sendToTarget();
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取保存的经纬度的值
	 */
	private LatLng getLocationLatLng() {
		// Parses the saved "lat,lng" point; for example "30.5,114.3" gives LatLng(30.5, 114.3). It
		// returns null when nothing is saved or the first comma is missing or at index 0. A
		// non-numeric part makes parseDouble throw NumberFormatException, which is not caught
		// here.
		LatLng lng = null;
		String str = ShareUtil.getInstance(getApplicationContext()).getLocationPoint();
		if (str != null) {
			if ((str.indexOf(",") > 0) && (!str.equals(""))) {
				String[] strarry = str.split(",");
				lng = new LatLng(Double.parseDouble(strarry[0]), Double.parseDouble(strarry[1]));
			}
		}
		return lng;
	}

	/**
	 * 解析"纬度,经度"格式的字符串
	 */
	private LatLng getLocationLatLng(String str) {
		// Same parsing for a given string. Parts after the second comma are ignored, so "1,2,3"
		// gives LatLng(1, 2).
		LatLng lng = null;
		if (str != null) {
			if ((str.indexOf(",") > 0) && (!str.equals(""))) {

				String[] strarry = str.split(",");
				lng = new LatLng(Double.parseDouble(strarry[0]), Double.parseDouble(strarry[1]));
			}
		}
		return lng;
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	// 获取中心点
	public void completeLis() {
		// The send and buy group is shown once the map has loaded. It is hidden while the map is
		// being dragged and shown again when the drag ends.
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				rl_song_buy.setVisibility(View.VISIBLE);

			}

		});

		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
				// Any drag of the map dismisses the soft keyboard.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				// A finished drag sets type 2, stores the new centre, asks for couriers near it,
				// removes the existing courier markers and reverse-geocodes the centre to fill the
				// address field.
				type = 2;
				LatLng target = arg0.target;
				FirstCenterZuoBiao = target.latitude + "," + target.longitude;
				huoqufujinkuaidiyuan(target.latitude + "", target.longitude + "");

				if (overlay_map.size() > 0) {
					for (int i = 0; i < overlay_map.size(); i++) {
						overlay_map.get(i).remove();

					}
				}
				LatLng latlng = mBaiduMap.getMapStatus().target;
				version_progress.setVisibility(View.INVISIBLE);
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
				rl_song_buy.setVisibility(View.VISIBLE);

			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {
				rl_song_buy.setVisibility(View.INVISIBLE);
			}
		});
	}

	// 点击返回后退出应用
	@Override
	public void onBackPressed() {
		// Back closes this screen and, through ExitUtil, every activity in its pool, so the app
		// exits.
		finish();
		ExitUtil.getInstant().exitApp();
	}

	// 点击空白处，隐藏软键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view handled dismiss the soft keyboard; the result of the hide
		// call is returned as the handled flag.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_floor_number:
			// The floor field becomes editable by touch only after its first click.
			et_floor_number.setFocusableInTouchMode(true);
			break;
		case R.id.usermine_setlogo:
			String imgUrl = ShareUtil.getInstance(act).getImage();
			Intent intent = new Intent(act, PicFullAct.class);
			intent.putExtra("imgUrl", imgUrl);
			startActivity(intent);
			break;
		case R.id.my_money:
			Intent intent0 = new Intent(act, MyMoneyAct.class);
			startActivity(intent0);
			mDrawerLayout.closeDrawers();
			break;
		case R.id.top_persenal_center:
			// Opening the drawer also dismisses the keyboard, so it does not cover the drawer.
			mDrawerLayout.openDrawer(Gravity.LEFT);
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			break;
		case R.id.top_msg:
		case R.id.top_msg_hong:
			Intent intent8 = new Intent(act, MyMsgListAct.class);
			startActivity(intent8);
			break;
		case R.id.et_myloction:
			// Setting 1 lets the TextWatcher search again. The setText("") calls that follow reach
			// onTextChanged with length 0 and return before searching.
			clickitemtype = 1;
			lv_main.setVisibility(View.GONE);
			et_myloction.setText("");
			et_floor_number.setText("");
			break;
		case R.id.tv_left:
		case R.id.ll_helptosong_bottom:
			// Orders need an address in the field. Type "1" opens the send flow and type "2" the
			// buy flow, each with the chosen point and the address text.
			if (et_myloction.getText().toString().equals("")) {
				Toast.makeText(act, "请选择地址", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent1 = new Intent(act, HelptogetAct.class);
			intent1.putExtra("type", "1");// 1.帮我送,2.帮我买
			intent1.putExtra("centerlalting", FirstCenterZuoBiao);
			intent1.putExtra("dizhi", et_myloction.getText().toString());
			startActivity(intent1);
			break;

		case R.id.tv_right:
		case R.id.ll_helptobuy_bottom:
			if (et_myloction.getText().toString().equals("")) {
				Toast.makeText(act, "请选择地址", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent2 = new Intent(act, HelptobuyAct.class);
			intent2.putExtra("type", "2");// 1.帮我送,2.帮我买
			intent2.putExtra("centerlalting", FirstCenterZuoBiao);
			intent2.putExtra("dizhi", et_myloction.getText().toString());
			startActivity(intent2);
			break;

		case R.id.iv_bd_wallet_add_card:
			// The locate button clears the courier markers, recentres on the saved point and sets
			// type 6, so the reverse lookup that follows takes the POI-name branch.
			if (overlay_map.size() > 0) {
				for (int i = 0; i < overlay_map.size(); i++) {
					overlay_map.get(i).remove();

				}
			}
			MapStatus mMapStatus1 = new MapStatus.Builder().target(getLocationLatLng()).zoom(15).build();
			// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
			MapStatusUpdate mMapStatusUpdate1 = MapStatusUpdateFactory.newMapStatus(mMapStatus1);
			mBaiduMap.setMapStatus(mMapStatusUpdate1);
			type = 6;
			GeoCodeSearch();
			rl_song_buy.setVisibility(View.VISIBLE);

			break;
		case R.id.ll_myorder:
			Intent intent4 = new Intent(act, MyOrderAct.class);
			startActivity(intent4);
			mDrawerLayout.closeDrawers();
			break;
		case R.id.personal_come:
			Intent intent7 = new Intent(act, WeizhiChaXunAct.class);
			startActivity(intent7);
			mDrawerLayout.closeDrawers();
			break;
		case R.id.ll_remark:

			Intent intent9 = new Intent(act, WebViewAct.class);
			intent9.putExtra("type", "1");
			startActivity(intent9);
			mDrawerLayout.closeDrawers();
			break;
		case R.id.ll_jianyifankui:
			Intent intent5 = new Intent(act, FuWuCenterAct.class);
			startActivity(intent5);
			mDrawerLayout.closeDrawers();
			break;
		case R.id.ll_personal_setting:
			Intent intent3 = new Intent(act, SettingAct.class);
			startActivity(intent3);
			mDrawerLayout.closeDrawers();
			break;
		case R.id.iv_shopping:
			
			 // Slides in from 1000 px below its final position to its final position over 2000 ms,
			 // with ease-in-out timing; the same animation is applied to the header and the
			 // WebView.
			 tAnim = new TranslateAnimation(0f, 0f, 1000f, 0f);
			tAnim.setDuration(2000);
			tAnim.setInterpolator(new AccelerateDecelerateInterpolator());

			web_about.getSettings().setJavaScriptEnabled(true);
			// The mall page URL carries the user index and a fixed city name. The gif and photo
			// area are hidden while the mall is visible.
			String url = "http://www.errand.example/shops.php?m=shops&c=shops&a=index&uid=" + ShareUtil.getInstance(act).getUserIndex() + "&cityname=郑州";
			web_about.loadUrl(url);
			myGifView.setVisibility(View.GONE);
			iv_shopping.setVisibility(View.VISIBLE);
			ll_below_photo.setVisibility(View.GONE);
			web_about.setVisibility(View.VISIBLE);
			top_rl_webview.setVisibility(View.VISIBLE);
			top_rl_webview.startAnimation(tAnim);
			web_about.setVisibility(View.VISIBLE);
			web_about.startAnimation(tAnim);
			top_center_webview.setText("商城");
			break;

		default:
			break;
		}

	}

	/**
	 * 内部类，WebViewClient派生类 点击后退按钮,让WebView后退
	 */
	private class ExampleWebViewClient extends WebViewClient {
		/**
		 * Every certificate error cancels that load, so the page stops rather than continuing.
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel();
		}

		// 在当前WebView中打开链接
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links are loaded into this same WebView instead of opening another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			MyLog.e("webview路径地址================"+url);
			// The mall index page rebinds the header back button, which steps back in history and
			// restores the map screen's views. Pages marked shop_list, shops_info or order_handle
			// step back as soon as they finish loading.
			if (url.contains("a=index")) {
				Toast.makeText(act, "zouni", Toast.LENGTH_SHORT).show();
				top_back_webview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						web_about.goBack();
						  iv_shopping.setVisibility(View.VISIBLE);
						  ll_below_photo.setVisibility(View.VISIBLE);
						  top_rl_webview.setVisibility(View.GONE);
						  web_about.setVisibility(View.GONE);
						  myGifView.setVisibility(View.VISIBLE);
					}
				});
			} else if (url.contains("a=shop_list")) {
				web_about.goBack();
			}

			if (url.contains("a=shops_info")) {
				web_about.goBack();
			} else if (url.contains("a=order_handle")) {
				web_about.goBack();
			} else if (url.contains("a=order_success")) {
				web_about.goBack();
				// Everything after "order_sn=" is taken as the order number; for example
				// "...a=order_success&order_sn=123" gives "123", while "order_sn=123&x=1" gives
				// "123&x=1". A URL without "order_sn=" makes split[1] throw
				// ArrayIndexOutOfBoundsException.
				String[] split=	url.split("order_sn=");
				Toast.makeText(act, split[1], Toast.LENGTH_SHORT).show();
				getorderinfo(split[1]);//根据订单号，查找订单id
			}

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		 @Override
	        public void onLoadResource(WebView view, String url) {
	            super.onLoadResource(view, url);
	           
	        }
	}

	/**
	 * The Baidu MapView has to be told about pause and resume so that its rendering follows the
	 * activity lifecycle.
	 */
	@Override
	protected void onPause() {
		// 暂停地图
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// mapView 维护地图控件相关资源
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Removing the callback stops markRunnable from reposting itself. The map and the geocoder
		// are then destroyed.
		markHandler.removeCallbacks(markRunnable);

		mMapView.onDestroy();// 销毁地图
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// No result at all, or RESULT_NOT_FOUND, clears the typed text and disables the order
		// buttons until a later search succeeds.
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			tv_left.setClickable(false);
			ll_helptosong_bottom.setClickable(false);
			tv_right.setClickable(false);
			ll_helptobuy_bottom.setClickable(false);
			Toast.makeText(act, "该地址不存在,请填写附近位置！", Toast.LENGTH_SHORT).show();
			et_myloction.setText("");
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Only searches started from the TextWatcher (type 3) fill the suggestion list; other
			// successful results are ignored.
			if (type == 3) {
				items_search.clear();
				List<PoiInfo> allPoi = result.getAllPoi();
				if (allPoi != null) {
					tv_left.setClickable(true);
					ll_helptosong_bottom.setClickable(true);
					tv_right.setClickable(true);
					ll_helptobuy_bottom.setClickable(true);
					int extend;
					// At most ten rows are shown: 25 POIs give 10 rows and 4 give 4.
					if (allPoi.size() > 10) {
						extend = 10;
					} else {
						extend = allPoi.size();
					}
					for (int i = 0; i < extend; i++) {
						ActBean actbean = new ActBean();
						actbean.setSearch_content(allPoi.get(i).name);
						actbean.setSearch_Lalting(allPoi.get(i).location.latitude + "," + allPoi.get(i).location.longitude);
						actbean.setSearch_content_infoqu(allPoi.get(i).address);
						items_search.add(actbean);
					}
					// The adapter is created once. Later searches refill the same items_search
					// list it already holds, so notifyDataSetChanged is enough.
					if(etadapter==null)
					{
						etadapter=new EtSearchAdapter(act, items_search);
						lv_main.setVisibility(View.VISIBLE);
						lv_main.setAdapter(etadapter);
					}else{
						lv_main.setVisibility(View.VISIBLE);
						etadapter.notifyDataSetChanged();
					}
					
				} else {
					Toast.makeText(act, "亲，该地址在地图上没有找到,请填写附近位置！", Toast.LENGTH_SHORT).show();
					et_myloction.setText("");
					tv_left.setClickable(false);
					ll_helptosong_bottom.setClickable(false);
					tv_right.setClickable(false);
					ll_helptobuy_bottom.setClickable(false);
				}
			}
		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			Toast.makeText(act, "郑州没有改地址,请重新填写！", Toast.LENGTH_SHORT).show();
			et_myloction.setText("");
			tv_left.setClickable(false);
			ll_helptosong_bottom.setClickable(false);
			tv_right.setClickable(false);
			ll_helptobuy_bottom.setClickable(false);
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	private EtSearchAdapter etadapter;
	
	private List<ActBean> items;
	/**
	 * Suggestion rows built in onGetPoiResult and read by the list click listener; the adapter
	 * shares this list.
	 */
	private List<ActBean> items_search;
	/**
	 * Starts at 3, so typing does nothing until the address field is tapped (1). A list pick sets
	 * 2, which stops the programmatic setText from starting a new search.
	 */
	private int clickitemtype = 3;
	
}
