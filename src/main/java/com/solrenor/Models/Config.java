/*
 * Derives every server endpoint by appending a fixed path to one base address, read from the
 * server.url system property with a local fallback. The constants are static finals computed when
 * the class initializes, so changing the property later has no effect on them.
 */
package com.solrenor.Models;

import android.content.Context;

import com.solrenor.R;

/** The association server's address and URLs. */
public class Config {
    /** The server address: a setting (-Dserver.url). */
    public static final String SERVER = System.getProperty("server.url", "http://localhost:8089");

    public static final String REVISION_URL = SERVER + "/revision";
    public static final String SIGNIN_URL = SERVER + "/signin";
    public static final String GROUP_URL = SERVER + "/group";
    public static final String COUNTRIES_URL = SERVER + "/countries";
    public static final String CLUBS_URL = SERVER + "/clubs";
    public static final String ASSOCIATIONS_URL = SERVER + "/associations";
    public static final String MY_COURSES_URL = SERVER + "/mycourses";
    public static final String COURSES_URL = SERVER + "/courses";
    public static final String PUSH_TOKEN_URL = SERVER + "/pushtoken";
    public static final String SCORES_URL = SERVER + "/scores";
    public static final String PICTURE_URL = SERVER + "/picture";

    /** The configuration of the association named by R.string.app_code. */
    public static String getUrl(Context context) {
        // The app code comes from a string resource, so each build's resources choose which
        // configuration is requested; it is appended after app= as it stands.
        return SERVER + "/config?app=" + context.getString(R.string.app_code);
    }

    public String getResetMyPasswordUrl() {
        return SERVER + "/pages/reset";
    }
}
