/*
 * Declares a Realm getter and setter pair for each field of a period record: string id, start_on
 * and end_on dates, int server_id, duration and cycle, and the two booleans isConfirm and flag.
 */
package io.realm;

import java.util.Date;

public interface PeriodRecordRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public Date realmGet$start_on();
    public void realmSet$start_on(Date value);
    public int realmGet$server_id();
    public void realmSet$server_id(int value);
    public int realmGet$duration();
    public void realmSet$duration(int value);
    public int realmGet$cycle();
    public void realmSet$cycle(int value);
    public Date realmGet$end_on();
    public void realmSet$end_on(Date value);
    public boolean realmGet$isConfirm();
    public void realmSet$isConfirm(boolean value);
    public boolean realmGet$flag();
    public void realmSet$flag(boolean value);
}
