package io.realm;

import java.util.Date;

/**
 * Realm proxy accessors for notes; each realmGet$ and realmSet$ pair maps to one stored note field
 * of the same name and type. time, the date in milliseconds, is the primary key.
 */
public interface NoteRealmProxyInterface {
    public long realmGet$time();
    public void realmSet$time(long value);
    public Date realmGet$record_on();
    public void realmSet$record_on(Date value);
    public String realmGet$flow();
    public void realmSet$flow(String value);
    public String realmGet$painful();
    public void realmSet$painful(String value);
    public String realmGet$sex();
    public void realmSet$sex(String value);
    public String realmGet$mood();
    public void realmSet$mood(String value);
    public String realmGet$symptom();
    public void realmSet$symptom(String value);
    public boolean realmGet$flag();
    public void realmSet$flag(boolean value);
}
