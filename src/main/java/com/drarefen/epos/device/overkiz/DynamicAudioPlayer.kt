/*
 * Declares an audio player device that gets all its behaviour from OGPDevice and the listed
 * feature interfaces, and adds no members of its own.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.GroupFeature
import com.drarefen.epos.device.feature.IdentificationFeature
import com.drarefen.epos.device.feature.MediaFeature
import com.drarefen.epos.device.feature.NextPreviousFeature
import com.drarefen.epos.device.feature.OptionControlFeature
import com.drarefen.epos.device.feature.PauseResumeFeature
import com.drarefen.epos.device.feature.StartFeature
import com.drarefen.epos.device.feature.StopFeature
import com.drarefen.epos.device.feature.TimelineFeature
import com.drarefen.epos.device.feature.VolumeControlFeature
import org.json.JSONObject

/**
 * With no body, every identification, timeline, volume, media, playback, option, start/stop and
 * group operation comes from OGPDevice or from the interfaces' default members, all built from the
 * same JSON.
 */
class DynamicAudioPlayer(json: JSONObject) : OGPDevice(json), IdentificationFeature, TimelineFeature,
    VolumeControlFeature, MediaFeature, PauseResumeFeature, NextPreviousFeature, OptionControlFeature,
    StartFeature, StopFeature, GroupFeature
