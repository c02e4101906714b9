package com.lorvivik.connexoon.activities;

/**
 * Base of the Connexoon activities: a plain activity with the view binding of AbstractActivity.
 */
public abstract class ConnexoonActivity extends AbstractActivity {
}
