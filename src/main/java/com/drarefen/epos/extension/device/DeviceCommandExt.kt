package com.drarefen.epos.extension.device

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command

/**
 * Sends "identify" to the device; the execution id, or null when the device does not take it.
 */
fun Device.applyIdentify(label: String?): String? = applyWithCommand(Command("identify"), label)

/**
 * Sends "test" to the device; the execution id, or null when the device does not take it.
 */
fun Device.applyTest(label: String?): String? = applyWithCommand(Command("test"), label)
