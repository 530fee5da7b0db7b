/*
 * Lets the user pick an address either by tapping the map or by choosing a search suggestion.
 * Typing requests suggestions, which arrive in onMapGetSuggestionResult and fill a popup. A map
 * tap asks for the address of the tapped point, and the answer arrives in SearchListener, which
 * sets the address and the isok flag. isok is 0 until an answer arrives, 1 on success and -1 on
 * failure. Both the confirm button and the back key return the address under "ADDRESS" with result
 * code PTAG only when isok is 1; otherwise they show a prompt.
 */
package com.talriza.app.anquanzhuo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;

import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKSuggestionInfo;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.talriza.app.anquanzhuo.base.MapActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.ui.PopShowSuggestionList;
import com.talriza.app.anquanzhuo.ui.SearchEditText;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.MViewUtils;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;

public class ChoosePlaceMapActivity extends MapActivity implements
		View.OnClickListener {
	private ChoosePlaceMapActivity me;
	public final static int PTAG = 0;
	Button btn_sure, btn_cancel;
	SearchEditText sEt_keywords;
	TitleBar tb_top;
	int isok = 0;
	private String address = "";
	PopShowSuggestionList pop = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intiMapKey();
		// requestWindowFeature has to come before setContentView, which Android requires for
		// window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chooseplace);
		me = this;
		// The map is set up from R.id.bmapsView after the layout is inflated, and only then can
		// the touch listener be registered on mMapView.
		initMap(R.id.bmapsView);
		mMapView.regMapTouchListner(mapTouchListener);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_sure.setOnClickListener(me);
		btn_cancel.setOnClickListener(me);
		sEt_keywords = new SearchEditText(me);
		sEt_keywords.et_keywords.addTextChangedListener(mTextWatcher);
		pop = new PopShowSuggestionList(me);
		pop.setOnPopClickLisner(new PopShowSuggestionList.onPopClickLisner() {

			@Override
			public void onListItemClick(MKSuggestionInfo result,
					AdapterView<?> parent, View view, int position, long id) {
				// address is built from city, district and key joined with no separator, and isok
				// is not changed here. Confirming therefore still depends on SearchListener having
				// set isok to 1.
				tb_top.loading();
				address = result.city + result.district + result.key;
				getPointFromAddress(result.key, result.city);
				pop.dismiss();
			}

			@Override
			public void OnViewCick(View v) {

			}
		});
		// tb_top is created after the popup listener that uses it, which works because that
		// listener only runs on a later click.
		tb_top = new TitleBar(this);
		tb_top.setTitle(app.getString(R.string.app_address));

	}
	
	@Override
	public void onClick(View v) {
		if (v == btn_sure) {
			// isok 1 returns the address, -1 reports a failed lookup, and 0 means no lookup has
			// finished yet.
			if (isok == 1) {
				Intent intent = new Intent();
				intent.putExtra("ADDRESS", address);
				me.setResult(PTAG, intent);
				me.finish();
			} else if (isok == -1) {
				Alert.MakeSureInfo(me, app.getString(R.string.wz_addshibai));
			}else {
				Alert.MakeSureInfo(me, app.getString(R.string.wz_addinfo));
			}
		} else if (v == btn_cancel) {
			me.finish();
		}
	}

	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
				// Every text change starts a suggestion search with an empty second argument; the
				// spinner runs until onMapGetSuggestionResult calls finishLoad.
				getSuggestionFromkeyword("" + s.toString(), "");
				sEt_keywords.Loading();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			MViewUtils.getFocus(sEt_keywords.et_keywords);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the confirm button and is always consumed, so the screen closes this
		// way only after a successful lookup.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ) {

			if (isok == 1) {
				Intent intent = new Intent();
				intent.putExtra("ADDRESS", address);
				me.setResult(PTAG, intent);
				me.finish();
			} else if (isok == -1) {
				Alert.MakeSureInfo(me, app.getString(R.string.wz_addshibai));
			} else {
				Alert.MakeSureInfo(me, app.getString(R.string.wz_addinfo));
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	MKMapTouchListener mapTouchListener = new MKMapTouchListener() {

		@Override
		public void onMapClick(GeoPoint point) {
			// 在此处理地图tap事件，位置等
			Out.d("点击地图");
			// Old overlays are cleared before the new address lookup for the tapped point starts.
			mMapView.getOverlays().clear();
			tb_top.loading();
			getAddress(point);
		}

		@Override
		public void onMapDoubleClick(GeoPoint point) {
			// 在此处理地图双击事件，位置等
			mMapController.setCenter(point);
			mMapController
					.setZoom(mMapView.getZoomLevel() + (float) 1.0);
		}

		@Override
		public void onMapLongClick(GeoPoint point) {
		}

	};

	@Override
	protected void SearchListener(MKAddrInfo result, int iError) {
		Out.d("SearchListener", "result:" + result + "   iError:" + iError);
		tb_top.finishLoad();
		// iError 0 means success and takes strAddr; any other code stores the wz_adderror text and
		// marks the lookup as failed.
		if (iError == 0) {
			address = result.strAddr;
			isok = 1;
		} else {
			address = app.getString(R.string.wz_adderror);
			isok = -1;
		}
		mMapView.getOverlays().clear();
		super.SearchListener(result, iError);
	}
	
	@Override
	protected void onMapGetSuggestionResult(MKSuggestionResult result,
			int iError) {
		ArrayList<MKSuggestionInfo> alls = result.getAllSuggestions();
		Out.i("MySearchListener", "每页条数: " + search.getPoiPageCapacity());

		
		int SuggestionNum = result.getSuggestionNum();
		Out.i("MySearchListener", "联想词信息搜索结果数: " + SuggestionNum );
		// The popup appears only when the count is positive and the list is non-null; the spinner
		// stops in every case.
		if(SuggestionNum>0 && alls!=null){
			for (MKSuggestionInfo mMKSuggestionInfo : alls) {
				Out.d("result.city", mMKSuggestionInfo.city);
				Out.d("result.district", mMKSuggestionInfo.district);
				Out.d("result.key", mMKSuggestionInfo.key);
			}
			pop.showLikePopMenu(me, alls);
		}
		sEt_keywords.finishLoad();
	}
}
