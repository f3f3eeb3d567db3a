// Stand-in for Realm's object store: an in-memory store for the process; the rows are the objects themselves, kept by reference.
// A cancelled transaction puts back the rows and field values it began with; a closed instance can't be used.
package io.realm;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

public class Realm implements Closeable {
    /**
     * Rows live only in memory and are lost when the process ends. Realm keeps them in a file on
     * disk.
     */
    private static final Map<Class<?>, List<RealmObject>> TABLES = new HashMap<>();
    private static boolean inTransaction;
    /** The rows, each row's field values and each list's items as the open transaction found them. */
    private static final Map<Class<?>, List<RealmObject>> SAVED_TABLES = new HashMap<>();
    private static final Map<Object, Map<Field, Object>> SAVED_VALUES = new IdentityHashMap<>();
    private static final Map<List<Object>, List<Object>> SAVED_LISTS = new IdentityHashMap<>();
    private boolean closed;

    public static Realm getDefaultInstance() {
        // Each call makes a new instance. Realm hands back its cached instance for the calling
        // thread.
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz);
    }

    @SuppressWarnings("unchecked")
    public void beginTransaction() {
        checkOpen();
        // One flag covers the whole process, so a second thread's begin throws. Realm makes it
        // wait for the write lock instead.
        synchronized (Realm.class) {
            if (inTransaction) {
                throw new IllegalStateException("The Realm is already in a write transaction");
            }
            inTransaction = true;
            SAVED_TABLES.clear();
            SAVED_VALUES.clear();
            SAVED_LISTS.clear();
            for (Map.Entry<Class<?>, List<RealmObject>> table : TABLES.entrySet()) {
                SAVED_TABLES.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (RealmObject row : table.getValue()) {
                    Map<Field, Object> values = new HashMap<>();
                    for (Field field : fields(row.getClass())) {
                        Object value = read(field, row);
                        values.put(field, value);
                        if (value instanceof List) {
                            SAVED_LISTS.put((List<Object>) value, new ArrayList<>((List<Object>) value));
                        }
                    }
                    SAVED_VALUES.put(row, values);
                }
            }
        }
    }

    public void commitTransaction() {
        checkOpen();
        synchronized (Realm.class) {
            if (!inTransaction) {
                throw new IllegalStateException("Can't commit a non-existing write transaction");
            }
            inTransaction = false;
        }
    }

    /** Ends the open transaction and undoes its writes. */
    public void cancelTransaction() {
        checkOpen();
        synchronized (Realm.class) {
            checkInTransaction();
            inTransaction = false;
            TABLES.clear();
            TABLES.putAll(SAVED_TABLES);
            SAVED_VALUES.forEach((row, values) -> values.forEach((field, value) -> write(field, row, value)));
            SAVED_LISTS.forEach((list, items) -> {
                list.clear();
                list.addAll(items);
            });
        }
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkOpen();
        synchronized (Realm.class) {
            checkInTransaction();
            Field key = primaryKey(clazz);
            if (findByKey(clazz, key, primaryKeyValue) != null) {
                throw new RealmPrimaryKeyConstraintException(
                        "Primary key value already exists: " + primaryKeyValue + " in " + clazz.getSimpleName());
            }
            try {
                Constructor<E> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                E object = constructor.newInstance();
                key.set(object, primaryKeyValue);
                table(clazz).add(object);
                return object;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    /** Stores the object, or copies its fields into the stored row with the same key; returns the stored row. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkOpen();
        synchronized (Realm.class) {
            checkInTransaction();
            List<RealmObject> rows = table(object.getClass());
            for (RealmObject row : rows) {
                if (row == object) {
                    return object;
                }
            }
            Field key = primaryKey(object.getClass());
            RealmObject row = findByKey(object.getClass(), key, read(key, object));
            if (row == null) {
                // The caller's own object becomes the stored row. Realm stores a managed copy and
                // returns that.
                rows.add(object);
                return object;
            }
            for (Field field : fields(object.getClass())) {
                write(field, row, read(field, object));
            }
            return (E) row;
        }
    }

    /** Empties the store and ends any transaction (tests reset with it). */
    public void deleteAll() {
        // This needs no open transaction and ends any that is open. Realm throws unless a write
        // transaction is open.
        synchronized (Realm.class) {
            TABLES.clear();
            inTransaction = false;
        }
    }

    /** Ends this instance's use of the store, which belongs to the process and stays. */
    @Override
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    static void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException(
                    "Cannot modify managed objects outside of a write transaction.");
        }
    }

    static List<RealmObject> table(Class<?> clazz) {
        return TABLES.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    static void remove(RealmObject object) {
        table(object.getClass()).removeIf(row -> row == object);
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Object read(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object row, Object value) {
        try {
            field.set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException(clazz.getSimpleName() + " has no @PrimaryKey field");
    }

    private static RealmObject findByKey(Class<?> clazz, Field key, Object value) {
        for (RealmObject row : table(clazz)) {
            if (Objects.equals(read(key, row), value)) {
                return row;
            }
        }
        return null;
    }
}
