/*
 * Realm object for one user, keyed by a string id. The realmGet$/realmSet$ pairs implement the
 * Realm proxy interface by reading and writing the public fields directly. They do no checks and
 * set no defaults, so a null string is stored as it is and an unset number stays 0.
 */
package com.veldatia.period.model.body;

import io.realm.ProfileRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 用户内容
 */
public class Profile extends RealmObject implements ProfileRealmProxyInterface {
    /**
     * Realm allows only one Profile per id, so saving another with the same id either fails or
     * updates the stored one, depending on the Realm call used.
     */
    @PrimaryKey
    public String id;//用户id
    public int duration;
    public int cycle;
    public String username;
    public String avatar_url;
    public boolean profile;
    public boolean flag;
    public int provider;

    @Override
    public String realmGet$avatar_url() {
        return avatar_url;
    }

    @Override
    public int realmGet$cycle() {
        return cycle;
    }

    @Override
    public int realmGet$duration() {
        return duration;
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
    public boolean realmGet$profile() {
        return profile;
    }

    @Override
    public int realmGet$provider() {
        return provider;
    }

    @Override
    public String realmGet$username() {
        return username;
    }

    @Override
    public void realmSet$avatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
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
    public void realmSet$flag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$profile(boolean profile) {
        this.profile = profile;
    }

    @Override
    public void realmSet$provider(int provider) {
        this.provider = provider;
    }

    @Override
    public void realmSet$username(String username) {
        this.username = username;
    }
}
