/*
 * Runs one fixed list of singleton managers and configurators through their lifecycle:
 * initializeManagers calls initialize on each in turn, and clearManagers calls clear on each.
 * Before anything else is initialized, SessionManager gets the request manager from EPOSAgent's
 * factory and registers PollManager with registerLogoutListener. clearManagers goes through a
 * similar list in a different order. It also clears that shared request manager when one exists,
 * and it ends by setting EPOSAgent's offline flag back to false. The registry keeps no state of
 * its own, so each call reaches the same singletons again.
 */
package com.drarefen.epos.agent

import com.drarefen.epos.configurator.BftConfigurator
import com.drarefen.epos.configurator.EPMullerConfigurator
import com.drarefen.epos.configurator.EPNetatmoConfigurator
import com.drarefen.epos.configurator.EnoceanConfigurator
import com.drarefen.epos.configurator.IOConfigurator
import com.drarefen.epos.configurator.OpenDoorsConfigurator
import com.drarefen.epos.configurator.RTDConfigurator
import com.drarefen.epos.configurator.RTSConfigurator
import com.drarefen.epos.configurator.LorvivikProtectConfigurator
import com.drarefen.epos.configurator.LorvivikThermostatConfigurator
import com.drarefen.epos.configurator.SonosConfigurator
import com.drarefen.epos.configurator.ZigbeeConfigurator
import com.drarefen.epos.manager.AccountManager
import com.drarefen.epos.manager.ActionGroupManager
import com.drarefen.epos.manager.CalendarDayManager
import com.drarefen.epos.manager.CalendarRuleManager
import com.drarefen.epos.manager.CameraManager
import com.drarefen.epos.manager.ConditionGroupManager
import com.drarefen.epos.manager.ConfigurationManager
import com.drarefen.epos.manager.CountryInformationManager
import com.drarefen.epos.manager.DashboardManager
import com.drarefen.epos.manager.DeviceAreaManager
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.EPAccountManager
import com.drarefen.epos.manager.EPActionGroupManager
import com.drarefen.epos.manager.EPConfigurationManager
import com.drarefen.epos.manager.EPConnectivityManager
import com.drarefen.epos.manager.EPDelayedTriggerScheduleManager
import com.drarefen.epos.manager.EPExecutionManager
import com.drarefen.epos.manager.EPHistoryManager
import com.drarefen.epos.manager.EPHistoryValuesManager
import com.drarefen.epos.manager.EPMediaRendererManager
import com.drarefen.epos.manager.EPPlaceManager
import com.drarefen.epos.manager.EPPlacesManager
import com.drarefen.epos.manager.EPSecretsManager
import com.drarefen.epos.manager.EPSetupManager
import com.drarefen.epos.manager.EPUserPreferenceManager
import com.drarefen.epos.manager.EPVersionManager
import com.drarefen.epos.manager.EPWeatherManager
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.manager.ExternalServicesManager
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.manager.InteractiveNotificationManager
import com.drarefen.epos.manager.NotificationManager
import com.drarefen.epos.manager.PartnerOfferManager
import com.drarefen.epos.manager.PlaceManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.manager.PushNotificationManager
import com.drarefen.epos.manager.SensorHistoryValuesManager
import com.drarefen.epos.manager.SessionManager
import com.drarefen.epos.manager.SetupTriggerManager
import com.drarefen.epos.manager.UiClassManager
import com.drarefen.epos.manager.UserPreferencesManager
import com.drarefen.epos.manager.ZoneManager
import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest

/**
 * A singleton that initializes and clears all the managers of the SDK.
 *
 */

