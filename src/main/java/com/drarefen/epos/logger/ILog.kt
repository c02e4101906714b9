/*
 * Four methods, each taking a tag and a message; DefaultLogger writes them to the Android log.
 */
package com.drarefen.epos.logger

/**
 * Logger used by the SDK.
 */
interface ILog {
    fun d(tag: String, message: String)

    fun i(tag: String, message: String)

    fun w(tag: String, message: String)

    fun e(tag: String, message: String)
}
