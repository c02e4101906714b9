/*
 * Base scenario fragment with ON/OFF constants and default no-op metadata hooks for subclasses.
 */
package com.lorvivik.connexoon.fragments;

public class ConnexoonScenarioFragment extends ConnexoonFragment {
    protected static final String ON = "on";
    protected static final String OFF = "off";

    protected void parseMetaData(String metaData) {
        // empty
    }

    protected String getMetaData() {
        return "";
    }
}
