/*
 * Abstract holder of the EPOSRequestManager that the facades use; a subclass supplies
 * requestManager.
 */
package com.drarefen.epos.requests

/**
 * Gives the request manager the SDK's facades use; DefaultEPOSRequestManagerFactory picks the
 * online or the offline (demo) one.
 */
abstract class EPOSRequestManagerFactory {
    abstract val requestManager: EPOSRequestManager
}
