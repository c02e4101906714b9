/*
 * Callbacks that follow the SDK start-up through InitManager: progress masks, readiness to launch,
 * and success or an error typed by InitManager.InitError. AccountManager implements it: it reads
 * the main account on onReadyToLaunch and ignores the other calls.
 */
package com.drarefen.epos.listeners;

import com.drarefen.epos.manager.InitManager;
import com.drarefen.epos.models.EPError;

/**
 * Listener of the SDK initialisation.
 * <p/>
 * Written in Java: its Kotlin implementers disagree on whether the init error may be null.
 */
public interface InitListener {

    void onInitSuccess();

    /**
     * @param errorType what failed
     * @param error     the server error, if any
     */
    void onInitError(InitManager.InitError errorType, EPError error);

    /**
     * Called when the app can be launched, before the initialisation has ended.
     */
    void onReadyToLaunch();

    /**
     * @param progressMask the parts initialised so far
     */
    void onProgress(InitManager.AppInitMask progressMask);
}
