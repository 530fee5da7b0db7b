/*
 * Shows the user's purchase orders in a list and lets unpaid ones be paid from their row. getView
 * binds each serdingdan to a recycled row Panel and sets up the button. For an unpaid order, the
 * button's click goes to pay(), which turns the order into a PayUtils.Product and hands it to the
 * shared payUtils. Results come back through the single listener installed by initData. onPay
 * parses the static Result fields and shows an alert. onAddOrder parses a server reply into an
 * order and pays it through the same pay() path. The cached member record huiyuan and payUtils are
 * shared by all rows.
 */
package com.talriza.app.anquanzhuo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.apliay.PayUtils;
import com.talriza.app.anquanzhuo.apliay.Result;
import com.talriza.app.anquanzhuo.bean.serdingdan;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.kit.Talriza;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.file.FileRequest;
import com.talriza.kit.utils.file.FileType;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.MImageUtils;
import com.talriza.kit.utils.util.Out;

import java.util.LinkedList;
import java.util.List;

public class BuyHistoryListadapter extends BaseAdapter {
    /**
     * Replaced in the constructor by the caller's list, so the adapter reads that same list
     * object; getCount and getView see whatever it holds when they run.
     */
    List<serdingdan> list = new LinkedList<serdingdan>();
    private Activity context;
    private final String tag = "BuyhistoryListadapter";
    /**
     * Read from MemeryCache under "CACHE_HUIYUAN_STRING" at construction; it stays null if nothing
     * is cached then, and a row click reads the cache again in that case.
     */
    userhuiyuan huiyuan = null;
    /**
     * One PayUtils per adapter, so every row's payment reports back through the one listener set
     * in initData.
     */
    PayUtils payUtils = new PayUtils();

    public BuyHistoryListadapter(Activity context, List<serdingdan> listnet) {
        this.context = context;
        this.list = listnet;
        // Installs the payment listener here, so it is already in place before any row can start a
        // payment.
        initData();
    }


    private void initData() {
        huiyuan = (userhuiyuan) MemeryCache
                .getCache("CACHE_HUIYUAN_STRING");

        payUtils.setPayLisner(new PayUtils.PayLisner() {


            @Override
            public void onPay(Object obj) {
                // Result works through static fields: sResult must be assigned before parseResult,
                // which fills resultStatus_code, resultStatus_infomation, isSignOk and memo, all
                // read below.
                Result.sResult = (String) obj;

                Result.parseResult();
                Out
                        .d("BuyhistoryListadapter", "resultStatus: "
                                + " infomation:"
                                + Result.resultStatus_infomation + " code:"
                                + Result.resultStatus_code);
                Out.d("BuyhistoryListadapter", "isSignOk: " + Result.isSignOk);
                Out.d("BuyhistoryListadapter", "memo: " + Result.memo);
                // Success is a substring test: a code containing "9000" shows wz_fukuanok; any
                // other code shows wz_fukuanoff followed by the status information text.
                if (Result.resultStatus_code.contains("9000")) {
                    Alert.ShowInfo(context,
                            context.getString(R.string.wz_fukuanok),
                            AlertT.Show_info);
                } else {
                    Alert.ShowInfo(context, context
                                    .getString(R.string.wz_fukuanoff)
                                    + Result.resultStatus_infomation,
                            AlertT.Show_info);

                }

            }

            @Override
            public void onError(Object obj) {
                Alert.ShowInfo(context,
                        context.getString(R.string.wz_dingdanoff) + obj.toString());
            }

            @Override
            public void onAddOrder(Object obj) {   //处理请求返回后的数据
                // The WebPage is wrapped by JS.AJS; only when the wrapper reports JSON is its data
                // parsed into a serdingdan and passed to pay(), otherwise nothing happens beyond
                // the logs.
                WebPage b = (WebPage) obj;
                Out.d(b.getHtml());
                JS.Dson json = new JS().AJS(context, b);
                Out.d("ComboListAdapter json", json.getJsondata());
                //解析订单数据
                if (json.isJson()) {
                    serdingdan order = (serdingdan) GsonUtils.parseJson(json.getJsondata(),
                            new TypeToken<serdingdan>() {
                            }.getType());
                    pay(order);
                }
            }
        });
    }

    private void pay(serdingdan order) {
        // Example: fukuantype 2 and fuwushijian 12 give a body of wz_anz24 + wz_fukuanleibie + "2"
        // + wz_fuwutime + "12h"; the price is the discounted youhuijia, and the order number is
        // dingdanid turned into text by concatenation.
        PayUtils.Product p = new PayUtils.Product();
        p.subject = context.getString(R.string.wz_anz24);
        p.body = context.getString(R.string.wz_anz24)
                + context.getString(R.string.wz_fukuanleibie)
                + order.getFukuantype()
                + context.getString(R.string.wz_fuwutime)
                + order.getFuwushijian() + "h";
        p.price = order.getYouhuijia();
        p.orderno = order.getDingdanid() + "";
        payUtils.pay(context, p);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so list item ids cannot tell rows apart.
        return 0;
    }

    /**
     * An instance field rewritten on each getView call; it holds the Panel of whichever row was
     * bound last.
     */
    Panel p = null;

