/*
 * Shows an order's delivery on a Baidu map and lets the user call the courier, open a chat with
 * them, or cancel the order. On start it sends two requests: a location lookup that fills in the
 * courier's details and draws the walking route, and an order lookup that decides how cancellation
 * behaves. Every network reply is posted to the single `handler` field, keyed by `msg.what`, so
 * all UI changes run in `handleMessage`. After the first successful location reply, a
 * self-reposting task polls the courier position every 3 seconds. Back, cancel and destroy stop
 * the polling by removing `pollTask` from `pollHandler`.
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
import android.widget.Button;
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
import com.lorsavio.baseutils.BaseImageUtils;
import com.lorsavio.baseutils.HttpUtils;
import com.lorsavio.baseutils.HttpUtils.CallBack;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.overlayutil.OverlayManager;
import com.zalnono.kuaikuaipaobei.overlayutil.WalkingRouteOverlay;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;
import com.zalnono.kuaikuaipaobei.view.CircleImageView;

import io.rong.imlib.model.Conversation;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, route-plan results and map clicks; the route
 * listener is registered in `initView` before any search is started.
 */
public class ConversationAct1 extends ConversationActivity implements OnClickListener,
		OnGetRoutePlanResultListener, OnMapClickListener {
	protected static final String TAG = "ConversationAct1";
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private Marker mMarkerA, mMarkerB;
	/**
	 * Marker for the user's own stored position; it is removed and re-added on each update, so at
	 * most one exists at a time.
	 */
	private Marker marker = null;
	/**
	 * Marker for the courier's polled position, replaced the same way as `marker`.
	 */
	private Marker kuaidiyuanMarker = null;
	/**
	 * Route start and end nodes, built from the order coordinates in message 1.
	 */
	private PlanNode fahuoloction, shouhuoloction;
	private LatLng fahuopoint;
	/**
	 * `kuaidiyuanBitmap` is created once and reused, while `myBitmap` is rebuilt on every
	 * `setMarkIcon` call.
	 */
	private BitmapDescriptor myBitmap, kuaidiyuanBitmap;

	/**
	 * Created in `initView` and released in `onDestroy`.
	 */
	RoutePlanSearch mSearch;

	/**
	 * Holds the most recent walking-route overlay drawn by `onGetWalkingRouteResult`.
	 */
	OverlayManager routeOverlay = null;

	private TextView top_center, tv_kuaidiyuan_ordersign, top_right_cancleorder, tv_kuaidiyuan_name;
	private CircleImageView usermine_setlogo, usermine_setlogo2;
	private ImageView top_back, iv_kuaidiyuanphone;
	private Button bt_chat;
	Dialog dialog;
	private int fashoutype = 0;// 0表示初始状态
	/**
	 * Stays empty until message 1 succeeds, so the call dialog dials `tel:` with no number before
	 * then.
	 */
	private String KuaiDiYuanPhone = "";
	/**
	 * 1 means the order lookup (message 4) has not answered. It becomes 2 when the server sends
	 * `is_show_money` "1", and 3 when it sends "2"; only 3 changes what the cancel button does.
	 */
	private int isshow_money = 1;
	private LinearLayout ll_first, ll_second_chat;

	/**
	 * Both stay null until the first successful location reply, which is why every place that
	 * stops polling checks `pollHandler` for null first.
	 */
	private Handler pollHandler;
	private Runnable pollTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before `initView` looks up views, or every `findViewById` returns
		// null.
		setContentView(R.layout.conversation1);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		ll_first = (LinearLayout) findViewById(R.id.ll_first);
		ll_first.setOnClickListener(this);
		ll_second_chat = (LinearLayout) findViewById(R.id.ll_second_chat);
		ll_second_chat.setOnClickListener(this);
		// The listener is attached here, before `postdata` can trigger `walkingSearch`, so the
		// first route result is not lost.
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		top_right_cancleorder = (TextView) findViewById(R.id.top_right_cancleorder);
		top_right_cancleorder.setVisibility(View.VISIBLE);
		top_right_cancleorder.setOnClickListener(this);
		tv_kuaidiyuan_ordersign = (TextView) findViewById(R.id.tv_kuaidiyuan_ordersign);
		
		tv_kuaidiyuan_name = (TextView) findViewById(R.id.tv_kuaidiyuan_name);
		usermine_setlogo2 = (CircleImageView) findViewById(R.id.usermine_setlogo2);
		usermine_setlogo2.setBackgroundResource(R.drawable.toolbar_bg_selector);
		usermine_setlogo = (CircleImageView) findViewById(R.id.usermine_setlogo);
		bt_chat = (Button) findViewById(R.id.bt_chat);
		bt_chat.setOnClickListener(this);
		top_center = (TextView) findViewById(R.id.top_center);
		top_center.setText("位置查询");
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		top_back.setVisibility(View.VISIBLE);
		mMapView = (MapView) findViewById(R.id.mapview);
		iv_kuaidiyuanphone = (ImageView) findViewById(R.id.iv_kuaidiyuanphone);
		iv_kuaidiyuanphone.setOnClickListener(this);
		mBaiduMap = mMapView.getMap();
		mMapView.showZoomControls(false);
		// The order number is read from shared storage, as are the order id, order type and token
		// used by every request below.
		tv_kuaidiyuan_ordersign.setText(ShareUtil.getInstance(getApplicationContext())
				.getRongYun_Ordersign());
		// Both requests run at once, so messages 1 and 4 can arrive in either order. Until message
		// 4 arrives, `isshow_money` keeps its initial value of 1.
		postdata();
		getorderdata();
	}

	// 获取用户信息详情
	protected void getorderdata() {
		// Order-detail query whose reply is handled as message 4. `getorderstatetime` and
		// `getorderstatechat` send the same request but route the reply to messages 6 and 7.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", ShareUtil.getInstance(this).getRongYun_Orderorderid());
		// The token is sent only when a non-empty id is stored; otherwise the field is left out of
		// the request.
		if (!ShareUtil.getInstance(this).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(this).getJiGuangId());
		}
		map.put("order_type", ShareUtil.getInstance(this).getRongYun_Orderordertype());
		try {
			HttpUtils.doPostAsyn("http://api.service.example/api/buy_order.php?action=selete",
					HttpUtils.mapToStr(map), new CallBack() {
						@Override
						public void onRequestComplete(String result) {
							// The callback never touches views directly. It hands the raw reply to
							// `handler`, which does the UI work in `handleMessage`. A null result
							// means the request failed.
							Message msg = handler.obtainMessage();
							msg.what = 4;
							Bundle bundle = new Bundle();
							bundle.putString("orderstateResult", result);
							msg.setData(bundle);
							msg.sendToTarget();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	/**
	 * Dispatches on `msg.what`: 0 courier id for chat, 1 first location and courier info, 2 polled
	 * location, 3 cancel reply, 4 order details, 6 and 7 order status checks.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 获取快递员位置
			case 1:
				String loctiondateResult = msg.getData().getString("loctiondateResult");
				MyLog.e("快递员位置坐标结果" + loctiondateResult + "=================1");
				// A null reply is only logged; the method returns at once, so no UI changes and,
				// in case 1, no polling starts.
				if (loctiondateResult == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}
				try {
					JSONObject json = new JSONObject(loctiondateResult);
					String code = json.getString("code");
					// Location replies count as successful only with code "200". Cancel replies
					// use "202", and order queries use "204".
					if (code.equals("200")) {
						JSONObject obj = json.getJSONObject("data");
						BaseImageUtils.setImage(obj.getString("user_avatar"), usermine_setlogo,
								R.drawable.test_logo);
						tv_kuaidiyuan_name.setText(obj.getString("nick_name"));
						KuaiDiYuanPhone = obj.getString("user_name");
						// The map is centred on the user's stored position at zoom 14, and the
						// own-position marker is drawn before the route.
						setMyLoction(getLocationLatLng());
						// The first argument comes from `xcoordinate` and the second from
						// `ycoordinate`; the same order is used for `rcexcoord` and `rceycoord`.
						LatLng fahuopoint = new LatLng(Double.parseDouble(obj
								.getString("xcoordinate")), Double.parseDouble(obj
								.getString("ycoordinate")));
						LatLng shouhuopoint = new LatLng(Double.parseDouble(obj
								.getString("rcexcoord")), Double.parseDouble(obj
								.getString("rceycoord")));
						// These nodes feed the walking search below, whose result arrives
						// asynchronously in `onGetWalkingRouteResult`.
						fahuoloction = PlanNode.withLocation(fahuopoint);
						shouhuoloction = PlanNode.withLocation(shouhuopoint);
						// 进行路划分
						mSearch.walkingSearch((new WalkingRoutePlanOption()).from(fahuoloction).to(
								shouhuoloction));
						// 定时获取快递员位置
						pollTask = new Runnable() {
							@Override
							public void run() {
								// The task reposts itself before sending the request, so a new
								// poll starts every 3000 ms whether or not the previous reply has
								// come back. Only `removeCallbacks` ends the cycle.
								pollHandler.postDelayed(pollTask, 3000);
								dingshipostdata();
							}
						};
						// The no-argument Handler binds to the current thread's Looper, which is
						// the thread running `handleMessage` here.
						pollHandler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
							}
						};
						// The first poll runs at once; later polls follow at 3-second spacing.
						pollHandler.post(pollTask);
					}
				} catch (Exception e) {
					// Missing keys or a coordinate `parseDouble` cannot read end up here. If that
					// happens before the polling setup, no polling starts.
					e.printStackTrace();

				}
				break;
			case 0:
				String loctiondateResult0 = msg.getData().getString("loctiondateResult0");
				MyLog.e("快递员id" + loctiondateResult0 + "=================1");
				if (loctiondateResult0 == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}
				try {
					JSONObject json = new JSONObject(loctiondateResult0);
					String code = json.getString("code");

					if (code.equals("200")) {
						JSONObject obj = json.getJSONObject("data");
						// The courier id is saved before the chat screen opens, so other screens
						// can read it from storage.
						ShareUtil.getInstance(getApplicationContext()).setKuaiDiYuanId(
								obj.getString("id"));
						Uri uri = Uri
								.parse("rong://" + getApplicationInfo().packageName)
								.buildUpon()
								.appendPath("conversation2")
								.appendPath(
										Conversation.ConversationType.PRIVATE.getName()
												.toLowerCase())
								.appendQueryParameter("targetId", obj.getString("id"))
								.appendQueryParameter("title", "564").build();
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} else {
						Toast.makeText(getApplicationContext(), json.getString("message"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
				break;
			// 定时获取快递员位置
			case 2:
				String loctiondateResult2 = msg.getData().getString("loctiondateResult2");
				MyLog.e("定时获取快递员位置坐标" + loctiondateResult2);
				if (loctiondateResult2 == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}
				try {
					JSONObject json = new JSONObject(loctiondateResult2);
					String code = json.getString("code");
					if (code.equals("200")) {
						JSONObject obj = json.getJSONObject("data");
						// The own-position marker is refreshed on every poll, without moving the
						// camera.
						setMyLoctionMark(getLocationLatLng());
						// The courier marker is updated only when both coordinates are present;
						// either field reading as the text "null" skips this poll.
						if (!"null".equals(obj.getString("x")) && !"null".equals(obj.getString("y"))) {
							setKuaiDiYuanLoction(new LatLng(Double.parseDouble(obj.getString("x")),
									Double.parseDouble(obj.getString("y"))));
						}

					}
				} catch (Exception e) {

				}
				break;
			case 3:
				String cancledateResult = msg.getData().getString("cancledateResult");
				MyLog.e("帮我送帮我买取消订单=" + cancledateResult + "=================1");
				if (cancledateResult == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}
				try {
					JSONObject json = new JSONObject(cancledateResult);
					String code = json.getString("code");
					// On a successful cancel, polling stops before MainActivity opens. This
					// activity is not finished here.
					if (code.equals("202")) {
						Toast.makeText(getApplicationContext(), "订单取消成功", Toast.LENGTH_SHORT).show();
						if (pollHandler != null) {
							pollHandler.removeCallbacks(pollTask);
						}
						Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
						startActivity(intent1);
					} else {
						Toast.makeText(getApplicationContext(), json.getString("message"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

				}
				break;
			// 获取用户信息详情
			case 4:
				String orderstateResult = msg.getData().getString("orderstateResult");
				MyLog.e("获取用户信息详情是=" + orderstateResult + "=================1");
				if (orderstateResult == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}
				try {
					JSONObject json = new JSONObject(orderstateResult);
					String code = json.getString("code");
					// Any code other than "204" leaves `isshow_money` at 1.
					if (code.equals("204")) {
						JSONObject jsonObject = json.getJSONObject("data").getJSONObject("result");
						if (jsonObject.getString("is_show_money").equals("1")) {
							isshow_money = 2;
						} else if (jsonObject.getString("is_show_money").equals("2")) {
							isshow_money = 3;
						}
					} else if (code.equals("205")) {
					}
				} catch (Exception e) {
				}
				break;
			case 6:
				String dingshiorderstateResult = msg.getData().getString("dingshiorderstateResult");
				MyLog.e("获取该订单下单状态=" + dingshiorderstateResult + "=================1");
				if (dingshiorderstateResult == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}
				try {
					JSONObject json = new JSONObject(dingshiorderstateResult);
					String code = json.getString("code");
					if (code.equals("204")) {
						JSONObject jsonObject = json.getJSONObject("data").getJSONObject("result");
						// Order status "4" is treated as completed. The same dialog is built in
						// case 7, and any other status does nothing in this case.
						if (jsonObject.getString("order_status").equals("4")) {
							// The dialog cannot be cancelled, so the user must tap `tv_yes`, which
							// is the only way out.
							dialog = new AlertDialog.Builder(ConversationAct1.this).create();
							dialog.setCancelable(false);
							dialog.show();
							dialog.getWindow().setContentView(R.layout.act_tixing_dialog);
							TextView tv_hints_title = (TextView) dialog.getWindow().findViewById(
									R.id.dialog_title);
							tv_hints_title.setText("单号为"
									+ ShareUtil.getInstance(getApplicationContext())
											.getRongYun_Ordersign() + "的订单已完成！");
							dialog.getWindow().findViewById(R.id.tv_yes)
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											dialog.dismiss();
											Intent backIntent = new Intent(ConversationAct1.this,
													MainActivity.class);
											startActivity(backIntent);
											// `finish` closes this screen after MainActivity
											// starts, so Back will not return to a completed
											// order.
											finish();
										}
									});
						}
					} else if (code.equals("205")) {
					}
				} catch (Exception e) {
				}
				break;
			case 7:
				String dingshiorderstateResult7 = msg.getData().getString("dingshiorderstateResult7");
				MyLog.e("获取该订单下单状态=" + dingshiorderstateResult7 + "=================1");
				if (dingshiorderstateResult7 == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}
				try {
					JSONObject json = new JSONObject(dingshiorderstateResult7);
					String code = json.getString("code");
					// When the order is not at status "4", the chat flow goes on through
					// `getKuaidiyuanid`, whose reply (message 0) opens the conversation.
					if (code.equals("204")) {
						JSONObject jsonObject = json.getJSONObject("data").getJSONObject("result");
						if (jsonObject.getString("order_status").equals("4")) {
							dialog = new AlertDialog.Builder(ConversationAct1.this).create();
							dialog.setCancelable(false);
							dialog.show();
							dialog.getWindow().setContentView(R.layout.act_tixing_dialog);
							TextView tv_hints_title = (TextView) dialog.getWindow().findViewById(
									R.id.dialog_title);
							tv_hints_title.setText("单号为"
									+ ShareUtil.getInstance(getApplicationContext())
											.getRongYun_Ordersign() + "的订单已完成！");
							dialog.getWindow().findViewById(R.id.tv_yes)
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											dialog.dismiss();
											Intent backIntent = new Intent(ConversationAct1.this,
													MainActivity.class);
											startActivity(backIntent);
											finish();
										}
									});
						}else{
							// 获取快递员的id
							getKuaidiyuanid();
						}
					} else if (code.equals("205")) {
					}
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	/**
	 * 点击返回键退出
	 */
	@Override
	public void onBackPressed() {
		// Polling is stopped before finishing. `super.onBackPressed` is not called, so `finish`
		// alone closes the screen.
		if (pollHandler != null) {
			pollHandler.removeCallbacks(pollTask);
		}
		finish();
	}

	/**
	 * Sends the first location lookup for the stored order number; its reply is handled as message
	 * 1.
	 */
	public void postdata() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (!ShareUtil.getInstance(getApplicationContext()).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(getApplicationContext()).getJiGuangId());
		}
		map.put("order_sn",  ShareUtil.getInstance(getApplicationContext())
				.getRongYun_Ordersign());
		try {
			HttpUtils.doPostAsyn("https://api.service.example/api/location.php?action=find",
					HttpUtils.mapToStr(map), new CallBack() {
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_kuaidiyuanphone:
			// The listeners below read the shared `dialog` field when they are clicked, so they
			// dismiss whichever dialog was created last.
			dialog = new AlertDialog.Builder(this).create();
			dialog.setCancelable(false);
			dialog.show();
			dialog.getWindow().setContentView(R.layout.act_dialog_phone);
			dialog.getWindow().findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					// `ACTION_CALL` places the call directly instead of opening the dialer, which
					// needs the `CALL_PHONE` permission.
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + KuaiDiYuanPhone));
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
		// The chat button checks the order status first (message 7); the chat opens only when the
		// order is not completed.
		case R.id.bt_chat:
			getorderstatechat();
			break;
			// Tapping either layout only checks whether the order has completed (message 6).
			case R.id.ll_first:	
			case R.id.ll_second_chat:	
				getorderstatetime();
			break;
		case R.id.top_back:	
			if (pollHandler != null) {
				pollHandler.removeCallbacks(pollTask);
			}
			finish();
			break;
		case R.id.top_right_cancleorder:	
			// For order type "1" whose order lookup gave `is_show_money` "2", confirming the
			// dialog places a phone call instead of sending a cancel request. Every other case
			// sends the cancel request.
			if (ShareUtil.getInstance(getApplicationContext()).getRongYun_Orderordertype()
					.equals("1")
					&& isshow_money == 3) {
				dialog = new AlertDialog.Builder(this).create();
				dialog.setCancelable(false);
				dialog.show();
				dialog.getWindow().setContentView(R.layout.act_dialog);
				dialog.getWindow().findViewById(R.id.tv_yes)
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
								// A fixed number is dialled; nothing is sent to the server on this
								// path.
								String string_phoneNum = "4000000000";
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + string_phoneNum));
								startActivity(intent);
							}
						});
				dialog.getWindow().findViewById(R.id.tv_no)
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
			} else {
				dialog = new AlertDialog.Builder(this).create();
				dialog.setCancelable(false);
				dialog.show();
				dialog.getWindow().setContentView(R.layout.act_dialog);
				dialog.getWindow().findViewById(R.id.tv_yes)
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// The cancel request is sent before the dialog is dismissed; its
								// reply arrives later as message 3.
								getcancledata();
								dialog.dismiss();
							}
						});
				dialog.getWindow().findViewById(R.id.tv_no)
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
			}
			break;
		default:
			break;
		}
	}

	
	/**
	 * Triggered by the two layouts. It uses the same order-detail request as `getorderdata`, with
	 * its reply routed to message 6.
	 */
	private void getorderstatetime(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", ShareUtil.getInstance(this).getRongYun_Orderorderid());
		if (!ShareUtil.getInstance(this).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(this).getJiGuangId());
		}
		map.put("order_type", ShareUtil.getInstance(this).getRongYun_Orderordertype());
		try {
			HttpUtils.doPostAsyn("http://api.service.example/api/buy_order.php?action=selete",
					HttpUtils.mapToStr(map), new CallBack() {
						@Override
						public void onRequestComplete(String result) {
							Message msg = handler.obtainMessage();
							msg.what = 6;
							Bundle bundle = new Bundle();
							bundle.putString("dingshiorderstateResult", result);
							msg.setData(bundle);
							msg.sendToTarget();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Triggered by the chat button, with its reply routed to message 7. This path can go on to the
	 * courier-id lookup.
	 */
	private void getorderstatechat(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", ShareUtil.getInstance(getApplicationContext()).getRongYun_Orderorderid());
		if (!ShareUtil.getInstance(this).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(this).getJiGuangId());
		}
		map.put("order_type", ShareUtil.getInstance(this).getRongYun_Orderordertype());
		try {
			HttpUtils.doPostAsyn("http://api.service.example/api/buy_order.php?action=selete",
					HttpUtils.mapToStr(map), new CallBack() {
						@Override
						public void onRequestComplete(String result) {
							Message msg = handler.obtainMessage();
							msg.what = 7;
							Bundle bundle = new Bundle();
							bundle.putString("dingshiorderstateResult7", result);
							msg.setData(bundle);
							msg.sendToTarget();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The cancel endpoint depends on the stored order type: "1" goes to the buy-order endpoint and
	 * any other value to the send-order endpoint. Both replies are handled as message 3.
	 */
	private void getcancledata() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		MyLog.e("leixing===============帮我买============"
				+ ShareUtil.getInstance(getApplicationContext()).getRongYun_Orderordertype());
		// 1取消单子是帮我买
		if (ShareUtil.getInstance(getApplicationContext()).getRongYun_Orderordertype().equals("1")) {
			// Both branches send the same fields, `order_sn` and an optional token; only the
			// endpoint differs.
			map.put("order_sn", ShareUtil.getInstance(getApplicationContext())
					.getRongYun_Ordersign());
			if (!ShareUtil.getInstance(getApplicationContext()).getJiGuangId().equals("")) {
				map.put("token", ShareUtil.getInstance(getApplicationContext()).getJiGuangId());
			}
			try {
				HttpUtils
						.doPostAsyn(
								"http://api.service.example/api/buy_order.php?action=delete",
								HttpUtils.mapToStr(map), new CallBack() {
									@Override
									public void onRequestComplete(String result) {
										Message msg = handler.obtainMessage();
										msg.what = 3;
										Bundle bundle = new Bundle();
										bundle.putString("cancledateResult", result);
										msg.setData(bundle);
										msg.sendToTarget();
									}
								});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			MyLog.e("leixing===============帮我送===============zoulemei============1");
			map.put("order_sn", ShareUtil.getInstance(getApplicationContext())
					.getRongYun_Ordersign());
			if (!ShareUtil.getInstance(getApplicationContext()).getJiGuangId().equals("")) {
				map.put("token", ShareUtil.getInstance(getApplicationContext()).getJiGuangId());
			}
			try {
				HttpUtils.doPostAsyn(
						"http://api.service.example/api/send_order.php?action=delete",
						HttpUtils.mapToStr(map), new CallBack() {
							@Override
							public void onRequestComplete(String result) {
								Message msg = handler.obtainMessage();
								msg.what = 3;
								Bundle bundle = new Bundle();
								bundle.putString("cancledateResult", result);
								msg.setData(bundle);
								msg.sendToTarget();
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// 获取快递员的id
	private void getKuaidiyuanid() {
		// Uses the same location lookup as `postdata`, but the reply is routed to message 0, which
		// reads the courier's `id` and opens the chat.
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (!ShareUtil.getInstance(getApplicationContext()).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(getApplicationContext()).getJiGuangId());
		}
		map.put("order_sn", ShareUtil.getInstance(getApplicationContext())
				.getRongYun_Ordersign());
		try {
			HttpUtils.doPostAsyn("https://api.service.example/api/location.php?action=find",
					HttpUtils.mapToStr(map), new CallBack() {
						@Override
						public void onRequestComplete(String result) {
							Message msg = handler.obtainMessage();
							msg.what = 0;
							Bundle bundle = new Bundle();
							bundle.putString("loctiondateResult0", result);
							msg.setData(bundle);
							msg.sendToTarget();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取我的位置坐标
	 */
	private LatLng getLocationLatLng() {
		// The stored point is expected as "first,second". For example, "30.5,114.3" gives
		// `LatLng(30.5, 114.3)`, and any text after a second comma is ignored.
		String str = ShareUtil.getInstance(getApplicationContext()).getLocationPoint();
		if (str != null) {
			Log.e("dddddd", str + "===============================================");
			// `indexOf > 0` rejects a missing comma and a leading comma, and both return null.
			// Text that `parseDouble` cannot read throws `NumberFormatException` to the caller.
			if (str.indexOf(",") > 0 && !str.equals("")) {
				String strarry[] = str.split(",");
				return new LatLng(Double.parseDouble(strarry[0]), Double.parseDouble(strarry[1]));
			}
		}
		return null;
	}

	/**
	 * 地图定位当前坐标点
	 */
	private void setMyLoction(LatLng cenpt) {
		if (cenpt != null) {
			// Unlike `setMyLoctionMark`, this moves the camera. When no stored position exists, it
			// shows a toast instead.
			MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(14).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
			// 添加marker标记 Markerb的位置
			setMarkIcon(cenpt);
		} else {
			Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 地图定位当前坐标点
	 */
	private void setMyLoctionMark(LatLng cenpt) {
		// A null position is skipped silently, so polling does not toast every 3 seconds when no
		// stored location exists.
		if (cenpt != null) {
			// 添加marker标记 Markerb的位置
			setMarkIcon(cenpt);
		}
	}

	/**
	 * 地图定位当前坐标点
	 */
	private void setKuaiDiYuanLoction(LatLng cenpt) {
		if (cenpt != null) {
			// 添加marker标记 Markerb的位置
			setKuaiDiYuanMarkIcon(cenpt);
		} else {
			Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * @param point
	 *            快递员坐标位置
	 */
	private void setKuaiDiYuanMarkIcon(LatLng point) {
		// The courier icon is decoded only once and then reused for every poll.
		if (kuaidiyuanBitmap == null) {
			kuaidiyuanBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
		}
		OverlayOptions option = new MarkerOptions().position(point).icon(kuaidiyuanBitmap);
		// 在地图上添加Marker，并显示
		if (kuaidiyuanMarker != null) {
			// The previous courier marker is removed first, so repeated polls move one marker
			// instead of piling up new ones.
			kuaidiyuanMarker.remove();
		}
		kuaidiyuanMarker = (Marker) mBaiduMap.addOverlay(option);

	}

	/**
	 * @param point
	 *            我的坐标位置
	 */
	private void setMarkIcon(LatLng point) {
		// The icon is decoded again on each call; the old marker is removed below before the new
		// one is added.
		myBitmap = BitmapDescriptorFactory.fromResource(R.drawable.loction_mark);
		OverlayOptions option = new MarkerOptions().position(point).icon(myBitmap);
		// 在地图上添加Marker，并显示
		if (marker != null) {
			marker.remove();
		}
		marker = (Marker) mBaiduMap.addOverlay(option);

	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult arg0) {

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {

	}

	// 步行路径规划回调接口
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// A null result or any search error only shows a toast, and no route is drawn.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		// Both `fashoutype` branches draw the route the same way; in this class the field keeps
		// its initial value of 0.
		if (fashoutype == 0) {
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				MyWalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaiduMap);
				mBaiduMap.setOnMarkerClickListener(overlay);
				routeOverlay = overlay;
				// Only the first route line returned is drawn, and the overlay also becomes the
				// map's marker-click listener.
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
			}
		}
		if (fashoutype == 1) {
			// 获取步行结果Demo:此处仅展示一个方案作为示例
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				MyWalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaiduMap);
				mBaiduMap.setOnMarkerClickListener(overlay);
				routeOverlay = overlay;
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
			}
		}

	}

	@Override
	public void onMapClick(LatLng arg0) {

	}

	// 定制RouteOverly
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {
		/**
		 * Walking-route overlay that uses the same pin image for both the start and end markers.
		 */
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
		// The Baidu `MapView` must receive the activity's pause, resume and destroy calls so it
		// can manage its own rendering.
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
		// Polling is stopped before the map and route search are released, so no queued poll runs
		// after this point.
		if (pollHandler != null) {
			pollHandler.removeCallbacks(pollTask);
		}
		mMapView.onDestroy();
		mSearch.destroy();
		super.onDestroy();
	}

	/**
	 * Called by `pollTask` every 3 seconds with the same location query as `postdata`; its reply
	 * is handled as message 2, which only moves markers.
	 */
	private void dingshipostdata() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (!ShareUtil.getInstance(getApplicationContext()).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(getApplicationContext()).getJiGuangId());
		}
		map.put("order_sn", ShareUtil.getInstance(getApplicationContext())
				.getRongYun_Ordersign());
		try {
			HttpUtils.doPostAsyn("https://api.service.example/api/location.php?action=find",
					HttpUtils.mapToStr(map), new CallBack() {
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
	}
}
