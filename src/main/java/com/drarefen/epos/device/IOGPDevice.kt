package com.drarefen.epos.device

import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.toSafeJSONArray
import org.json.JSONObject

interface IOGPDevice {

    /**
     * list of features of device
     * */
    fun getFeatures(): List<Feature> {
        // get the features attribute
        return "ogp:Features".attributeValue(this as Device).toSafeJSONArray()
            .let { objects ->
                val buffer = ArrayList<Feature>()
                // create each feature object from each JSONObject, missing entries become empty objects
                for (index in 0 until objects.length()) {
                    // A non-object entry becomes a Feature with an empty name and false flags
                    // rather than being dropped.
                    buffer.add(Feature(objects.optJSONObject(index) ?: JSONObject()))
                }

                return@let buffer
            }
    }

    fun hasFeature(feature: Feature): Boolean {
        return hasFeature(feature.name)
    }

    /**
     *  check feature base on feature name
     * */
    fun hasFeature(featureName: String): Boolean {
        // Re-parses the attribute on every call; a feature list built once is cheaper for repeated
        // checks.
        return getFeatures().any { it.name == featureName }
    }

    /**
     * if feature is command less, app will not send any command to device base on this feature
     * @param featureName of feature
     * */
    fun isFeatureCommandLess(featureName: String): Boolean {
        return getFeatures()
            .any {
                // Both conditions must hold on the same entry, so a duplicate name with different
                // flags still matches.
                it.name == featureName && it.commandLess
            }
    }

    /**
     * if feature is stateless, app will not refresh the state of device after command have been send
     * */
    fun isFeatureStateLess(featureName: String): Boolean {
        return getFeatures()
            .any {
                it.name == featureName && it.stateLess
            }
    }
}
