/*
 * Declares Realm get and set accessors for a string id and a record_on date.
 */
package io.realm;

import java.util.Date;

public interface RemoveNoteRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public Date realmGet$record_on();
    public void realmSet$record_on(Date value);
}
