// Stand-in for io.realm.RealmObject (Realm Java): the base class of the stored models. With the
// in-process store of this stand-in, a managed object is the stored instance itself.
package io.realm;

/**
 * An object is managed once the store holds it (createObject, or the value returned by
 * copyToRealm / copyToRealmOrUpdate) and stops being valid when it is deleted. An unmanaged object
 * is always valid, as in Realm.
 */
public abstract class RealmObject {

    // transient, so that Gson and the store's own field copy leave them alone
    transient Realm.Store realmStore;
    transient boolean realmDeleted;

    /**
     * False once the object has been deleted from the store (deleteFromRealm, deleteAllFromRealm,
     * deleteAll).
     */
    public final boolean isValid() {
        return !realmDeleted;
    }

    /**
     * Removes this stored object; it must be called inside a write transaction.
     */
    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (realmDeleted) {
            throw new IllegalStateException(
                    "Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realmStore.checkInTransaction();
        realmStore.remove(this);
    }
}
