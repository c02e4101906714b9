/*
 * Resolves a feature name to a class by reflection, e.g. "firmware" becomes
 * com.drarefen.epos.device.feature.FirmwareFeature, or null if lookup fails.
 */
package com.drarefen.epos.device

import kotlin.reflect.KClass

class DefaultOGPFeatureFactory : OGPFeatureFactory() {

    override fun getFeature(featureName: String): KClass<out Any>? {
        try {
            return Class.forName("com.drarefen.epos.device.feature." + featureName.capitalize() + "Feature").kotlin
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

}
