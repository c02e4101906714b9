/*
 * Numbers every thread it makes from one shared counter.
 */
package com.drarefen.epos.requests.init

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Daemon threads named "EPInit-<n>".
 */
class EPInitThreadFactory : ThreadFactory {
    /**
     * Atomic, so concurrent calls get distinct numbers; incremented before use, so the first
     * thread is EPInit-1.
     */
    private val count = AtomicInteger(0)

    override fun newThread(runnable: Runnable): Thread =
        Thread(runnable, "EPInit-${count.incrementAndGet()}").apply { isDaemon = true }
}
