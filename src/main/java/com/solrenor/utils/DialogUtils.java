/*
 * Each method shows a one-button alert whose message comes from a string resource, delegating to
 * Utilities.alert with the activity as context.
 */
package com.solrenor.utils;

import android.app.Activity;

import com.solrenor.R;

/**
 * The dialogs of the create-course form.
 */
public class DialogUtils {

    public static void showOnAddCourseSuccessDialog(Activity activity) {
        Utilities.alert(activity.getString(R.string.add_course_success), activity);
    }

    public static void showOnAddCourseFailureDialog(Activity activity) {
        Utilities.alert(activity.getString(R.string.add_course_failure), activity);
    }

    public static void showCreateTeeErrorDialog(Activity activity) {
        Utilities.alert(activity.getString(R.string.create_tee_error), activity);
    }
}
