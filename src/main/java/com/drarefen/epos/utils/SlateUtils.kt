package com.drarefen.epos.utils

import kotlin.jvm.JvmStatic

object SlateUtils {

  /**
   * Maps a slat orientation to the step of its image: 0, 25, 50, 75 or 100, the nearest one.
   */
  @JvmStatic
  fun getValueForSlateStateValue(value: Int): Int {
    return when {
      value <= 12 -> 0
      value <= 37 -> 25
      value <= 62 -> 50
      value <= 87 -> 75
      else -> 100
    }
  }

  /**
   * Same steps for the slats of positionable or orientable roller shutters.
   */
  @JvmStatic
  fun getValueForPOORSlateStateValue(value: Int): Int {
    return getValueForSlateStateValue(value)
  }
}
