/*
 * Runs the app's initialization requests for the current gateway and can serve earlier results
 * from a per-gateway cache. Callers set the request masks, and optionally cache masks, then call
 * startRequests. If caching is on and the gateway's last login is under MAX_CACHE_DAYS old, the
 * cached file of each cacheable mask is parsed at once and readiness is announced early. With a
 * gateway, every mask's runnable is then queued on a thread pool and reports back through this
 * listener. Pending requests are tracked by number, responses are parsed on the same pool, and
 * when none is pending a monitor thread starts whose completion callback reports success.
 */
package com.drarefen.epos.requests.init

import com.drarefen.epos.EPOS
import com.drarefen.epos.manager.EPOSManager
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.models.EposError
import com.drarefen.epos.requests.EPRequestManager
import com.drarefen.epos.requests.init.monitor.EPInitMonitorListener
import com.drarefen.epos.requests.init.monitor.EPInitMonitorRunnable
import com.drarefen.epos.requests.init.runnable.InitParseRunnable
import com.drarefen.epos.requests.init.utils.InitCacheLogManager
import java.util.Calendar
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.reflect.full.createInstance

/**
 * Define the class to manage the different 
 * initialization requests
 */
internal class EPInitCacheRequester :
        EPOSManager,
        EPRequestManager.EPRequestManagerListener,
        EPInitRequestRunnerListener {

    /**
     * Built anew by each prepareExecutor call; request runnables and response parsers both run on
     * it.
     */
    private var mExecutor: EPInitThreadPoolExecutor? = null
    /**
     * Set only by the monitor's completion callback; reset by startRequests and clear.
     */
    var isInitSuccess = false
        private set
    /**
     * Request number to the mask whose request is still pending; the monitor starts when this
     * empties.
     */
    private val waitingToComplete = ConcurrentHashMap<Int, EPInitMask?>()
    private val masks = mutableListOf<EPInitMask>()
    /**
     * Masks the user marked cacheable; an empty list lets any mask be cached.
     */
    private val cacheMask = mutableListOf<EPInitMask>()
    private var mMonitorThread: Thread? = null
    /**
     * Set when the cached path has already announced readiness, so the monitor callback does not
     * announce it twice.
     */
    private var notifiedReadyToLaunch = false

    override fun initialize() {
        // nothing
    }

    private fun getExecutor(): EPInitThreadPoolExecutor {
        /*
        * Gets the number of available cores
        * (not always the same as the maximum number of cores)
        */
        val NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors()

        // Core and maximum size both equal the available processors, with a 14-slot bounded queue
        // and a 1-second keep-alive; tasks that don't fit go to EPInitRejectionHandling.
        return EPInitThreadPoolExecutor(
                NUMBER_OF_CORES,       // Initial pool size
                Runtime.getRuntime().availableProcessors(),       // Max pool size
                1,
                TimeUnit.SECONDS,
                ArrayBlockingQueue(14),
                EPInitThreadFactory(),
                EPInitRejectionHandling()
        )
    }

    /**
     * The pool and monitor thread are left untouched; only flags, masks and the request listener
     * registration are reset.
     */
    override fun clear() {
        notifiedReadyToLaunch = false
        isInitSuccess = false
        masks.clear()
        cacheMask.clear()
        EPRequestManager.getInstance()?.unregisterListener(this)
    }

    fun setInitMask(list: List<InitManager.AppInitMask>) {
        masks.clear()
        list.forEach {
            // Masks that getMaskFrom can't map, and Gateways, are skipped.
            val mask = EPInitMask.getMaskFrom(it) ?: return@forEach
            if (mask == EPInitMask.Gateways) return@forEach
            masks.add(mask)
        }
    }

    fun setInitMaskForCache(list: List<InitManager.AppInitMask>) {
        // The check runs before the old list is cleared, so a rejected call keeps the previous
        // cache masks.
        if (InitManager.getInstance().initCacheType != InitManager.InitCache.NONE && list.isEmpty()) {
            throw Exception("Init cache enabled but cache mask empty. Use InitManager.getInstance().setInitMask(long mask, long cacheMask)")
        }
        cacheMask.clear()
        list.forEach {
            val mask = EPInitMask.getMaskFrom(it) ?: return@forEach
            if (mask == EPInitMask.Gateways) return@forEach
            cacheMask.add(mask)
        }
    }

    /**
     * A file is cacheable when caching is on and either no cache mask was set, a cache mask uses
     * that file name, or a request mask that canCache uses it.
     */
    fun canCacheForFileName(fileName: String): Boolean {
        if (InitManager.getInstance().initCacheType == InitManager.InitCache.NONE) {
            return false
        }
        if (cacheMask.isEmpty()) {
            return true
        }
        cacheMask.toMutableList().forEach { aCacheMask ->
            if (aCacheMask.cacheFileName == fileName) {
                return true
            }
        }
        masks.toMutableList().forEach { aMask ->
            if (aMask.canCache() && aMask.cacheFileName == fileName) {
                return true
            }
        }
        return false
    }


    /**
     * Start all the requests
     */
    fun startRequests() {
        // Requires setInitMask to have left at least one mask.
        if (masks.isEmpty()) {
            throw RuntimeException("Set init masks at the InitManager")
        }

        isInitSuccess = false
        notifiedReadyToLaunch = false
        InitCacheLogManager.instance.clear()
        val gateWayId = GatewayManager.getInstance().currentGateWay?.gateWayId
        if (gateWayId != null) {
            // First trial, check last login
            if (InitManager.getInstance().initCacheType != InitManager.InitCache.NONE && EPInitCacheManager.instance.isCacheAvailable(gateWayId)) {
                // Last login valid ?
                if (EPInitCacheManager.instance
                                .isLastLoginValid(gateWayId, MAX_CACHE_DAYS)) {
                    // Every path with a gateway stamps the login time now, so a later start within
                    // MAX_CACHE_DAYS takes the cached path.
                    initCacheManagerForRequest(gateWayId)
                    val headers = getDemoHeaders()
                    // Parse cache
                    masks.forEach { mask ->
                        // No specific caches define was given by the user
                        // OR the current mask is defined as cacheable into the caches
                        if (cacheMask.isEmpty() || cacheMask.contains(mask) || mask.canCache()) {
                            // The parser is built through its first constructor from the cached
                            // file and headers, and its task runs on this thread, so cached data
                            // is parsed before readiness is announced.
                            val parser = mask.parser?.constructors?.first()?.call(InitParserManager.getFile(mask.cacheFileName), headers) as InitParseRunnable?

                            parser?.processTask(InitParserManager.getFile(mask.cacheFileName), headers)
                        }
                    }
                    notifiedReadyToLaunch = true
                    InitManager.getInstance().notifyOnReadyToLaunch()
                } else {
                    initCacheManagerForRequest(gateWayId)
                }
            } else {
                initCacheManagerForRequest(gateWayId)
            }
            // Network requests go out on every path with a gateway, even after the cache was
            // parsed.
            prepareExecutor()
        } else {
            // Without a current gateway nothing is sent and the init listener gets a server error.
            InitManager.getInstance().notifyInitListener(false, InitManager.InitError.errorServer, null)
        }
    }

    /**
     * The listener is registered and the monitor thread created before any runnable is queued, so
     * responses reach this object and onRequestComplete finds the monitor still unstarted.
     */
    private fun prepareExecutor() {
        // Prepare the list of threads
        mExecutor = getExecutor()
        // Register
        EPRequestManager.getInstance()?.registerListener(this)

        mExecutor?.let { executor ->
            mMonitorThread = Thread(getInitMonitorRunnable(executor))
        }

        // Start of the timing window that InitCacheLogManager reports; endRequestTime closes it
        // when the pending table empties.
        InitCacheLogManager.instance.startRequestTime = Calendar.getInstance().timeInMillis
        mExecutor?.let { executor ->
            masks.forEach {
                // Each mask's runnable class is created through its no-argument constructor and
                // given this object as its listener.
                executor.execute((it.runnable.createInstance()).setListener(this))
            }
        }
    }

    private fun getInitMonitorRunnable(executor: EPInitThreadPoolExecutor): EPInitMonitorRunnable {
        return EPInitMonitorRunnable(executor, 1, object : EPInitMonitorListener {
            // Announces readiness only if the cached path did not, reports success, logs results,
            // then shuts the pool down and interrupts the monitor thread.
            override fun onTasksCompleted() {
                if (!notifiedReadyToLaunch) {
                    InitManager.getInstance().notifyOnReadyToLaunch()
                }
                isInitSuccess = true
                InitManager.getInstance().notifyInitListener(true, null, null)
                EPOS.log.d("EPInitMonitorRunnable", "tasks completed")
                InitCacheLogManager.instance.logAllResult(masks.toList())
                mExecutor?.shutdown()
                mMonitorThread?.interrupt()
            }
        })
    }

    /**
     * Set the file name of the cache for this instance
     */
    private fun initCacheManagerForRequest(gatewayId: String) {
        // The gateway id doubles as the cache file name, which is also the file getLastLogin
        // reads, so the login stamp lands where isCacheAvailable looks.
        EPInitCacheManager.instance.fileName = gatewayId
        EPInitCacheManager.instance.setLastLogin(Calendar.getInstance().timeInMillis)
    }

    /**
     * Prepare headers
     */
    private fun getDemoHeaders(): HashMap<String, String> {
        // Handed to parsers with cached content, where the network path passes the response
        // headers.
        val headers = HashMap<String, String>()
        headers.put("Content-Type", "json")
        return headers
    }

    /**
     * Save request in a table until it completes
     */
    override fun onRequestSent(requestNo: Int, mask: EPInitMask) {
        // A request number of -1 is logged and not tracked, so it cannot hold back the monitor
        // start.
        if (requestNo == -1) {
            EPOS.log.e("InitCacheRequester", "Invalid reques for mask " + mask)
            return
        }
        waitingToComplete.put(requestNo, mask)
    }

    override fun onRequestStarted(requestId: Int, path: String) {
    }

    /**
     * Receive response
     */
    override fun onRequestComplete(requestId: Int, content: ByteArray, path: String, headers: Map<String, String>?) {
        // Untracked ids are ignored, so they neither parse nor affect the monitor start.
        if (waitingToComplete[requestId] == null) {
            return
        }
        val maskEnTours = waitingToComplete[requestId]
        InitCacheLogManager.instance.logEndRequestTime(maskEnTours, Calendar.getInstance().timeInMillis)
        maskEnTours?.let { mask ->
            // Lance la gestion du parsing
            mask.parser?.let { parserClass ->
                // Prepare Runnable
                parserClass.constructors.first().call(content, headers)?.let {
                    mExecutor?.execute(it as InitParseRunnable)
                }
            }
        }
        waitingToComplete.remove(requestId)
        // The monitor starts when the last tracked request ends, once: an answer can come before the
        // next request is sent, so the list can run empty more than once.
        if (waitingToComplete.size == 0) {
            InitCacheLogManager.instance.endRequestTime = Calendar.getInstance().timeInMillis
            if (mMonitorThread?.state == Thread.State.NEW) mMonitorThread?.start()
        }
    }

    /**
     * An error ends its request like a response, timed and removed but not parsed, so a failed
     * request doesn't keep the monitor from starting.
     */
    override fun onRequestError(eposError: EposError.Network) {
        if (waitingToComplete[eposError.requestId] == null) {
            return
        }
        val maskEnTours = waitingToComplete[eposError.requestId]
        InitCacheLogManager.instance.logEndRequestTime(maskEnTours, Calendar.getInstance().timeInMillis)
        waitingToComplete.remove(eposError.requestId)
        if (waitingToComplete.size == 0) {
            InitCacheLogManager.instance.endRequestTime = Calendar.getInstance().timeInMillis
            if (mMonitorThread?.state == Thread.State.NEW) mMonitorThread?.start()
        }
        EPOS.log.d("EPInit", "Received response: $eposError")
    }

    companion object {

        /**
        * Returns a instance to the singleton manager


        * @return     The reference to this member manager unique instance
        */
        @JvmStatic
        val instance: EPInitCacheRequester by lazy { EPInitCacheRequester() }

        /**
         * Age limit in days for isLastLoginValid: a login stamped 6 days ago takes the cached
         * path, one 8 days ago does not.
         */
        @JvmStatic
        val MAX_CACHE_DAYS = 7
    }
}
