/*
 * Base fragment for the score screens, each of which implements init(Bundle).
 */
package com.solrenor.ui.myplus.score;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class GeneralScoreFragment extends Fragment {
    abstract void init(Bundle args);
}
