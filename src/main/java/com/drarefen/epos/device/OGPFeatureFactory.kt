/*
 * Subclasses resolve a feature name to a KClass, or return null for it.
 */
package com.drarefen.epos.device

import kotlin.reflect.KClass

/**
 * Maps a feature name of a device definition to the feature interface that handles it.
 */
abstract class OGPFeatureFactory {

    abstract fun getFeature(featureName: String): KClass<out Any>?
}
