/*
 * Abstract base declaring the initialize and clear lifecycle pair for managers.
 */
package com.lorvivik.connexoon.manager;

public abstract class ConnexoonManager {

    public abstract void initialize();
    public abstract void clear();
}
