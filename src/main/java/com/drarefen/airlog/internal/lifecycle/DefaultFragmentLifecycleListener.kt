/*
 * Logs fragment lifecycle callbacks under the fragment lifecycle tag, as "SimpleClassName -
 * event". One shared object serves as the callbacks that the activity listener registers on every
 * fragment manager.
 */
package com.drarefen.airlog.internal.lifecycle

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.drarefen.airlog.AirTag

/**
 * Logs the lifecycle of the fragments of the activities it is registered with.
 */
object DefaultFragmentLifecycleListener : FragmentManager.FragmentLifecycleCallbacks() {

    /**
     * The log line uses only the fragment's runtime simple class name, so two fragments of the
     * same class produce identical lines.
     */
    private fun log(fragment: Fragment, event: String) {
        Log.d(AirTag.LIFECYCLE_FRAGMENT, "${fragment.javaClass.simpleName} - $event")
    }

    /**
     * Only attach, create, start, resume, pause, stop, destroy and detach are overridden. The view
     * and save-state callbacks keep their empty defaults and log nothing.
     */
    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) = log(f, "onAttach")

    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) = log(f, "onCreate")

    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) = log(f, "onStart")

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) = log(f, "onResume")

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) = log(f, "onPause")

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) = log(f, "onStop")

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) = log(f, "onDestroy")

    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) = log(f, "onDetach")
}
