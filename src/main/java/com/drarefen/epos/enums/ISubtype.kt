/*
 * Implementations compare their subType with the number the gateway sends; None uses -1 as its
 * number.
 */
package com.drarefen.epos.enums

/**
 * Subtype of a box type, matched against the gateway's subType number.
 */
interface ISubtype {
    val subType: Int

    /**
     * No subtype declared by the box matches.
     */
    object None : ISubtype {
        override val subType: Int = -1
    }
}
