// Stand-in for io.realm.Realm (Realm Java, the 2.x/3.x API this app was written against). Realm's
// native library can't load on a JVM, so this keeps the objects in memory: one store per process,
// shared by every Realm.getDefaultInstance(), keyed by each class's @PrimaryKey field.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The default Realm. Managed objects are the stored instances themselves, so a change made
 * through a managed object is seen by every query at once. Writes (createObject, copyToRealm,
 * copyToRealmOrUpdate of an unmanaged object, deleteFromRealm, deleteAll) must happen inside a
 * write transaction. The app writes on the main thread only, so there is one transaction at a
 * time: a second beginTransaction while one is open is refused.
 */
public class Realm {

    private static final Object sLock = new Object();
    private static volatile Store sStore;

    final Store mStore;
    private boolean mClosed;

    private Realm(Store store) {
        mStore = store;
    }

    /**
     * Closes this instance: it can no longer query or begin a transaction. The stored objects stay
     * valid for the other open instances.
     */
    public void close() {
        mClosed = true;
    }

    /**
     * True once closed, or once init has replaced the store this instance was opened on.
     */
    public boolean isClosed() {
        return mClosed || mStore != sStore;
    }

    private void checkOpen() {
        if (mClosed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /**
     * Opens the default store for this app. The store belongs to the app's files directory: a
     * second init with the same directory keeps the stored objects, a different directory (a new
     * install, or a new Robolectric test) starts empty. Nothing is written to disk.
     */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File dir = appContext.getFilesDir();
        String path = dir != null ? new File(dir, "default.realm").getAbsolutePath() : "default.realm";
        synchronized (sLock) {
            if (sStore == null || !sStore.path.equals(path)) {
                sStore = new Store(path);
            }
        }
    }

    public static Realm getDefaultInstance() {
        synchronized (sLock) {
            if (sStore == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            return new Realm(sStore);
        }
    }

    /**
     * The body of {@link #executeTransaction(Transaction)}.
     */
    public interface Transaction {
        void execute(Realm realm);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        mStore.begin();
    }

    public void commitTransaction() {
        mStore.commit();
    }

    /**
     * Runs the transaction and commits it. If it throws, the transaction is ended (changes made so
     * far are kept, there is no rollback) and the exception is passed on.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            mStore.end();
            throw e;
        }
    }

    /**
     * Only for classes without a primary key, as in Realm 2.0 and later.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        mStore.checkInTransaction();
        Schema schema = Schema.of(clazz);
        if (schema.primaryKey != null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName()
                    + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        E object = schema.newInstance(clazz);
        mStore.insert(object, schema);
        return object;
    }

    /**
     * Creates a stored object whose primary key is primaryKeyValue (a String, or a Number for an
     * int or long key). Refused when an object of the class already has that key.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        mStore.checkInTransaction();
        Schema schema = Schema.of(clazz);
        if (schema.primaryKey == null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName()
                    + "' has no primary key defined, use 'createObject(Class<E>)' instead.");
        }
        Object key = schema.toKey(primaryKeyValue);
        E object = schema.newInstance(clazz);
        schema.write(object, schema.primaryKey, key);
        mStore.insert(object, schema);
        return object;
    }

    /**
     * Stores a copy of an unmanaged object and returns the copy; the argument stays unmanaged.
     * An object this Realm already manages is returned as it is.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (isManagedHere(object)) {
            return object;
        }
        mStore.checkInTransaction();
        return mStore.copy(object, Schema.of(object.getClass()), false);
    }

    /**
     * Like copyToRealm, but when an object with the same primary key is stored, that one object
     * takes every value of the argument and is returned.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        Schema schema = Schema.of(object.getClass());
        if (schema.primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                    + object.getClass());
        }
        if (isManagedHere(object)) {
            return object;
        }
        mStore.checkInTransaction();
        return mStore.copy(object, schema, true);
    }

    /**
     * Deletes every stored object of every class; each of them stops being valid.
     */
    public void deleteAll() {
        mStore.checkInTransaction();
        mStore.clear();
    }

    private boolean isManagedHere(RealmObject object) {
        if (object.realmStore != mStore) {
            return false;
        }
        if (object.realmDeleted) {
            throw new IllegalStateException(
                    "Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        return true;
    }

    /**
     * The stored objects, by class in insertion order, with the write-transaction state.
     */
    static final class Store {
        final String path;
        private final Map<Class<?>, List<RealmObject>> mTables = new LinkedHashMap<>();
        private boolean mInTransaction;

        Store(String path) {
            this.path = path;
        }

        /**
         * A copy of the objects of one class, oldest first.
         */
        synchronized List<RealmObject> all(Class<?> clazz) {
            List<RealmObject> table = mTables.get(clazz);
            return table == null ? new ArrayList<RealmObject>() : new ArrayList<>(table);
        }

        synchronized void begin() {
            if (mInTransaction) {
                throw new IllegalStateException("The Realm is already in a write transaction in " + path);
            }
            mInTransaction = true;
        }

        synchronized void commit() {
            if (!mInTransaction) {
                throw new IllegalStateException("Can't commit a non-existing write transaction");
            }
            end();
        }

        synchronized void end() {
            mInTransaction = false;
        }

        synchronized void checkInTransaction() {
            if (!mInTransaction) {
                throw new IllegalStateException(
                        "Changing Realm data can only be done from inside a transaction.");
            }
        }

        synchronized void insert(RealmObject object, Schema schema) {
            if (schema.primaryKey != null) {
                Object key = schema.get(object, schema.primaryKey);
                if (find(object.getClass(), schema, key) != null) {
                    throw new IllegalArgumentException("Primary key value already exists: " + key);
                }
            }
            List<RealmObject> table = mTables.get(object.getClass());
            if (table == null) {
                table = new ArrayList<>();
                mTables.put(object.getClass(), table);
            }
            table.add(object);
            object.realmStore = this;
            object.realmDeleted = false;
        }

        @SuppressWarnings("unchecked")
        synchronized <E extends RealmObject> E copy(E object, Schema schema, boolean update) {
            if (schema.primaryKey != null) {
                Object key = schema.get(object, schema.primaryKey);
                RealmObject existing = find(object.getClass(), schema, key);
                if (existing != null) {
                    if (!update) {
                        throw new IllegalArgumentException("Primary key value already exists: " + key);
                    }
                    schema.copyValues(object, existing);
                    return (E) existing;
                }
            }
            E copy = (E) schema.newInstance(object.getClass());
            schema.copyValues(object, copy);
            insert(copy, schema);
            return copy;
        }

        private RealmObject find(Class<?> clazz, Schema schema, Object key) {
            List<RealmObject> table = mTables.get(clazz);
            if (table != null) {
                for (RealmObject stored : table) {
                    Object storedKey = schema.get(stored, schema.primaryKey);
                    if (storedKey == null ? key == null : storedKey.equals(key)) {
                        return stored;
                    }
                }
            }
            return null;
        }

        synchronized void remove(RealmObject object) {
            List<RealmObject> table = mTables.get(object.getClass());
            if (table != null) {
                for (int i = 0; i < table.size(); i++) {
                    if (table.get(i) == object) {
                        table.remove(i);
                        break;
                    }
                }
            }
            object.realmDeleted = true;
        }

        synchronized void clear() {
            for (List<RealmObject> table : mTables.values()) {
                for (RealmObject object : table) {
                    object.realmDeleted = true;
                }
            }
            mTables.clear();
        }
    }

    /**
     * The stored fields of a model class (every instance field below RealmObject that is neither
     * static nor transient), found by reflection and read and written directly.
     */
    static final class Schema {
        private static final Map<Class<?>, Schema> sSchemas = new ConcurrentHashMap<>();

        final List<Field> fields = new ArrayList<>();
        final Field primaryKey;
        private final Map<String, Field> mByName = new LinkedHashMap<>();
        private final Class<?> mClass;

        static Schema of(Class<?> clazz) {
            Schema schema = sSchemas.get(clazz);
            if (schema == null) {
                schema = new Schema(clazz);
                sSchemas.put(clazz, schema);
            }
            return schema;
        }

        private Schema(Class<?> clazz) {
            mClass = clazz;
            Field key = null;
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                chain.add(c);
            }
            Collections.reverse(chain);
            for (Class<?> c : chain) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.add(f);
                    mByName.put(f.getName(), f);
                    if (f.isAnnotationPresent(PrimaryKey.class)) {
                        key = f;
                    }
                }
            }
            primaryKey = key;
        }

        Field field(String name) {
            Field f = mByName.get(name);
            if (f == null) {
                throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                        + mClass.getSimpleName() + "'.");
            }
            return f;
        }

        Object get(Object object, Field f) {
            try {
                return f.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Can't read " + f.getName(), e);
            }
        }

        void write(Object object, Field f, Object value) {
            try {
                f.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Can't write " + f.getName(), e);
            }
        }

        /**
         * Every stored value of from into to. Dates are copied, as Realm keeps its own.
         */
        void copyValues(Object from, Object to) {
            for (Field f : fields) {
                write(to, f, copyOf(get(from, f)));
            }
        }

        private static Object copyOf(Object value) {
            return value instanceof Date ? new Date(((Date) value).getTime()) : value;
        }

        /**
         * The primary key value converted to the key field's type.
         */
        Object toKey(Object value) {
            Class<?> type = primaryKey.getType();
            if (type == String.class && (value == null || value instanceof String)) {
                return value;
            } else if (type == long.class && value instanceof Number) {
                return ((Number) value).longValue();
            } else if (type == int.class && value instanceof Number) {
                return ((Number) value).intValue();
            }
            throw new IllegalArgumentException("Primary key field '" + primaryKey.getName() + "' of type "
                    + type.getSimpleName() + " can't take " + value);
        }

        @SuppressWarnings("unchecked")
        <E> E newInstance(Class<?> clazz) {
            try {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                return (E) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(clazz.getName()
                        + " must have a constructor without arguments to be stored", e);
            }
        }
    }
}
