/*
 * Declares Realm get and set accessors for a string id and an int server_id.
 */
package io.realm;

public interface RemovePeroidRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public int realmGet$server_id();
    public void realmSet$server_id(int value);
}
