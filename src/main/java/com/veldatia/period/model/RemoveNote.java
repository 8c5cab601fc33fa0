/*
 * Realm object holding a string primary key and one Date, with accessors that read and write the
 * public fields directly; Realm keeps at most one object per id.
 */
package com.veldatia.period.model;

import io.realm.RealmObject;
import io.realm.RemoveNoteRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class RemoveNote extends RealmObject implements RemoveNoteRealmProxyInterface {
    @PrimaryKey
    public String id;
    public Date record_on;

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public Date realmGet$record_on() {
        return record_on;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$record_on(Date record_on) {
        this.record_on = record_on;
    }
}
