/*
 * Tracks a courier for one order on a Baidu map. initView reads the order number from the intent
 * and makes one location request. Its reply is handled on the activity's handler as message 1: it
 * fills in the courier's avatar, name and phone, reveals the map, marks the user's stored
 * position, requests a walking route between the two order addresses and starts a poll. The poll
 * repeats every two seconds, and each reply arrives as message 2 to redraw the user marker and
 * move the courier marker. Polling runs until postRunnable is removed from postHandler on back, on
 * the top back button or in onDestroy.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.lorsavio.base.BaseAct;
import com.lorsavio.baseutils.BaseImageUtils;
import com.lorsavio.baseutils.HttpUtils;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.overlayutil.OverlayManager;
import com.zalnono.kuaikuaipaobei.overlayutil.WalkingRouteOverlay;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;
import com.zalnono.kuaikuaipaobei.view.CircleImageView;

import java.util.HashMap;

import org.json.JSONObject;

public class KuaiDiYuanAct extends BaseAct implements OnClickListener, OnMapClickListener, OnGetRoutePlanResultListener {

	protected static final String TAG = "KuaiDiYuanAct";
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * marker is the user's own position marker and kuaidiyuanMarker is the courier's; each is
	 * removed before it is replaced, so at most one of each is on the map.
	 */
	private Marker marker, kuaidiyuanMarker;
	private ImageView iv_kuaidiyuanphone;
	/**
	 * postHandler and postRunnable are created only after the first successful reply, so they stay
	 * null until then; the null checks before removeCallbacks rely on that.
	 */
	private Handler postHandler;
	private Runnable postRunnable;
	private PlanNode fahuoloction;
	private PlanNode shouhuoloction;
	private BitmapDescriptor myBitmap, kuaidiyuanBitmap;
	private LinearLayout ll_map;
	private TextView tv_kuaidiyuan_name, tv_kuaidiyuan_ordersign;
	private String ordersingn_str;
	private CircleImageView usermine_setlogo;
	private ImageView top_back;
	Dialog dialog;
	RoutePlanSearch mSearch;
	private int fashoutype = 0;
	OverlayManager routeOverlay = null;
	/**
	 * Starts empty and is set from the "user_name" field of the first successful reply, so the
	 * call button depends on that reply having arrived.
	 */
	private String KuaiDiYuanPhone="";

	@Override
	protected int setContent() {
		return R.layout.act_kuaidiyuan;
	}

	@Override
	protected String setTitle() {
		return "位置查询";
	}

	@Override
	protected boolean isBack() {
		return false;
	}


	@Override
	protected void initView() {
		ordersingn_str = getIntent().getStringExtra("ordersingn_str");
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);

		top_back = (ImageView) findViewById(R.id.top_back);
		// The top back button is shown here and handled in onClick, so pressing it also stops the
		// poll before finishing.
		top_back.setVisibility(View.VISIBLE);
		top_back.setOnClickListener(this);
		tv_kuaidiyuan_ordersign = (TextView) findViewById(R.id.tv_kuaidiyuan_ordersign);
		tv_kuaidiyuan_name = (TextView) findViewById(R.id.tv_kuaidiyuan_name);
		usermine_setlogo = (CircleImageView) findViewById(R.id.usermine_setlogo);
		iv_kuaidiyuanphone = (ImageView) findViewById(R.id.iv_kuaidiyuanphone);
		iv_kuaidiyuanphone.setOnClickListener(this);
		ll_map = (LinearLayout) findViewById(R.id.ll_map);
		// The map container stays hidden until the first successful location reply makes it
		// visible.
		ll_map.setVisibility(View.GONE);
		mMapView = (MapView) findViewById(R.id.mapview); // 地图初始化
		// 根据订单编号刷新位置信息
		postdata();
	}

	@Override
	public void onBackPressed() {
		// Stops the pending poll so no further requests are scheduled once the activity finishes;
		// postHandler is still null if the first reply never succeeded.
		if (postHandler != null) {
			postHandler.removeCallbacks(postRunnable);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_kuaidiyuanphone:
			dialog = new AlertDialog.Builder(KuaiDiYuanAct.this).create();
			// Not cancelable, so only tv_yes or tv_no closes it; the layout set on the window
			// after show() must contain both ids.
			dialog.setCancelable(false);
			dialog.show();
			dialog.getWindow().setContentView(R.layout.act_dialog_phone);
			dialog.getWindow().findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					// Uses the number stored from the first reply; ACTION_CALL dials immediately
					// without opening the dialer.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + KuaiDiYuanPhone));
					startActivity(intent);
				}

			});
			dialog.getWindow().findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}

			});
			break;
		case R.id.top_back:
			if (postHandler != null) {
				postHandler.removeCallbacks(postRunnable);
			}
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Created on the thread that constructs the activity, so the HTTP callbacks hand their results
	 * here and all view and map updates run on that thread. Message 1 is the first lookup and
	 * message 2 a poll reply, each carrying the raw response text under its own bundle key; null
	 * text is treated as a network failure and only logged.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 获取快递员位置坐标
			case 1:
				String loctiondateResult = msg.getData().getString("loctiondateResult");
				MyLog.e("快递员位置坐标结果" + loctiondateResult + "=================1");
				if (loctiondateResult == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}
				try {
					JSONObject json = new JSONObject(loctiondateResult);
					// Only code "200" counts as success; any other code shows the server's message
					// as a short toast. Parse errors or missing fields fall into the catch and are
					// only printed.
					if (json.getString("code").equals("200")) {
						JSONObject obj = json.getJSONObject("data");
						// 设置快递员头像
						BaseImageUtils.setImage(obj.getString("user_avatar"), usermine_setlogo, R.drawable.test_logo);
						// 设置快递员名字
						tv_kuaidiyuan_name.setText(obj.getString("nick_name"));
						// 设置快递员电话
						KuaiDiYuanPhone = obj.getString("user_name");
						// 设置订单编号
						tv_kuaidiyuan_ordersign.setText(ordersingn_str);
						ll_map.setVisibility(View.VISIBLE);
						// mBaiduMap is first assigned here, and every marker and route method uses
						// it. The route search and the poll are both started below this line,
						// which keeps them from running before the map exists.
						mBaiduMap = mMapView.getMap();
						mMapView.showZoomControls(false); // 不显示地图缩放控件（按钮控制栏）
						// Centres the map on the user's stored position at zoom 14 and marks it;
						// if no position is stored, nothing happens.
						setMyLoction(getLocationLatLng()); // 设置起始位置
						// 设置起点位置
						LatLng fahuopoint = new LatLng(Double.parseDouble(obj.getString("xcoordinate")),
								Double.parseDouble(obj.getString("ycoordinate")));
						// 设置终点位置
						LatLng shouhuopoint = new LatLng(Double.parseDouble(obj.getString("rcexcoord")),
								Double.parseDouble(obj.getString("rceycoord")));
						// The "xcoordinate"/"ycoordinate" pair gives the route start and
						// "rcexcoord"/"rceycoord" the end; in each pair the first value is used as
						// latitude.
						fahuoloction = PlanNode.withLocation(fahuopoint);
						shouhuoloction = PlanNode.withLocation(shouhuopoint);
						// 设置路线规划
						mSearch.walkingSearch((new WalkingRoutePlanOption()).from(fahuoloction).to(shouhuoloction));
						// The runnable reschedules itself 2000 ms ahead before calling
						// dingshipostdata, so a request goes out about every two seconds whether
						// or not the previous reply has come back.
						postRunnable = new Runnable() {
							@Override
							public void run() {
								postHandler.postDelayed(postRunnable, 2000);
								dingshipostdata();
							}
						};
						postHandler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
							}
						};

						// The first run is immediate, so the courier marker appears right after
						// the first reply.
						postHandler.post(postRunnable);
					} else {
						tShort(json.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 定时获取快递员位置坐标
			case 2:
				String loctiondateResult2 = msg.getData().getString("loctiondateResult2");
				MyLog.e("快递员位置坐标结果定时" + loctiondateResult2 + "=================1");
				if (loctiondateResult2 == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}
				try {
					JSONObject json = new JSONObject(loctiondateResult2);
					if (json.getString("code").equals("200")) {
						JSONObject obj = json.getJSONObject("data");
						// Each poll redraws the user marker at the currently stored position,
						// picking up any change saved since the last poll.
						setMyLoctionMark(getLocationLatLng()); // 设置起始位置
						// org.json's getString returns the text "null" for a JSON null, so this
						// check catches a courier with no reported position. For example, x "30.5"
						// and y "114.3" become LatLng(30.5, 114.3), while a null in either shows a
						// toast instead.
						if (!"null".equals(obj.getString("x")) && !"null".equals(obj.getString("y"))) {
							setKuaiDiYuanLoction(new LatLng(Double.parseDouble(obj.getString("x")), Double.parseDouble(obj.getString("y"))));
						} else {
							Toast.makeText(c, "快递员坐标为空", Toast.LENGTH_SHORT).show();
						}
					} else {
						tShort(json.getString("message"));
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};

	// 订单编号刷新位置信息
	private void postdata() {
		// Sends order_sn, plus token when the stored push id is non-empty, and hands the reply to
		// handler as message 1; an empty order number shows a toast and sends nothing.
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (!ordersingn_str.equals("")) {
			if (!ShareUtil.getInstance(c).getJiGuangId().equals("")) {
				map.put("token", ShareUtil.getInstance(c).getJiGuangId());
			}
			map.put("order_sn", ordersingn_str);
			try {
				HttpUtils.doPostAsyn("http://www.errand-app.example/api/location.php?action=find", HttpUtils.mapToStr(map),
						new HttpUtils.CallBack() {

							@Override
							public void onRequestComplete(String result) {
								Message msg = handler.obtainMessage();
								msg.what = 1;
								Bundle bundle = new Bundle();
								bundle.putString("loctiondateResult", result);
								msg.setData(bundle);
								msg.sendToTarget();
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			tShort("亲，订单编号不正确");
		}
	}

	// 订单编号刷新位置信息定时任务
	private void dingshipostdata() {
		// Same request as postdata, but the reply is delivered as message 2 under
		// "loctiondateResult2", so handleMessage only updates markers instead of repeating the
		// setup.
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (!ordersingn_str.equals("")) {
			if (!ShareUtil.getInstance(c).getJiGuangId().equals("")) {
				map.put("token", ShareUtil.getInstance(c).getJiGuangId());
			}
			map.put("order_sn", ordersingn_str);
			try {
				HttpUtils.doPostAsyn("http://www.errand-app.example/api/location.php?action=find", HttpUtils.mapToStr(map),
						new HttpUtils.CallBack() {

							@Override
							public void onRequestComplete(String result) {
								Message msg = handler.obtainMessage();
								msg.what = 2;
								Bundle bundle = new Bundle();
								bundle.putString("loctiondateResult2", result);
								msg.setData(bundle);
								msg.sendToTarget();
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			tShort("亲，订单编号不正确");
		}
	}

	// 初始化地图位置并，起点坐标标志
	private void setMyLoction(LatLng cenpt) {
		if (cenpt != null) {
			// Moves the camera to the point at zoom 14 before adding the marker.
			MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(14f).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
			setMarkIcon(cenpt); // 开启图层
		}
	}
	private void setMyLoctionMark(LatLng cenpt) {
		// Unlike setMyLoction this leaves the camera alone, so polls do not pull the view back to
		// the user.
		if (cenpt != null) {
			setMarkIcon(cenpt);
		}
	}

	private void setKuaiDiYuanLoction(LatLng cenpt) {
		if (cenpt != null) {
			setKuaiDiYuanMarkIcon(cenpt);
		} else {
			Toast.makeText(this, "定位失败", Toast.LENGTH_LONG).show();
		}
	}

	// 起点坐标标志添加到地图
	private void setMarkIcon(LatLng point) {
		// The icon is reloaded on every call, and the old marker is removed before the new one is
		// added, leaving exactly one user marker.
		myBitmap = BitmapDescriptorFactory.fromResource(R.drawable.loction_mark);
		OverlayOptions option = new MarkerOptions().position(point).icon(myBitmap);
		if (marker != null) {
			marker.remove();
		}
		// 将气泡marker添加到地图,返回值为Marker
		marker = (Marker) mBaiduMap.addOverlay(option);
	}

	private void setKuaiDiYuanMarkIcon(LatLng point) {
		// The courier icon is loaded once and then reused across polls.
		if (kuaidiyuanBitmap == null) {
			kuaidiyuanBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
		}
		OverlayOptions option = new MarkerOptions().position(point).icon(kuaidiyuanBitmap);
		if (kuaidiyuanMarker != null) {
			kuaidiyuanMarker.remove();
		}
		kuaidiyuanMarker = (Marker) mBaiduMap.addOverlay(option);
	}

	private LatLng getLocationLatLng() {
		LatLng point = null;
		String str = ShareUtil.getInstance(getApplicationContext()).getLocationPoint();
		// Expects "lat,lng" text, and indexOf > 0 requires at least one character before the
		// comma. For example, "30.5,114.3" gives LatLng(30.5, 114.3); null, empty or comma-less
		// text yields null, which callers treat as no position.
		if (str != null && str.indexOf(",") > 0 && (!str.equals(""))) {
			String[] strarry = str.split(",");
			point = new LatLng(Double.parseDouble(strarry[0]), Double.parseDouble(strarry[1]));
		}
		return point;
	}

	@Override
	public void onMapClick(LatLng arg0) {

	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult arg0) {

	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// A null or failed search shows a toast and draws nothing.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}

		if (fashoutype == 0 && result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Draws the first route line found with custom start and end icons, registers the
			// overlay as the marker click listener and zooms to fit the route; routeOverlay keeps
			// a reference to it.
			WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);

			routeOverlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}

		if (fashoutype == 1 && result.error == SearchResult.ERRORNO.NO_ERROR) {
			WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);

			routeOverlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	/**
	 * Replaces the overlay's default start and terminal icons with the same iv_datouzhen drawable.
	 */
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.iv_datouzhen);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.iv_datouzhen);
		}

	}

	@Override
	protected void onPause() {
		// Forwards pause and resume to the MapView, which needs its host's lifecycle calls.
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
		// Stops polling before the map and route search are destroyed, so no new poll is scheduled
		// against a destroyed map.
		if (postHandler != null) {
			postHandler.removeCallbacks(postRunnable);
		}
		mMapView.onDestroy();
		mSearch.destroy();
		super.onDestroy();
	}

}
