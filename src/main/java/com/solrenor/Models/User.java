/*
 * Realm row holding only the session token, which is also its primary key.
 */
package com.solrenor.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** The signed-in user. */
public class User extends RealmObject {
    @PrimaryKey
    private String token;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
}
