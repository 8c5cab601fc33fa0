/*
 * Realm-stored record of one period, keyed by a string id. It holds start and end dates, cycle,
 * duration, a server id and two flags. It is also Parcelable, so a record can be handed between
 * Android components. Setters of recorded values, setConfirm included, clear the sync flag and so
 * mark the record for upload. setServer_id and setFlag leave the flag alone.
 */
package com.veldatia.period.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldatia.period.util.DateFormatUtils;

import io.realm.PeriodRecordRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * 经期记录
 */
public class PeriodRecord extends RealmObject implements Parcelable, PeriodRecordRealmProxyInterface {

    @PrimaryKey
    private String id;              //经期记录id
    /**
     * Both constructors start this at -1 until a value is set or read from a parcel.
     */
    private int server_id;          //服务器ID
    private Date start_on;          //开始日期
    private Date end_on;            //结束日期
    private int cycle;              //生理周期
    private int duration;           //经期时长

    private boolean flag;           // 是否同步标志
    /**
     * Read and written through realmGet$isConfirm and realmSet$isConfirm like the private fields,
     * and carried in the parcel.
     */
    public boolean isConfirm;       // 是否确认该记录

    /**
     * Defaults are server id -1 and not confirmed. The sync flag stays false from Java's field
     * default.
     */
    public PeriodRecord() {
        realmSet$server_id(-1);
        realmSet$isConfirm(false);
    }

    /**
     * Applies the same defaults as the no-argument constructor. It then overwrites each field with
     * the parcel's values in writeToParcel's order: id, server id, start, end, cycle, duration,
     * flag, confirm.
     */
    protected PeriodRecord(Parcel in) {
        realmSet$server_id(-1);
        realmSet$isConfirm(false);
        realmSet$id(in.readString());
        realmSet$server_id(in.readInt());
        long tmpStart_on = in.readLong();
        // -1 is the marker writeToParcel uses for a null date, so it comes back as null rather
        // than as a Date.
        realmSet$start_on(tmpStart_on == -1 ? null : new Date(tmpStart_on));
        long tmpEnd_on = in.readLong();
        realmSet$end_on(tmpEnd_on == -1 ? null : new Date(tmpEnd_on));
        realmSet$cycle(in.readInt());
        realmSet$duration(in.readInt());
        realmSet$flag(in.readByte() != 0);
        realmSet$isConfirm(in.readByte() != 0);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
        // Changing the id, like the other content setters here, marks the record as not synced.
        setFlag(false);
    }

    public int getServer_id() {
        return realmGet$server_id();
    }

    /**
     * Does not touch the sync flag, so storing a server id leaves the sync state as it was.
     */
    public void setServer_id(int server_id) {
        realmSet$server_id(server_id);
    }

    public Date getStart_on() {
        return realmGet$start_on();
    }

    public void setStart_on(Date start_on) {
        realmSet$start_on(start_on);
        setFlag(false);
    }

    public Date getEnd_on() {
        return realmGet$end_on();
    }

    public void setEnd_on(Date end_on) {
        realmSet$end_on(end_on);
        setFlag(false);
    }

    public int getCycle() {
        return realmGet$cycle();
    }

    public void setCycle(int cycle) {
        realmSet$cycle(cycle);
        setFlag(false);
    }

    public int getDuration() {
        return realmGet$duration();
    }

    public void setDuration(int duration) {
        realmSet$duration(duration);
        setFlag(false);
    }

    public boolean isFlag() {
        return realmGet$flag();
    }

    public void setFlag(boolean flag) {
        realmSet$flag(flag);
    }

    public boolean isConfirm() {
        return realmGet$isConfirm();
    }

    /**
     * Confirming or unconfirming counts as an edit and clears the sync flag.
     */
    public void setConfirm(boolean confirm) {
        realmSet$isConfirm(confirm);
        setFlag(false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Dates are written as epoch milliseconds, or as -1 when null. For example, a start of
        // 1970-01-02T00:00Z is written as 86400000.
        dest.writeString(realmGet$id());
        dest.writeInt(realmGet$server_id());
        dest.writeLong(realmGet$start_on() != null ? realmGet$start_on().getTime() : -1);
        dest.writeLong(realmGet$end_on() != null ? realmGet$end_on().getTime() : -1);
        dest.writeInt(realmGet$cycle());
        dest.writeInt(realmGet$duration());
        // Booleans take one byte each, 1 for true and 0 for false.
        dest.writeByte(realmGet$flag() ? (byte) 1 : (byte) 0);
        dest.writeByte(realmGet$isConfirm() ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<PeriodRecord> CREATOR = new Parcelable.Creator<PeriodRecord>() {
        @Override
        public PeriodRecord createFromParcel(Parcel source) {
            return new PeriodRecord(source);
        }

        @Override
        public PeriodRecord[] newArray(int size) {
            return new PeriodRecord[size];
        }
    };

    /**
     * Year, month and day come from start_on, not end_on, through DateFormatUtils.
     */
    public int getYear() {
        return DateFormatUtils.getYear(realmGet$start_on());
    }

    public int getMonth() {
        return DateFormatUtils.getMonth(realmGet$start_on());
    }

    public int getDay() {
        return DateFormatUtils.getDay(realmGet$start_on());
    }

    /**
     * Proxy-interface accessors read and write the fields directly and, unlike the public setters,
     * never change the sync flag.
     */
    @Override
    public int realmGet$cycle() {
        return cycle;
    }

    @Override
    public int realmGet$duration() {
        return duration;
    }

    @Override
    public Date realmGet$end_on() {
        return end_on;
    }

    @Override
    public boolean realmGet$flag() {
        return flag;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isConfirm() {
        return isConfirm;
    }

    @Override
    public int realmGet$server_id() {
        return server_id;
    }

    @Override
    public Date realmGet$start_on() {
        return start_on;
    }

    @Override
    public void realmSet$cycle(int cycle) {
        this.cycle = cycle;
    }

    @Override
    public void realmSet$duration(int duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$end_on(Date end_on) {
        this.end_on = end_on;
    }

    @Override
    public void realmSet$flag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isConfirm(boolean isConfirm) {
        this.isConfirm = isConfirm;
    }

    @Override
    public void realmSet$server_id(int server_id) {
        this.server_id = server_id;
    }

    @Override
    public void realmSet$start_on(Date start_on) {
        this.start_on = start_on;
    }
}
