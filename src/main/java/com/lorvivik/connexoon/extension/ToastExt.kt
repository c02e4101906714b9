/*
 * Shows the receiver string as an Android toast in the given context, with either the long or the
 * short display duration.
 */
package com.lorvivik.connexoon.extension

import android.content.Context
import android.widget.Toast

fun String.toastLong(context: Context) {
    Toast.makeText(context, this, Toast.LENGTH_LONG).show()
}

fun String.toastShort(context: Context) {
    Toast.makeText(context, this, Toast.LENGTH_SHORT).show()
}
