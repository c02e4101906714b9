/*
 * Keeps listener lists free of duplicates; contains and remove both compare with equals.
 */
package com.drarefen.epos.extension.listeners

/**
 * Adds [listener] unless it is registered already.
 */
fun <T> MutableList<T>.addListener(listener: T) {
    if (!contains(listener)) add(listener)
}

/**
 * Removes [listener]; nothing happens when it is not registered.
 */
fun <T> MutableList<T>.removeListener(listener: T) {
    remove(listener)
}
