// Stand-in for Realm's RealmList: a plain list of rows held by a row.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
