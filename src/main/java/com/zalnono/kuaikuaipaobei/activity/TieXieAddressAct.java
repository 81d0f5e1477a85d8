/*
 * Lets the user pick an address by typing a keyword. Each text change runs a Baidu POI search in
 * one fixed city, and up to ten hits fill the list. Tapping a hit opens FaHuoAndBuyAddressAct with
 * the place name, its address and its coordinates. The type extra is read in setTitle and read
 * again on item click, so it drives both the title and the type passed on. items_search is the one
 * list that the adapter shows and that the click handler reads by position. The GeoCoder and
 * PoiSearch created in initView are released in onDestroy.
 */
package com.zalnono.kuaikuaipaobei.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.lorsavio.base.BaseAct;
import com.lorsavio.baseutils.ExitUtil;
import com.zalnono.kuaikuaipaobei.R;
import com.zalnono.kuaikuaipaobei.adapter.EtSearchAdapter;
import com.zalnono.kuaikuaipaobei.bean.ActBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on the cancel button and the address text, and receives results from both the
 * geocoder and the POI searcher registered in initView.
 */
public class TieXieAddressAct extends BaseAct implements View.OnClickListener, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {

	private TextView top_cancle, tv_now_address;
	String[] arr_MKPoiInfo = new String[0];
	private ListView lv_tianxie;
	private EtSearchAdapter etadapter;
	/**
	 * Rows shown by etadapter. Each POI result clears and refills this list in place, so the
	 * adapter, which holds this same list, only needs notifyDataSetChanged.
	 */
	private List<ActBean> items_search;
	/**
	 * The address kind from the launching intent. The item click maps the values '1' to '4'
	 * onward.
	 */
	private String type;

	@Override
	protected int setContent() {
		return R.layout.act_tiexie_address;
	}

	@Override
	protected String setTitle() {
		type = getIntent().getStringExtra("type");
		// '1' and '2' get their own titles. Every other value, including '3' and '4', gets the
		// third title.
		return type.equals("1") ? "发货地址" : type.equals("2") ? "购买地址" : "收货地址";
	}

	@Override
	protected boolean isBack() {
		return false;
	}

	@Override
	protected void initView() {
		ExitUtil.getInstant().addToPool(act);
		// Text shown above the search box, passed in by the caller under recgeo_loction.
		String recgeo_loction = getIntent().getStringExtra("recgeo_loction");
		top_cancle = (TextView) findViewById(R.id.top_cancle);
		top_cancle.setVisibility(View.VISIBLE);
		top_cancle.setOnClickListener(this);
		top_cancle.setText("取消");

		tv_now_address = (TextView) findViewById(R.id.tv_now_address);
		tv_now_address.setText(recgeo_loction);
		tv_now_address.setOnClickListener(this);
		items_search = new ArrayList<ActBean>();
		// Both searchers report back to this activity through the listener methods below, and both
		// are destroyed in onDestroy.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		lv_tianxie = (ListView) findViewById(R.id.lv_tianxie);
		keyWorldsView = (EditText) findViewById(R.id.tianxie_address);
		keyWorldsView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the box starts no search, so the list keeps its last results. Each
				// keystroke sends a new first-page request limited to the one fixed city.
				if (s.length() > 0) {

					mPoiSearch.searchInCity((new PoiCitySearchOption()).city("郑州").keyword(s.toString()).pageNum(0));

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		lv_tianxie.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each type is forwarded as its digit doubled, so '2' becomes '22'. loction is the
				// name followed by the address in brackets, such as 'Station(Road 5)', and
				// centerlalting is the 'lat,lng' string built in onGetPoiResult. A type outside
				// '1' to '4' starts nothing.
				if (type.equals("2")) {
					Intent intent = new Intent(act, FaHuoAndBuyAddressAct.class);
					intent.putExtra("type", "22").putExtra("loction", items_search.get(position).getSearch_content() + "(" + items_search.get(position).getSearch_content_infoqu() + ")");
					intent.putExtra("centerlalting", items_search.get(position).getSearch_Lalting());
					startActivity(intent);
				} else if (type.equals("4")) {
					Intent intent = new Intent(act, FaHuoAndBuyAddressAct.class);
					intent.putExtra("type", "44").putExtra("loction", items_search.get(position).getSearch_content() + "(" + items_search.get(position).getSearch_content_infoqu() + ")");
					intent.putExtra("centerlalting", items_search.get(position).getSearch_Lalting());
					startActivity(intent);
				} else if (type.equals("1")) {
					Intent intent = new Intent(act, FaHuoAndBuyAddressAct.class);
					intent.putExtra("type", "11").putExtra("loction", items_search.get(position).getSearch_content() + "(" + items_search.get(position).getSearch_content_infoqu() + ")");
					intent.putExtra("centerlalting", items_search.get(position).getSearch_Lalting());
					startActivity(intent);
				} else if (type.equals("3")) {
					Intent intent = new Intent(act, FaHuoAndBuyAddressAct.class);
					intent.putExtra("type", "33").putExtra("loction", items_search.get(position).getSearch_content() + "(" + items_search.get(position).getSearch_content_infoqu() + ")");
					intent.putExtra("centerlalting", items_search.get(position).getSearch_Lalting());
					startActivity(intent);
				}
				// The list hides after any tap and shows again on the next successful search
				// result.
				lv_tianxie.setVisibility(View.GONE);
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_cancle:
				// Closes the picker without starting FaHuoAndBuyAddressAct.
				finish();
				break;

			default:
				break;
		}
	}

	private EditText keyWorldsView = null;
	GeoCoder mSearch = null;
	private PoiSearch mPoiSearch = null;

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Any failure shows a toast and stops. A point that is found is passed straight into a
		// reverse geocode.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(TieXieAddressAct.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		}

		LatLng ptCenter = result.getLocation();
		//反Geo搜索
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Only failure is handled here. A successful reverse geocode result is not read.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(TieXieAddressAct.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		}
	}

	List<String> countries = new ArrayList<String>();

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result or a not-found result shows a toast. Other error codes fall through both
		// checks and leave the list as it was.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(TieXieAddressAct.this, "未找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			items_search.clear();
			List<PoiInfo> poiInfos = result.getAllPoi();
			if(poiInfos!=null){
				int size ;
				// At most ten hits are shown: 15 POIs give 10 rows, and 4 POIs give 4 rows.
				if(poiInfos.size()>10){
					 size = 10;
				}else{
					 size = poiInfos.size();
				}
			for (int i = 0; i < size; i++) {
				ActBean actbean = new ActBean();
				actbean.setSearch_content(poiInfos.get(i).name);
				// Stored as 'latitude,longitude', the form that the item click passes on as
				// centerlalting.
				actbean.setSearch_Lalting(poiInfos.get(i).location.latitude + "," + poiInfos.get(i).location.longitude);
				actbean.setSearch_content_infoqu(poiInfos.get(i).address);
				items_search.add(actbean);
			}

			// The adapter is created once, on the first result, and kept. Later results reuse it
			// through notifyDataSetChanged.
			if (etadapter == null) {
				etadapter = new EtSearchAdapter(act, items_search);
				lv_tianxie.setVisibility(View.VISIBLE);
				lv_tianxie.setAdapter(etadapter);
			} else {
				lv_tianxie.setVisibility(View.VISIBLE);
				etadapter.notifyDataSetChanged();
			}
			}
		}

	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	protected void onDestroy() {
		// Assumes initView has run, since both searchers are created there.
		mSearch.destroy();
		mPoiSearch.destroy();
		super.onDestroy();
	}
}
