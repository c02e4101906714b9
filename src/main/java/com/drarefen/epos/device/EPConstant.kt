/*
 * Groups typed constant objects, each holding a fixed value plus a format method that parses a
 * string into the same type. The ConstantData subclasses pick the type and parser, and the named
 * objects below only fix the starting value.
 */
package com.drarefen.epos.device

sealed class EPConstant {
    /**
     * format neither reads nor changes value. It only converts its own string argument into T.
     */
    abstract class ConstantData<T>(val value: T) {
        abstract fun format(value: String): T
    }

    open class ConstantInt(value: Int) : ConstantData<Int>(value) {
        /**
         * toInt throws NumberFormatException on text such as "12.5" or an empty string. The other
         * numeric parsers throw the same way on text they cannot read.
         */
        override fun format(value: String): Int {
            return value.toInt()
        }
    }

    open class ConstantFloat(value: Float) : ConstantData<Float>(value) {
        override fun format(value: String): Float {
            return value.toFloat()
        }
    }

    open class ConstantLong(value: Long) : ConstantData<Long>(value) {
        override fun format(value: String): Long {
            return value.toLong()
        }
    }

    open class ConstantBoolean(value: Boolean) : ConstantData<Boolean>(value) {
        override fun format(value: String): Boolean {
            // toBoolean never throws. Only "true", in any letter case, gives true, and all other
            // text gives false.
            return value.toBoolean()
        }
    }

    open class ConstantDouble(value: Double) : ConstantData<Double>(value) {
        override fun format(value: String): Double {
            return value.toDouble()
        }
    }

    open class ConstantString(value: String) : ConstantData<String>(value) {
        override fun format(value: String): String {
            return value
        }
    }

    object TEMPERATURE : ConstantFloat(Float.MAX_VALUE)

    object INSTANT_CONSUMPTION_WATT : ConstantFloat(Float.MAX_VALUE)

    object CO2_CONCENTRATION : ConstantFloat(Float.MAX_VALUE)

    object DEROGATION : ConstantInt(0)

    object HOLIDAY : ConstantLong(0L)

    // common value use for operation
    object COMMON_STRING_OPERATION : ConstantString("")

    object COMMON_INTEGER_OPERATION : ConstantInt(-1)

    object COMMON_FLOAT_OPERATION : ConstantFloat(Float.MAX_VALUE)

    // default closure position
    object CLOSURE_POSITION : ConstantInt(0)

    object SLATE_ORIENTATION : ConstantInt(0)

    // memorized values
    object MEMORIZED_POSITION_1 : ConstantInt(-1)
    object MEMORIZED_POSITION_2 : ConstantInt(-1)
    object MEMORIZED_ORIENTATION_1 : ConstantInt(-1)

    // fallback values for generic types
    object INTEGER : ConstantInt(Int.MAX_VALUE)
    object FLOAT : ConstantFloat(Float.MAX_VALUE)
    object DOUBLE : ConstantDouble(Double.MAX_VALUE)
    object BOOLEAN : ConstantBoolean(false)
}
