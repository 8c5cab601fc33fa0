/*
 * Realm-stored diary entry for one day, keyed by a millisecond timestamp, holding five text
 * answers and a sync flag. Each public setter of a recorded value clears the flag, so any edit
 * marks the entry as not yet uploaded; only setFlag can set it. The public accessors go through
 * the realmGet$ and realmSet$ methods of the Realm proxy interface, which here simply read and
 * write the fields.
 */
package com.veldatia.period.model;

import android.text.TextUtils;

import com.veldatia.period.util.DateFormatUtils;

import io.realm.NoteRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * 日记
 */
public class Note extends RealmObject implements NoteRealmProxyInterface {

    private String flow;     // 月经量
    private String painful;  // 经痛程度
    private String sex;      // 性应激
    private String mood;     // 心情
    private String symptom;  // 伴随症状

    /**
     * Only realmSet$time assigns this key. It has no public setter and plays no part in the
     * sync-flag logic.
     */
    @PrimaryKey
    private long time;       // UTC 时间以毫秒为单位
    private Date record_on;
    private boolean flag;    // 该字段为服务器同步标志 是否已经同步了该记录，true

    public String getFlow() {
        return realmGet$flow();
    }

    public void setFlow(String flow) {
        realmSet$flow(flow);
        // Clears the sync flag after every call, even when the new value equals the old one.
        setFlag(false);
    }

    public String getPainful() {
        return realmGet$painful();
    }

    public void setPainful(String painful) {
        realmSet$painful(painful);
        setFlag(false);
    }

    public String getSex() {
        return realmGet$sex();
    }

    public void setSex(String sex) {
        realmSet$sex(sex);
        setFlag(false);
    }

    public String getMood() {
        return realmGet$mood();
    }

    public void setMood(String mood) {
        realmSet$mood(mood);
        setFlag(false);
    }

    public String getSymptom() {
        return realmGet$symptom();
    }

    public void setSymptom(String symptom) {
        realmSet$symptom(symptom);
        setFlag(false);
    }

    public Date getRecord_on() {
        return realmGet$record_on();
    }

    public void setRecord_on(Date record_on) {
        realmSet$record_on(record_on);
        setFlag(false);
    }

    /**
     * True once the entry has been marked synced. The content setters set it back to false.
     */
    public boolean isFlag() {
        return realmGet$flag();
    }

    public void setFlag(boolean flag) {
        realmSet$flag(flag);
    }

    @Override
    public String toString() {
        return "Note{" +
                "flow='" + realmGet$flow() + '\'' +
                ", painful='" + realmGet$painful() + '\'' +
                ", sex='" + realmGet$sex() + '\'' +
                ", mood='" + realmGet$mood() + '\'' +
                ", symptom='" + realmGet$symptom() + '\'' +
                ", record_on=" + realmGet$record_on() +
                ", time=" + realmGet$time() +
                ", flag=" + realmGet$flag() +
                '}';
    }

    /**
     * True only when all five text answers are null or empty. record_on, time and the flag are not
     * considered, so an entry holding just a date counts as none.
     */
    public boolean isNone() {
        return TextUtils.isEmpty(realmGet$flow()) && TextUtils.isEmpty(realmGet$painful()) && TextUtils.isEmpty(realmGet$sex()) && TextUtils.isEmpty(realmGet$mood()) && TextUtils.isEmpty(realmGet$symptom());
    }

    /**
     * Takes the year, month and day from record_on, not from the time key, through
     * DateFormatUtils.
     */
    public int getYear() {
        return DateFormatUtils.getYear(realmGet$record_on());
    }

    public int getMonth() {
        return DateFormatUtils.getMonth(realmGet$record_on());
    }

    public int getDay() {
        return DateFormatUtils.getDay(realmGet$record_on());
    }

    /**
     * These overrides satisfy the Realm proxy interface by reading and writing the fields
     * directly, without touching the sync flag.
     */
    @Override
    public boolean realmGet$flag() {
        return flag;
    }

    @Override
    public String realmGet$flow() {
        return flow;
    }

    @Override
    public String realmGet$mood() {
        return mood;
    }

    @Override
    public String realmGet$painful() {
        return painful;
    }

    @Override
    public Date realmGet$record_on() {
        return record_on;
    }

    @Override
    public String realmGet$sex() {
        return sex;
    }

    @Override
    public String realmGet$symptom() {
        return symptom;
    }

    @Override
    public long realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$flag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public void realmSet$flow(String flow) {
        this.flow = flow;
    }

    @Override
    public void realmSet$mood(String mood) {
        this.mood = mood;
    }

    @Override
    public void realmSet$painful(String painful) {
        this.painful = painful;
    }

    @Override
    public void realmSet$record_on(Date record_on) {
        this.record_on = record_on;
    }

    @Override
    public void realmSet$sex(String sex) {
        this.sex = sex;
    }

    @Override
    public void realmSet$symptom(String symptom) {
        this.symptom = symptom;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }
}
