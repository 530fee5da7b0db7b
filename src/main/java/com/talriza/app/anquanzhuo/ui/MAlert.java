/*
 * Builds the app's selection and input dialogs and reports the user's choice through one shared
 * OnDialogBtnListener. The list pickers load a fixed or derived string array into the content
 * field and then call ChooseShow, which shows it as a list and passes the tapped entry to
 * OnSureClick. Because content is read again when an item is tapped, a later picker call on the
 * same instance changes what an already open list reports. ChooseTimer, ChooseTimed and Getcode
 * wire the sure and cancel buttons of helper dialog objects and return them. ChooseCity drives
 * three chained wheels from JSON and keeps the latest picks in rpro, rci and rval. Set the
 * listener through the constructor or the setter before a dialog is tapped; with no listener, sure
 * taps report nothing.
 */
package com.talriza.app.anquanzhuo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.adapter.CitysWheelAdapter;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.bean.City;
import com.talriza.app.anquanzhuo.bean.Provence;
import com.talriza.app.anquanzhuo.bean.Valiage;
import com.talriza.app.anquanzhuo.bean.sercanshu;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.wheelview.OnWheelChangedListener;
import com.talriza.kit.utils.ui.wheelview.WheelView;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MAlert {
    /**
     * Items of the list being shown; ChooseShow both displays this array and indexes it by the
     * tapped position, so it must be assigned before ChooseShow runs.
     */
    String[] content;
    /**
     * Null by default; every sure handler checks it before building a DialogData.
     */
    private OnDialogBtnListener onDialogBtnListener = null;
    private Context context;
    /**
     * Latest picks of the three ChooseCity wheels, assigned only inside the wheel change
     * listeners; nothing resets them, so a value from an earlier pick can stay after an upper
     * wheel changes.
     */
    private Provence rpro = null;
    private City rci = null;
    private Valiage rval = null;
    /**
     * Adapters and wheels are instance fields, so the change listeners always read the ones set by
     * the most recent ChooseCity call.
     */
    CitysWheelAdapter apt_pro = null;
    CitysWheelAdapter apt_ci = null;
    CitysWheelAdapter apt_val = null;
    WheelView provence = null;
    WheelView city = null;
    WheelView valiage = null;

    /**
     * The listener stays null until setOnDialogBtnListener is called.
     */
    public MAlert(Context context) {
        this.context = context;
    }

    public MAlert(Context context, OnDialogBtnListener onDialogBtnListener) {
        this.context = context;
        setOnDialogBtnListener(onDialogBtnListener);
    }

    /**
     * allow to choose contacts
     *
     * @param ac              activity
     * @param REQUEST_CONTACT ActivityResult_Id
     */
    public static void ChooseContact(Activity ac, int REQUEST_CONTACT) {
        // Shows a notice, then opens the system picker over phone-number contacts; the pick is
        // delivered to the activity's onActivityResult under REQUEST_CONTACT.
        Alert.ShowInfo(ac, ac.getString(R.string.wz_TXL), AlertT.Show_info);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        ac.startActivityForResult(intent, REQUEST_CONTACT);
    }

    /**
     * allow to choose contacts
     *
     * @param fragment        fragment
     * @param REQUEST_CONTACT ActivityResult_Id
     */
    public static void ChooseContact(Fragment fragment, int REQUEST_CONTACT) {
        // Same flow as the Activity overload, but started from the fragment so the result returns
        // to the fragment's onActivityResult.
        Alert.ShowInfo(fragment.getActivity(), R.string.wz_TXL, AlertT.Show_info);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        fragment.startActivityForResult(intent, REQUEST_CONTACT);
    }

    /**
     * setItems closes the list on a tap, and the handler wraps that dialog in a DialogData with
     * the tapped string as obj; OnCancelClick is never called from here.
     */
    public void ChooseShow(String title) {
        new AlertDialog.Builder(context).setTitle(title).setIcon(android.R.drawable.ic_dialog_info).setItems(content, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (onDialogBtnListener != null) {
                    DialogData dialogData = new DialogData(dialog);
                    dialogData.setObj(content[which]);
                    onDialogBtnListener.OnSureClick(dialogData);
                }
            }
        }).show();
    }

    /**
     * 选择性别Dialog
     */
    public void ChooseSex() {
        String[] sexs = {context.getString(R.string.wz_nan), context.getString(R.string.wz_nv)};
        content = sexs;
        ChooseShow(context.getString(R.string.wz_sex));
    }

    /**
     * 选择图片Dialog
     */
    public void ChoosePicture() {
        String[] picture = {context.getString(R.string.wz_bendipng), context.getString(R.string.wz_xiangji)};
        content = picture;
        ChooseShow(context.getString(R.string.wz_xztupian));
    }

    /**
     * 选择心率上限Dialog
     */
    public void ChooseHeartup() {
        // The values stay strings; the listener receives, for example, "120" as obj and must parse
        // it if it needs a number.
        String[] hru = {"90", "100", "110", "120", "130", "140"};
        content = hru;
        ChooseShow(context.getString(R.string.wz_xlshangxian));
    }

    /**
     * 选择心率下线Dialog
     */
    public void ChooseHeartdown() {
        String[] hrd = {"50", "60", "70"};
        content = hrd;
        ChooseShow(context.getString(R.string.wz_xlxiaxian));
    }

    /**
     * 省电模式选择
     */
    public void ShengDian() {
        String[] hrd = {"正常模式", "省电模式"};
        content = hrd;
        // No title; the listener receives one of these two labels as obj.
        ChooseShow("");
    }

    /**
     * 选择开始休息时段Dialog
     */
    @Deprecated
    public void ChooseShiduan() {
        // Every range ends at 07:00; only the start differs.
        String[] time = {"18:00-07:00", "19:00-07:00", "20:00-07:00", "21:00-07:00", "22:00-07:00", "23:00-07:00", "24:00-07:00"};
        content = time;
        ChooseShow(context.getString(R.string.wz_starttime));
    }

    /**
     * 选择开始休息时段Dialog
     */
    public DialogChooseTimer ChooseTimer(String inttime) {
        // Sure wraps the helper's dialog with getTime as input text and getShowTime as obj but
        // leaves it open, so closing it is up to the listener or the holder of the returned
        // object.
        final DialogChooseTimer timer = new DialogChooseTimer(context);
        timer.setTime(inttime);
        timer.btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onDialogBtnListener != null) {
                    DialogData dialogData = new DialogData(timer.dialog);
                    dialogData.setInputText(timer.getTime());
                    dialogData.setObj(timer.getShowTime());
                    onDialogBtnListener.OnSureClick(dialogData);
                    Out.d("ChooseShiduanTest", dialogData.getInputText());
                } else {
                    Out.w("ChooseShiduanTest", "onDialogBtnListener is null");
                }
            }
        });
        timer.btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                timer.dialog.dismiss();

            }
        });
        timer.showChooseTimer();
        // Returned so the caller can reach the dialog again, for example to dismiss it after
        // handling sure.
        return timer;
    }

    /**
     * 选择时间点
     */
    public DialogTimeDot ChooseTimed(String inttime) {
        // Same wiring as ChooseTimer, on a DialogTimeDot.
        final DialogTimeDot timed = new DialogTimeDot(context);
        timed.setTime(inttime);
        timed.btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onDialogBtnListener != null) {
                    DialogData dialogData = new DialogData(timed.dialog);
                    dialogData.setInputText(timed.getTime());
                    dialogData.setObj(timed.getShowTime());
                    onDialogBtnListener.OnSureClick(dialogData);
                    Out.d("ChooseShijianTest", dialogData.getInputText());
                } else {
                    Out.w("ChooseShijianTest", "onDialogBtnListener is null");
                }
            }
        });
        timed.btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                timed.dialog.dismiss();

            }
        });
        timed.showChooseTimed();
        return timed;
    }

    /**
     * 验证码输入框
     */
    public DialogIdcode Getcode() {
        final DialogIdcode getcode = new DialogIdcode(context);
        getcode.btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // CheckIn gates the sure tap; when it returns false nothing is reported and the
                // dialog stays open.
                if (getcode.CheckIn()) {
                    if (onDialogBtnListener != null) {
                        DialogData dialogData = new DialogData(getcode.dialog);
                        dialogData.setInputText(getcode.getCode());
                        onDialogBtnListener.OnSureClick(dialogData);
                    } else {
                        Out.w("ChooseShijianTest", "onDialogBtnListener is null");
                    }
                }
            }
        });
        getcode.btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getcode.dialog.dismiss();
            }
        });
        getcode.showcode();
        return getcode;
    }

    /**
     * 选择提醒开始时间Dialog
     */
    public void ChooseTime() {
        // 24 hourly entries from 00:00 to 23:00; the picked entry comes back as obj.
        String[] time = {"00:00", "01:00", "02:00", "03:00", "04:00", "05:00",
                "06:00", "07:00", "08:00", "09:00", "10:00", "11:00",
                "12:00", "13:00", "14:00", "15:00", "16:00", "17:00",
                "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};
        content = time;
        ChooseShow(context.getString(R.string.wz_starttixing));
    }

    /**
     * 设置模式选择
     *
     * @param modes modelist
     */
    public void ChooseMode(ArrayList<sercanshu> modes) {
        // Names are listed in list order, so the tapped string's position matches
        // modes.get(position); an empty list shows no dialog.
        int length = modes.size();
        if (length > 0) {
            String[] modes_string = new String[length];
            for (int i = 0; i < length; i++) {
                modes_string[i] = modes.get(i).getCanshumingcheng();
            }
            content = modes_string;
            ChooseShow(context.getString(R.string.wz_moshi));
        } else {
            Out.e("ChooseMode", "size too small");
        }
    }

    /**
     * 监护关系Dialog
     */
    public void ChooseRelaytion(int type) {
        ArrayList<String> guanxis = new ArrayList<String>();
        // A null map shows an info notice, an empty map shows an error notice, and only a
        // non-empty map becomes the list.
        HashMap<String, String> map = MApplication.getGuanxi(type);
        if (map == null) {
            Alert.ShowInfo(context, R.string.wz_loading1, AlertT.Show_info);
        } else {
            if (map.size() > 0) {
                // Only the values are listed, in HashMap iteration order, which is unspecified;
                // the key is not passed to the listener.
                Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    String val = entry.getValue();
                    guanxis.add(val);
                }
                content = new String[guanxis.size()];
                for (int i = 0; i < guanxis.size(); i++) {
                    content[i] = guanxis.get(i);
                }
                ChooseShow(context.getString(R.string.relhint));
            } else {
                Alert.ShowInfo(context, R.string.wz_geterror);
            }
        }
    }

    /**
     * 报警平台选择Dialog
     */
    public void ChooseType() {
        // Three entries; the third joins the first two with "/".
        content = new String[]{"SOS", context.getString(R.string.yuyin), "SOS/" + context.getString(R.string.yuyin)};
        ChooseShow(context.getString(R.string.wz_leibie));
    }

    /**
     * 省市县三级联动
     */
    @SuppressWarnings("unused")
    public void ChooseCity(String json) {
        // Each Provence carries its cities through getListshi, and each City carries its own
        // entries through getCity; the wheels walk this tree.
        ArrayList<Provence> pros = GsonUtils.parseJsonList(json, new TypeToken<ArrayList<Provence>>() {
        }.getType());
        final Provence[] pross = new Provence[pros.size()];
        for (int i = 0; i < pros.size(); i++) {
            pross[i] = pros.get(i);
        }

        // The inner LinearLayout, not the inflated root, becomes the dialog's content.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_wheelcity_single, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view_city);
        provence = (WheelView) v.findViewById(R.id.provence);
        city = (WheelView) v.findViewById(R.id.city);
        valiage = (WheelView) v.findViewById(R.id.valiage);
        final Button btn_sure = (Button) v.findViewById(R.id.btn_sure);
        final Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        int textSize = (int) context.getResources().getDimension(R.dimen.chooseCity_textsize);
        // Only the province wheel wraps around; the other two stop at their ends.
        provence.setCyclic(true);
        apt_pro = new CitysWheelAdapter(pross);
        provence.setAdapter(apt_pro);
        // A province change stores rpro, rebuilds the city wheel from that province, empties the
        // valiage wheel and centres the city wheel at length / 2, e.g. 7 cities select index 3 and
        // 0 cities select index 0.
        provence.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                Provence pro = (Provence) apt_pro.getItemCitys(newValue);
                rpro = pro;
                City[] citys = new City[pro.getListshi().size()];
                for (int i = 0; i < pro.getListshi().size(); i++) {
                    citys[i] = pro.getListshi().get(i);
                }
                apt_ci = new CitysWheelAdapter(citys);
                city.setAdapter(apt_ci);
                valiage.setAdapter(null);
                city.setCurrentItem(citys.length / 2);
            }
        });
        // A city change stores rci and rebuilds the valiage wheel centred at length / 2, e.g. 5
        // entries select index 2.
        city.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                City ci = (City) apt_ci.getItemCitys(newValue);
                rci = ci;

                Valiage[] vals = new Valiage[ci.getCity().size()];
                Out.i("Valiage length", "" + vals.length);
                for (int i = 0; i < ci.getCity().size(); i++) {
                    vals[i] = ci.getCity().get(i);
                }
                apt_val = new CitysWheelAdapter(vals);
                valiage.setAdapter(apt_val);
                valiage.setCurrentItem(vals.length / 2);
            }
        });
        valiage.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                Valiage val = (Valiage) apt_val.getItemCitys(newValue);
                rval = val;
            }
        });

        // Closes on back or on a touch outside, and neither path reports to the listener.
        final Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        // Sends the three stored picks as obj1 to obj3 and leaves the dialog open; each pick is
        // whatever its listener last stored, or null if that listener has not run.
        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onDialogBtnListener != null) {
                    DialogData dialogData = new DialogData(dialog);
                    dialogData.setObj1(rpro);
                    dialogData.setObj2(rci);
                    dialogData.setObj3(rval);
                    onDialogBtnListener.OnSureClick(dialogData);
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // All three wheels use the same text size from the chooseCity_textsize dimension.
        provence.TEXT_SIZE = textSize;
        city.TEXT_SIZE = textSize;
        valiage.TEXT_SIZE = textSize;
        // Starts on the first province; the city and valiage wheels are filled only by the change
        // listeners above.
        provence.setCurrentItem(0);
        dialog.show();
    }

    public OnDialogBtnListener getOnDialogBtnListener() {
        return onDialogBtnListener;
    }

    public void setOnDialogBtnListener(OnDialogBtnListener onDialogBtnListener) {
        this.onDialogBtnListener = onDialogBtnListener;
    }
}
