/*
 * Logs each activity lifecycle callback under the activity lifecycle tag. When a created activity
 * is a FragmentActivity, it also hooks the shared fragment callbacks onto that activity's fragment
 * manager. Every message goes through log, so each one has the form "SimpleClassName - event".
 */
package com.drarefen.airlog.internal.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.drarefen.airlog.AirTag

/**
 * Logs the lifecycle of every activity, and registers [fragmentLifecycleListener] with the
 * fragment manager of each FragmentActivity when it is created.
 */
class DefaultActivityLifecycleListener(
    private val fragmentLifecycleListener: FragmentManager.FragmentLifecycleCallbacks
) : Application.ActivityLifecycleCallbacks {

    /**
     * For example, a MainActivity reaching onStart logs "MainActivity - onStart". Only the simple
     * name of the runtime class is used, without its package.
     */
    private fun log(activity: Activity, event: String) {
        Log.d(AirTag.LIFECYCLE_ACTIVITY, "${activity.javaClass.simpleName} - $event")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        log(activity, "onCreate")
        if (activity is FragmentActivity) {
            // The callbacks are registered with recursive set to true, so fragments nested in
            // other fragments are reported too. Each new activity instance brings its own fragment
            // manager, so registration happens once per created instance.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleListener, true)
        }
    }

    override fun onActivityStarted(activity: Activity) = log(activity, "onStart")

    override fun onActivityResumed(activity: Activity) = log(activity, "onResume")

    override fun onActivityPaused(activity: Activity) = log(activity, "onPause")

    override fun onActivityStopped(activity: Activity) = log(activity, "onStop")

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = log(activity, "onSaveInstanceState")

    override fun onActivityDestroyed(activity: Activity) = log(activity, "onDestroy")
}
