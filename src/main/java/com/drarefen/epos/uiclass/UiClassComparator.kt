package com.drarefen.epos.uiclass

/**
 * Default order of the UI classes: by name.
 */
class UiClassComparator : Comparator<UiClass> {

    override fun compare(o1: UiClass, o2: UiClass): Int = o1.name.compareTo(o2.name)
}
