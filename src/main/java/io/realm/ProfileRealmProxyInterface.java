/*
 * Declares a Realm getter and setter pair for each profile field: string id, username and
 * avatar_url, boolean profile, int cycle, duration and provider, and boolean flag.
 */
package io.realm;

public interface ProfileRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$username();
    public void realmSet$username(String value);
    public String realmGet$avatar_url();
    public void realmSet$avatar_url(String value);
    public boolean realmGet$profile();
    public void realmSet$profile(boolean value);
    public int realmGet$cycle();
    public void realmSet$cycle(int value);
    public int realmGet$duration();
    public void realmSet$duration(int value);
    public int realmGet$provider();
    public void realmSet$provider(int value);
    public boolean realmGet$flag();
    public void realmSet$flag(boolean value);
}
