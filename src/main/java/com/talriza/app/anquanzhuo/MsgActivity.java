/*
 * Shows the user's messages, loaded from the server filtered by a type code (-1 all, 0 system, 1
 * bind, 2 apply). A tap marks a message read and opens its detail screen, and the list's delete
 * button removes a message and then reloads the list. Each of the three requests reports through
 * an HttpListener that posts a Message to the handler, which parses the reply, updates the list or
 * shows alerts, and dismisses the loading dialog. The current filter lives in the title bar text:
 * getType reads it back into a code whenever the screen resumes or a deletion finishes.
 */
package com.talriza.app.anquanzhuo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.adapter.MsgListAdapter;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.MsgData;
import com.talriza.app.anquanzhuo.bean.usermessages;
import com.talriza.app.anquanzhuo.ui.DeleteListView;
import com.talriza.app.anquanzhuo.ui.PopChooseMsgType;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.HashMap;

public class MsgActivity extends RootActivity {

    /**
     * Static handle to the running screen, used by listeners, request builders and the handler as
     * their context.
     */
    static MsgActivity me;

    TitleBar tb;

    ArrayList<usermessages> msgs = null;
    /**
     * Replaced on every successful list load; item clicks and the delete button read their message
     * objects through it by position.
     */
    static MsgListAdapter adapter = null;
    MsgData msgData = null;
    DeleteListView list_msg;
    /**
     * Created by each doGetAdpter call and dismissed by the handler after any reply.
     */
    private static Dialog loading = null;
    /**
     * Last type code worked out by getType; it keeps its previous value when the title matches no
     * known string.
     */
    private static String type ;

    /**
     * Key of the filter last chosen in the popup, passed back to it so the current choice is shown
     * checked.
     */
    private String nowTypeString = "type_all"; // 默认选择的是全部

