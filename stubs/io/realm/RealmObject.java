// Stand-in for Realm's RealmObject: base of the rows kept in the in-memory store (see Realm).
package io.realm;

public abstract class RealmObject {

    public final void deleteFromRealm() {
        synchronized (Realm.class) {
            Realm.checkInTransaction();
            Realm.remove(this);
        }
    }
}
