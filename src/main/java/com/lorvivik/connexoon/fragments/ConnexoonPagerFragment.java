package com.lorvivik.connexoon.fragments;

/**
 * Base abstract class for the pager fragments of the Connexoon app.
 */
public abstract class ConnexoonPagerFragment extends ConnexoonFragment {

    /**
     * If the SandBox UI is visible and its clicked take care of exiting the
     * activity
     */
    protected abstract void onDisableFence();

    /**
     * Method that will be called when the home screen edit click is clicked.
     */
    protected abstract void onHomeEditClicked();

}
