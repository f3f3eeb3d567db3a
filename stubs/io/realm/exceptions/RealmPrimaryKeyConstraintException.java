// Stand-in for Realm's duplicate-primary-key error, thrown by the in-memory store's createObject.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends IllegalArgumentException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
