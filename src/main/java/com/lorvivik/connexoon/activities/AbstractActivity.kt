/*
 * Adds bind, which delays findViewById until first access, so bound views must only be read after
 * setContentView.
 */
package com.lorvivik.connexoon.activities

import android.app.Activity
import android.view.View
import kotlin.Lazy

abstract class AbstractActivity : Activity()
{
    @Suppress("UNCHECKED_CAST")
    fun <T : View> Activity.bind(res: Int): Lazy<T> = lazy { findViewById<View>(res) as T }
}
