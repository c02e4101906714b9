/*
 * Sets a view's visibility. INVISIBLE keeps the view's layout space, while GONE frees it.
 */
package com.lorvivik.connexoon.extension

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}
