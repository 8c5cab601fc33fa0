// Stand-in for io.realm.RealmQuery (Realm Java): conditions on field names, checked by reflection
// against the objects of the in-process store when findAll / findAllSorted / findFirst runs.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Conditions are joined with AND. A null field value never matches a comparison (greaterThan,
 * lessThanOrEqualTo ...); it matches equalTo only when the value asked for is null too. Dates are
 * compared to the millisecond.
 */
public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean matches(Object value);
    }

    private final Realm mRealm;
    private final Class<E> mClass;
    private final RealmResults<E> mSource;   // null: every stored object of the class
    private final Realm.Schema mSchema;
    private final List<Field> mFields = new ArrayList<>();
    private final List<Condition> mConditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        mRealm = realm;
        mClass = clazz;
        mSource = null;
        mSchema = Realm.Schema.of(clazz);
    }

    RealmQuery(RealmResults<E> source) {
        mRealm = source.getRealm();
        mClass = source.getModelClass();
        mSource = source;
        mSchema = Realm.Schema.of(mClass);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        Field f = field(fieldName, Boolean.class);
        final Boolean expected = value;
        return add(f, new Condition() {
            @Override
            public boolean matches(Object actual) {
                return expected == null ? actual == null : expected.equals(actual);
            }
        });
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        Field f = field(fieldName, Date.class);
        final Date expected = value;
        return add(f, new Condition() {
            @Override
            public boolean matches(Object actual) {
                if (expected == null || actual == null) {
                    return expected == actual;
                }
                return ((Date) actual).getTime() == expected.getTime();
            }
        });
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return compare(fieldName, value, 1, false);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return compare(fieldName, value, 1, true);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return compare(fieldName, value, -1, true);
    }

    /**
     * All matching objects, in the order they were stored.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(mRealm, mClass, run());
    }

    /**
     * All matching objects sorted on one field (a stable sort; nulls come first when ascending).
     */
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        final Field f = mSchema.field(fieldName);
        final boolean descending = sortOrder == Sort.DESCENDING;
        List<E> items = run();
        Collections.sort(items, new Comparator<E>() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public int compare(E a, E b) {
                Object va = mSchema.get(a, f);
                Object vb = mSchema.get(b, f);
                int result;
                if (va == null || vb == null) {
                    result = va == null ? (vb == null ? 0 : -1) : 1;
                } else if (va instanceof Comparable) {
                    result = ((Comparable) va).compareTo(vb);
                } else {
                    throw new IllegalArgumentException("Field '" + f.getName() + "' can't be sorted.");
                }
                return descending ? -result : result;
            }
        });
        return new RealmResults<>(mRealm, mClass, items);
    }

    /**
     * The first matching object in stored order, or null.
     */
    public E findFirst() {
        List<E> items = run();
        return items.isEmpty() ? null : items.get(0);
    }

    private RealmQuery<E> compare(String fieldName, Date value, final int sign, final boolean orEqual) {
        Field f = field(fieldName, Date.class);
        if (value == null) {
            throw new IllegalArgumentException("Non-null Date value required.");
        }
        final long limit = value.getTime();
        return add(f, new Condition() {
            @Override
            public boolean matches(Object actual) {
                if (actual == null) {
                    return false;
                }
                long time = ((Date) actual).getTime();
                if (time == limit) {
                    return orEqual;
                }
                return sign > 0 ? time > limit : time < limit;
            }
        });
    }

    /**
     * The field of that name, checked against the type the condition compares with.
     */
    private Field field(String fieldName, Class<?> type) {
        // Looks the name up only among the class's own stored fields, so a dotted link path such
        // as "owner.name" is refused here, while Realm follows such paths into linked objects.
        Field f = mSchema.field(fieldName);
        Class<?> fieldType = f.getType();
        boolean ok = type == Boolean.class ? fieldType == boolean.class || fieldType == Boolean.class
                : type.isAssignableFrom(fieldType);
        if (!ok) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was "
                    + type.getSimpleName() + ", expected " + fieldType.getSimpleName() + ".");
        }
        return f;
    }

    private RealmQuery<E> add(Field f, Condition condition) {
        mFields.add(f);
        mConditions.add(condition);
        return this;
    }

    @SuppressWarnings("unchecked")
    private List<E> run() {
        // Runs on whichever thread calls it, unlike Realm, which throws IllegalStateException when
        // a query is used from a thread other than the one its Realm was opened on.
        List<E> candidates;
        if (mSource != null) {
            candidates = mSource.validItems();
        } else {
            candidates = new ArrayList<>();
            for (RealmObject object : mRealm.mStore.all(mClass)) {
                candidates.add((E) object);
            }
        }
        List<E> matches = new ArrayList<>();
        for (E object : candidates) {
            boolean all = true;
            for (int i = 0; i < mConditions.size() && all; i++) {
                all = mConditions.get(i).matches(mSchema.get(object, mFields.get(i)));
            }
            if (all) {
                matches.add(object);
            }
        }
        return matches;
    }
}
