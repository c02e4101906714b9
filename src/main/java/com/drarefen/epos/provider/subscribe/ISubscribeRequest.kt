package com.drarefen.epos.provider.subscribe

/**
 * Every method defaults to returning -1, so an implementation only overrides the calls it
 * supports; a caller treats -1 as the result of a call that was not overridden here.
 */
interface ISubscribeRequest {

    /**
     * Setup the mobile's notification
     *
     *
     * @apiParam {String} [data[device_token]] the device token for APNS notifications
     * @apiParam {String} [data[registration_id]] the registration id at google account for Android notifications
     * @apiParam {String} [data[bundleIdentifier]] the app bundle identifier for APNS notifications
     */
    fun startSetupNotificationCreation(appId: String, data: String): Int = -1

    /**
     * Gets the mobile's notification setup
     *
     * @param deviceId OID of the device
     */
    fun startSetupNotificationGet(appId: String, deviceId: String): Int = -1

    /**
     * Setup the mobile's notification
     *
     * @param deviceId OID of the device
     * @param postData Stringify json
     * @apiParam {String} [data[device_token]] the device token for APNS notifications
     * @apiParam {String} [data[registration_id]] the registration id at google account for Android notifications
     * @apiParam {String} [data[bundleIdentifier]] the app bundle identifier for APNS notifications
     */
    fun startSetupNotificationModification(appId: String, deviceId: String, postData: String): Int = -1

    /**
     * Setup the mobile's notification
     *
     * @param deviceId OID of the device
     */
    fun startSetupNotificationDelete(appId: String, deviceId: String): Int = -1

    /**
     * Remove the subscribed devices from the app
     *
     * @param subscribeOID OID of the subscribed device
     */
    fun startDeleteSubscribedDevice(subscribeOID: String): Int = -1

    /**
     * Gets the subscribed devices from the app
     *
     * @param applicationId OID of the app
     */
    fun startGetSubscribedDevicesForApp(applicationId: String?): Int = -1

    /**
     * Subscribe the device to emp for APNS push notifications
     */
    fun startSubscribeDeviceToPush(providerApplicationId: String, deviceUniqueId: String, deviceName: String, deviceModel: String, systemVersion: String, registrationId: String): Int = -1

    /**
     * Subscribe the device to emp for FCM push notifications
     */
    fun startSubscribeDeviceToFcmPush(providerApplicationId: String, deviceUniqueId: String, deviceName: String, deviceModel: String, systemVersion: String, registrationId: String): Int = -1

}
