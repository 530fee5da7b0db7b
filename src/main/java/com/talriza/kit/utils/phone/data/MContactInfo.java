package com.talriza.kit.utils.phone.data;

import android.graphics.Bitmap;

/**
 * 联系人：号码、姓名、头像
 */
public class MContactInfo {

    private String phoneNum;
    private String contactName;
    private Bitmap contactPhoto;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public Bitmap getContactPhoto() {
        return contactPhoto;
    }

    public void setContactPhoto(Bitmap contactPhoto) {
        this.contactPhoto = contactPhoto;
    }
}
