/*
 * Lists service packages (apptaocan), each with its price, discounted price, description, image
 * and a buy button. Buying goes in three steps. First a confirmation dialog appears. Confirming
 * asks payUtils.addOrder to create an order on the server. The reply comes back to onAddOrder,
 * which parses it into a serdingdan, builds a PayUtils.Product and starts payment. onPay then
 * parses the static Result fields and shows the outcome. The cached member huiyuan and the one
 * payUtils are shared by all rows.
 */
package com.talriza.app.anquanzhuo.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.apliay.PayUtils;
import com.talriza.app.anquanzhuo.apliay.Result;
import com.talriza.app.anquanzhuo.bean.apptaocan;
import com.talriza.app.anquanzhuo.bean.serdingdan;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.aqz.utils.JS;
import com.talriza.kit.Talriza;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.file.FileRequest;
import com.talriza.kit.utils.file.FileType;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.util.MCryptoUtils;
import com.talriza.kit.utils.util.MImageUtils;
import com.talriza.kit.utils.util.Out;

import java.util.LinkedList;
import java.util.List;

public class ComboListAdapter extends BaseAdapter {
    List<apptaocan> list = new LinkedList<apptaocan>();
    private Activity context;
    private final String tag = "ComboListAdapter";
    userhuiyuan huiyuan = null;
    /**
     * Its listener is set once in initData, so every row's order creation and payment report back
     * through the same callbacks.
     */
    PayUtils payUtils = new PayUtils();

    public ComboListAdapter(Activity context, List<apptaocan> listnet) {
        this.context = context;
        this.list = listnet;
        // Installs the listener that both addOrder and pay report to, so it is in place before any
        // row is bound.
        initData();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    private void initData() {
        huiyuan = (userhuiyuan) MemeryCache
                .getCache("CACHE_HUIYUAN_STRING");

        payUtils.setPayLisner(new PayUtils.PayLisner() {


            @Override
            public void onPay(Object obj) {
                // sResult must be set before parseResult, which fills the status code,
                // information, isSignOk and memo read afterwards.
                Result.sResult = (String) obj;

                Result.parseResult();
                Out
                        .d("ComboListAdapter", "resultStatus: "
                                + " infomation:"
                                + Result.resultStatus_infomation + " code:"
                                + Result.resultStatus_code);
                Out.d("ComboListAdapter", "isSignOk: " + Result.isSignOk);
                Out.d("ComboListAdapter", "memo: " + Result.memo);
                // A status code containing "9000" shows wz_fukuanok; any other shows wz_fukuanoff
                // plus the status information.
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
            public void onAddOrder(Object obj) {
                // This is the second step of buying: the server's reply to addOrder arrives here,
                // and payment starts only if JS.AJS reports it as JSON.
                WebPage b = (WebPage) obj;
                Out.d(b.getHtml());
                JS.Dson json = new JS().AJS(context, b);
                Out.d("ComboListAdapter json", json.getJsondata());
                //解析订单数据
                if (json.isJson()) {
                    serdingdan order = (serdingdan) GsonUtils.parseJson(json.getJsondata(),
                            new TypeToken<serdingdan>() {
                            }.getType());
                    // Example: fuwushijian 24 makes the body end with wz_fuwutime + "24h"; the
                    // price is the order's discounted youhuijia and the order number is dingdanid
                    // as text.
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
            }
        });
    }


    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View child, ViewGroup parent) {
        LayoutInflater _LayoutInflater = LayoutInflater.from(context);
        // A local Panel, taken from the view tag for a recycled row or created with a newly
        // inflated adapter_list_combo row.
        Panel p;
        if (child == null) {
            child = _LayoutInflater.inflate(
                    R.layout.adapter_list_combo, null);
            p = new Panel(child);
            child.setTag(p);
        } else {
            p = (Panel) child.getTag();
        }
        final apptaocan taocan = list.get(pos);
        p.tv_taocan.setText(context.getString(R.string.wz_taocan)
                + taocan.getFuwushijian() + context.getString(R.string.wz_nian));
        p.tv_price.setText(context.getString(R.string.wz_taocanjiage)
                + taocan.getFuwujiage());
        p.tv_youhui_price.setText(context.getString(R.string.wz_taocanyouhui)
                + taocan.getYouhuijiage());

        p.tv_content.setText(taocan.getInfo());

        // A new listener is set on each bind and captures this position's taocan, so a recycled
        // row buys the package it now shows.
        p.btn_buynow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On confirmation, huiyuan is read from the cache again if it is still null.
                // addOrder then gets the full price, the discounted price, the package id, the
                // member id as text and the service time; its result comes to onAddOrder.
                DialogInterface.OnClickListener SureOnClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (huiyuan == null)
                            huiyuan = (userhuiyuan) MemeryCache
                                    .getCache("CACHE_HUIYUAN_STRING");
                        payUtils.addOrder(context, taocan.getFuwujiage(), taocan.getYouhuijiage(), taocan.getApptaocanid(), huiyuan.getUserhuiyuanid() + "", taocan.getFuwushijian());

                    }
                };
                DialogInterface.OnClickListener cancelOnClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                // Shows a choice dialog built from the wz_zhifubao and wz_tishi strings and wired
                // to the confirm and cancel listeners above.
                Alert.SelectInfo(context, context.getString(R.string.wz_zhifubao), context.getString(R.string.wz_tishi),
                        SureOnClickListener, cancelOnClickListener);
            }
        });

        String urlString = taocan.getImageurl();
        String taocanUrl = "http://files.example:8066/" + urlString;

        FileRequest fr = new FileRequest(context);
        fr.setUrl(taocanUrl);
        fr.setFileType(FileType.Image);

        Bitmap bim = Talriza.getInstance().file.getImageByUrl(fr);

        // When the file helper returns no bitmap, the icon_taocan drawable is shown instead.
        if (bim == null) {
            bim = MImageUtils
                    .drawable2Bitmap(context.getResources().getDrawable(
                            R.drawable.icon_taocan));
            Out.i("HuiyuanListAdapter", "bmp is null.");
            Out.i("HuiyuanListAdapter", "URL=" + taocanUrl);
        }

        // Logs the position, the requested URL and its MD5 hash from MCryptoUtils.
        Out.d("pos:" + pos + "\n" + "url:" + fr.getUrl() + "\nmd5:"
                + MCryptoUtils.md5(fr.getUrl()));
        Drawable dra = MImageUtils.bitmap2Drawable(context, bim);
        p.img_taocan.setImageDrawable(dra);

        Out.i("bmp size:" + MImageUtils.bitmap2Bytes(bim).length);
        return child;

    }

    /**
     * Holds the row's view references, found once per inflated row and kept as the view tag.
     */
    public class Panel extends BasePanel {
        TextView tv_taocan;
        TextView tv_price;
        TextView tv_youhui_price;
        TextView tv_content;
        Button btn_buynow;
        ImageView img_taocan;

        public Panel(View v) {
            super(v);
            tv_taocan = ((TextView) v.findViewById(R.id.tv_taocan));
            tv_price = ((TextView) v.findViewById(R.id.tv_price));
            tv_youhui_price = ((TextView) v.findViewById(R.id.tv_youhui_price));
            tv_content = ((TextView) v.findViewById(R.id.tv_content));
            btn_buynow = ((Button) v.findViewById(R.id.btn_buynow));
            img_taocan = ((ImageView) v.findViewById(R.id.img_taocan));
        }
    }
}
