/*
 * Reads phone-number rows from the contacts provider in the background and turns each row into an
 * MContactInfo with a name, a number and, when one exists, a photo. readAll and readByPhoneNum
 * hand their fresh list to the query as its cookie, and onQueryComplete appends to exactly that
 * cookie. No callback tells the caller when the read ends. The projection and the index constants
 * at the end of the class fix the column order, and MContactUtils also reads them.
 */
package com.talriza.kit.utils.phone.data;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;

import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads phone contacts asynchronously: each read returns its own list, which is filled after the read
 * returns.
 */
@SuppressLint("HandlerLeak")
public class MContactsContent {
    private Context context;
    /**
     * Used to open photo streams, and refreshed from the same context each time a query completes.
     */
    ContentResolver resolver;
    /**
     * The list of the latest read; each read gets a new one, which its query fills.
     */
    List<MContactInfo> contacts = new ArrayList<MContactInfo>();

    public MContactsContent(Context ctx) {
        context = ctx;
        resolver = context.getContentResolver();
    }

    @SuppressWarnings("deprecation")
    private class MyAsyncQueryHandler extends AsyncQueryHandler {

        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            resolver = context.getContentResolver();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MContactInfo mContactInfo = new MContactInfo();
                    // 得到手机号码
                    String phoneNumber = cursor.getString(PHONES_NUMBER_INDEX);
                    // 当手机号码为空的或者为空字段 跳过当前循环
                    mContactInfo.setPhoneNum(phoneNumber);
                    // continue in a do-while jumps to the while test, so moveToNext still runs and
                    // the loop advances; rows with an empty number are dropped.
                    if (MTextUtils.isEmpty(phoneNumber))
                        continue;

                    // 得到联系人名称
                    String contactName = cursor.getString(PHONES_DISPLAY_NAME_INDEX);
                    mContactInfo.setContactName(contactName);
                    Out.d(contactName);

                    // 得到联系人ID
                    Long contactid = cursor.getLong(PHONES_CONTACT_ID_INDEX);

                    // 得到联系人头像ID
                    Long photoid = cursor.getLong(PHONES_PHOTO_ID_INDEX);
                    // 得到联系人头像Bitamp
                    Bitmap contactPhoto = null;
                    // photoid 大于0 表示联系人有头像
                    if (photoid > 0) {
                        // The photo is looked up by contact id; photoid only decides whether to
                        // try.
                        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
                        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
                        // If no photo stream exists, input is null and decodeStream returns null,
                        // so the entry gets no photo.
                        contactPhoto = BitmapFactory.decodeStream(input);
                        if (input != null) {
                            try {
                                input.close();
                            } catch (IOException e) {
                                // A close failure is only reported; the decoded bitmap is kept.
                                Out.e("MContactsContent", "close photo stream failed");
                            }
                        }
                    }
                    mContactInfo.setContactPhoto(contactPhoto);

                    ((List<MContactInfo>) cookie).add(mContactInfo);
                } while (cursor.moveToNext());
                // Completion is visible only through the cookie list; nothing else is notified.
                cursor.close();
            } else {
                if (cursor != null)
                    cursor.close();
                // A null cursor and an empty result both leave the cookie list empty, so an empty
                // list can also mean the read is still running.
                Out.e("MContactsContent", "cursor is null");
            }

        }

        /**
         * These overrides only defer to the base class; nothing here starts an insert, update or
         * delete.
         */
        @Override
        protected void onInsertComplete(int token, Object cookie, Uri uri) {
            super.onInsertComplete(token, cookie, uri);
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
            super.onUpdateComplete(token, cookie, result);
        }

        @Override
        protected void onDeleteComplete(int token, Object cookie, int result) {
            super.onDeleteComplete(token, cookie, result);
        }

    }

    /**
     * @return 获取指定电话符合的联系人列表
     */
    public List<MContactInfo> readByPhoneNum(String mNumber) {
        MyAsyncQueryHandler asyncQuery = new MyAsyncQueryHandler(resolver);
        contacts = new ArrayList<MContactInfo>();
        // data1 is the column that Phone.NUMBER names, so this keeps every phone row whose number
        // contains mNumber, in no set order.
        asyncQuery.startQuery(0, contacts, Phone.CONTENT_URI, PHONES_PROJECTION,
                "data1 LIKE ?", new String[]{"%" + mNumber + "%"}, null);
        // Returns before the query finishes. The matching contacts are added to it later.
        return contacts;
    }

    /**
     * @return 获取所有通讯录联系人
     */
    public List<MContactInfo> readAll() {
        MyAsyncQueryHandler asyncQuery = new MyAsyncQueryHandler(resolver);
        contacts = new ArrayList<MContactInfo>();
        // With no selection every phone row is read, so a contact with two numbers yields two
        // entries.
        asyncQuery.startQuery(0, contacts, Phone.CONTENT_URI, PHONES_PROJECTION,
                null, null, null);
        return contacts;
    }

    /**
     * This order sets the indexes below, from 0 for the name to 3 for the contact id; reordering
     * it breaks both this class and MContactUtils.
     */
    public static final String[] PHONES_PROJECTION = new String[]{Phone.DISPLAY_NAME, Phone.NUMBER,
            Photo.PHOTO_ID, Phone.CONTACT_ID};

    public static final int PHONES_DISPLAY_NAME_INDEX = 0;
    public static final int PHONES_NUMBER_INDEX = 1;
    public static final int PHONES_PHOTO_ID_INDEX = 2;
    /**
     * Private, unlike the other indexes, because only the photo lookup here uses the contact id.
     */
    private static final int PHONES_CONTACT_ID_INDEX = 3;

}
