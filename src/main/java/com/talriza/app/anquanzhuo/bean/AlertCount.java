/*
 * Holds six int counters, each starting at 0, read and written only through plain getters and
 * setters. No setter checks its argument, so negative or any other int value is stored as given.
 * EPDateAll and EPdata each keep one instance under their baojing field.
 */
package com.talriza.app.anquanzhuo.bean;

public class AlertCount {
    private int hrmaibosum = 0;//心率告警次数

    private int mapgpssum = 0;//GPS告警次数
    private int relationcount = 0;//亲情号次数
    private int safeareacount = 0;//安全域告警次数
    private int almcount = 0;//ALM告警次数
    private int bushucount = 0;//步数

    public int getMapgpssum() {
        return mapgpssum;
    }

    public void setMapgpssum(int mapgpssum) {
        this.mapgpssum = mapgpssum;
    }

    public int getHrmaibosum() {
        return hrmaibosum;
    }

    public void setHrmaibosum(int hrmaibosum) {
        this.hrmaibosum = hrmaibosum;
    }

    public int getSafeareacount() {
        return safeareacount;
    }

    public void setSafeareacount(int safeareacount) {
        this.safeareacount = safeareacount;
    }

    public int getRelationcount() {
        return relationcount;
    }

    public void setRelationcount(int relationcount) {
        this.relationcount = relationcount;
    }

    public int getAlmcount() {
        return almcount;
    }

    public void setAlmcount(int almcount) {
        this.almcount = almcount;
    }

    public int getBushucount() {
        return bushucount;
    }

    /**
     * Setters replace the count rather than add to it, so a caller tallying events must read the
     * count, add to it and set it back.
     */
    public void setBushucount(int bushucount) {
        this.bushucount = bushucount;
    }
}
