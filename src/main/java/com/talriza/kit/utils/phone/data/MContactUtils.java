/*
 * Resolves the contact a user picked in another activity: getMContact is called with the codes and
 * intent from the activity result, and it queries the returned URI in the background. When that
 * query finds a row, its number and name are written into the one shared MContactInfo and the
 * OnSqlComplete listener is told. The no-argument getMContact returns that same object, so it
 * carries data only after a query has finished, and each new pick overwrites it.
 */
package com.talriza.kit.utils.phone.data;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.talriza.kit.utils.util.Out;

public class MContactUtils {
    Context context = null;
    private OnSqlComplete onSqlComplete = null;
    /**
     * Reused for every pick; a listener that keeps this reference sees later picks replace its
     * fields.
     */
    private MContactInfo mContact = new MContactInfo();

    public MContactUtils(Context context) {
        this.context = context;
    }

    /**
     * 获取选择的联系人,
     *
     * @param requestCode 传递过来请求码
     * @param resultCode  传递过来结果码
     * @param data        传递过来的数据
     * @param mRequestCode 选择联系人请求码
     */
    public void getMContact(int requestCode, int resultCode, Intent data,int mRequestCode) {
        // Both codes must match or nothing happens; when they do, data must be non-null because
        // getData is called on it.
        if (requestCode == mRequestCode && resultCode == Activity.RESULT_OK) {
            Uri contactData = data.getData();
            Out.d("Uri", "" + contactData);
            @SuppressWarnings("deprecation")
            AsyncQueryHandler mQueryHandler = new AsyncQueryHandler(context.getContentResolver()) {

                @Override
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    if (cursor != null && cursor.moveToFirst()) {
                        // These indexes refer to MContactsContent.PHONES_PROJECTION passed in
                        // startQuery below, with the name at 0 and the number at 1, so the two
                        // must change together.
                        String phoneNumber = cursor.getString(MContactsContent.PHONES_NUMBER_INDEX);
                        mContact.setPhoneNum(phoneNumber);
                        String contactName = cursor.getString(MContactsContent.PHONES_DISPLAY_NAME_INDEX);
                        mContact.setContactName(contactName);
                        if (onSqlComplete != null) {
                            onSqlComplete.onQueryContactComplete(mContact);
                        }
                        cursor.close();

                    } else {
                        Out.e("SqlHelper", "cursor is null");
                        if (cursor != null) {
                            cursor.close();
                        }

                    }
                    // Runs on both branches, after the cursor has already been closed.
                    super.onQueryComplete(token, cookie, cursor);
                }
            };
            mQueryHandler.startQuery(0, null, contactData, MContactsContent.PHONES_PROJECTION, null, null, null);
        }
    }

    /**
     * @return 获取选中的联系人
     */
    public MContactInfo getMContact() {
        return mContact;
    }


    public OnSqlComplete getOnSqlComplete() {
        return onSqlComplete;
    }

    public void setOnSqlComplete(OnSqlComplete onSqlComplete) {
        this.onSqlComplete = onSqlComplete;
    }

    public interface OnSqlComplete {
        public void onQueryContactComplete(MContactInfo mContact);
    }
}
