/*
 * Reads and changes the phone's call log through AsyncQueryHandler, so every public operation only
 * starts work and returns. Results arrive later in MyAsyncQueryHandler's callbacks, which forward
 * them to the listener given to setOnCallSqlComplate. Set that listener before starting an
 * operation, or its completion goes unreported. Queries append rows to the shared callinfos list
 * that getCalls returns at once, so the returned list fills in only after the call. Nothing in
 * this class clears the list, so it grows with each query.
 */
package com.talriza.kit.utils.phone.data;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.telephony.TelephonyManager;

import com.talriza.kit.utils.util.Out;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("HandlerLeak")
public class MCallContent {

    /**
     * Shared by every query of this instance: a second getCalls returns the first query's rows
     * followed by the second's.
     */
    List<MCallInfo> callinfos = new ArrayList<MCallInfo>();
    /**
     * When null, query results still land in callinfos but no one is told when they arrive.
     */
    private OnCallSqlComplate onCallSqlComplate;
    public Context context;

    public MCallContent(Context context) {
        this.context = context;
    }

    public static String getLocalNumber(Context context) {
        TelephonyManager tManager = (TelephonyManager) context.getApplicationContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        return tManager.getLine1Number();
    }


    /**
     * 删除通话记录
     */
    public void deleteCall(String[] calls) {
        MyAsyncQueryHandler asyncQuery = new MyAsyncQueryHandler(context.getContentResolver());
        // The selection has a single placeholder, so calls is expected to hold one number; every
        // row whose number equals it exactly is deleted. The row count reaches onDeleteComplete.
        asyncQuery.startDelete(1, null, Calls.CONTENT_URI, Calls.NUMBER + "=?", calls);
    }

    /**
     * 修改通话记录
     */
    public void modifyCall(String callnum, long date, int isReaded, String[] calls) {
        ContentValues content = new ContentValues();
        // Every matched row becomes an incoming call with the given number, date and Calls.NEW
        // value, whatever its earlier type was. Calls.DATE is in milliseconds since the epoch.
        content.put(Calls.TYPE, Calls.INCOMING_TYPE);
        content.put(Calls.NUMBER, callnum);
        content.put(Calls.DATE, date);
        content.put(Calls.NEW, isReaded);
        MyAsyncQueryHandler asyncQuery = new MyAsyncQueryHandler(context.getContentResolver());
        asyncQuery.startUpdate(1, null, Calls.CONTENT_URI, content, Calls.NUMBER + "=?", calls);
    }

    /**
     * 添加通话记录
     */
    public void addCall(String callnum, long date, int isReaded) {
        ContentValues content = new ContentValues();
        content.put(Calls.TYPE, Calls.INCOMING_TYPE);
        content.put(Calls.NUMBER, callnum);
        content.put(Calls.DATE, date);
        content.put(Calls.NEW, isReaded);
        MyAsyncQueryHandler asyncQuery = new MyAsyncQueryHandler(context.getContentResolver());
        // The inserted row's URI is delivered later to onInsertComplete, not returned here.
        asyncQuery.startInsert(1, null, Calls.CONTENT_URI, content);
    }

    /**
     * 获取最新的通话记录列表
     */
    public List<MCallInfo> getCalls() {
        MyAsyncQueryHandler queryHandler = new MyAsyncQueryHandler(context.getContentResolver());
        // Asks for all columns, newest first, and returns callinfos before the query has run.
        queryHandler.startQuery(1, null, Calls.CONTENT_URI, null, null, null, "date DESC");
        return callinfos;
    }

    /**
     * 获取联系人的通话记录列表
     */
    public List<MCallInfo> getCalls(String phoneNum) {
        MyAsyncQueryHandler queryHandler = new MyAsyncQueryHandler(context.getContentResolver());
        // LIKE with % on both sides matches any number containing phoneNum; for example "1380"
        // matches "+8613800000000".
        queryHandler.startQuery(1, null, Calls.CONTENT_URI, null, Calls.NUMBER + " LIKE ?",
                new String[]{"%" + phoneNum + "%"}, "date DESC");
        return callinfos;
    }


