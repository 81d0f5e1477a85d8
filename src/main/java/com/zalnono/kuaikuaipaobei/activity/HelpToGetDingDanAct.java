/*
 * Shows one placed order, keeps its status up to date, and lets the user either cancel it or raise
 * its sending price to 1.2, 1.5 or 2.0 times the primary money. Every network call goes through
 * HttpUtils.doPostAsyn. Its callback puts the raw response string into a Bundle under a key chosen
 * per request and sends it to `handler` with its own `what` code, so all parsing and view updates
 * run in one switch on the handler's thread. Clicks and responses share state through fields:
 * firsttimetype from the Intent, yijiatype, yijiabeishu, the currentTimeMillis stamps and
 * thebackyijiatime, plus the tier and the primary money kept in ShareUtil. initView starts
 * getyijia (what 4, which then calls getorderdata, what 3) and getorderdataordertime (what 5,
 * which starts the seconds counter), then starts a 3-second poll (what 6) that stops both loops
 * and leaves the screen once order_status becomes "3".
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavio.base.BaseAct;
import com.lorsavio.baseutils.HttpUtils;
import com.lorsavio.baseutils.HttpUtils.CallBack;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so initView can register `this` on every clickable view
 * and onClick can dispatch by view id.
 */
public class HelpToGetDingDanAct extends BaseAct implements View.OnClickListener{

