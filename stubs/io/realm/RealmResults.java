// Stand-in for io.realm.RealmResults (Realm Java): the result of a RealmQuery. Here it is a
// snapshot: it keeps the objects that matched when the query ran, in order. The objects are the
// stored instances, so later changes to their values show through; objects stored or deleted
// later don't change its size (a deleted one stays in it, with isValid() false), except that
// deleteAllFromRealm empties it.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * A read-only list (add / set / remove are refused, as in Realm).
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm mRealm;
    private final Class<E> mClass;
    private final List<E> mItems;

    RealmResults(Realm realm, Class<E> clazz, List<E> items) {
        mRealm = realm;
        mClass = clazz;
        mItems = new ArrayList<>(items);
    }

    @Override
    public E get(int location) {
        return mItems.get(location);
    }

    @Override
    public int size() {
        return mItems.size();
    }

    public E first() {
        if (mItems.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return mItems.get(0);
    }

    public E last() {
        if (mItems.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return mItems.get(mItems.size() - 1);
    }

    /**
     * A query over the objects of these results that are still stored.
     */
    public RealmQuery<E> where() {
        return new RealmQuery<>(this);
    }

    /**
     * Deletes every object of these results from the store (inside a write transaction) and
     * empties the results. True when there was something to delete.
     */
    public boolean deleteAllFromRealm() {
        mRealm.mStore.checkInTransaction();
        if (mItems.isEmpty()) {
            return false;
        }
        for (E object : mItems) {
            if (object.realmStore == mRealm.mStore && !object.realmDeleted) {
                mRealm.mStore.remove(object);
            }
        }
        mItems.clear();
        modCount++;
        return true;
    }

    /**
     * Results stay valid: the store is never closed.
     */
    public boolean isValid() {
        return true;
    }

    Realm getRealm() {
        return mRealm;
    }

    Class<E> getModelClass() {
        return mClass;
    }

    /**
     * The objects of these results that are still stored, in order.
     */
    List<E> validItems() {
        List<E> items = new ArrayList<>();
        for (E object : mItems) {
            if (object.isValid()) {
                items.add(object);
            }
        }
        return items;
    }
}
