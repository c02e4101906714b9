/*
 * Starts the epos agent with this app's device and UI class factories, logger, device ordering and
 * request settings, including a raw keystore for trusted certificates. The instance type decides
 * how connections are verified. Callers may force the default; otherwise, below API level 23, a
 * TLS socket factory backed by a bundled BKS trust store is built, and newer levels use the
 * default.
 */
package com.lorvivik.connexoon_window_rts

import android.content.Context
import android.os.Build
import com.drarefen.epos.agent.InstanceType
import com.drarefen.epos.agent.requestSettings
import com.drarefen.epos.agent.startEpos
import com.drarefen.epos.agent.trustedCertificate
import com.drarefen.epos.device.Device
import com.lorvivik.connexoon.device.helper.DeviceComparator
import com.lorvivik.connexoon_window_rts.device.CDeviceFactory
import com.lorvivik.connexoon_window_rts.uiclass.CUIClassFactory
import java.security.KeyStore
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

object Initialiser {

    /**
     * JvmOverloads gives Java callers overloads that omit the trailing defaulted parameters.
     */
    @JvmOverloads
    fun init(
        context: Context,
        defaultRequest: Boolean = false,
        deviceComparator: java.util.Comparator<Device> = DeviceComparator(),
    ) {
        startEpos(context) {
            deviceFactory = CDeviceFactory()
            uiClassFactory = CUIClassFactory()
            logger = CLogger()
            // The explicit this is needed because the parameter shadows the builder property of
            // the same name.
            this.deviceComparator = deviceComparator
            requestSettings {
                instanceType = if (defaultRequest) {
                    InstanceType.Default
                } else {
                    getInstanceType(context)
                }
                trustedCertificate {
                    keystoreId = R.raw.keystore
                    keystorePassword = "KEYSTORE_PASSWORD"
                    userAgentAppending = "application/ConnexoonrtsWindowAndroid"
                }
            }

        }
    }

    private fun getInstanceType(context: Context): InstanceType {
        // Older Android versions use the bundled trust store
        if (Build.VERSION.SDK_INT < 23) {
            val trustedKeyStore: KeyStore = KeyStore.getInstance("BKS")
            val keyStoreIn = context.assets.open("overkizTrustStore2.bks")
            val storePassword = "TRUSTSTORE_PASSWORD".toCharArray()
            trustedKeyStore.load(keyStoreIn, storePassword)
            keyStoreIn.close()

            // The trust managers accept only certificates that chain to entries in the bundled
            // store.
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            tmf.init(trustedKeyStore)

            // This local shadows the context parameter, so from here on context means the
            // SSLContext.
            val context = SSLContext.getInstance("TLS")
            context.init(null, tmf.trustManagers, null)
            // The platform default hostname verifier is kept, so only the trust source differs
            // from the default path.
            val hostnameVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
            val sslSocketFactory = context.socketFactory
            return InstanceType.Verifier(
                hostnameVerifier = hostnameVerifier,
                sslSocketFactory = sslSocketFactory
            )
        }
        return InstanceType.Default

    }

}
