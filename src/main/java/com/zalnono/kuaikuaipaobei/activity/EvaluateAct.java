/*
 * Rating screen for one order. It reads the order number, order type and confirmation time from
 * the launching Intent, shows a type label and the formatted time, and starts with a four-star
 * rating and its description. Every request goes through HttpUtils.doPostAsyn, and each callback
 * posts a Message with a `what` code to the shared handler, which parses the JSON reply.
 * Submitting chains two requests: first a courier lookup for the order (what 0), then, on code
 * "200", the comment post that carries that courier id (what 1). On open, a comment lookup (what
 * 5) switches the submit button between its rated and default states.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavio.base.BaseAct;
import com.lorsavio.baseutils.HttpUtils;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.utils.MyLog;
import com.zalnono.kuaikuaipaobei.utils.ShareUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class EvaluateAct extends BaseAct implements View.OnClickListener{
	protected static final String TAG = "YiJianFanKuiAct";
	private TextView one_star;
	private TextView two_star;
	private TextView three_star;
	private TextView four_star;
	private TextView five_star;
	private Drawable checked;
	private Drawable unchecked;
	/**
	 * Each flag flips between 0 and 1 every time its star is tapped; star4 also flips once in
	 * initView.
	 */
	private int star2=0;
	private int star3=0;
	private int star4=0;
	private int star5=0;
	/**
	 * Value sent as comment_score: "1" to "5", set by the last star tapped and preset to "4" in
	 * initView.
	 */
	private String evaluateScore="1";
	private String order_sn;
	private Button feedback_btn;
	private TextView type;
	private TextView create_time;
	/**
	 * Epoch seconds as a string, taken from the Intent extra and formatted in initView.
	 */
	private String confirm_time;
	private TextView tv_xiangjitext;//星级文字描述
	private String order_type;
	@Override
	protected int setContent() {
		return R.layout.act_evaluate;
	}

	@Override
	protected String setTitle() {
		return "评价";
	}

	@Override
	protected boolean isBack() {
		return true;
	}

	@Override
	protected void initView() {
		// The order_type and confirm_time extras must be present. A null order_type throws in
		// equals, and a null or non-numeric confirm_time throws in Long.parseLong.
		order_sn=this.getIntent().getStringExtra("order_sn");
		order_type=this.getIntent().getStringExtra("order_type");
		tv_xiangjitext=(TextView) findViewById(R.id.tv_xiangjitext);
		confirm_time=this.getIntent().getStringExtra("confirm_time");
		type=(TextView) findViewById(R.id.type);
		create_time=(TextView) findViewById(R.id.create_time);
		if(order_type.equals("1")){
			type.setText("代购状态：");
		}else{	
		type.setText("代送状态：");
		}
		// confirm_time holds seconds, but the formatter needs milliseconds. For example,
		// "1500000000" becomes 1500000000000. The long literal keeps the multiplication from
		// overflowing int.
		create_time.setText(new SimpleDateFormat("yyyy年MM月dd日  HH:mm").format(Long.parseLong(confirm_time)*1000l));
		checked=getResources().getDrawable(R.drawable.selected_star2x);
		unchecked=getResources().getDrawable(R.drawable.default_star2x);
		// setCompoundDrawables only draws a drawable whose bounds are already set. Both drawables
		// get the checked star's minimum size so the stars line up.
		checked.setBounds(0, 0, checked.getMinimumWidth(), checked.getMinimumHeight());
		unchecked.setBounds(0, 0, checked.getMinimumWidth(), checked.getMinimumHeight());
		one_star=(TextView) findViewById(R.id.one_star);
		one_star.setOnClickListener(this);
		two_star=(TextView) findViewById(R.id.two_star);
		two_star.setOnClickListener(this);
		three_star=(TextView) findViewById(R.id.three_star);
		three_star.setOnClickListener(this);
		four_star=(TextView) findViewById(R.id.four_star);
		four_star.setOnClickListener(this);
		five_star=(TextView) findViewById(R.id.five_star);
		five_star.setOnClickListener(this);
		feedback_btn=(Button) findViewById(R.id.feedback_btn);
		feedback_btn.setOnClickListener(this);
		one_star.setCompoundDrawables(checked, null, null, null);
		two_star.setCompoundDrawables(checked, null, null, null);
		three_star.setCompoundDrawables(checked, null, null, null);
		// star4 is still 0 here, so this draws star four filled and sets star4 to 1. With stars
		// 1–3 filled and star 5 empty, this is the four-star default that matches evaluateScore
		// "4".
		if(star4==1){
			four_star.setCompoundDrawables(unchecked, null, null, null);
			star4=0;
		}else if(star4==0){
			four_star.setCompoundDrawables(checked, null, null, null);
			star4=1;
		}
		five_star.setCompoundDrawables(unchecked, null, null, null);
		evaluateScore="4";
		tv_xiangjitext.setText("送达及时，物品完整，无违规操作");
		// Asks the server whether this order already has a comment, so the handler can set the
		// submit button's state.
		huopqupinglun(order_sn);
	}
	//获取评论列表
	private void huopqupinglun(String orderSn) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Posts the order_sn field, which holds the same value initView passes in.
		map.put("order_sn", order_sn);
		try {
			HttpUtils.doPostAsyn("http://api.courier.example/api/comment.php?action=find",
					HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
						@Override
						public void onRequestComplete(String result) {
							// The callback hands the raw result, which may be null, to the handler
							// as what 5, so the view changes run on the handler's thread.
							Message msg = handler.obtainMessage();
							msg.what = 5;
							Bundle bundle = new Bundle();
							bundle.putString("pinglunResult", result);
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
		// Each star case redraws all five stars so they show a filled run ending at the tapped
		// star. For example, three_star leaves stars 1–3 filled and 4–5 empty, with score "3".
		switch (v.getId()) {
		case R.id.one_star:
			one_star.setCompoundDrawables(checked, null, null, null);
			two_star.setCompoundDrawables(unchecked, null, null, null);
			three_star.setCompoundDrawables(unchecked, null, null, null);
			four_star.setCompoundDrawables(unchecked, null, null, null);
			five_star.setCompoundDrawables(unchecked, null, null, null);
			evaluateScore="1";
			tv_xiangjitext.setText("服务态度恶劣、货物破损严重、私下索取运费");
			break;
		case R.id.two_star:
			one_star.setCompoundDrawables(checked, null, null, null);
			if(star2==1){
				two_star.setCompoundDrawables(checked, null, null, null);
				star2=0;
			}else if(star2==0){
				two_star.setCompoundDrawables(checked, null, null, null);
				star2=1;
			}
			three_star.setCompoundDrawables(unchecked, null, null, null);
			four_star.setCompoundDrawables(unchecked, null, null, null);
			five_star.setCompoundDrawables(unchecked, null, null, null);
			evaluateScore="2";
			tv_xiangjitext.setText("诱导取消订单、服务态度不好、严重超时");
			break;
		case R.id.three_star:
			one_star.setCompoundDrawables(checked, null, null, null);
			two_star.setCompoundDrawables(checked, null, null, null);
			if(star3==1){
				three_star.setCompoundDrawables(checked, null, null, null);
				star3=0;
			}else if(star3==0){
				three_star.setCompoundDrawables(checked, null, null, null);
				star3=1;
			}
			four_star.setCompoundDrawables(unchecked, null, null, null);
			five_star.setCompoundDrawables(unchecked, null, null, null);
			evaluateScore="3";
			tv_xiangjitext.setText("速度慢、未及时送达、态度冷淡");
			break;
		case R.id.four_star:
			one_star.setCompoundDrawables(checked, null, null, null);
			two_star.setCompoundDrawables(checked, null, null, null);
			three_star.setCompoundDrawables(checked, null, null, null);
			if(star4==1){
				four_star.setCompoundDrawables(checked, null, null, null);
				star4=0;
			}else if(star4==0){
				four_star.setCompoundDrawables(checked, null, null, null);
				star4=1;
			}
			five_star.setCompoundDrawables(unchecked, null, null, null);
			evaluateScore="4";
			tv_xiangjitext.setText("送达及时，物品完整，无违规操作");
			break;
		case R.id.five_star:
			one_star.setCompoundDrawables(checked, null, null, null);
			two_star.setCompoundDrawables(checked, null, null, null);
			three_star.setCompoundDrawables(checked, null, null, null);
			four_star.setCompoundDrawables(checked, null, null, null);
			if(star5==1){
				five_star.setCompoundDrawables(checked, null, null, null);
				star5=0;
			}else if(star5==0){
				five_star.setCompoundDrawables(checked, null, null, null);
				star5=1;
			}
			evaluateScore="5";
			tv_xiangjitext.setText("态度热情，及时到达，操作规范，整体服务优秀");
			break;
		case R.id.feedback_btn:
			// Submission needs description text. initView and every star case set it, so this only
			// stops a cleared field.
			if(tv_xiangjitext.getText().toString().equals("")){
				Toast.makeText(c, "请选择星级", Toast.LENGTH_SHORT).show();
				return;
			}
			// The comment is not sent here. feedbackpost runs only after handler case 0 receives
			// the courier id.
			getkuaidiyuanid();
			break;

		default:
			break;
		}
	}



	/**
	 * One handler serves all three requests: 0 is the courier lookup, 1 the comment submit and 5
	 * the comment lookup. A null result means the request failed; it is only logged, and the user
	 * sees nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				String loctiondateResult0 = msg.getData().getString("loctiondateResult0");
				MyLog.e("快递员id" + loctiondateResult0 + "=================1");
				if (loctiondateResult0 == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}
				try {
					JSONObject json = new JSONObject(loctiondateResult0);
					// Only code "200" with a data.id continues to feedbackpost. Any other code
					// shows the no-courier toast, and JSON errors are printed and dropped.
					if (json.getString("code").equals("200")) {
						JSONObject obj = json.getJSONObject("data");
						feedbackpost(obj.getString("id"));
					}else{
						Toast.makeText(act, "没有此快递员，无法评价！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				String evaluate_Result = msg.getData().getString("evaluateResult");
				MyLog.e("评价接口返回的信息是=" + evaluate_Result + "=================1");
				if (evaluate_Result == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}
				try {
					JSONObject json = new JSONObject(evaluate_Result);
				    if (json.getString("code").equals("200")) {
				    	Toast.makeText(act, "评论提交成功", Toast.LENGTH_SHORT).show();
						// On success this opens MainActivity without finishing this activity.
						Intent intent1 = new Intent(act, MainActivity.class);
						startActivity(intent1);
				  }else{
				    	// When the server rejects the comment, its message field is shown to the
				    	// user as given.
				    	Toast.makeText(act, json.getString("message"), Toast.LENGTH_SHORT).show();
				  }
				} catch (Exception e) {
					e.printStackTrace();

				}
				break;
			case 5:
				// 获取过得评论列表
				String pinglunResult = msg.getData().getString("pinglunResult");
				MyLog.e("获取评论列表=" + pinglunResult + "=================1");
				if (pinglunResult == null) {
					Log.e(TAG, "网络连接失败，请检查网络");
					return;
				}
				try {
					JSONObject json = new JSONObject(pinglunResult);
					String code = json.getString("code");
					// "203" restores the submit button and "202" disables it as already rated.
					// Other codes leave it as it is, and parse errors are ignored without logging.
					if (code.equals("203")) {
						recover_fabu();
					} else if (code.equals("202")) {
						addShield_fabu();
					}
				} catch (Exception e) {
				}
				break;
			}
		}

	};
	
/**
 * 获取快递员信息（id）
 */

	private void getkuaidiyuanid() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The token is sent only when the stored id is non-empty; otherwise only order_sn is
		// posted.
		if (!ShareUtil.getInstance(act).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(act).getJiGuangId());
		}
		map.put("order_sn", order_sn);
		try {
			HttpUtils.doPostAsyn("http://api.courier.example/api/location.php?action=find",
					HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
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

	// 转换添加的时间
	public String times(String time) {
		// Turns an epoch-seconds string into a date text that includes seconds. For example,
		// "1500000000" is multiplied to 1500000000000 ms before formatting. Integer.parseInt
		// throws for non-numeric text or values above 2147483647.
		String times;
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
		Long.valueOf(time);
		int i = Integer.parseInt(time);
		times = sdr.format(new Date(i * 1000L));
		return times;
	}
	//评论接口
	private void feedbackpost(String kuaidiyuanid) {
		// The comment payload joins the order, the courier id from case 0, the stored user id and
		// the chosen score.
		String userId = ShareUtil.getInstance(act).getUserIndex();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("order_sn", order_sn);//订单号
		map.put("express_id", kuaidiyuanid);//快递员id
		map.put("user_id", userId);//用户id
		map.put("comment_score", evaluateScore);//评分
		// The text sent is the description of the chosen star, since users only set it by tapping
		// stars.
		map.put("answer_ret_1", tv_xiangjitext.getText().toString()+"");//评分内容
		// Same optional token rule as the courier lookup; this one reads it through c instead of
		// act.
		if (!ShareUtil.getInstance(c).getJiGuangId().equals("")) {
			map.put("token", ShareUtil.getInstance(c).getJiGuangId());
		}
		try {
			HttpUtils.doPostAsyn(
					"http://api.courier.example/api/comment.php?action=add",
					HttpUtils.mapToStr(map), new HttpUtils.CallBack() {
						@Override
						public void onRequestComplete(String result) {
							Message msg = handler.obtainMessage();
							msg.what = 1;
							Bundle bundle = new Bundle();
							bundle.putString("evaluateResult", result);
							msg.setData(bundle);
							msg.sendToTarget();
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
/**
 * 评论后设置成评论状态
 */
	private void addShield_fabu() {
		// setClickable(false) stops onClick from firing for the button, so a rated order cannot be
		// submitted again from this screen.
		feedback_btn.setClickable(false);
		feedback_btn.setBackgroundResource(R.drawable.bg_btn_get_code_disable);
		feedback_btn.setText("已评价");
	}
/**
 * 默认状态
 */
	protected void recover_fabu() {
		// Undoes addShield_fabu by restoring the label, clickability and normal background.
		feedback_btn.setText("提交");
		feedback_btn.setClickable(true);
		feedback_btn.setBackgroundResource(R.drawable.btn_select_yanzhengcode);
	}
}
