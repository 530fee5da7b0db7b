/*
 * Shows the order history of one userhuiyuan that arrives in the launching Intent, and lets the
 * user delete orders from a swipe-to-delete list. onResume sends the list request, and its
 * listener posts the reply as a Message to the static handler, which parses the JSON into
 * serdingdan items and installs a new BuyHistoryListadapter. A delete click sends a delete
 * request, and its reply makes the handler show the response text and request the list again. The
 * static fields me, list_taocan and adapter are shared between the instance and the handler, and
 * onDestroy clears them only while me still refers to this instance.
 */
package com.talriza.app.anquanzhuo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.adapter.BuyHistoryListadapter;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.serdingdan;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.ui.DeleteListView;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryBuyActivity extends RootActivity {
    /**
     * Static so the static handler can reach the list; it is set to null in onDestroy.
     */
    private static DeleteListView list_taocan;

    /**
     * Stays null until the first list reply parses; until then a delete click shows an alert
     * instead of sending a request.
     */
    static BuyHistoryListadapter adapter=null;

    /**
     * The live instance, read by the handler; it is checked for null or finishing before any view
     * is touched.
     */
    private static HistoryBuyActivity me;
    TitleBar tb;

    ArrayList<serdingdan> dingdan = null;
    private static userhuiyuan huiyuan;
    boolean isdel=true;
    String huiyuanid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyhistory);
        me = this;
        list_taocan= (DeleteListView) findViewById(R.id.list_taocan);
        list_taocan.setDelButtonClickListener(new DeleteListView.DelButtonClickListener() {
            @Override
            public void clickHappend(int position) {

                if(adapter!=null){
                    // The clicked position is used directly as the adapter index, so the list and
                    // the adapter must hold the same rows in the same order.
                    serdingdan huifuinfo = (serdingdan) adapter.getItem(position);
                    CommMethod.request(Delete(huifuinfo.getSerdingdanid()+""));
                }else{
                    Alert.ShowInfo(me,R.string.wz_yichang1);
                }
            }
        });
        // The extra key is userhuiyuan.getserialVersionUID(), so the launching screen must store
        // the object under that same key.
        huiyuan = (userhuiyuan) getIntent().getSerializableExtra(userhuiyuan.getserialVersionUID());
        if(huiyuan==null){
            //获取会员为空
            Alert.ShowInfo(me, R.string.wz_canshunull);
            // Returns before setTop, which reads huiyuan.getGuanxi() and would fail on null.
            finish();
            return;
        }else{
            huiyuanid = huiyuan.getUserhuiyuanid()+"";
        }


        setTop();
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced me, so shared state is cleared only when it
        // is still ours; clearing queued messages stops late replies from being handled after this
        // screen is gone.
        if (me == this) {
            hander.removeCallbacksAndMessages(null);
            me = null;
            list_taocan = null;
        }
        super.onDestroy();
    }

    private void setTop() {
        tb = new TitleBar(this);
        // The title is the member's getGuanxi() text followed by the app_lishi string.
        tb.setTitle(huiyuan.getGuanxi()+app.getString(R.string.app_lishi));
        tb.setTitleonClickLisner(new TitleBar.TitleonClickLisner() {
            @Override
            public void OnClickListener(ImageButton imageButton) {
                if (imageButton == tb.imbtn_left) {
                    me.finish();
                }
            }
        });
    }

    /**
     * One handler receives the replies of both requests; a status of -1 from either arrives as the
     * network error kind.
     */
    static Handler hander=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A reply can come back after the screen has closed, so it is dropped then.
            if (me == null || me.isFinishing()) {
                return;
            }
            if (msg.what==MS.ORDER.GET_ORDER){
                WebPage page = (WebPage) msg.obj;
                JS parser2= new JS();
                JS.Dson dson= parser2.AJS(me,page);
                Out.w("dson",dson.getJsondata());
                // If the reply text contains the wz_wuding string, the list is cleared and an
                // alert is shown; there is no return, so the isJson branch below still runs on the
                // same text.
                if(dson.getJsondata().contains(me.getString(R.string.wz_wuding))){
                    Alert.ShowInfo(me, R.string.wz_wutaocan);
                    list_taocan.setAdapter(null);
                }
                if (dson.isJson()){
                    try{
                        Out.w("123",dson.getJsondata());
                        // Any parse or adapter error is logged and its message is shown as an
                        // alert, and the old list stays in place.
                        ArrayList<serdingdan> dingdan=GsonUtils.parseJsonList(dson.getJsondata(), new TypeToken<ArrayList<serdingdan>>() {}.getType());
                        // A new adapter replaces the old one on every reply, so the delete
                        // listener always looks up rows in the latest list.
                        adapter=new BuyHistoryListadapter(me,dingdan);
                        list_taocan.setAdapter(adapter);
                    }catch (Exception e){
                        Out.i(e.getMessage());
                        Alert.ShowInfo(me, e.getMessage());
                    }

                }
            }else if(msg.what==MS.ORDER.DEL_ORDER){
                WebPage page = (WebPage) msg.obj;
                JS parser2= new JS();
                JS.Dson dson= parser2.AJS(me,page);
                // The server's response text is shown as it stands, whether the delete worked or
                // not, and then the list is fetched again so it matches the server.
                Alert.ShowInfo(me, dson.getJsondata());
                CommMethod.request(me.getHistoryBuyList(me.huiyuanid));
            }else if(msg.what==MS.net_2.error){
                Alert.ShowInfo(me,R.string.net_error, AlertT.Show_Worn_Short);
            }
        }
    };

    /**
     * 删除选中的订单
     */
    private WebRequest Delete(String orderid) {
        WebRequest wr = new WebRequest();
        wr.setContext(me);
        wr.setCookies(MApplication.getCookies());
        wr.setUrl("http://shop.example:8066/orders/delorder");
        wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("orderid", orderid);

        wr.setParam(param);
        wr.setListener(new HttpListener() {
            @Override
            public void onWebPageSuccess(WebPage page) {

                Message msg = new Message();
                // A status of -1 is reported as a network error with no page attached; any other
                // status passes the page on for parsing.
                if (page.getStatus() == -1) {
                    msg.what = MS.net_2.error;
                } else {
                    msg.what = MS.ORDER.DEL_ORDER;
                    msg.obj = page;
                }
                hander.sendMessage(msg);
            }
        });

        return wr;

    }


    /**
     * Only builds the request; the caller sends it with CommMethod.request.
     */
    private WebRequest getHistoryBuyList(String huiyuanid) {
        WebRequest wr = new WebRequest();
        wr.setContext(this);
        wr.setCookies(MApplication.getCookies());
        wr.setUrl("http://shop.example:8066/orders/ordersbyhuiyuanid");
        wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());

        HashMap<String,String> param=new HashMap<String,String>();
        param.put("huiyuanid",huiyuanid);

        wr.setParam(param);
        wr.setListener(new HttpListener() {
            @Override
            public void onWebPageSuccess(WebPage page) {

                Message msg =new Message();
                if(page.getStatus()==-1){
                    msg.what=MS.net_2.error;
                }else{
                    msg.what=MS.ORDER.GET_ORDER;
                    msg.obj=page;
                }
                hander.sendMessage(msg);
            }
        });

        return wr;

    }

    @Override
    protected void onResume() {

        // Runs on every resume, including the first one after onCreate, so the list is reloaded
        // each time the user comes back to this screen.
        CommMethod.request(getHistoryBuyList(huiyuanid));

        super.onResume();
    }
}
