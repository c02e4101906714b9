package com.drarefen.epos.listeners

/**
 * Common parent of the SDK listeners.
 */
interface EPListener
