package com.talriza.kit.utils.phone.data;

/**
 * 通话记录：类型（1 来电、2 去电、3 未接）、号码、姓名、时间文本
 */
public class MCallInfo {

    private int calltype;
    private String phoneNum;
    private String name;
    private String date;

    public int getCalltype() {
        return calltype;
    }

    public void setCalltype(int calltype) {
        this.calltype = calltype;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
