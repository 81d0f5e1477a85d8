/*
 * Lets the user pick an address by panning a Baidu map. Whenever the map stops moving, its centre
 * is stored in centerlalting as "latitude,longitude" and reverse-geocoded, and
 * onGetReverseGeoCodeResult writes a place name into tv_search_address. The intent extra "type"
 * picks the title, decides how initView seeds the map, and picks the next screen: 1/11 and 3/33 go
 * on to HelptogetAct, and 2/22 and 4/44 go on to HelptobuyAct. The search row opens
 * TieXieAddressAct, and the confirm button forwards the chosen text, the floor number and
 * centerlalting.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lorsavio.base.BaseAct;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

public class FaHuoAndBuyAddressAct extends BaseAct implements View.OnClickListener, OnGetGeoCoderResultListener {

	@Override
	protected int setContent() {
		return R.layout.act_fahuo_address;
	}
	
	@Override
	protected String setTitle() {
		/**
		 * 1、11:发货地址，2、22:购买地址，其余:收货地址
		 */
		type = getIntent().getStringExtra("type");
		String title = "";
		// Any type other than 1, 11, 2 or 22 (for example 3, 33, 4 or 44) falls through to the
		// receiving-address title.
		if (type.equals("1") || type.equals("11")) {
			title = "发货地址";
		} else if (type.equals("2") || type.equals("22")) {
			title = "购买地址";
		} else {
			title = "收货地址";
		}
		return title ;
	};

	@Override
	protected boolean isBack() {
		//重写头部左侧 让返回图标消除
		return false;
	};
   
	private Button btn_queding;
	private String tv_search;
	private String floor_number;
	private TextView tv_search_address;
	private EditText et_floor_number;
	private TextView top_cancle;// 取消
	private RelativeLayout rl_search_address;
	GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private String type;
	private String dizhi;
	private ProgressBar version_progress;
	/**
	 * Current centre as "latitude,longitude". It is first taken from the intent, is overwritten
	 * every time the map stops moving, and is sent on with the confirm button.
	 */
	private String centerlalting;
	/**
	 * Two-pass state for onGetReverseGeoCodeResult: "1" at start; "100" means a retry on
	 * centerlalting is pending and its result should show the full address; "99" means that retry
	 * has been used.
	 */
	private String dilibianmatype="1";
	@Override
	protected void initView() {
		btn_queding = (Button) findViewById(R.id.btn_queding);
		btn_queding.setOnClickListener(this);
		type = getIntent().getStringExtra("type");
		// 1.定位到当前位置
		mMapView = (MapView) findViewById(R.id.mapview);
		mBaiduMap = mMapView.getMap();
		// 隐藏缩放按钮
		mMapView.showZoomControls(false);
		// 设置顶部标题 并有返回操作
		top_cancle = (TextView) findViewById(R.id.top_cancle);
		top_cancle.setVisibility(View.VISIBLE);
		top_cancle.setOnClickListener(this);
		top_cancle.setText("取消");
		version_progress = (ProgressBar)findViewById(R.id.version_progress);
		completeLis();
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// 获得屏幕中心放大点的经纬度---将改经纬度的地方显示在例如发货地的“发货地点”，
		centerlalting = getIntent().getStringExtra("centerlalting");
		rl_search_address = (RelativeLayout) findViewById(R.id.rl_search_address);
		rl_search_address.setOnClickListener(this);
		et_floor_number = (EditText) findViewById(R.id.et_floor_number);
		tv_search_address = (TextView) findViewById(R.id.tv_search_address);
		// For types 1 and 2 the passed address is shown as given, and the centre is
		// reverse-geocoded only when that address is empty.
		if (type.equals("1") || type.equals("2")) {
			dizhi = getIntent().getStringExtra("dizhi");
			version_progress.setVisibility(View.INVISIBLE);
			tv_search_address.setText(dizhi);
		   setMyLoction(getLocationLatLng(centerlalting));
		   if (dizhi.equals("")) {
			LatLng getlat = getLocationLatLng(centerlalting);
			version_progress.setVisibility(View.INVISIBLE);
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(getlat));
		}
	}
	//添加收件用户开始
	if(type.equals("3") || type.equals("4")){
		dizhi = getIntent().getStringExtra("dizhi");
		tv_search_address.setText(dizhi);
		setMyLoction(getLocationLatLng(centerlalting));
		LatLng getlat = getLocationLatLng(centerlalting);
		if (dizhi.equals("")) {
			version_progress.setVisibility(View.INVISIBLE);
		}
		// Types 3 and 4 always reverse-geocode the centre, even when an address was passed, so the
		// passed text can be replaced by the lookup result.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(getlat));
	}
		if(type.equals("11")){
			tv_search_address.setText(getIntent().getStringExtra("loction"));
			setMyLoction(getLocationLatLng(centerlalting));
		}
		//收件用户地址
		if (type.equals("33")) {
			tv_search_address.setText(getIntent().getStringExtra("loction"));
			setMyLoction(getLocationLatLng(centerlalting));
			version_progress.setVisibility(View.INVISIBLE);
			// Forward-geocodes the passed text, limited to the city 郑州.
			mSearch.geocode(new GeoCodeOption().city("郑州").address(getIntent().getStringExtra("loction")));
		}
		if(type.equals("22")){
			tv_search_address.setText(getIntent().getStringExtra("loction"));
			setMyLoction(getLocationLatLng(centerlalting));
		}
		if(type.equals("44")){
			tv_search_address.setText(getIntent().getStringExtra("loction"));
			setMyLoction(getLocationLatLng(centerlalting));
		}
		
	}

	/**
	 * While the map is being dragged the confirm button is made unclickable. It becomes clickable
	 * again only when the movement finishes, so a confirm cannot go out before centerlalting holds
	 * the new centre.
	 */
	public void completeLis() {
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				btn_queding.setOnClickListener(FaHuoAndBuyAddressAct.this);
			}
		});
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapstatus) {
				btn_queding.setClickable(true);
				btn_queding.setOnClickListener(FaHuoAndBuyAddressAct.this);
				// The centre is stored before the reverse geocode is requested, so the retry path
				// in onGetReverseGeoCodeResult and the confirm button both use this point.
				LatLng target = mapstatus.target;
				// 得到原地的经纬度
				centerlalting = target.latitude+","+target.longitude;
				//反地理编码
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(target));
			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
				version_progress.setVisibility(View.INVISIBLE);
				btn_queding.setClickable(false);
			}
		});
	};
	/**
	 * 设置我的定位
	 * 
	 * @param cenpt
	 */
	private void setMyLoction(LatLng cenpt) {
		if (cenpt != null) {
			// Centres the map at zoom level 14. A null point, from a missing or badly formed
			// coordinate string, only shows a toast and leaves the map where it was.
			MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(14).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
			btn_queding.setOnClickListener(this);
		} else {
			Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 返回经纬度---服务端取过来的
	 * 
	 * @param location
	 * @return
	 */
	private LatLng getLocationLatLng(String location) {
		LatLng lng = null;
		// Expects "latitude,longitude"; for example "30.5,114.2" gives latitude 30.5 and longitude
		// 114.2. Null, empty, comma-less or comma-first strings give null, and a non-numeric part
		// makes parseDouble throw.
		if (location != null && location.indexOf(",") > 0 && location.equals("") == false) {
			String[] strarry = location.split(",");

			lng = new LatLng(Double.parseDouble(strarry[0]), Double.parseDouble(strarry[1]));
		}
		return lng;
	}

	/**
	 * 返回经纬度----自己地图获取的
	 * 
	 * @return
	 */
	private LatLng getLocationLatLng() {
		LatLng lng = null;
		// Same parsing as the one-argument overload, but it reads the point kept in ShareUtil. It
		// is used when a lookup lands outside 郑州市.
		String location = ShareUtil.getInstance(getApplicationContext()).getLocationPoint();
		if (location != null && location.indexOf(",") > 0 && location.equals("") == false) {
			String[] strarry = location.split(",");
			lng = new LatLng(Double.parseDouble(strarry[0]), Double.parseDouble(strarry[1]));
		}
		return lng;
	}

	/**
	 * 进入需要打开的界面
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_search_address:
			// The search screen always gets the single-digit type, so 1 and 11 both open it as
			// "1", together with the point from getRecGeoPoint.
			if(type.equals("1") || type.equals("11")){
				Intent intent = new Intent(act, TieXieAddressAct.class);
				intent.putExtra("type", "1").putExtra("recgeo_loction", ShareUtil.getInstance(c).getRecGeoPoint());
				startActivity(intent);
			}
			else if(type.equals("3") || type.equals("33")){
				Intent intent = new Intent(act, TieXieAddressAct.class);
				intent.putExtra("type", "3").putExtra("recgeo_loction", ShareUtil.getInstance(c).getRecGeoPoint());
				startActivity(intent);
			}
			else if(type.equals("2") || type.equals("22")){
				Intent intent = new Intent(act, TieXieAddressAct.class);
				intent.putExtra("type", "2").putExtra("recgeo_loction", ShareUtil.getInstance(c).getRecGeoPoint());
				startActivity(intent);
			}
			else if(type.equals("4") || type.equals("44")){
				Intent intent = new Intent(act, TieXieAddressAct.class);
				intent.putExtra("type", "4").putExtra("recgeo_loction", ShareUtil.getInstance(c).getRecGeoPoint());
				startActivity(intent);
			}
			break;
		case R.id.btn_queding:
			tv_search = tv_search_address.getText().toString();
			floor_number= et_floor_number.getText().toString();
			// These two labels mean no place has been chosen yet, so the confirm is refused.
			if (tv_search.equals("查找地点") || tv_search.equals("重新查找")) {
				tShort("请查找地点！");
			} else {
				if (type.equals("11") || type.equals("1")) {
					Intent intent = new Intent(act, HelptogetAct.class);
					// The floor number is appended straight to the place name and then trimmed:
					// "A座" plus "3层" gives "A座3层". The outgoing type is always the two-digit form,
					// whichever form came in.
					intent.putExtra("type", "11").putExtra("loction", (tv_search+floor_number)
							                                                 .trim());
					intent.putExtra("centerlalting", centerlalting);
					startActivity(intent);
				} else if (type.equals("33") || type.equals("3")) {
					Intent intent = new Intent(act, HelptogetAct.class);
					intent.putExtra("type", "33").putExtra("loction", (tv_search+floor_number)
							                                                 .trim());
					intent.putExtra("centerlalting", centerlalting);
					startActivity(intent);
				} else if (type.equals("22") || type.equals("2")) {
					Intent intent = new Intent(act, HelptobuyAct.class);
					intent.putExtra("type", "22").putExtra("loction", (tv_search+floor_number)
							                                                 .trim());
					intent.putExtra("centerlalting", centerlalting);
					startActivity(intent);
				} else if (type.equals("44") || type.equals("4")) {
					Intent intent = new Intent(act, HelptobuyAct.class);
					intent.putExtra("type", "44").putExtra("loction", (tv_search+floor_number)
							                                                 .trim());
					intent.putExtra("centerlalting", centerlalting);
					startActivity(intent);
				}
			}
			break;
		case R.id.top_cancle:// 取消按钮
			finish();
			break;
		default:
			break;
		}
	}

	//地理编码
	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
		if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
		}
	}
	//反地理编码
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
		// On a null or failed result nothing changes, and the label keeps its previous text.
		if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
		}else{
			// A result outside 郑州市 is not used: the map moves back to the stored own location and
			// the label shows getRecGeoPoint instead.
			if (reverseGeoCodeResult.getAddressDetail() != null && !(reverseGeoCodeResult.getAddressDetail().city.equals("郑州市"))) {
				setMyLoction(getLocationLatLng());
				tv_search_address.setText(ShareUtil.getInstance(act).getRecGeoPoint());
			} else {
				// This is the second pass after an empty POI list: the full address is shown, and
				// the flag moves to "99" so later results go back to preferring POIs.
				if (dilibianmatype.equals("100")) {
					tv_search_address.setText(reverseGeoCodeResult.getAddress());
					version_progress.setVisibility(View.GONE);
					dilibianmatype="99";
				}else{
					//定位不到当前小区时候，通过list中的name选取
					if (reverseGeoCodeResult.getPoiList() != null && !reverseGeoCodeResult.getPoiList().isEmpty()) {
						  // The nearest POI name is preferred over the full address when the
						  // lookup returns any POIs.
						  tv_search_address.setText(reverseGeoCodeResult.getPoiList().get(0).name);
						  version_progress.setVisibility(View.GONE);
					}else{
						//没有POI的时候，对centerlalting重新反地理编码，取其地址
						dilibianmatype="100";
						// With no POIs, the flag is set to "100" and centerlalting is
						// reverse-geocoded again, so the next callback takes the full-address
						// branch above.
						mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(getLocationLatLng(centerlalting)));
					}
				}
			}
		}
	}

	@Override
	protected void onPause() {
		// The map view is forwarded the activity lifecycle calls before the superclass handles
		// them.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		// Releases the geocoder created in initView together with the map view.
		mSearch.destroy();
		super.onDestroy();
	}


}
