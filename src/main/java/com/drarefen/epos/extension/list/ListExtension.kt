package com.drarefen.epos.extension.list

import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * Unlike the standard vararg-less overloads, this takes any number of items; an empty call leaves
 * the list untouched.
 */
@JvmSynthetic
fun <T> MutableList<T>.add(vararg value: T) {
    if (value.isNotEmpty()) {
        addAll(value)
    }
}

/**
 * Iterates through the commands and collects the device states returned by [call] for each command name and its
 * parameters, skipping the states with an empty name.
 * @param call Function that maps a command name and its parameters to device states.
 * @return List of DeviceState, empty if the original List was null or empty
 */
@JvmSynthetic
internal fun List<Command>?.filterCommands(
    call: (String, List<CommandParameter>) -> Array<DeviceState>
): List<DeviceState> {
    // A null or empty receiver returns a fresh empty list without invoking call at all.
    return if (this == null || this.isEmpty()) {
        emptyList()
    } else {
        val devices = mutableListOf<DeviceState>()
        this.forEach { command ->
            val controllableName = command.commandName
            val parameters = command.parameters
            // States whose name is empty are dropped, so three returned states with one unnamed
            // adds only two; commands keep their list order.
            call.invoke(controllableName, parameters).filter { it.name.isNotEmpty() }.toTypedArray().let {
                devices.add(*it)
            }
        }
        devices
    }
}

/**
 * Adds all the ressources in one call in an already existing list
 * @param list - List of Ressources
 * @return The original list with the added items
 */
@JvmSynthetic
fun <T> MutableList<T>.addList(list: List<T>): MutableList<T> {
    // Returns the same receiver rather than a copy, so calls can be chained.
    this.addAll(list)
    return this
}

/**
 * Return the element at the specified `index` or null if there is none.
 *
 * @param index Index of the element wanted
 * @return Element at `index` or null if list is empty or `index` is outside the list bounds.
 */
@Suppress("UNUSED")
@JvmSynthetic
internal fun <T> List<T>.getSafe(index: Int): T? {
    // Indices from 0 to size - 1 are read; any other index, such as -1 or size, returns null
    // instead of throwing.
    return if (isEmpty() || index < 0 || index > size - 1) {
        null
    } else {
        get(index)
    }
}

/**
 * Checks if this List is not empty
 * meets configured parameters list has minimum size
 * @return `true` if the size matches the conditions, `false` if null, empty or if the size is not satisfied.
 */
internal fun List<CommandParameter>?.hasMinParamsSize(size: Int): Boolean {
    // A null receiver gives false; for size 0 or less, any non-empty list passes but an empty one
    // still fails.
    return this?.let {
        it.isNotEmpty() && it.size >= size
    } ?: false
}
