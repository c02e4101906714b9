package com.drarefen.epos.device.annotation

/**
 * Marks the member function of a feature that turns a command list into the device states those
 * commands lead to. OGPDevice finds it by reflection, so it is kept at run time.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class DeviceStateFromCommand
