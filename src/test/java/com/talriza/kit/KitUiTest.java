/*
 * Drives the kit's UI widgets under Robolectric as a caller would. Each test builds a widget on
 * the shared plain Activity, sets it up, acts on it by clicking, selecting, laying out or drawing,
 * and then asserts on what the widget reports or shows. Date pickers are checked through day(),
 * which compares a picked date with today plus an offset so that results do not depend on the run
 * date. listTheDaysFromTomorrow and boxes are shared helpers. Dialog clicks and GIF frames run on
 * the main looper, so those tests idle it before asserting.
 */
package com.talriza.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.BaseListFragment;
import com.talriza.kit.utils.ui.FlowView.FlowView;
import com.talriza.kit.utils.ui.MDialog;
import com.talriza.kit.utils.ui.MGIFView;
import com.talriza.kit.utils.ui.MPopup;
import com.talriza.kit.utils.ui.MProgressBar;
import com.talriza.kit.utils.ui.TopLayoutView;
import com.talriza.kit.utils.ui.TopNavigateView;
import com.talriza.kit.utils.ui.datetimepicker.DateTimeNYR;
import com.talriza.kit.utils.ui.datetimepicker.DateTimePicker;
import com.talriza.kit.utils.ui.wheelview.LinerWheelDate;
import com.talriza.kit.utils.ui.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The kit's pickers, dialogs and widgets that the app does not open, used as a caller would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KitUiTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own fresh Activity as
     * the host context of its widgets.
     */
    final Activity activity = Robolectric.setupActivity(Activity.class);

    /** the day that is `days` from today, as the pickers write it (month may come unpadded) */
    static String day(int days, String picked) throws Exception {
        // Only the day is compared. Both sides go through the same yyyy-M-d format, so
        // "2024-03-06" and "2024-3-6" both become "2024-3-6".
        Calendar c = Calendar.getInstance();
        // add rolls over month and year ends. For example, one day after Dec 31 is Jan 1 of the
        // next year.
        c.add(Calendar.DAY_OF_MONTH, days);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
        // A different day fails the assert, and an unparsable string throws ParseException, which
        // also fails the test. DateFormat.parse(String) stops after the day, so trailing text
        // would not by itself fail it.
        assertEquals(f.format(c.getTime()), f.format(f.parse(picked)));
        return picked;
    }

    @Test
    public void mDialogReportsItsIndexAndText() {
        AtomicReference<String> got = new AtomicReference<String>();
        // The last argument is the index the dialog hands back. The test expects the listener to
        // receive it together with the text from setData, as "5 手表".
        MDialog dialog = new MDialog(activity, (index, info) -> got.set(index + " " + info), 5);
        dialog.setTitle("昵称");
        dialog.setData("手表");
        dialog.show();

        // The click on the dialog's sure field is what must fire the listener.
        dialog.sure.performClick();

        assertEquals("5 手表", got.get());
    }

    @Test
    public void exitAndSelectDialogsKeepTitleMessageAndCancel() {
        Alert.ExitShow(activity);
        // The latest dialog is read right after each call, because the next ExitShow replaces it.
        ShadowAlertDialog exit = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        Alert.ExitShow(Robolectric.setupActivity(Activity.class), activity);
        ShadowAlertDialog exitToNext = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.s_tishi), exit.getTitle().toString());
        // ExitShow with one activity and with two activities must build dialogs with equal titles
        // and messages.
        assertEquals(exit.getTitle(), exitToNext.getTitle());
        assertEquals(exit.getMessage(), exitToNext.getMessage());

        AtomicReference<String> clicked = new AtomicReference<String>();
        Alert.SelectInfo(activity, "删除?", "提示", 0, (d, w) -> clicked.set("sure"), (d, w) -> clicked.set("cancel"));
        AlertDialog select = ShadowAlertDialog.getLatestAlertDialog();
        // SelectInfo puts the cancel text on the positive button. The test pins this: clicking
        // that button must run the second listener, "cancel".
        assertEquals(activity.getString(R.string.s_cancel),
                select.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        select.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog hands button clicks to its handler as a message, so the looper is idled
        // before the listener's effect is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", clicked.get());
    }

    @Test
    public void dateTimePickerGivesTheChosenDayAndTime() throws Exception {
        AtomicReference<String> got = new AtomicReference<String>();
        DateTimePicker picker = new DateTimePicker(activity);
        picker.setDelay(DateTimePicker.DELAY_MODE.DELAY_DAY);
        picker.setMaxDate(2);
        picker.setStartHour(8);
        picker.setEndHour(20);
        picker.setListener(new DateTimePicker.DateTimePickerListener() {
            public void onDateTimeSure(DateTimePicker p, String dateTime) {
                got.set(dateTime);
            }

            public void onDateTimeChanged(DateTimePicker p, String dateTime) {
            }
        });
        // Selections are made after show, the order every picker test here keeps.
        picker.show();
        // With maxDate 2 in day mode, day index 1 is tomorrow.
        picker.setDaySelect(1);
        // Hour indices count from the start hour, so index 7 in an 8-to-20 window is 15. Minute
        // index 5 is minute 05, giving "15:05:00".
        picker.setHourSelect(7);
        picker.setMinuteSelect(5);

        picker.view.findViewById(R.id.btnSure).performClick();

        String[] picked = got.get().split(" ");
        day(1, picked[0]);
        assertEquals("15:05:00", picked[1]);
        // Confirming also closes the dialog.
        assertFalse(picker.dialog.isShowing());
    }

    @Test
    public void dateTimeNyrListsEachDayOnce() throws Exception {
        DateTimeNYR picker = new DateTimeNYR(activity);
        picker.setDelay(DateTimeNYR.DELAY_MODE.DELAY_DAY);
        picker.setMaxDate(2);
        picker.show();
        // maxDate 2 gives indices 0 to 2, and index i must be today plus i. A repeated or skipped
        // day would fail day().
        for (int i = 0; i <= 2; i++) {
            picker.setDaySelect(i);
            day(i, picker.getDateTime());
        }
    }

    @Test
    public void pickersStartAtTheFirstAllowedDay() throws Exception {
        DateTimeNYR nyr = new DateTimeNYR(activity);
        DateTimePicker picker = new DateTimePicker(activity);
        nyr.setDelay(DateTimeNYR.DELAY_MODE.DELAY_DAY);
        picker.setDelay(DateTimePicker.DELAY_MODE.DELAY_DAY);
        // In day mode, minDate 1 starts the list at tomorrow, so index 0 is today + 1.
        nyr.setMinDate(1);
        picker.setMinDate(1);
        nyr.setMaxDate(2);
        picker.setMaxDate(2);
        listTheDaysFromTomorrow(nyr, picker);
    }

    /** both pickers, once shown, list the three days from tomorrow and give each as its date */
    static void listTheDaysFromTomorrow(DateTimeNYR nyr, DateTimePicker picker) throws Exception {
        nyr.show();
        picker.show();
        for (int i = 0; i <= 2; i++) {
            nyr.setDaySelect(i);
            picker.setDaySelect(i);
            // NYR gives a bare date. The picker's result has the date and the time separated by a
            // space, so only its date part is checked.
            day(i + 1, nyr.getDateTime());
            day(i + 1, picker.getDateTime().split(" ")[0]);
        }
    }

    @Test
    public void rangePickersCountTheirDelayInHoursFromTheFirstDay() throws Exception {
        DateTimeNYR nyr = new DateTimeNYR(activity);
        DateTimePicker picker = new DateTimePicker(activity);
        nyr.setMode(DateTimeNYR.TIME_MODE.RANGE);
        picker.setMode(DateTimePicker.TIME_MODE.RANGE);
        // In RANGE mode the minimum is counted in hours. 24 hours from now is tomorrow, so index 0
        // is today + 1, as in day mode with minDate 1, and the same helper applies.
        nyr.setMinDate(24);
        picker.setMinDate(24);
        nyr.setMaxDate(3);
        picker.setMaxDate(3);
        picker.setEndHour(23);
        listTheDaysFromTomorrow(nyr, picker);
    }

    @Test
    public void aPickerWithoutAnHourWindowOffersTodayAndEveryHour() throws Exception {
        DateTimePicker picker = new DateTimePicker(activity);
        picker.setMaxDate(1);
        picker.show();
        // With no delay mode set, day index 1 is tomorrow, so index 0 is today.
        picker.setDaySelect(1);
        picker.setHourSelect(7);

        String[] picked = picker.getDateTime().split(" ");
        day(1, picked[0]);
        // Without a start or end hour, hour index 7 gives 08, one more than the index. The minute
        // stays at 00.
        assertEquals("08:00:00", picked[1]);
    }

    @Test
    public void wheelDateGivesTheDateAndKeepsTheDayInTheMonth() {
        LinerWheelDate wheels = new LinerWheelDate(activity);
        wheels.setShowHM(true);
        // Month is zero-based in GregorianCalendar; Calendar.FEBRUARY keeps this 29 February 2024,
        // a leap day.
        wheels.initDateTimePicker(activity, new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 10, 30));
        assertEquals("2024-02-29 10:30", wheels.getTime());

        WheelView year = (WheelView) wheels.findViewById(R.id.year);
        // Moving the year wheel one item forward stands for a user's scroll to 2025.
        year.setCurrentItem(year.getCurrentItem() + 1);
        // 2025 has no 29 February, so the day is clamped to the month's last day, 28.
        assertEquals("2025-02-28 10:30", wheels.getTime());
        wheels.setShowHM(false);
        wheels.setShowDay(false);
        // The flags are changed before initDateTimePicker runs again. With hours, minutes and the
        // day hidden, getTime gives year and month only.
        wheels.initDateTimePicker(activity, new GregorianCalendar(2024, Calendar.MARCH, 1));
        assertEquals("2024-03", wheels.getTime());
    }

    @Test
    public void progressBarTurnsAndHides() {
        MProgressBar bar = new MProgressBar(activity);
        bar.startRotateAnimotion(R.anim.fade_in);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // stopRotateAnimotion(false) must leave the bar GONE, not just INVISIBLE.
        bar.stopRotateAnimotion(false);
        assertEquals(View.GONE, bar.getVisibility());
        // setPBAnimotion returns an object whose start(true) must show the bar again.
        bar.setPBAnimotion(R.anim.anim_loading).start(true);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void gifViewPlaysTheGifOfItsSrc() {
        MGIFView gif = new MGIFView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.src, "@raw/kit_gif").build());
        // Measuring unspecified lets the view take the GIF's own size, 8 px wide. Layout then
        // gives draw its bounds.
        gif.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        gif.layout(0, 0, gif.getMeasuredWidth(), gif.getMeasuredHeight());
        assertEquals(8, gif.getMeasuredWidth());

        Set<Integer> colours = new HashSet<Integer>();
        // Two draws 200 ms apart must find the centre pixel in each of the two listed colours, so
        // the view has to change frames as the looper's clock moves.
        for (int i = 0; i < 2; i++) {
            Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            gif.draw(new Canvas(shot));
            colours.add(shot.getPixel(4, 4));
            // idleFor advances the paused main looper's clock by 200 ms and runs whatever the view
            // posted for that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(new HashSet<Integer>(Arrays.asList(0xFFE03030, 0xFF3060E0)), colours);
    }

    @Test
    public void popupShowsUnderItsAnchorAndGoes() {
        View anchor = new View(activity);
        // PopupWindow needs the anchor's window token, so the anchor is made the activity's
        // content before showAsDropDown.
        activity.setContentView(anchor);
        MPopup popup = new MPopup(activity, R.layout.baseui_mdialog);
        assertNotNull(popup.getView().findViewById(R.id.btn_sure));

        popup.showAsDropDown(anchor);
        assertTrue(popup.getPopup().isShowing());
        popup.dissmiss();
        // After dissmiss the popup reference is dropped, so getPopup gives null rather than a
        // hidden window.
        assertNull(popup.getPopup());
    }

    @Test
    public void topBarsShowTheirTextsAndReportClicks() {
        // The title and textRight attributes must fill the title and right views, and leftVisable
        // "0" must hide the left view as GONE.
        TopNavigateView top = new TopNavigateView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "家人").addAttribute(R.attr.textRight, "保存")
                .addAttribute(R.attr.leftVisable, "0").build());
        assertEquals("家人", top.tv_top_title.getText().toString());
        assertEquals("保存", top.view_top_right.getText().toString());
        assertEquals(View.GONE, top.view_top_left.getVisibility());

        List<View> clicks = new ArrayList<View>();
        TopLayoutView old = new TopLayoutView(activity);
        // clicks::add records each view the listener receives, so one click must record exactly
        // one view.
        old.setLeftOnClick(clicks::add);
        old.setTitle("设置");
        old.view_top_left.performClick();
        assertEquals(1, clicks.size());
        assertEquals("设置", old.tv_top_title.getText().toString());
    }

    @Test
    public void flowViewTakesANewAdapterAndWrapsRows() {
        FlowView flow = new FlowView(activity);
        flow.setAdapter(boxes(3));
        // The second setAdapter must replace the first adapter's views: three children remain, not
        // six.
        flow.setAdapter(boxes(3));
        assertEquals(3, flow.flowLayout.getChildCount());

        flow.flowLayout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.flowLayout.layout(0, 0, 100, flow.flowLayout.getMeasuredHeight());
        // At 100 px wide, two 60 px boxes would need 120 px, so each box takes its own row. Three
        // rows of 20 give 60 px, and the second box's top is 20.
        assertEquals(60, flow.flowLayout.getMeasuredHeight());
        assertEquals(20, flow.flowLayout.getChildAt(1).getTop());
    }

    /** an adapter of n boxes of 60 x 20 */
    static BaseAdapter boxes(int n) {
        return new BaseAdapter() {
            public int getCount() {
                return n;
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused. Either way it gets 60 x 20 layout params, which are
                // the sizes the flow layout measures from.
                View box = convertView != null ? convertView : new View(parent.getContext());
                box.setLayoutParams(new ViewGroup.LayoutParams(60, 20));
                return box;
            }
        };
    }

    @Test
    public void listFragmentKnowsItsActivity() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        BaseListFragment list = new BaseListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
        // executePendingTransactions runs the commit now, so the fragment has been added before
        // the static fields are compared.
        host.getSupportFragmentManager().executePendingTransactions();

        assertSame(list, BaseListFragment.me);
        assertSame(host, BaseListFragment.mc);
    }
}