    private class MyAsyncQueryHandler extends AsyncQueryHandler {

        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // A null cursor ends here without closing anything and without telling the listener.
            if (cursor == null) {
                return;
            }
            // An empty result only logs; the listener is not called, but the cursor is still
            // closed below.
            if (!cursor.moveToFirst()) {
                Out.e("通话记录", "目前没有通话记录");
            } else {
                do {
                    int numColumn = cursor.getColumnIndex(Calls.NUMBER);
                    int typeColumn = cursor.getColumnIndex(Calls.TYPE);
                    String num = cursor.getString(numColumn);
                    int type = cursor.getInt(typeColumn);
                    MCallInfo callinfo = new MCallInfo();

                    Out.i("CALL", "typeIndex :" + typeColumn);
                    // For any type other than these three, setCalltype is never called on this
                    // entry.
                    switch (type) {
                        case Calls.INCOMING_TYPE:
                            callinfo.setCalltype(Calls.INCOMING_TYPE);
                            break;
                        case Calls.OUTGOING_TYPE:
                            callinfo.setCalltype(Calls.OUTGOING_TYPE);
                            break;
                        case Calls.MISSED_TYPE:
                            callinfo.setCalltype(Calls.MISSED_TYPE);
                            break;
                        default:
                            Out.i("CALL", "defalut");
                            break;
                    }

                    callinfo.setPhoneNum(num);
                    String name = cursor.getString(cursor.getColumnIndex(Calls.CACHED_NAME));
                    callinfo.setName(name);
                    // 24-hour time: a call at 14:05 on 7 March shows as "03-07 14:05".
                    SimpleDateFormat sfd = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
                    // The format drops the year, so calls on the same day of different years show
                    // the same date. The default time zone is used.
                    Date date = new Date(cursor.getLong(cursor.getColumnIndex(Calls.DATE)));
                    callinfo.setDate(sfd.format(date));
                    callinfos.add(callinfo);
                } while (cursor.moveToNext());
                // The listener receives the whole callinfos list, including rows from earlier
                // queries. It also receives a cursor that is closed as soon as this method
                // finishes, so the listener must not keep the cursor.
                if (onCallSqlComplate != null) {
                    onCallSqlComplate.onQueryComplete(token, cookie, cursor, callinfos);
                }
                super.onQueryComplete(token, cookie, cursor);
            }
            cursor.close();
        }

        @Override
        protected void onInsertComplete(int token, Object cookie, Uri uri) {
            if (onCallSqlComplate != null) {
                onCallSqlComplate.onInsertComplete(token, cookie, uri);
            }
            super.onInsertComplete(token, cookie, uri);
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
            if (onCallSqlComplate != null) {
                onCallSqlComplate.onUpdateComplete(token, cookie, result);
            }
            super.onUpdateComplete(token, cookie, result);
        }

        @Override
        protected void onDeleteComplete(int token, Object cookie, int result) {
            if (onCallSqlComplate != null) {
                onCallSqlComplate.onDeleteComplete(token, cookie, result);
            }
            super.onDeleteComplete(token, cookie, result);
        }

    }

    public interface OnCallSqlComplate {
        /**
         * callinfos here is the same list getCalls returned, not a per-query copy.
         */
        public abstract void onQueryComplete(int token, Object cookie, Cursor cursor, List<MCallInfo> callinfos);

        public abstract void onInsertComplete(int token, Object cookie, Uri uri);

        /**
         * result is the number of rows the update or delete changed.
         */
        public abstract void onUpdateComplete(int token, Object cookie, int result);

        public abstract void onDeleteComplete(int token, Object cookie, int result);

    }

    public void reMoveOnCallSqlComplate() {
        // Clearing also silences operations already started, since each callback reads the field
        // when it fires.
        this.onCallSqlComplate = null;
    }

    public void setOnCallSqlComplate(OnCallSqlComplate onCallsqlComplate) {
        this.onCallSqlComplate = onCallsqlComplate;
    }
}
