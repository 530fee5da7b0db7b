/*
 * Reads the name and number of a contact returned to an activity. The caller forwards its
 * activity-result arguments to getMContact, which starts an AsyncQueryHandler query on the
 * returned Uri. When that query finishes, it fills the one shared MContact and notifies the
 * OnSqlComplete listener. Because the listener is read when the query finishes, setting it before
 * the query completes is enough. Each query overwrites the same MContact.
 */
package com.talriza.app.aqz.utils;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.talriza.app.anquanzhuo.adapter.myclass.MContact;
import com.talriza.kit.utils.phone.data.MContactsContent;
import com.talriza.kit.utils.util.Out;

public class SqlHelper {
    Context context=null;
    private OnSqlComplete onSqlComplete=null;
    private MContact mContact = new MContact();
    public SqlHelper(Context context) {
        this.context = context;
    }

    public void getMContact(int requestCode, int resultCode,Intent data,int mRequestCode) {
        // Any other request code, or a result that is not RESULT_OK, returns without querying, and
        // the listener is never called.
        if (requestCode == mRequestCode
                && resultCode == Activity.RESULT_OK) {

            Uri contactData = data.getData();

            Out.d("Uri",contactData + "");
            /** In order to read the contents of the corresponding contact, you need to construct Uri */
            // Use ContentResolver
            AsyncQueryHandler mQueryHandler = new AsyncQueryHandler(context.getContentResolver()) {
                @Override
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    // Check that the cursor holds a row
                    if (cursor != null && cursor.moveToFirst()) {
                        // Get Contact Number
                        String number = cursor.getString(1);
                        mContact.setPhoneNum(number);
                        //get contact's name
                        String name = cursor.getString(0);
                        mContact.setName(name);
                        if(null != onSqlComplete){
                            onSqlComplete.onQueryContactComplete(mContact);
                        }
                        cursor.close();
                    } else {
                        Out.e("SqlHelper" ,"cursor is null");
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    super.onQueryComplete(token, cookie, cursor);
                }
            };
            // No selection or sort order is given, and only the first row is read in
            // onQueryComplete.
            mQueryHandler.startQuery(0, null, contactData, MContactsContent.PHONES_PROJECTION, null, null, null);
        }
    }

    /**
     * Returns the shared instance holding the last completed query's values, or a fresh MContact's
     * values before any query completes.
     */
    public MContact getMContact() {
        return mContact;
    }

    public OnSqlComplete getOnSqlComplete() {
        return onSqlComplete;
    }

    public void setOnSqlComplete(OnSqlComplete onSqlComplete) {
        this.onSqlComplete = onSqlComplete;
    }
    public interface OnSqlComplete{
        public void onQueryContactComplete(MContact mContact);
    }
}
