/*
 * Realm object pairing a string primary key with an integer server_id, through accessors that read
 * and write the public fields directly; Realm keeps at most one object per id.
 */
package com.veldatia.period.model;

import io.realm.RealmObject;
import io.realm.RemovePeroidRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class RemovePeroid extends RealmObject implements RemovePeroidRealmProxyInterface {
    @PrimaryKey
    public String id;
    public int server_id;

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$server_id() {
        return server_id;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$server_id(int server_id) {
        this.server_id = server_id;
    }
}
