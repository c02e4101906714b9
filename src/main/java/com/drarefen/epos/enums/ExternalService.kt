/*
 * Pairs each external service with a lowercase path string. For OPEN_DOORS and the two LORVIVIK
 * constants, that path differs from the constant's name.
 */
package com.drarefen.epos.enums

enum class ExternalService(val path: String) {
    ARISTON("ariston"),
    AUGUST("august"),
    DEDIETRICHSTC("dedietrichstc"),
    DELTADORE("deltadore"),
    ELIOT("eliot"),
    JSW("jsw"),
    MULLER("muller"),
    NEST("nest"),
    NETATMO("netatmo"),
    OPEN_DOORS("opendoors"),
    LORVIVIK_PROTECT("somfyprotect"),
    LORVIVIK_THERMOSTAT("somfythermostat"),
    WISER("wiser")
}