    @Override
    public View getView(int pos, View child, ViewGroup parent) {
        LayoutInflater _LayoutInflater = LayoutInflater.from(context);
        // A new row inflates adapter_list_buyhistory and stores its Panel as the view tag, and a
        // recycled row takes the Panel back from the tag. Because of this, every view below must
        // be set on each call.
        if (child == null) {
            child = _LayoutInflater.inflate(
                    R.layout.adapter_list_buyhistory, null);
            p = new Panel(child);
            child.setTag(p);
        } else {
            p = (Panel) child.getTag();
        }
        final serdingdan dingdan = list.get(pos);
        p.tv_dealnum.setText(context.getString(R.string.wz_dingdan)
                + dingdan.getDingdanid());
        p.tv_taocanbao.setText(context.getString(R.string.wz_taocan)
                + dingdan.getFuwushijian() + context.getString(R.string.wz_nian));
        p.tv_truepay.setText(context.getString(R.string.wz_kuan)
                + dingdan.getYouhuijia());
        // Both times go through CommMethod.getTime with a pattern that has three spaces between
        // the date and the time.
        p.tv_buytime.setText(context.getString(R.string.wz_goumaitime)
                + CommMethod.getTime(dingdan.getDingdantime(),
                "yyyy-MM-dd   HH:mm:ss"));
        p.tv_paytime.setText(context.getString(R.string.wz_fukuantime)
                + CommMethod.getTime(dingdan.getFukuantime(),
                "yyyy-MM-dd   HH:mm:ss"));

        // State 1 is shown as paid, with plain black text, no background, the pay time shown and
        // no click listener. Any other state gets the orange pay button and hides the pay time.
        if (dingdan.getState() == 1) {
            p.btn_ispay.setText(context.getString(R.string.havepay));
            p.btn_ispay.setTextColor(context.getResources().getColor(R.color.black));
            p.btn_ispay.setBackgroundResource(0);
            p.tv_paytime.setVisibility(View.VISIBLE);
            // a recycled row may still carry the pay listener of an unpaid order
            p.btn_ispay.setOnClickListener(null);
        } else {   //如果未付款显示付款按钮
            p.btn_ispay.setText(context.getString(R.string.wz_fuk));
            p.btn_ispay.setTextColor(context.getResources().getColor(R.color.white));
            p.btn_ispay.setBackgroundResource(R.color.orange);
            p.tv_paytime.setVisibility(View.GONE);
            // The listener captures this position's final dingdan, so a tap pays the order the row
            // shows now; binding again replaces the listener.
            p.btn_ispay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (huiyuan == null)
                        huiyuan = (userhuiyuan) MemeryCache
                                .getCache("CACHE_HUIYUAN_STRING");
                    pay(dingdan);
                }
            });

        }


        String urlString = dingdan.getImageurl();
        String touxiangUrl = "http://files.example:8066/" + urlString;

        FileRequest fr = new FileRequest(context);
        fr.setUrl(touxiangUrl);
        fr.setFileType(FileType.Image);

        // When the file helper returns no bitmap, the icon_taocan drawable is converted and used
        // instead, so the row always gets an image.
        Bitmap bim = Talriza.getInstance().file.getImageByUrl(fr);

        if (bim == null) {
            bim = MImageUtils
                    .drawable2Bitmap(context.getResources().getDrawable(
                            R.drawable.icon_taocan));
            Out.i("HuiyuanListAdapter", "bmp is null.");
            Out.i("HuiyuanListAdapter", "URL=" + touxiangUrl);
        }

        Drawable dra = MImageUtils.bitmap2Drawable(context, bim);
        p.img_taocan.setImageDrawable(dra);

        // Logs the byte length of the bitmap actually shown, the fallback icon included.
        Out.i("bmp size:" + MImageUtils.bitmap2Bytes(bim).length);
        return child;

    }

    /**
     * Holds the row's view references, looked up once per inflated row and reused through the view
     * tag.
     */
    public class Panel extends BasePanel {
        TextView tv_count;
        TextView tv_dealnum;
        TextView tv_taocanbao;
        TextView tv_buytime;
        TextView tv_paytime;
        Button btn_ispay;
        ImageView img_taocan;
        TextView tv_truepay;
        LinearLayout ll_main;

        public Panel(View v) {
            super(v);
            tv_dealnum = ((TextView) v.findViewById(R.id.tv_dealnum));
            tv_taocanbao = ((TextView) v.findViewById(R.id.tv_taocanbao));
            tv_truepay = ((TextView) v.findViewById(R.id.tv_truepay));
            tv_buytime = ((TextView) v.findViewById(R.id.tv_buytime));
            tv_paytime = ((TextView) v.findViewById(R.id.tv_paytime));
            btn_ispay = ((Button) v.findViewById(R.id.btn_ispay));
            img_taocan = ((ImageView) v.findViewById(R.id.img_taocan));
            ll_main = ((LinearLayout) v.findViewById(R.id.ll_main));

            // Every touch on ll_main is fed to mygesture, and the listener returns false so the
            // touch is not consumed here.
            ll_main.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    mygesture.onTouchEvent(event);
                    return false;
                }
            });

        }

        /**
         * One detector per Panel, built with the adapter's Activity; each callback returns false,
         * and onFling only logs coordinates and the vertical velocity.
         */
        GestureDetector mygesture = new GestureDetector(context,
                new GestureDetector.OnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                            float distanceX, float distanceY) {

                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2,
                                           float velocityX, float velocityY) {
                        Out.d("onFling", "e1: " + e1.getY());
                        Out.d("onFling", "e2: " + e2.getY());
                        Out.d("onFling", "velocityY: " + velocityY);
                        if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
                                && Math.abs(velocityY) > FLING_MIN_VELOCITY) {

                        }
                        if (e2.getX() - e1.getX() < FLING_MIN_DISTANCE
                                && Math.abs(velocityY) > FLING_MIN_VELOCITY) {

                        }

                        return false;
                    }

                    @Override
                    public boolean onDown(MotionEvent e) {
                        return false;
                    }
                });

    }

    private static final int FLING_MIN_DISTANCE = 220;
    private static final int FLING_MIN_VELOCITY = -500;
}
