package com.drarefen.epos.sendable

object SendableHelper {

    /**
     * Writes the sendables as a JSON array of their toJSON texts; a null list gives "[]".
     */
    @JvmStatic
    fun formatSendables(sendables: List<Sendable>?): String =
        sendables.orEmpty().joinToString(",", "[", "]") { it.toJSON() }
}
