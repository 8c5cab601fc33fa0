// Stand-in for io.realm.Sort (Realm Java): the sort orders taken by RealmQuery.findAllSorted.
package io.realm;

/**
 * Sort order of {@link RealmQuery#findAllSorted(String, Sort)}.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
