/*
 * Small mutable holders filled through DSL blocks. RequestSettings carries the instance type and
 * an optional certificate, which stays null until trustedCertificate runs.
 */
package com.drarefen.epos.agent

/**
 * Settings of the request manager: the instance type it is created with and the trusted
 * certificate its requests use.
 */
class RequestSettings(
    var instanceType: InstanceType,
    var certificate: TrustedCertificate? = null,
)

/**
 * The keystore (a raw resource id and its password) and the text appended to the user agent.
 */
class TrustedCertificate {
    var keystoreId: Int = 0
    var keystorePassword: String = ""
    var userAgentAppending: String = ""
}

/**
 * Sets the trusted certificate of these settings from the block.
 */
fun RequestSettings.trustedCertificate(block: TrustedCertificate.() -> Unit) {
    // Each call creates a fresh TrustedCertificate, so values set by an earlier call are not kept.
    certificate = TrustedCertificate().apply(block)
}