object EposManagerRegistry {
    /**
     * The request manager is read from EPOSAgent's factory each time this runs. SessionManager
     * therefore gets whatever requestManager that factory holds at the moment of the call, not a
     * value cached here.
     */
    fun initializeManagers() {

        // This runs first, so SessionManager has its request manager set before any other
        // initialize call in this method runs.
        SessionManager.getInstance().setEPOSRequestManager(EPOSAgent.getEPOSRequestManagerFactory().requestManager)
        // PollManager gets no initialize call in this method. The only setup it receives here is
        // registration with SessionManager through registerLogoutListener.
        SessionManager.getInstance().registerLogoutListener(PollManager.getInstance())
        GatewayManager.getInstance().initialize()
        DashboardManager.getInstance().initialize()
        DeviceManager.getInstance().initialize()
        ActionGroupManager.getInstance().initialize()
        EPSetupManager.getInstance().initialize()
        PlaceManager.getInstance().initialize()
        SensorHistoryValuesManager.getInstance().initialize()
        ZoneManager.getInstance().initialize()
        DeviceAreaManager.getInstance().initialize()
        CalendarDayManager.getInstance().initialize()
        CalendarRuleManager.getInstance().initialize()
        ConditionGroupManager.getInstance().initialize()
        SetupTriggerManager.getInstance().initialize()
        AccountManager.getInstance().initialize()
        ConfigurationManager.getInstance().initialize()
        // The singletons are reached in three ways: getInstance(), an instance property, or a
        // direct call on an object such as EPActionGroupManager and ExternalServicesManager. Any
        // new entry must use the form its type exposes.
        EPConfigurationManager.instance.initialize()
        // The protocol configurators are initialized inside the same flat sequence as the
        // managers. The position in this list is the only ordering between them.
        IOConfigurator.getInstance().initialize()
        LorvivikProtectConfigurator.getInstance().initialize()
        LorvivikThermostatConfigurator.getInstance().initialize()
        RTSConfigurator.getInstance().initialize()
        ZigbeeConfigurator.getInstance().initialize()
        RTDConfigurator.getInstance().initialize()
        OpenDoorsConfigurator.getInstance().initialize()
        CameraManager.getInstance().initialize()
        UserPreferencesManager.getInstance().initialize()
        PushNotificationManager.getInstance().initialize()
        InteractiveNotificationManager.getInstance().initialize()
        ExecutionManager.getInstance().initialize()
        NotificationManager.getInstance().initialize()
        CountryInformationManager.getInstance().initialize()
        CountryInformationManager.getInstance().initialize()
        EPMediaRendererManager.getInstance().initialize()
        SonosConfigurator.getInstance().initialize()
        EPPlaceManager.getInstance().initialize()
        PartnerOfferManager.getInstance().initialize()
        BftConfigurator.getInstance().initialize()
        EPConnectivityManager.getInstance().initialize()
        EPHistoryValuesManager.getInstance().initialize()
        EPPlacesManager.instance.initialize()
        EPWeatherManager.getInstance().initialize()
        EPVersionManager.instance.initialize()
        EPSecretsManager.getInstance().initialize()
        EPAccountManager.getInstance().initialize()
        EnoceanConfigurator.instance.initialize()
        // EPScheduledActionGroupRequest comes from the provider package, not the manager package,
        // but it follows the same initialize and clear lifecycle as the others.
        EPScheduledActionGroupRequest.instance.initialize()
        EPUserPreferenceManager.instance.initialize()
        EPDelayedTriggerScheduleManager.instance.initialize()
        EPExecutionManager.instance.initialize()
        EPHistoryManager.instance.initialize()
        EPActionGroupManager.initialize()
        ExternalServicesManager.initialize()
        EPMullerConfigurator.getInstance().initialize()
        EPNetatmoConfigurator.instance.initialize()
    }

    /**
     * The list here is a different sequence from initializeManagers. It also includes
     * UiClassManager and InitManager, which get no initialize call above. After EPAccountManager,
     * it clears EPOSAgent's factory requestManager through a ?. call, so nothing happens when that
     * value is null.
     */
    fun clearManagers() {
        // SessionManager is cleared first, which mirrors its place at the head of
        // initializeManagers.
        SessionManager.getInstance().clear()
        // PollManager is cleared explicitly here, even though initializeManagers only registers it
        // with SessionManager and never initializes it.
        PollManager.getInstance().clear()
        UserPreferencesManager.getInstance().clear()
        EPSetupManager.getInstance().clear()
        ActionGroupManager.getInstance().clear()
        DeviceManager.getInstance().clear()
        GatewayManager.getInstance().clear()
        PlaceManager.getInstance().clear()
        // UiClassManager is cleared here although nothing in initializeManagers touches it.
        UiClassManager.getInstance().clear()
        DashboardManager.getInstance().clear()
        // InitManager is cleared here although nothing in initializeManagers touches it.
        InitManager.getInstance().clear()
        SensorHistoryValuesManager.getInstance().clear()
        ZoneManager.getInstance().clear()
        DeviceAreaManager.getInstance().clear()
        CalendarDayManager.getInstance().clear()
        CalendarRuleManager.getInstance().clear()
        SetupTriggerManager.getInstance().clear()
        AccountManager.getInstance().clear()
        ConditionGroupManager.getInstance().clear()
        ConfigurationManager.getInstance().clear()
        EPConfigurationManager.instance.clear()
        IOConfigurator.getInstance().clear()
        LorvivikProtectConfigurator.getInstance().clear()
        LorvivikThermostatConfigurator.getInstance().clear()
        RTSConfigurator.getInstance().clear()
        ZigbeeConfigurator.getInstance().clear()
        OpenDoorsConfigurator.getInstance().clear()
        CameraManager.getInstance().clear()
        PushNotificationManager.getInstance().clear()
        InteractiveNotificationManager.getInstance().clear()
        NotificationManager.getInstance().clear()
        CountryInformationManager.getInstance().clear()
        SonosConfigurator.getInstance().clear()
        BftConfigurator.getInstance().clear()
        EPConnectivityManager.getInstance().clear()
        EPHistoryValuesManager.getInstance().clear()
        EPPlacesManager.instance.clear()
        EPAccountManager.getInstance().clear()
        (EPOSAgent.getEPOSRequestManagerFactory().requestManager)?.clear()
        EPPlaceManager.getInstance().clear()
        PartnerOfferManager.getInstance().clear()
        EPWeatherManager.getInstance().clear()
        EPVersionManager.instance.clear()
        EPSecretsManager.getInstance().clear()
        EnoceanConfigurator.instance.clear()
        EPScheduledActionGroupRequest.instance.clear()
        EPUserPreferenceManager.instance.clear()
        EPDelayedTriggerScheduleManager.instance.clear()
        EPExecutionManager.instance.clear()
        EPHistoryManager.instance.clear()
        EPActionGroupManager.clear()
        ExternalServicesManager.clear()
        EPMullerConfigurator.getInstance().clear()
        EPNetatmoConfigurator.instance.clear()
        // This is the last step. The agent's offline flag is set to false no matter what it was
        // before, so the state after clearing is always online.
        EPOSAgent.setIsOffLine(false)
    }
}
