package com.drarefen.epos.extension

/**
 * Converts the string to the matching constant of the enum [T].
 *
 * @param defaultFallBack T. Value returned if the string is null or matches no constant.
 * @param ignoreCase Boolean. Indicate if the case should be ignored in the comparison
 * @return (T) the matching constant, or [defaultFallBack].
 */
inline fun <reified T : Enum<T>> String?.toStateWithFallback(
        defaultFallBack: T,
        ignoreCase: Boolean = true
): T {
    // A null receiver never equals a constant name, so it always returns the fallback.
    return enumValues<T>().firstOrNull { this.equals(it.toString(), ignoreCase) } ?: defaultFallBack
}
