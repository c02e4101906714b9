package com.drarefen.epos.sendable

/**
 * An object that can be sent to the server as JSON.
 */
interface Sendable {
    fun toJSON(): String
}