    @SuppressLint("HandlerLeak")
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            WebPage page = (WebPage) msg.obj;
            // Network-error messages carry no page, so an empty Dson is created instead of
            // parsing.
            JS.Dson dson = msg.what == MS.net_2.error ? new JS().new Dson() : (new JS()).AJS(me, page);
            Out.d("login user json", "" + dson.getJsondata());
            switch (msg.what) {
            case MS.net_2.error:
                Alert.ShowInfo(me, R.string.net_error);
                break;
            // The read-mark reply is only logged; the list is not reloaded.
            case MS.APPMSG.READ:
                Out.i(dson.getJsondata());
                break;

            case MS.APPMSG.GETLIST:
                // A JSON reply is parsed into usermessages and shown through a fresh adapter. If
                // parsing throws, wz_yichang1 is shown and the previous adapter stays. A non-JSON
                // reply clears the list and shows the server text.
                if (dson.isJson()) {
                    try {
                        ArrayList<usermessages> msgs = GsonUtils.parseJsonList(
                                dson.getJsondata(), new TypeToken<ArrayList<usermessages>>() {
                                }.getType());
                        adapter = new MsgListAdapter(me, msgs);
                        list_msg.setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Alert.ShowInfo(me, R.string.wz_yichang1);
                    }
                } else {
                    list_msg.setAdapter(null);
                    Alert.ShowInfo(me, dson.getJsondata());
                }
                break;
            // Shows the server's reply, then reloads the list with the filter currently named in
            // the title.
            case MS.APPMSG.DELETE:
                Alert.ShowInfo(me, dson.getJsondata());
                getType();
                break;
            }
            if (loading != null) {
                loading.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        funNetWork();
        me = this;
        msgData = MApplication.getInstance().getMsgcount();
        list_msg = (DeleteListView) this.findViewById(R.id.list_msg);
        // A tap sends the read mark without waiting for its reply and at once opens MsgGoActivity
        // with the message under the extra "usermessages".
        list_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                usermessages msg = (usermessages) adapter.getItem(position);
                if (adapter != null) {
                    CommMethod.request(SetRead("" + msg.getUsermessagesid()));
                    Intent intent = new Intent(me, MsgGoActivity.class);
                    intent.putExtra("usermessages", msg);
                    me.startActivity(intent);
                }
            }
        });
        tb = new TitleBar(this);
        tb.setTitle(app.getString(R.string.allmsg));
        // setCompoundDrawables draws a drawable using its own bounds, so they are set to its
        // minimum size first, putting the dropdown arrow to the right of the title.
        Drawable drawable = getResources().getDrawable(R.drawable.test_dropdown);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tb.tv_title.setCompoundDrawables(null, null, drawable, null);
        tb.tv_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PopChooseMsgType pop = new PopChooseMsgType(me);
                pop.setTypeChecked(nowTypeString);
                // Maps the chosen key to a type code and loads that list: type_all to -1,
                // type_bind to 1, type_apply to 2, type_system to 0. The title then takes the
                // choice's text, which getType later reads back.
                pop.setOnChooseMsgClick(new PopChooseMsgType.OnChooseMsgClick() {

                    @Override
                    public void onClick(String type, String infomaition) {
                        nowTypeString = type;
                        if (type == "type_all") {
                            doGetAdpter("-1");
                        } else if (type == "type_bind") {
                            doGetAdpter("1");
                        } else if (type == "type_apply") {
                            doGetAdpter("2");
                        } else if (type == "type_system") {
                            doGetAdpter("0");
                        }
                        tb.setTitle(infomaition);
                    }

                });
                pop.showPopMenu(v);
            }
        });
        // The delete button sends setdel for the message at that position; the handler's DELETE
        // case then reloads the list.
        list_msg.setDelButtonClickListener(new DeleteListView.DelButtonClickListener() {

            @Override
            public void clickHappend(int position) {
                usermessages msgs = (usermessages) adapter.getItem(position);
                if (adapter != null) {
                    CommMethod.request(Delete("" + msgs.getUsermessagesid()));
                } else {
                    Alert.ShowInfo(me, R.string.wz_yichang1);
                }

            }
        });

    }

    /**
     * Maps the title text back to a code by comparing it with localized strings: allmsg to -1,
     * msg_sys to 0, msg_bind to 1, msg_apply to 2. For example, a title equal to the msg_bind
     * string sends getlist with type=1. A filter survives a reload only if the title text set by
     * the popup equals one of these strings.
     */
    public void getType() {
        if (tb.tv_title.getText().toString().equals(MApplication.getInstance().getString(R.string.allmsg))) {
            type = "-1";
        } else if (tb.tv_title.getText().toString().equals(MApplication.getInstance().getString(R.string.msg_sys))) {
            type = "0";
        } else if (tb.tv_title.getText().toString().equals(MApplication.getInstance().getString(R.string.msg_bind))) {
            type = "1";
        } else if (tb.tv_title.getText().toString().equals(MApplication.getInstance().getString(R.string.msg_apply))) {
            type = "2";
        }
        doGetAdpter(type);
    }

    /**
     * Builds the list request with the type code as the "type" parameter and the session cookies;
     * status -1 is reported as a network error with no page attached.
     */
    private WebRequest getAdpter(String type) {
        WebRequest wr = new WebRequest();
        wr.setContext(me);
        wr.setUrl("http://server.example:8066/usermessages/getlist");
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("type", type);
        wr.setParam(param);
        wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
        wr.setCookies(MApplication.getCookies());
        wr.setListener(new HttpListener() {

            @Override
            public void onWebPageSuccess(WebPage page) {
                Message msg = new Message();
                if (page.getStatus() == -1) {
                    msg.what = MS.net_2.error;
                } else {
                    msg.what = MS.APPMSG.GETLIST;
                    msg.obj = page;
                }
                hander.sendMessage(msg);
            }
        });
        return wr;
    }

    /**
     * Builds the delete request for one message id, sent as "messagesid"; its reply arrives in the
     * handler as DELETE.
     */
    private WebRequest Delete(String msgid) {
        WebRequest wr = new WebRequest();
        wr.setContext(me);
        wr.setCookies(MApplication.getCookies());
        wr.setUrl("http://server.example:8066/usermessages/setdel");
        wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("messagesid", msgid);
        wr.setParam(param);
        wr.setListener(new HttpListener() {

            @Override
            public void onWebPageSuccess(WebPage page) {
                Message msg = new Message();
                if (page.getStatus() == -1) {
                    msg.what = MS.net_2.error;
                } else {
                    msg.what = MS.APPMSG.DELETE;
                    msg.obj = page;
                }

                hander.sendMessage(msg);

            }
        });

        return wr;

    }

    /**
     * Builds the read-mark request for one message id under the same "messagesid" parameter; its
     * reply arrives as READ.
     */
    private WebRequest SetRead(String msgid) {
        WebRequest wr = new WebRequest();
        wr.setContext(me);
        wr.setCookies(MApplication.getCookies());
        wr.setUrl("http://server.example:8066/usermessages/setread");
        wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("messagesid", msgid);
        wr.setParam(param);
        wr.setListener(new HttpListener() {

            @Override
            public void onWebPageSuccess(WebPage page) {
                Message msg = new Message();
                if (page.getStatus() == -1) {
                    msg.what = MS.net_2.error;
                } else {
                    msg.what = MS.APPMSG.READ;
                    msg.obj = page;
                }
                hander.sendMessage(msg);

            }
        });

        return wr;
    }

    /**
     * Opens a new loading dialog, replacing the static reference, then sends the list request; the
     * handler closes whichever dialog that field holds.
     */
    private void doGetAdpter(String type) {
        loading = Alert.CreateDialog(me, R.string.loading, false, false);
        loading.show();
        CommMethod.request(getAdpter(type));
    }

    /**
     * Reloads on every resume, including the first one after onCreate; the title then reads
     * allmsg, so the first load asks for type -1.
     */
    @Override
    public void onResume() {
        getType();
        super.onResume();
    }

}
