package com.drarefen.epos.extension

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Action

/**
 * Applies this action on [device]; the execution id, or "" when nothing was applied.
 */
fun Action.apply(device: Device, label: String?, force: Boolean): String = device.apply(this, label, force) ?: ""
