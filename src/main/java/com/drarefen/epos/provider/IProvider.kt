/*
 * The request Factory objects implement this and choose online or offline on every provide call.
 */
package com.drarefen.epos.provider

/**
 * Gives the request implementation to use at the moment of the call (offline or online).
 */
interface IProvider<T> {
    fun provide(): T
}
