/*
 * Chooses which EPRequestManager.createInstance overload builds the request manager: the default
 * one, one with a supplied Volley BaseHttpStack, or one with a HostnameVerifier and an
 * SSLSocketFactory.
 */
package com.drarefen.epos.agent

import android.content.Context
import com.android.volley.toolbox.BaseHttpStack
import com.drarefen.epos.requests.EPRequestManager
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSocketFactory

/**
 * A sealed class which annotates different requestManager types.
 *
 */
sealed class InstanceType {
    class BaseStack(val httpStack: BaseHttpStack) : InstanceType()
    /**
     * The verifier and the socket factory are passed on together, so both must be given to build
     * this case.
     */
    class Verifier(val hostnameVerifier: HostnameVerifier, val sslSocketFactory: SSLSocketFactory) : InstanceType()
    object Default : InstanceType()

    /**
     * The function returns Unit, so whatever createInstance yields is not handed back to the
     * caller here.
     */
    fun createRequestManagerInstance(context: Context) {
        when (this) {
            is Default -> EPRequestManager.createInstance(context)
            is BaseStack -> EPRequestManager.createInstance(context, httpStack)
            is Verifier -> EPRequestManager.createInstance(context, hostnameVerifier, sslSocketFactory)
        }
    }
}