	private TextView tv_order_number_cancle;
	private TextView tv_order_number_right;
	/**
	 * Both come from the starting Intent: order_sn keys the delete and update requests, while
	 * order_id keys every order query and is passed on to the next screens.
	 */
	private String order_sn;
	private String order_id;
	private ImageView top_back_cha;
	/**
	 * The four tiles map to multipliers 1.0, 1.2, 1.5 and 2.0 of the primary money, the same order
	 * as the labels set in case 3. Only ll_qiu2 to ll_qiu4 have a case in onClick.
	 */
	private LinearLayout ll_qiu1;
	private LinearLayout ll_qiu2;
	private LinearLayout ll_qiu3;
	private LinearLayout ll_qiu4;
	private TextView tv_qiu1;
	protected static final String TAG = "HelpToGetDingDanAct";
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the activity. Every request callback ends here, and the switch keeps network threads away
	 * from the views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Each case follows the same shape: a null result is only logged, a result that fails
			// JSON parsing ends the case with no visible change, and only the listed server codes
			// lead to view updates.
			switch (msg.what) {
			case 0:
				String cancledateResult0 = msg.getData().getString("cancledateResult");
				MyLog.e("帮我送取消订单=" + cancledateResult0+"=================1");
				if (cancledateResult0 == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
				} else {
					try {
						JSONObject json = new JSONObject(cancledateResult0);
						String code = json.getString("code");
						// The loops are stopped before navigating; otherwise the poll would keep
						// sending requests and the counter would keep rescheduling itself while
						// MainActivity is in front.
						if (code.equals("202")) {
							Toast.makeText(act, "订单取消成功", Toast.LENGTH_SHORT).show();
							// countHandler exists only after the order-time response (case 5) has
							// run dingsjitixing, so it can still be null here.
							if (countHandler!=null) {
								countHandler.removeCallbacks(countRunnable);
							}
							if (pollHandler!=null) {
								pollHandler.removeCallbacks(pollRunnable);
							}
							// MainActivity is started without finishing this activity, so the
							// loops must already be stopped above.
							Intent intent1 = new Intent(act,MainActivity.class);
							startActivity(intent1);
							
						} else {
							String message = json.getString("message");
							Toast.makeText(act, message, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
				}
				break;
				
			case 2://改价
				String youfeiResult = msg.getData().getString("youfeiResult");
				
				MyLog.e("溢价返回结果=" + youfeiResult+"=================1");
				ShareUtil.getInstance(c).setIsYiJia_Song("2");
				if (youfeiResult == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
				} else {
					try {
						JSONObject json = new JSONObject(youfeiResult);
						String code = json.getString("code");
						// On "200", setting yijiatype to 1 switches later tile clicks to the
						// 5-minute gate, which measures from the stamps set in case 8.
						// getorderdata then re-reads the order so case 3 redraws the tiles from
						// the new send_money.
						if (code.equals("200")) {
							Toast.makeText(act, "订单修改成功", Toast.LENGTH_SHORT).show();
							yijiatype = 1;
							ShareUtil.getInstance(c).setIsYiJia_Song("2");
							getorderdata();
						} else {
							String message = json.getString("message");
							Toast.makeText(act, message, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
				}
				break;
				
			case 3://获取是否已经溢价
				String orderstateResult = msg.getData().getString("orderstateResult");
				MyLog.e("获取用户信息详情是=" + orderstateResult+"=================1");
				if (orderstateResult == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
				} else {
					try {
						JSONObject json = new JSONObject(orderstateResult);
						String code = json.getString("code");
						if (code.equals("204")) {
							// shipping_time is kept as a string of epoch seconds; onClick
							// multiplies it by 1000 before comparing it with
							// System.currentTimeMillis(). Until this response arrives,
							// thebackyijiatime is null and the tile clicks that need it return
							// early.
							JSONObject jsonObject = json.getJSONObject("data").getJSONObject("result");
							thebackyijiatime = jsonObject.getString("shipping_time");
							// Only order_status "1" redraws the fee area. Any other status leaves
							// the tiles as case 4 left them.
							if (jsonObject.getString("order_status").equals("1")) {                            //当状态订单为已下单时
								double primarymoney = 0;
								//获取改价倍率
								if (ShareUtil.getInstance(c).getHelpToGetDAngCi().equals("1")) {
									 // The four tier branches do the same thing; tiers "1" and "3"
									 // add the 元 suffix to the label. The value stored in
									 // ShareUtil is the %.1f string that case 8 later multiplies.
									 // If the stored tier is not "1" to "4", primarymoney stays 0
									 // and the stored value is not refreshed.
									 primarymoney = changeDouble(Double.parseDouble(jsonObject.getString("primary_money")));
									tv_kuaidifeiyong_right.setText(String.format("%.1f", Double.valueOf(jsonObject.getString("primary_money"))*1.0)+"元");
									tv_zhifu_feiyong_right.setText("无");
									ShareUtil.getInstance(c).setHelpToGetPrimarymoney(String.format("%.1f", Double.valueOf(jsonObject.getString("primary_money"))));
								}else if (ShareUtil.getInstance(c).getHelpToGetDAngCi().equals("2")) {
									 primarymoney = changeDouble(Double.parseDouble(jsonObject.getString("primary_money")));
									tv_kuaidifeiyong_right.setText(String.format("%.1f", Double.valueOf(jsonObject.getString("primary_money"))));
									tv_zhifu_feiyong_right.setText("无");
									ShareUtil.getInstance(c).setHelpToGetPrimarymoney(String.format("%.1f", Double.valueOf(jsonObject.getString("primary_money"))));
								}else if (ShareUtil.getInstance(c).getHelpToGetDAngCi().equals("3")) {
									 primarymoney = changeDouble(Double.parseDouble(jsonObject.getString("primary_money")));
									tv_kuaidifeiyong_right.setText(String.format("%.1f", Double.valueOf(jsonObject.getString("primary_money")))+"元");
									tv_zhifu_feiyong_right.setText("无");
									ShareUtil.getInstance(c).setHelpToGetPrimarymoney(String.format("%.1f", Double.valueOf(jsonObject.getString("primary_money"))));
								}else if (ShareUtil.getInstance(c).getHelpToGetDAngCi().equals("4")) {
									 primarymoney = changeDouble(Double.parseDouble(jsonObject.getString("primary_money")));
									tv_kuaidifeiyong_right.setText(String.format("%.1f", Double.valueOf(jsonObject.getString("primary_money"))));
									tv_zhifu_feiyong_right.setText("无");
									ShareUtil.getInstance(c).setHelpToGetPrimarymoney(String.format("%.1f", Double.valueOf(jsonObject.getString("primary_money"))));
								}
								double sendmoney = changeDouble(Double.valueOf(jsonObject.getString("send_money")));
								//判断是否要改价 
								
								tv_qiu1.setText(String.format("%.1f", Double.valueOf(jsonObject.getString("primary_money"))));
								tv_qiu1_5.setText(String.format("%.1f", Double.valueOf(jsonObject.getString("primary_money"))*Double.valueOf(1.2)));
								tv_qiu2.setText(String.format("%.1f", Double.valueOf(jsonObject.getString("primary_money"))*Double.valueOf(1.5)));
								tv_qiu3.setText(String.format("%.1f", Double.valueOf(jsonObject.getString("primary_money"))*Double.valueOf(2.0)));
								MyLog.e("================================================你好6");
								// Both sides were rounded to one decimal by changeDouble, so this
								// is true only when the stored send_money exceeds the primary
								// money by at least a tenth after rounding.
								if (sendmoney > primarymoney) {        //已经改价之后
									MyLog.e("================================================你好7");
									double send_money = Double.parseDouble(jsonObject.getString("send_money"));
									double primary_money = Double.parseDouble(jsonObject.getString("primary_money"));
									// The ratio is rounded by changeDouble and turned into a
									// string, so the branches below compare text. For example,
									// 15.0 / 12.5 gives "1.2", and 25.0 / 12.5 gives "2.0" because
									// Double.toString keeps one decimal. A ratio such as 1.3
									// matches no branch, and the tiles stay as they were.
									String beishu = String.valueOf(changeDouble(Double.valueOf(send_money / primary_money)));
									// In each ratio branch, tiles below the chosen one turn grey,
									// the chosen tile is shown selected, and both become
									// unclickable, so the same level cannot be sent again. Tiles
									// above stay unselected and clickable. Which tiles are touched
									// depends on the stored tier, because case 4 already greyed
									// the tiles below it. For ratio "1.2" only tiers "1" and "2"
									// are restyled.
									if (beishu.equals("1.2")) {
										MyLog.e("================================================你好8");
										if(ShareUtil.getInstance(c).getHelpToGetDAngCi().equals("1")){
											ll_qiu1.setBackgroundResource(R.drawable.iv_circle_hui);
											ll_qiu1.setClickable(false);
											ll_qiu2.setBackgroundResource(R.drawable.iv_orderinfo_bg_selected);
											ll_qiu2.setClickable(false);
											ll_qiu3.setBackgroundResource(R.drawable.iv_orderinfo_bg_noselected);
											ll_qiu4.setBackgroundResource(R.drawable.iv_orderinfo_bg_noselected);
										}else if (ShareUtil.getInstance(c).getHelpToGetDAngCi().equals("2")) {
											ll_qiu2.setBackgroundResource(R.drawable.iv_orderinfo_bg_selected);
											ll_qiu2.setClickable(false);
											ll_qiu3.setBackgroundResource(R.drawable.iv_orderinfo_bg_noselected);
											ll_qiu4.setBackgroundResource(R.drawable.iv_orderinfo_bg_noselected);
										}
										tv_kuaidifeiyong_right.setText(String.format("%.1f", Double.valueOf(jsonObject.getString("primary_money")))+"元");
										// The second fee line shows the extra over the primary
										// money, which is primary times (multiplier minus 1).
										// Primary 12.5 at ratio 1.2 shows 12.5 × 0.2 = 2.5, so
										// "2.5元".
										tv_zhifu_feiyong_right.setText(String.valueOf(changeDouble(Double.valueOf(Double.valueOf(jsonObject.getString("primary_money")) * 0.2)))+"元");
									} else if (beishu.equals("1.5")) {
										if(ShareUtil.getInstance(c).getHelpToGetDAngCi().equals("1")){
											ll_qiu1.setBackgroundResource(R.drawable.iv_circle_hui);
											ll_qiu1.setClickable(false);
											ll_qiu2.setBackgroundResource(R.drawable.iv_circle_hui);
											ll_qiu2.setClickable(false);
											ll_qiu3.setBackgroundResource(R.drawable.iv_orderinfo_bg_selected);
											ll_qiu3.setClickable(false);
											ll_qiu4.setBackgroundResource(R.drawable.iv_orderinfo_bg_noselected);
										}else if (ShareUtil.getInstance(c).getHelpToGetDAngCi().equals("2")) {
											ll_qiu2.setBackgroundResource(R.drawable.iv_circle_hui);
											ll_qiu2.setClickable(false);
											
											ll_qiu2.setBackgroundResource(R.drawable.iv_circle_hui);
											ll_qiu3.setBackgroundResource(R.drawable.iv_orderinfo_bg_selected);
											ll_qiu3.setClickable(false);
											ll_qiu4.setBackgroundResource(R.drawable.iv_orderinfo_bg_noselected);
										}else if (ShareUtil.getInstance(c).getHelpToGetDAngCi().equals("3")) {
											ll_qiu3.setBackgroundResource(R.drawable.iv_orderinfo_bg_selected);
											ll_qiu3.setClickable(false);
											ll_qiu4.setBackgroundResource(R.drawable.iv_orderinfo_bg_noselected);
										}
										tv_kuaidifeiyong_right.setText(String.format("%.1f", Double.valueOf(jsonObject.getString("primary_money")))+"元");
										tv_zhifu_feiyong_right.setText(String.valueOf(changeDouble(Double.valueOf(Double.valueOf(jsonObject.getString("primary_money")) * 0.5)))+"元");
									} else if (beishu.equals("2.0")) {
										if(ShareUtil.getInstance(c).getHelpToGetDAngCi().equals("1")){
											ll_qiu1.setBackgroundResource(R.drawable.iv_circle_hui);
											ll_qiu1.setClickable(false);
											ll_qiu2.setBackgroundResource(R.drawable.iv_circle_hui);
											ll_qiu2.setClickable(false);
											ll_qiu3.setBackgroundResource(R.drawable.iv_circle_hui);
											ll_qiu3.setClickable(false);
											ll_qiu4.setBackgroundResource(R.drawable.iv_orderinfo_bg_selected);
											ll_qiu4.setClickable(false);
										}else if (ShareUtil.getInstance(c).getHelpToGetDAngCi().equals("2")) {
											ll_qiu2.setBackgroundResource(R.drawable.iv_circle_hui);
											ll_qiu2.setClickable(false);
											ll_qiu3.setBackgroundResource(R.drawable.iv_circle_hui);
											ll_qiu3.setClickable(false);
											ll_qiu4.setBackgroundResource(R.drawable.iv_orderinfo_bg_selected);
											ll_qiu4.setClickable(false);
										}else if (ShareUtil.getInstance(c).getHelpToGetDAngCi().equals("3")) {
											ll_qiu3.setBackgroundResource(R.drawable.iv_circle_hui);
											ll_qiu3.setClickable(false);
											ll_qiu4.setBackgroundResource(R.drawable.iv_orderinfo_bg_selected);
											ll_qiu4.setClickable(false);
										}else if (ShareUtil.getInstance(c).getHelpToGetDAngCi().equals("4")) {
											ll_qiu4.setBackgroundResource(R.drawable.iv_orderinfo_bg_selected);
											ll_qiu4.setClickable(false);
										}
										tv_kuaidifeiyong_right.setText(String.format("%.1f", Double.valueOf(jsonObject.getString("primary_money")))+"元");
										// At ratio 2.0 the extra equals the primary money itself,
										// hence the factor 1.0.
										tv_zhifu_feiyong_right.setText(String.valueOf(changeDouble(Double.valueOf(Double.valueOf(jsonObject.getString("primary_money")) * 1.0)))+"元");
									}
								}
							}
						} else if (code.equals("205")){
							Toast.makeText(act, "获取用户信息失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
				}
				break;
				
			case 4:
				//获取档次
				String yijiaResult = msg.getData().getString("yijiaResult");
				
				MyLog.e("档次=" + yijiaResult+"=================1");
				if (yijiaResult == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
				} else {
					try {
						JSONObject json = new JSONObject(yijiaResult);
						String code = json.getString("code");
						if (code.equals("200")) {
							JSONObject jsonObject = json.getJSONObject("data");
							// State k greys and disables tiles 1 to k−1, so only tiles k to 4 stay
							// available. State "1" shows the first tile as selected instead. The
							// state string is also stored as the tier that case 3 reads.
							if (jsonObject.getString("state").equals("1")) {
								ll_qiu1.setBackgroundResource(R.drawable.iv_orderinfo_bg_selected);
								ll_qiu2.setBackgroundResource(R.drawable.iv_orderinfo_bg_noselected);
								ll_qiu3.setBackgroundResource(R.drawable.iv_orderinfo_bg_noselected);
								ll_qiu4.setBackgroundResource(R.drawable.iv_orderinfo_bg_noselected);
								ShareUtil.getInstance(c).setHelpToGetDAngCi("1");
							}else if (jsonObject.getString("state").equals("2")) {
								ll_qiu1.setBackgroundResource(R.drawable.iv_circle_hui);
								ll_qiu1.setClickable(false);
								ll_qiu2.setBackgroundResource(R.drawable.iv_orderinfo_bg_noselected);
								ll_qiu3.setBackgroundResource(R.drawable.iv_orderinfo_bg_noselected);
								ll_qiu4.setBackgroundResource(R.drawable.iv_orderinfo_bg_noselected);
								ShareUtil.getInstance(c).setHelpToGetDAngCi("2");
							}else if (jsonObject.getString("state").equals("3")) {
								ll_qiu1.setBackgroundResource(R.drawable.iv_circle_hui);
								ll_qiu2.setBackgroundResource(R.drawable.iv_circle_hui);
								ll_qiu1.setClickable(false);
								ll_qiu2.setClickable(false);
								ll_qiu3.setBackgroundResource(R.drawable.iv_orderinfo_bg_noselected);
								ll_qiu4.setBackgroundResource(R.drawable.iv_orderinfo_bg_noselected);
								ShareUtil.getInstance(c).setHelpToGetDAngCi("3");
							}else if (jsonObject.getString("state").equals("4")) {
								ll_qiu1.setBackgroundResource(R.drawable.iv_circle_hui);
								ll_qiu2.setBackgroundResource(R.drawable.iv_circle_hui);
								ll_qiu3.setBackgroundResource(R.drawable.iv_circle_hui);
								ll_qiu1.setClickable(false);
								ll_qiu2.setClickable(false);
								ll_qiu3.setClickable(false);
								ll_qiu4.setBackgroundResource(R.drawable.iv_orderinfo_bg_noselected);
								ShareUtil.getInstance(c).setHelpToGetDAngCi("4");
							}
							// Called only after the tier has been saved to ShareUtil, because case
							// 3 reads the tier back from there. It runs even when state matched
							// none of "1" to "4".
							getorderdata();
						} else {
							String message = json.getString("message");
							Toast.makeText(act, message, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
				}
				break;
			case 5:// 获取当前时间
				String ordertimeResult = msg.getData().getString("ordertimeResult");
				
				MyLog.e("获取该订单下单时间=" + ordertimeResult+"=================1");
				if (ordertimeResult == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
				} else {
					try {
						JSONObject json = new JSONObject(ordertimeResult);
						String code = json.getString("code");
						if (code.equals("204")) {
							// Both timestamps are written to ShareUtil before dingsjitixing reads
							// them back. That method treats their difference as a count of
							// seconds.
							String systemTime = json.getJSONObject("data").getString("time");
							ShareUtil.getInstance(c).setSystemTime(systemTime);
							JSONObject jsonObject = json.getJSONObject("data").getJSONObject("result");
							ShareUtil.getInstance(c).setOrderTime(jsonObject.getString("pay_time"));
							dingsjitixing();
						}else if (code.equals("205")){
							Toast.makeText(act, "获取用户信息失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
				}
				break;
				
				
				
			case 6://获取当前订单状态
				String dingshiorderstateResult = msg.getData().getString("dingshiorderstateResult");
				
				MyLog.e("获取该订单下单状态=" + dingshiorderstateResult+"=================1");
				if (dingshiorderstateResult == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
				} else {
					try {
						JSONObject json = new JSONObject(dingshiorderstateResult);
						String code = json.getString("code");
						if (code.equals("204")) {
							JSONObject jsonObject = json.getJSONObject("data").getJSONObject("result");
							// primary_money and send_money are compared as raw strings, so "10"
							// and "10.0" count as different. Both branches need order_status "3";
							// any other status leaves the poll running and it asks again 3 seconds
							// later.
							if (jsonObject.getString("primary_money").equals(jsonObject.getString("send_money"))
									&& jsonObject.getString("order_status").equals("3")) {
								// Stopping the poll first keeps the next tick from opening a
								// second dialog for the same order.
								if (pollHandler!=null) {
									pollHandler.removeCallbacks(pollRunnable);
								}
								if (countHandler!=null) {
									countHandler.removeCallbacks(countRunnable);
								}
								// The dialog cannot be cancelled, so the only way out is tv_yes,
								// which leaves for ZhiFuFinishAct and finishes this activity.
								dialog = new AlertDialog.Builder(HelpToGetDingDanAct.this).create();
								dialog.setCancelable(false);
								dialog.show();
								dialog.getWindow().setContentView(R.layout.act_tixing_dialog);
								TextView dialog_title = (TextView) dialog.getWindow().findViewById(R.id.dialog_title);
								dialog_title.setText("单号为"+order_sn+"的订单已接单！");
								dialog.getWindow().findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
										
										Intent backIntent = new Intent(act,ZhiFuFinishAct.class);
										backIntent.putExtra("type", "2");
										backIntent.putExtra("order_sn", order_sn);
										backIntent.putExtra("order_id", order_id);
										startActivity(backIntent);
										act.finish();
									}
								});
								
							} else if (!jsonObject.getString("primary_money").equals(jsonObject.getString("send_money"))
									&& jsonObject.getString("order_status").equals("3")){
								if (pollHandler!=null) {
									pollHandler.removeCallbacks(pollRunnable);
								}
								if (countHandler!=null) {
									countHandler.removeCallbacks(countRunnable);
								}
								// The unequal-price branch goes to Helptoget_zhifu2 instead.
								// Besides the order identifiers, it passes isfirstyijiatype "2"
								// and isYiJia "1".
								dialog = new AlertDialog.Builder(HelpToGetDingDanAct.this).create();
								dialog.setCancelable(false);
								dialog.show();
								dialog.getWindow().setContentView(R.layout.act_tixing_dialog);
								TextView dialog_title = (TextView) dialog.getWindow().findViewById(R.id.dialog_title);
								dialog_title.setText("单号为"+order_sn+"的订单已接单,请立即前往支付！");
								dialog.getWindow().findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
										Intent backIntent = new Intent(act,Helptoget_zhifu2.class);
										backIntent.putExtra("order_type", "2");
										backIntent.putExtra("order_sn", order_sn);
										backIntent.putExtra("order_id", order_id);
										backIntent.putExtra("isfirstyijiatype", "2");
										backIntent.putExtra("isYiJia", "1");
										startActivity(backIntent);
										act.finish();
									}
								});
							}
						}else if (code.equals("205")){
							Toast.makeText(act, "获取用户信息失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
				}
				break;
				
			case 7:
				String orderstateResult7 = msg.getData().getString("orderstateResult7");
				
				MyLog.e("定时取消之前获取订单状态=" + orderstateResult7+"=================1");
				if (orderstateResult7 == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
				} else {
					try {
						JSONObject json = new JSONObject(orderstateResult7);
						String code = json.getString("code");
						// Status is checked before cancelling: "0" and "3" only show a toast, "1"
						// sends the delete request, and any other status does nothing. This case
						// also refreshes thebackyijiatime, like case 3.
						if (code.equals("204")) {
							JSONObject jsonObject = json.getJSONObject("data").getJSONObject("result");
							thebackyijiatime = jsonObject.getString("shipping_time");
							if (jsonObject.getString("order_status").equals("0")) {
								Toast.makeText(act, "亲，该订单已经取消！", Toast.LENGTH_LONG).show();
							} else if(jsonObject.getString("order_status").equals("3")){
								Toast.makeText(act, "亲，您的订单已被接单，无法取消", Toast.LENGTH_SHORT).show();
							}else if (jsonObject.getString("order_status").equals("1")) {
								getcancledata0();
							}
						}else if (code.equals("205")){
							Toast.makeText(act, "获取用户信息失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
				}
				break;
				
			case 8:
				//溢价之前获取订单详情  再溢价并改价
				String orderstateResult8 = msg.getData().getString("orderstateResult8");
				
				MyLog.e("溢价之前获取订单详情  再溢价=" + orderstateResult8+"=================1");
				if (orderstateResult8 == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
				} else {
					try {
						JSONObject json = new JSONObject(orderstateResult8);
						String code = json.getString("code");
						if (code.equals("204")) {
							JSONObject jsonObject = json.getJSONObject("data").getJSONObject("result");
							// Status is checked right before a price update, so a tile confirmed
							// after the order changed state shows a toast instead of sending the
							// update.
							if (jsonObject.getString("order_status").equals("0")) {
								Toast.makeText(act, "亲，该订单已经取消！", Toast.LENGTH_LONG).show();
							} else if(jsonObject.getString("order_status").equals("3")){
								Toast.makeText(act, "亲，您的订单已被接单，无法溢价", Toast.LENGTH_SHORT).show();
							}else if (jsonObject.getString("order_status").equals("1")) {
								// Twelve branches cover firsttimetype "1" or other, yijiatype 0 or
								// 1, and the multiplier. Each greys the tiles below the chosen one
								// and records the time of this response as the start of the next
								// 5-minute gate. currentTimeMillis3 is stamped only when
								// firsttimetype is "2" and yijiatype is 1; every other branch
								// stamps currentTimeMillis1. The == comparisons on yijiabeishu are
								// exact because onClick assigns the very same literals.
								if (firsttimetype.equals("1")&&yijiatype==0&&yijiabeishu==1.2) {
									ll_qiu1.setBackgroundResource(R.drawable.iv_circle_hui);
									ll_qiu1.setClickable(false);
									
									currentTimeMillis1 = System.currentTimeMillis();
								}else if (firsttimetype.equals("1")&&yijiatype==1&&yijiabeishu==1.2) {
									ll_qiu1.setBackgroundResource(R.drawable.iv_circle_hui);
									ll_qiu1.setClickable(false);
									currentTimeMillis1 = System.currentTimeMillis();
								}else if (firsttimetype.equals("2")&&yijiatype==0&&yijiabeishu==1.2) {
									ll_qiu1.setBackgroundResource(R.drawable.iv_circle_hui);
									ll_qiu1.setClickable(false);
									currentTimeMillis1 = System.currentTimeMillis();
								}else if (firsttimetype.equals("2")&&yijiatype==1&&yijiabeishu==1.2) {
									ll_qiu1.setBackgroundResource(R.drawable.iv_circle_hui);
									ll_qiu1.setClickable(false);
									currentTimeMillis3 = System.currentTimeMillis();
								}else if (firsttimetype.equals("1")&&yijiatype==0&&yijiabeishu==1.5) {
									currentTimeMillis1 = System.currentTimeMillis();
									ll_qiu1.setBackgroundResource(R.drawable.iv_circle_hui);
									ll_qiu1.setClickable(false);
									ll_qiu2.setBackgroundResource(R.drawable.iv_circle_hui);
									ll_qiu2.setClickable(false);
								}else if (firsttimetype.equals("1")&&yijiatype==1&&yijiabeishu==1.5) {
									ll_qiu1.setBackgroundResource(R.drawable.iv_circle_hui);
									ll_qiu1.setClickable(false);
									ll_qiu2.setBackgroundResource(R.drawable.iv_circle_hui);
									ll_qiu2.setClickable(false);
									currentTimeMillis1 = System.currentTimeMillis();
								}else if (firsttimetype.equals("2")&&yijiatype==0&&yijiabeishu==1.5) {
									ll_qiu1.setBackgroundResource(R.drawable.iv_circle_hui);
									ll_qiu1.setClickable(false);
									ll_qiu2.setBackgroundResource(R.drawable.iv_circle_hui);
									ll_qiu2.setClickable(false);
									currentTimeMillis1 = System.currentTimeMillis();
								}else if (firsttimetype.equals("2")&&yijiatype==1&&yijiabeishu==1.5) {
									ll_qiu1.setBackgroundResource(R.drawable.iv_circle_hui);
									ll_qiu1.setClickable(false);
									ll_qiu2.setBackgroundResource(R.drawable.iv_circle_hui);
									ll_qiu2.setClickable(false);
									currentTimeMillis3 = System.currentTimeMillis();
								}else if (firsttimetype.equals("1")&&yijiatype==0&&yijiabeishu==2.0) {
									currentTimeMillis1 = System.currentTimeMillis();
									ll_qiu1.setBackgroundResource(R.drawable.iv_circle_hui);
									ll_qiu1.setClickable(false);
									ll_qiu2.setBackgroundResource(R.drawable.iv_circle_hui);
									ll_qiu2.setClickable(false);
									ll_qiu3.setBackgroundResource(R.drawable.iv_circle_hui);
									ll_qiu3.setClickable(false);
									
								}else if (firsttimetype.equals("1")&&yijiatype==1&&yijiabeishu==2.0) {
									currentTimeMillis1 = System.currentTimeMillis();
									ll_qiu1.setBackgroundResource(R.drawable.iv_circle_hui);
									ll_qiu1.setClickable(false);
									ll_qiu2.setBackgroundResource(R.drawable.iv_circle_hui);
									ll_qiu2.setClickable(false);
									ll_qiu3.setBackgroundResource(R.drawable.iv_circle_hui);
									ll_qiu3.setClickable(false);
								}else if (firsttimetype.equals("2")&&yijiatype==0&&yijiabeishu==2.0) {
									currentTimeMillis1 = System.currentTimeMillis();
									ll_qiu1.setBackgroundResource(R.drawable.iv_circle_hui);
									ll_qiu1.setClickable(false);
									ll_qiu2.setBackgroundResource(R.drawable.iv_circle_hui);
									ll_qiu2.setClickable(false);
									ll_qiu3.setBackgroundResource(R.drawable.iv_circle_hui);
									ll_qiu3.setClickable(false);
								}else if (firsttimetype.equals("2")&&yijiatype==1&&yijiabeishu==2.0) {
									currentTimeMillis3 = System.currentTimeMillis();
									ll_qiu1.setBackgroundResource(R.drawable.iv_circle_hui);
									ll_qiu1.setClickable(false);
									ll_qiu2.setBackgroundResource(R.drawable.iv_circle_hui);
									ll_qiu2.setClickable(false);
									ll_qiu3.setBackgroundResource(R.drawable.iv_circle_hui);
									ll_qiu3.setClickable(false);
								}
								// The new price is the primary money saved by case 3 times the
								// chosen multiplier, formatted with %.1f. For example, "12.5" ×
								// 1.5 = 18.75 posts "18.8". It is sent whenever the status is "1",
								// even if none of the branches above matched.
								postyijiadata(String.format("%.1f", Double.valueOf(ShareUtil.getInstance(c).getHelpToGetPrimarymoney())*yijiabeishu));
							}
						}else if (code.equals("205")){
							Toast.makeText(act, "获取用户信息失败", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
					}
				}
				break;
			}
		}
	};
	private Dialog dialog ;
	private ImageView iv_house;
	private TextView tv_order_cancle;
	private TextView tv_qiu1_5;
	private TextView tv_qiu2;
	private TextView tv_qiu3;
	private WebView web_shuoming;
	private TextView tv_kuaidifeiyong_right;
	private TextView tv_zhifu_feiyong_right;
	/**
	 * Read from the Intent. "1" makes the first price raise free and times later raises from
	 * currentTimeMillis1; any other value times the first raise from the order's shipping_time and
	 * later ones from currentTimeMillis3.
	 */
	private String firsttimetype;
	/**
	 * 0 until a price update returns "200" in case 2, then 1 for the rest of this screen. onClick
	 * only handles 0 and 1.
	 */
	private int yijiatype=0;
	/**
	 * Set only by a confirmed tile (1.2, 1.5 or 2.0) just before the status check, and read by
	 * case 8 when the response arrives.
	 */
	private double yijiabeishu = 0;
	/**
	 * currentTimeMillis1 and currentTimeMillis3 hold the start of the 5-minute gate.
	 * currentTimeMillis2 and currentTimeMillis4 hold the click time it is compared with. Both 1
	 * and 3 stay 0 until first stamped, so an unstamped gate measures from the epoch and always
	 * passes.
	 */
	long currentTimeMillis1;
	long currentTimeMillis2;
	long currentTimeMillis3;
	long currentTimeMillis4;
	long currentTimeMillis10;
	private String thebackyijiatime;
	private TextView tv_time;
	private String time;
	/**
	 * Seconds since the order's pay_time according to the server clock, advanced locally by one
	 * each tick rather than re-read from the server.
	 */
	private int elapsedSeconds = 0;
	/**
	 * Both are null until created: countHandler in dingsjitixing and pollHandler in initView. That
	 * is why every stop site checks for null.
	 */
	private Handler countHandler;
	private Handler pollHandler;
	private Runnable pollRunnable;
	private Runnable countRunnable;

	@Override
	protected int setContent() {
		return R.layout.act_helptoget_order;
	}

	@Override
	protected String setTitle() {
		return "订单";
	}

	@Override
	protected boolean isBack() {
		return false;
	}

	@Override
	protected void initView() {
		// The extras are read first because the requests fired below need order_id and order_sn.
		firsttimetype = getIntent().getStringExtra("firsttimetype");
		order_sn = getIntent().getStringExtra("order_sn");
		MyLog.e("order_sn============================="+order_sn);
		order_id = getIntent().getStringExtra("order_id");
		tv_order_number_cancle = (TextView) findViewById(R.id.tv_order_number_cancle);
		tv_order_number_cancle.setOnClickListener(this);
		top_back_cha = (ImageView) findViewById(R.id.top_back_cha);
		top_back_cha.setVisibility(View.VISIBLE);
		top_back_cha.setOnClickListener(this);
		tv_order_number_right = (TextView) findViewById(R.id.tv_order_number_right);
		tv_order_number_right.setOnClickListener(this);
		ll_qiu1 = (LinearLayout) findViewById(R.id.ll_qiu1);
		ll_qiu2 = (LinearLayout) findViewById(R.id.ll_qiu2);
		ll_qiu3 = (LinearLayout) findViewById(R.id.ll_qiu3);
		ll_qiu4 = (LinearLayout) findViewById(R.id.ll_qiu4);
		ll_qiu1.setOnClickListener(this);
		ll_qiu2.setOnClickListener(this);
		ll_qiu3.setOnClickListener(this);
		ll_qiu4.setOnClickListener(this);
		iv_house = (ImageView) findViewById(R.id.iv_house);
		iv_house.setVisibility(View.VISIBLE);
		iv_house.setOnClickListener(this);
		tv_qiu1 = (TextView) findViewById(R.id.tv_qiu1);
		tv_qiu1_5 = (TextView) findViewById(R.id.tv_qiu1_5);
		tv_qiu2 = (TextView) findViewById(R.id.tv_qiu2);
		tv_qiu3 = (TextView) findViewById(R.id.tv_qiu3);
		tv_kuaidifeiyong_right = (TextView) findViewById(R.id.tv_kuaidifeiyong_right);
		tv_zhifu_feiyong_right = (TextView) findViewById(R.id.tv_zhifu_feiyong_right);
		
		web_shuoming = (WebView) findViewById(R.id.web_shuoming);
		web_shuoming.getSettings().setJavaScriptEnabled(true);
		String url = "http://www.errands.example/weixin.php?m=Weixin&c=Userservice&a=appreciation";
		web_shuoming.loadUrl(url);
		// Responses are handled on handler's thread, so if initView runs on that thread no
		// response is processed before it returns. That keeps tv_time, assigned a few lines later,
		// in place before case 5 can start the counter.
		getyijia();
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_order_number_right.setText(order_sn);
		getorderdataordertime();
		
		// The runnable reschedules itself before sending the request, so ticks stay 3 seconds
		// apart however long a response takes. A slow response can therefore overlap the next
		// request.
		pollRunnable = new Runnable() {
			
			@Override
			public void run() {
				pollHandler.postDelayed(pollRunnable, 3000);
				getorderstatetime();
			}
		};
		
		// 轮询Handler
		pollHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}

		};
		
		// 开启轮询
		pollHandler.post(pollRunnable);
	}

	/**
	 * Called only from case 5, after the server time and pay_time have been stored in ShareUtil.
	 * Both must parse as longs, or the exception propagates to case 5's catch and the counter
	 * never starts.
	 */
	private void dingsjitixing() {
		
		String currentTime = ShareUtil.getInstance(c).getSystemTime();
		String orderTime = ShareUtil.getInstance(c).getOrderTime();
		// 时间差值
		elapsedSeconds = (int) (Long.parseLong(currentTime) - Long.parseLong(orderTime));
		countRunnable = new Runnable() {

			@Override
			public void run() {
				// The increment happens before formatting, so the first text shown is the server
				// difference plus one second.
				elapsedSeconds++;
				
				// The expression simplifies to elapsedSeconds / 60, the total number of minutes;
				// hours are never split out. Values below 10 get a leading zero. For example, 3725
				// seconds gives 60 + 62 − 60 = 62 minutes, and 3725 % 60 = 5 is padded to "05",
				// showing "62分05秒".
				time = String.valueOf(((elapsedSeconds / 3600 * 60 + elapsedSeconds / 60- elapsedSeconds / 3600 * 60) + "").length() > 1 ? ((elapsedSeconds / 3600 * 60 + elapsedSeconds / 60- elapsedSeconds / 3600 * 60)): "0"+ ((elapsedSeconds / 3600 * 60 + elapsedSeconds / 60- elapsedSeconds / 3600 * 60)));
				time += "分";
				time += (elapsedSeconds % 60 + "").length() > 1 ? elapsedSeconds % 60: "0" + elapsedSeconds % 60;
				time += "秒";
				tv_time.setText(time);
				// Rescheduling at the end of each tick keeps the counter running until a
				// removeCallbacks call in case 0, case 6, the house button or onDestroy.
				countHandler.postDelayed(countRunnable, 1000);
			}
		};
		countHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				tv_time.setText(msg.obj.toString());
			}
		};
		countHandler.post(countRunnable);
	}
	/**
	 * All order queries send the same map: id, order_type "2", and token only when getJiGuangId is
	 * not empty. They differ only in the `what` code and the Bundle key, which decide how the
	 * handler reads the response.
	 */
	protected void getorderdatacancle() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("id", order_id);
		if (!ShareUtil.getInstance(c).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(c).getJiGuangId());
		}
		map.put("order_type", "2");
		try {
			HttpUtils.doPostAsyn("http://www.errands.example/api/buy_order.php?action=selete", HttpUtils.mapToStr(map), new CallBack() {
				@Override
				public void onRequestComplete(String result) {
					Message msg = handler.obtainMessage();
					msg.what = 7;
					Bundle bundle = new Bundle();
					bundle.putString("orderstateResult7", result);
					msg.setData(bundle);
					msg.sendToTarget();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Sends the same query as getorderdata but routes it to case 8, so a confirmed tile first
	 * checks the order status and only then posts the new price.
	 */
	protected void getorderdatayijia() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("id", order_id);
		if (!ShareUtil.getInstance(c).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(c).getJiGuangId());
		}
		map.put("order_type", "2");
		try {
			HttpUtils.doPostAsyn("http://www.errands.example/api/buy_order.php?action=selete", HttpUtils.mapToStr(map), new CallBack() {
				@Override
				public void onRequestComplete(String result) {
					Message msg = handler.obtainMessage();
					msg.what = 8;
					Bundle bundle = new Bundle();
					bundle.putString("orderstateResult8", result);
					msg.setData(bundle);
					msg.sendToTarget();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Sends only the token, with no order id. The response goes to case 4, which sets the tier and
	 * then triggers the first order redraw.
	 */
	private void getyijia(){
		HashMap<String, Object> map = new HashMap<>();
		if (!ShareUtil.getInstance(c).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(c).getJiGuangId());
		}
		try {
			HttpUtils.doPostAsyn("http://www.errands.example/api/send_order.php?action=yijia", HttpUtils.mapToStr(map), new CallBack() {
				@Override
				public void onRequestComplete(String result) {
					Message msg = handler.obtainMessage();
					msg.what = 4;
					Bundle bundle = new Bundle();
					bundle.putString("yijiaResult", result);
					msg.setData(bundle);
					msg.sendToTarget();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Routed to case 3, which redraws the fee labels and tiles. It is called after the tier
	 * response and after every successful price update.
	 */
	protected void getorderdata() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("id", order_id);
		if (!ShareUtil.getInstance(c).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(c).getJiGuangId());
		}
		map.put("order_type", "2");
		try {
			HttpUtils.doPostAsyn("http://www.errands.example/api/buy_order.php?action=selete", HttpUtils.mapToStr(map), new CallBack() {
				@Override
				public void onRequestComplete(String result) {
					Message msg = handler.obtainMessage();
					msg.what = 3;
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
	/**
	 * Sent once from initView. Its case 5 response starts the elapsed-time counter.
	 */
	private void getorderdataordertime() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("id", order_id);
		if (!ShareUtil.getInstance(c).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(c).getJiGuangId());
		}
		map.put("order_type", "2");
		try {
			HttpUtils.doPostAsyn("http://www.errands.example/api/buy_order.php?action=selete", HttpUtils.mapToStr(map), new CallBack() {
				@Override
				public void onRequestComplete(String result) {
					Message msg = handler.obtainMessage();
					msg.what = 5;
					Bundle bundle = new Bundle();
					bundle.putString("ordertimeResult", result);
					msg.setData(bundle);
					msg.sendToTarget();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Sent on every poll tick. Its case 6 response is the only place where this screen leaves
	 * after the order status changes.
	 */
	private void getorderstatetime() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("id", order_id);
		if (!ShareUtil.getInstance(c).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(c).getJiGuangId());
		}
		map.put("order_type", "2");
		try {
			HttpUtils.doPostAsyn("http://www.errands.example/api/buy_order.php?action=selete", HttpUtils.mapToStr(map), new CallBack() {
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
	 * The delete request is keyed by order_sn, not order_id. Its response goes to case 0, which
	 * stops both loops on success.
	 */
	private void getcancledata() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("order_sn", order_sn);
		if (!ShareUtil.getInstance(c).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(c).getJiGuangId());
		}
		try {
			HttpUtils.doPostAsyn("http://www.errands.example/api/send_order.php?action=delete", HttpUtils.mapToStr(map), new CallBack() {
				@Override
				public void onRequestComplete(String result) {
					Message msg = handler.obtainMessage();
					msg.what = 0;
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
	private void getcancledata0() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("order_sn", order_sn);
		if (!ShareUtil.getInstance(c).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(c).getJiGuangId());
		}
		try {
			HttpUtils.doPostAsyn("http://www.errands.example/api/send_order.php?action=delete", HttpUtils.mapToStr(map), new CallBack() {
				@Override
				public void onRequestComplete(String result) {
					Message msg = handler.obtainMessage();
					msg.what = 0;
					Bundle bundle = new Bundle();
					bundle.putString("cancledateResult0", result);
					msg.setData(bundle);
					msg.sendToTarget();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * tv_order_number_cancle only opens the order detail screen with order_id. The three tile
	 * cases below differ only in the multiplier they assign (1.2, 1.5, 2.0). After confirmation,
	 * the chain is getorderdatayijia → case 8 → postyijiadata → case 2 → getorderdata → case 3.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_order_number_cancle:
			Intent intent2 = new Intent(act,ToGetOrderInfo_Nofinish_Act.class);
			intent2.putExtra("order_id", order_id);
			startActivity(intent2);
			break;
		case R.id.ll_qiu2:
			//点击第二个进行溢价
			//判断是否是第一次定价
			if (firsttimetype.equals("1")) {//如果是第一次定价
				//判断溢价次数
				if (yijiatype==0) {
					dialog = new AlertDialog.Builder(this).create();
					dialog.setCancelable(false);
					dialog.show();
					dialog.getWindow().setContentView(R.layout.act_dialog_yijia);
					dialog.getWindow().findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							
							yijiabeishu=1.2;
							getorderdatayijia();
							dialog.dismiss();
						}
					});
					dialog.getWindow().findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});

				}else if(yijiatype==1){
					// The gate uses whole minutes by integer division, so 4 min 59 s counts as 4
					// and the toast reports 1 minute left. The clock starts at currentTimeMillis1,
					// stamped when case 8 handled the previous raise.
					currentTimeMillis2 = System.currentTimeMillis();
					int tiaojiantime = (int) ((currentTimeMillis2-currentTimeMillis1)/(1000L*60));
					if (tiaojiantime < 5) {
						
						Toast.makeText(c, "亲，溢价时间间隔不得少于5分钟，您还有"+(5-tiaojiantime)+"分钟后可以溢价", Toast.LENGTH_LONG).show();
					} else {
						dialog = new AlertDialog.Builder(this).create();
						dialog.setCancelable(false);
						dialog.show();
						dialog.getWindow().setContentView(R.layout.act_dialog_yijia);
						dialog.getWindow().findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								
								yijiabeishu=1.2;
								getorderdatayijia();
								dialog.dismiss();
							}
						});
						dialog.getWindow().findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
					}
				}
				
			}else{
				
				if (yijiatype==0) {
					// With no shipping_time received yet, the click does nothing at all, not even
					// a toast.
					String toTime1 = thebackyijiatime;
					if (toTime1 == null) {
						return;
					}
					// Seconds are converted to milliseconds. For example, shipping_time 1000
					// becomes 1,000,000 ms; a click at 1,180,000 ms gives 180,000 / 60,000 = 3
					// minutes, so the toast says 2 minutes remain.
					Long yijiatime = Long.valueOf(toTime1)*1000;
					// The click time is stamped even when the gate rejects the click, and it
					// becomes the start of the next gate unless case 8 overwrites it.
					currentTimeMillis3 = System.currentTimeMillis();
					int tiaojiantime = (int) ((currentTimeMillis3-yijiatime)/(1000L*60));
					if (tiaojiantime < 5) {
						Toast.makeText(c, "亲，溢价时间间隔不得少于5分钟，您还有"+(5-tiaojiantime)+"分钟后可以溢价", Toast.LENGTH_LONG).show();
					} else {
						dialog = new AlertDialog.Builder(this).create();
						dialog.setCancelable(false);
						dialog.show();
						dialog.getWindow().setContentView(R.layout.act_dialog_yijia);
						dialog.getWindow().findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								yijiabeishu=1.2;
								getorderdatayijia();
								dialog.dismiss();
							}
						});
						dialog.getWindow().findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
					}
				}

				else if(yijiatype==1){
					// The gate compares this click with currentTimeMillis3, set either by an
					// earlier click in the branch above or by case 8.
					currentTimeMillis4 = System.currentTimeMillis();
					int tiaojiantime = (int) ((currentTimeMillis4-currentTimeMillis3)/(1000L*60));
					if (tiaojiantime < 5) {
						Toast.makeText(c, "亲，溢价时间间隔不得少于5分钟，您还有"+(5-tiaojiantime)+"分钟后可以溢价",Toast.LENGTH_SHORT).show();
					} else {
						dialog = new AlertDialog.Builder(this).create();
						dialog.setCancelable(false);
						dialog.show();
						dialog.getWindow().setContentView(R.layout.act_dialog_yijia);
						dialog.getWindow().findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								yijiabeishu=1.2;
								getorderdatayijia();
								dialog.dismiss();
							}
						});
						dialog.getWindow().findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
					}
				}
			 
			}
			break;

		case R.id.ll_qiu3:
			//点击第三个进行溢价
			//判断是否是第一次定价
			if (firsttimetype.equals("1")) {//如果是第一次定价
				//判断溢价次数
				if (yijiatype==0) {
					dialog = new AlertDialog.Builder(this).create();
					dialog.setCancelable(false);
					dialog.show();
					dialog.getWindow().setContentView(R.layout.act_dialog_yijia);
					dialog.getWindow().findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							yijiabeishu=1.5;
							getorderdatayijia();
							dialog.dismiss();
						}
					});
					dialog.getWindow().findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});

				}else if(yijiatype==1){

					currentTimeMillis2 = System.currentTimeMillis();
					int tiaojiantime = (int) ((currentTimeMillis2-currentTimeMillis1)/(1000L*60));
					if (tiaojiantime < 5) {
						Toast.makeText(c, "亲，溢价时间间隔不得少于5分钟，您还有"+(5-tiaojiantime)+"分钟后可以溢价",Toast.LENGTH_SHORT).show();
					} else {
						dialog = new AlertDialog.Builder(this).create();
						dialog.setCancelable(false);
						dialog.show();
						dialog.getWindow().setContentView(R.layout.act_dialog_yijia);
						dialog.getWindow().findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								yijiabeishu=1.5;
								getorderdatayijia();
								dialog.dismiss();
							}
						});
						dialog.getWindow().findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
					}
				}
			}else{

				if (yijiatype==0) {
					String toTime1 = thebackyijiatime;
					if (toTime1 == null) {
						return;
					}
					Long yijiatime = Long.valueOf(toTime1)*1000;
					currentTimeMillis3 = System.currentTimeMillis();
					int tiaojiantime = (int) ((currentTimeMillis3-yijiatime)/(1000L*60));
					if (tiaojiantime < 5) {
						Toast.makeText(c, "亲，溢价时间间隔不得少于5分钟，您还有"+(5-tiaojiantime)+"分钟后可以溢价", Toast.LENGTH_LONG).show();
					} else {
						dialog = new AlertDialog.Builder(this).create();
						dialog.setCancelable(false);
						dialog.show();
						dialog.getWindow().setContentView(R.layout.act_dialog_yijia);
						dialog.getWindow().findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								yijiabeishu=1.5;
								getorderdatayijia();
								dialog.dismiss();
							}
						});
						dialog.getWindow().findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
					}
				}

				else if(yijiatype==1){
					currentTimeMillis4 = System.currentTimeMillis();
					int tiaojiantime = (int) ((currentTimeMillis4-currentTimeMillis3)/(1000L*60));
					if (tiaojiantime < 5) {
						Toast.makeText(c, "亲，溢价时间间隔不得少于5分钟，您还有"+(5-tiaojiantime)+"分钟后可以溢价",Toast.LENGTH_SHORT).show();
					} else {
						dialog = new AlertDialog.Builder(this).create();
						dialog.setCancelable(false);
						dialog.show();
						dialog.getWindow().setContentView(R.layout.act_dialog_yijia);
						dialog.getWindow().findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								yijiabeishu=1.5;
								getorderdatayijia();
								dialog.dismiss();
							}
						});
						dialog.getWindow().findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
					}
				}
			 
			}
			
			break;
		

		case R.id.ll_qiu4:
			//点击第四个进行溢价
			//判断是否是第一次定价
			if (firsttimetype.equals("1")) {//如果是第一次定价
				//判断溢价次数
				if (yijiatype==0) {
					dialog = new AlertDialog.Builder(this).create();
					dialog.setCancelable(false);
					dialog.show();
					dialog.getWindow().setContentView(R.layout.act_dialog_yijia);
					dialog.getWindow().findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							yijiabeishu=2.0;
							getorderdatayijia();
							dialog.dismiss();
						}
					});
					dialog.getWindow().findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});

				}else if(yijiatype==1){

					currentTimeMillis2 = System.currentTimeMillis();
					int tiaojiantime = (int) ((currentTimeMillis2-currentTimeMillis1)/(1000L*60));
					if (tiaojiantime < 5) {
						Toast.makeText(c, "亲，溢价时间间隔不得少于5分钟，您还有"+(5-tiaojiantime)+"分钟后可以溢价",Toast.LENGTH_SHORT).show();
					} else {
						dialog = new AlertDialog.Builder(this).create();
						dialog.setCancelable(false);
						dialog.show();
						dialog.getWindow().setContentView(R.layout.act_dialog_yijia);
						dialog.getWindow().findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								yijiabeishu=2.0;
								getorderdatayijia();
								dialog.dismiss();
							}
						});
						dialog.getWindow().findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
					}
				}
			}else{

				if (yijiatype==0) {
					String toTime1 = thebackyijiatime;
					if (toTime1 == null) {
						return;
					}
					Long yijiatime = Long.valueOf(toTime1)*1000;
					currentTimeMillis3 = System.currentTimeMillis();
					int tiaojiantime = (int) ((currentTimeMillis3-yijiatime)/(1000L*60));
					if (tiaojiantime < 5) {
						Toast.makeText(c, "亲，溢价时间间隔不得少于5分钟，您还有"+(5-tiaojiantime)+"分钟后可以溢价", Toast.LENGTH_LONG).show();
					} else {
						dialog = new AlertDialog.Builder(this).create();
						dialog.setCancelable(false);
						dialog.show();
						dialog.getWindow().setContentView(R.layout.act_dialog_yijia);
						dialog.getWindow().findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								yijiabeishu=2.0;
								getorderdatayijia();
								dialog.dismiss();
							}
						});
						dialog.getWindow().findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
					}
				}

				else if(yijiatype==1){
					currentTimeMillis4 = System.currentTimeMillis();
					int tiaojiantime = (int) ((currentTimeMillis4-currentTimeMillis3)/(1000L*60));
					if (tiaojiantime < 5) {
						Toast.makeText(c, "亲，溢价时间间隔不得少于5分钟，您还有"+(5-tiaojiantime)+"分钟后可以溢价",Toast.LENGTH_SHORT).show();
					} else {
						dialog = new AlertDialog.Builder(this).create();
						dialog.setCancelable(false);
						dialog.show();
						dialog.getWindow().setContentView(R.layout.act_dialog_yijia);
						dialog.getWindow().findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								yijiabeishu=2.0;
								getorderdatayijia();
								dialog.dismiss();
							}
						});
						dialog.getWindow().findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
					}
				}
			}
			break;
			
		// Cancelling needs confirmation; tv_yes sends the delete request, and the result is
		// handled in case 0.
		case R.id.top_back_cha:
			dialog = new AlertDialog.Builder(this).create();
			dialog.setCancelable(false);
			dialog.show();
			dialog.getWindow().setContentView(R.layout.act_dialog);
			dialog.getWindow().findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					getcancledata();
					dialog.dismiss();
				}
			});
			dialog.getWindow().findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			break;
		// Both loops are stopped here because MainActivity is started without finishing this
		// activity. onDestroy repeats the removal later, which does no harm.
		case R.id.iv_house:
			if (countHandler!=null) {
				countHandler.removeCallbacks(countRunnable);
			}
			if (pollHandler!=null) {
				pollHandler.removeCallbacks(pollRunnable);
			}
			Intent intent1 = new Intent(act,MainActivity.class);
			startActivity(intent1);
			
			break;
	
		default:
			break;
		}
	}
	/**
	 * Besides order_sn and the new price string, the request sends the current epoch seconds as
	 * shipping_time, the same unit onClick expects when it multiplies shipping_time by 1000. The
	 * response goes to case 2.
	 */
	private void postyijiadata(String send_money) {
		HashMap<String, Object> map = new HashMap<>();

		if ( !ShareUtil.getInstance(c).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(c).getJiGuangId());
		}	
		map.put("order_sn",order_sn);
		map.put("send_money",send_money);
		map.put("shipping_time",System.currentTimeMillis() / 1000L);
		try {
			HttpUtils.doPostAsyn("http://www.errands.example/api/send_order.php?action=update", HttpUtils.mapToStr(map), new CallBack() {
				@Override
				public void onRequestComplete(String result) {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					Bundle bundle = new Bundle();
					bundle.putString("youfeiResult", result);
					msg.setData(bundle);
					msg.sendToTarget();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		// Removing the callbacks keeps both runnables from rescheduling themselves after the
		// activity is destroyed.
		if (countHandler!=null) {
			countHandler.removeCallbacks(countRunnable);
		}
		if (pollHandler!=null) {
			pollHandler.removeCallbacks(pollRunnable);
		}
		super.onDestroy();
	}
	/**
	 * super is not called, so the back key never closes the screen directly. It only offers the
	 * same cancel confirmation as top_back_cha.
	 */
	@Override
	public void onBackPressed() {
		dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(false);
		dialog.show();
		dialog.getWindow().setContentView(R.layout.act_dialog);
		dialog.getWindow().findViewById(R.id.tv_yes).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getcancledata();
				dialog.dismiss();
			}
		});
		dialog.getWindow().findViewById(R.id.tv_no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * Rounds to one decimal by formatting with DecimalFormat and parsing the text back.
	 * Double.parseDouble trims the trailing space that the pattern adds. DecimalFormat rounds
	 * half-even, so 1.25 becomes "1.2 " → 1.2, and a ratio such as 1.1999 becomes 1.2, which lets
	 * case 3 match the "1.2" text.
	 */
	private double changeDouble(Double d){
		NumberFormat nf = new DecimalFormat("0.0 ");
		return Double.valueOf(Double.parseDouble(nf.format(d)));
	}
	protected void recover() {
		tv_order_cancle.setClickable(true);
		tv_order_cancle.setBackgroundResource(R.drawable.btn_select_blue);
		
	}
	
	private void addShield() {
		tv_order_cancle.setClickable(false);
		tv_order_cancle.setBackgroundResource(R.drawable.bg_btn_get_code_disable);
		
	}
	
}
