/*
 * Declares each init request as a constant that bundles the class that starts it, an optional
 * class that parses its answer, and the name of its cache file. The link to
 * InitManager.AppInitMask rests only on equal constant names, used by initMask in one direction
 * and getMaskFrom in the other. Renaming a constant on one side breaks that link without any
 * compile error, and both lookups then yield null.
 */
package com.drarefen.epos.requests.init

import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.requests.init.runnable.InitParseRunnable
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable
import com.drarefen.epos.requests.init.runnable.actionGroup.InitActionGroupParseRunnable
import com.drarefen.epos.requests.init.runnable.actionGroup.InitActionGroupRequestRunnable
import com.drarefen.epos.requests.init.runnable.activeProtocols.InitActiveProtocolsRequestRunnable
import com.drarefen.epos.requests.init.runnable.availableProtocol.InitAvailableProtocolRequestRunnable
import com.drarefen.epos.requests.init.runnable.calendarDay.InitCalendarDayParseRunnable
import com.drarefen.epos.requests.init.runnable.calendarDay.InitCalendarDayRequestRunnable
import com.drarefen.epos.requests.init.runnable.calendarRule.InitCalendarRuleParseRunnable
import com.drarefen.epos.requests.init.runnable.calendarRule.InitCalendarRuleRequestRunnable
import com.drarefen.epos.requests.init.runnable.conditionGroup.InitConditionGroupParseRunnable
import com.drarefen.epos.requests.init.runnable.conditionGroup.InitConditionGroupRequestRunnable
import com.drarefen.epos.requests.init.runnable.dawnTime.InitDawnTimeRequestRunnable
import com.drarefen.epos.requests.init.runnable.duskTime.InitDuskTimeRequestRunnable
import com.drarefen.epos.requests.init.runnable.gatewayVersion.InitGatewayVersionRequestRunnable
import com.drarefen.epos.requests.init.runnable.history.InitHistoryRequestRunnable
import com.drarefen.epos.requests.init.runnable.partnerOffers.InitPartnerOffersRequestRunnable
import com.drarefen.epos.requests.init.runnable.scheduledActionGroup.InitScheduledActionGroupRequestRunnable
import com.drarefen.epos.requests.init.runnable.setup.InitSetupParseRunnable
import com.drarefen.epos.requests.init.runnable.setup.InitSetupRequestRunnable
import com.drarefen.epos.requests.init.runnable.setupOption.InitSetupOptionRequestRunnable
import com.drarefen.epos.requests.init.runnable.setupQuota.InitSetupQuotaRequestRunnable
import com.drarefen.epos.requests.init.runnable.userPreferences.InitUserPreferencesRequestRunnable
import kotlin.reflect.KClass

/**
 * The init requests EPInitCacheRequester runs in parallel after login: the runnable that starts
 * each one, the parse runnable of its answer (none: the managers read these answers from their
 * own request listeners), and the cache file its answer is kept in.
 */
enum class EPInitMask(
    val runnable: KClass<out InitRequestRunnable>,
    val cacheFileName: String,
    val parser: KClass<out InitParseRunnable>? = null
) {
    /**
     * Only the five constants given a third argument (this one, CalendarDay, CalendarRule,
     * ConditionGroup and Setup) have a parser, so only they pass canCache.
     */
    ActionGroup(InitActionGroupRequestRunnable::class, "actionGroups", InitActionGroupParseRunnable::class),
    /**
     * With no third argument, parser stays null and canCache returns false.
     */
    ActiveProtocols(InitActiveProtocolsRequestRunnable::class, "activeProtocols"),
    AvailableProtocol(InitAvailableProtocolRequestRunnable::class, "availableProtocols"),
    CalendarDay(InitCalendarDayRequestRunnable::class, "calendarDays", InitCalendarDayParseRunnable::class),
    CalendarRule(InitCalendarRuleRequestRunnable::class, "calendarRules", InitCalendarRuleParseRunnable::class),
    ConditionGroup(InitConditionGroupRequestRunnable::class, "conditionGroups", InitConditionGroupParseRunnable::class),
    /**
     * DawnTime and DuskTime have no parser, so their answers cannot be read back from the cache.
     */
    DawnTime(InitDawnTimeRequestRunnable::class, "dawnTime"),
    DuskTime(InitDuskTimeRequestRunnable::class, "duskTime"),
    // Never run by the init requester (setInitMask drops it): the gateways come before it starts.
    Gateways(InitGatewayVersionRequestRunnable::class, "gateways"),
    GatewayVersion(InitGatewayVersionRequestRunnable::class, "gatewayVersion"),
    History(InitHistoryRequestRunnable::class, "history"),
    PartnerOffers(InitPartnerOffersRequestRunnable::class, "partnerOffers"),
    ScheduledActionGroup(InitScheduledActionGroupRequestRunnable::class, "scheduledActionGroups"),
    /**
     * Setup carries a parser, so its answer, kept under the cache file name "setup", can be
     * restored.
     */
    Setup(InitSetupRequestRunnable::class, "setup", InitSetupParseRunnable::class),
    SetupOption(InitSetupOptionRequestRunnable::class, "setupOption"),
    SetupQuota(InitSetupQuotaRequestRunnable::class, "setupQuota"),
    /**
     * Every cache file name in this list is distinct, so no two answers share a file.
     */
    UserPreferences(InitUserPreferencesRequestRunnable::class, "userPreferences");

    /** The app's mask of the same name, reported as progress when this one is parsed. */
    val initMask: InitManager.AppInitMask?
        get() = InitManager.AppInitMask.values().find { it.name == name }

    /** Only an answer that has a parse runnable can be read back from the cache. */
    fun canCache(): Boolean = parser != null

    /**
     * Both name lookups scan all constants linearly on each call.
     */
    companion object {
        /**
         * The reverse of initMask, matched by name. An AppInitMask named Setup maps to Setup, and
         * an AppInitMask with no same-named constant here gives null.
         */
        @JvmStatic
        fun getMaskFrom(appInitMask: InitManager.AppInitMask): EPInitMask? = values().find { it.name == appInitMask.name }
    }
}
