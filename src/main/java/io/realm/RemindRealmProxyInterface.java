/*
 * Declares a Realm getter and setter pair for each reminder field: int id, start_on date, day,
 * name, hour, minute and the is_open switch; unlike the other types, its id is an int.
 */
package io.realm;

import java.util.Date;

public interface RemindRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public Date realmGet$start_on();
    public void realmSet$start_on(Date value);
    public int realmGet$day();
    public void realmSet$day(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public int realmGet$hour();
    public void realmSet$hour(int value);
    public int realmGet$minute();
    public void realmSet$minute(int value);
    public boolean realmGet$is_open();
    public void realmSet$is_open(boolean value);
}
