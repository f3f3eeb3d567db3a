package com.solrenor.ui;

/** A page of the home pager that can step back inside itself. */
public interface INavigableHomeFragment {
    /** True when back would stay inside this page. */
    boolean canGoBack();

    /** Steps back inside the page; false when there is nothing to go back to. */
    boolean handleBack();
}
