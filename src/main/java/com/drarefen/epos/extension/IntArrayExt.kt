package com.drarefen.epos.extension

import android.graphics.Color
import kotlin.math.roundToInt

/**
 * Get real RGB associated with intensity level. The intensity is really supers to real RBG value, so it has to be
 * downscale. There is up to 100% intensity for RGB level.
 * Note : RGB is not exact equivalent to intensity in term of image.
 *
 * @param intensity Int. Intensity from device
 * @return (IntArray) Real RGB associated with the object. [Red Green Blue]
 */
fun IntArray.getRealRGB(intensity: Int): IntArray =
    if (intensity == 0) intArrayOf(0, 0, 0) else {
        // Scales up by 100/intensity, e.g. intensity 50 doubles each channel: 100 becomes 200, 200
        // clamps to 255.
        val fraction = 100 / intensity.toFloat()

        // A result that rounds to all zeros is replaced by the gold colour rather than returned as
        // black.
        convertIfBlack(
            intArrayOf(
                (fraction * this[0]).roundToInt().rangeCheck(0, 255),
                (fraction * this[1]).roundToInt().rangeCheck(0, 255),
                (fraction * this[2]).roundToInt().rangeCheck(0, 255)
            )
        )
    }

/**
 * Associate intensity level and it's RBG value from device. The intensity is really supers to real RBG value, so it
 * has to be downscale. There is up to 100% intensity for RGB level.
 * Note : RGB is not exact equivalent to intensity in term of image.
 *
 * @param intensity Int. Intensity from device
 * @return (IntArray) Real RGB associated with the object. [Red Green Blue]
 */
fun IntArray.getRGBWithIntensity(intensity: Int): IntArray =
    (intensity / 100f).let { fraction ->
        convertIfBlack(
            intArrayOf(
                (fraction * this[0]).roundToInt().rangeCheck(0, 255),
                (fraction * this[1]).roundToInt().rangeCheck(0, 255),
                (fraction * this[2]).roundToInt().rangeCheck(0, 255)
            )
        )
    }

/**
 * Get the intensity of device from it's RGB value. Brightness value or RGB is not exact equivalent to intensity value.
 *
 * @param r Int. Value of Red
 * @param g Int. Value of Green
 * @param b Int. Value of Blue
 * @return (Int) Integer of intensity associated with the RGB.
 */
private fun getIntensityFromRGB(r: Int, g: Int, b: Int): Int =
    // Since brightness is not accessible, we get brightness after converting RGB to HSB.
    FloatArray(3).also { Color.RGBToHSV(r, g, b, it) }[2].times(100).roundToInt()

/**
 * Replace all value of RGB if it's black by golden rgb.
 */
private fun convertIfBlack(rgb: IntArray): IntArray =
    if (rgb[0] == 0 && rgb[1] == 0 && rgb[2] == 0) {
        // Replacement used whenever every channel is zero, so callers never receive pure black
        // from these helpers.
        intArrayOf(255, 227, 0)
    } else {
        rgb
    }

/**
 * Clamps into the inclusive range; e.g. 300 becomes 255 and -4 becomes 0.
 */
private fun Int.rangeCheck(minValue: Int, maxValue: Int): Int =
    when {
        this < minValue -> minValue
        this > maxValue -> maxValue
        else            -> this
    }
