package com.drarefen.epos.device.overkiz

import kotlin.reflect.KClass

/**
 * The constant of this enum whose name is [value], or null.
 */
fun <T : Enum<T>> KClass<T>.getSafeEnumFromString(value: String?): T? =
    java.enumConstants?.firstOrNull { it.name == value }

/**
 * The constant of this enum whose string value (its toString) is [value], or null.
 */
fun <T : Enum<T>> KClass<T>.getSafeEnumFromValue(value: String?): T? =
    java.enumConstants?.firstOrNull { it.toString() == value }
