/*
 * Stores one reminder setting as a Realm object and lets it travel inside an Intent as a
 * Parcelable. Every field goes through the realmGet$/realmSet$ accessors, which writeToParcel, the
 * Parcel constructor and toString all use. The parcel carries values in a fixed order with no
 * names, so the writing and reading sides must change together. RemindReceiver rebuilds the object
 * through CREATOR and picks its message by comparing id with the constants here.
 */
package com.veldatia.period.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.RemindRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Remind extends RealmObject implements Parcelable, RemindRealmProxyInterface {
    /**
     * The four reminder kinds. RemindReceiver compares a Remind's id with these values, so the
     * primary key also decides which message template is used and which notification slot the
     * reminder fills.
     */
    public static final int REMIND_PERIOD_START             = 1;//经期开始提醒
    public static final int REMIND_PERIOD_DELAY             = 2;//经期延迟提醒
    public static final int REMIND_FERTILITY_START          = 3;//排卵期开始提醒
    public static final int REMIND_OVULATION                = 4;//排卵日提醒

    /**
     * As the primary key, Realm keeps at most one Remind per id, which with the kind constants
     * means one stored setting per kind.
     */
    @PrimaryKey
    public  int id;
    public  boolean is_open;//是否开启
    public  String name;//提醒显示的文案
    public  int day;//提前几天提醒
    public  Date start_on;//提醒的日期（时分取 hour、minute）
    public  int hour;//时间：小时
    public  int minute;//时间：分钟

    public Remind() {
    }

    @Override
    public String toString() {
        return "Remind{" +
                "id=" + realmGet$id() +
                ", is_open=" + realmGet$is_open() +
                ", name='" + realmGet$name() + '\'' +
                ", day=" + realmGet$day() +
                ", start_on=" + realmGet$start_on() +
                ", hour=" + realmGet$hour() +
                ", minute=" + realmGet$minute() +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is id, is_open, name, day, start_on, hour, minute, and the Parcel
        // constructor reads in that same order; inserting or moving one field shifts every later
        // value.
        dest.writeInt(realmGet$id());
        dest.writeByte(realmGet$is_open() ? (byte) 1 : (byte) 0);
        dest.writeString(realmGet$name());
        dest.writeInt(realmGet$day());
        // A long cannot hold null, so a null date is written as -1 and the constructor maps -1
        // back to null.
        dest.writeLong(realmGet$start_on() != null ? realmGet$start_on().getTime() : -1);
        dest.writeInt(realmGet$hour());
        dest.writeInt(realmGet$minute());
    }

    protected Remind(Parcel in) {
        realmSet$id(in.readInt());
        realmSet$is_open(in.readByte() != 0);
        realmSet$name(in.readString());
        realmSet$day(in.readInt());
        long tmpStart_on = in.readLong();
        realmSet$start_on(tmpStart_on == -1 ? null : new Date(tmpStart_on));
        realmSet$hour(in.readInt());
        realmSet$minute(in.readInt());
    }

    /**
     * Parcelable needs this for Intent.getParcelableExtra to rebuild the Remind in RemindReceiver.
     */
    public static final Creator<Remind> CREATOR = new Creator<Remind>() {
        @Override
        public Remind createFromParcel(Parcel source) {
            return new Remind(source);
        }

        @Override
        public Remind[] newArray(int size) {
            return new Remind[size];
        }
    };

    /**
     * These accessors read and write the public fields directly.
     */
    @Override
    public int realmGet$day() {
        return day;
    }

    @Override
    public int realmGet$hour() {
        return hour;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$is_open() {
        return is_open;
    }

    @Override
    public int realmGet$minute() {
        return minute;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Date realmGet$start_on() {
        return start_on;
    }

    @Override
    public void realmSet$day(int day) {
        this.day = day;
    }

    @Override
    public void realmSet$hour(int hour) {
        this.hour = hour;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$is_open(boolean is_open) {
        this.is_open = is_open;
    }

    @Override
    public void realmSet$minute(int minute) {
        this.minute = minute;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$start_on(Date start_on) {
        this.start_on = start_on;
    }
}
