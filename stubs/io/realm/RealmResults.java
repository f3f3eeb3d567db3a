// Stand-in for Realm's RealmResults: the rows a query matched, in insertion order, when it ran.
package io.realm;

import java.util.AbstractList;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private Object[] rows;

    RealmResults(Object[] rows) {
        this.rows = rows;
    }

    // An array, not an ArrayList, so an index past the end throws ArrayIndexOutOfBoundsException as Realm's does.
    @SuppressWarnings("unchecked")
    @Override
    public E get(int index) {
        return (E) rows[index];
    }

    @Override
    public int size() {
        return rows.length;
    }

    public boolean deleteAllFromRealm() {
        synchronized (Realm.class) {
            Realm.checkInTransaction();
            for (Object row : rows) {
                Realm.remove((RealmObject) row);
            }
        }
        boolean deleted = rows.length > 0;
        rows = new Object[0];
        return deleted;
    }
}
