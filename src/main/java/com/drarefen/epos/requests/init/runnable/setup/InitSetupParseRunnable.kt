/*
 * Reads the setup answer as one UTF-8 JSON object.
 */
package com.drarefen.epos.requests.init.runnable.setup

import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.EPSetupManager
import com.drarefen.epos.models.Setup
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable
import org.json.JSONObject

/**
 * Hands the devices of the setup to the DeviceManager, and the setup itself to the EPSetupManager.
 */
class InitSetupParseRunnable(content: ByteArray, headers: Map<String, String>?) :
    InitParseRunnable(EPInitMask.Setup, content, headers ?: emptyMap()) {
    override fun processTask(content: ByteArray, headers: Map<String, String>) {
        // Malformed content throws before either manager changes.
        val setup = JSONObject(String(content, Charsets.UTF_8))
        // A missing devices array passes null.
        DeviceManager.getInstance().setSetupDevices(setup.optJSONArray("devices"))
        // A missing metadata key gives an empty string, so metadata is never null here.
        EPSetupManager.getInstance().currentSetup = Setup(setup.optString("metadata"))
    }
}
