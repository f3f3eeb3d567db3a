// Stand-in for Realm's RealmQuery: filters one class's rows of the in-memory store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = Realm.field(clazz, fieldName);
        conditions.add(row -> {
            Object stored = Realm.read(field, row);
            return Objects.equals(stored == null ? null : String.valueOf(stored), value);
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    public E findFirst() {
        List<Object> rows = matches();
        return rows.isEmpty() ? null : (E) rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(matches().toArray());
    }

    public Number max(String fieldName) {
        Field field = Realm.field(clazz, fieldName);
        Number max = null;
        for (Object row : matches()) {
            Number value = (Number) Realm.read(field, row);
            if (value != null && (max == null || value.doubleValue() > max.doubleValue())) {
                max = value;
            }
        }
        return max;
    }

    private List<Object> matches() {
        List<Object> rows = new ArrayList<>();
        synchronized (Realm.class) {
            for (Object row : Realm.table(clazz)) {
                if (conditions.stream().allMatch(c -> c.test(row))) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }
}
