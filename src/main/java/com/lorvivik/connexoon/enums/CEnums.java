package com.lorvivik.connexoon.enums;

/**
 * This class contains all the enum used in Connexoon Application.
 */
public class CEnums {
    /**
     * Enum Ambiance Type.
     */
    public enum AmbianceType {

        /**
         * Unkwown is the fallback returned by fromPosition for positions outside 0 to 3, so it
         * must stay last.
         */
        TopLeft, TopRight, BottomLeft, BottomRight, Unkwown;

        /**
         * Get ambiance type by position.
         *
         * @param position the position
         * @return the ambiance type
         */
        public static AmbianceType fromPosition(int position) {
            // Positions 0 to 3 map in declaration order; any other value, including negatives,
            // falls through to Unkwown.
            if (position == 0) {
                return TopLeft;
            }
            if (position == 1) {
                return TopRight;
            }
            if (position == 2) {
                return BottomLeft;
            }
            if (position == 3) {
                return BottomRight;
            }
            return Unkwown;
        }
    }

    /**
     * Enum Graph Requested Type.
     */
    public enum GraphRequestedType {
        /**
         * Declaration order fixes ordinal values, so reordering changes any code that relies on
         * ordinal().
         */
        TypeDay, TypeMonth, TypeWeek, TypeYear
    }

    /**
     * Enum Graph Device Type.
     */
    public enum GraphDevice {
        temperature, luminance, gas, others
    }

    /**
     * Enum Chart Type.
     */
    public enum ChartType {
        day, week, month, year, others
    }

    /**
     * Enum System IO Type.
     */
    public enum SystemIoType {
        SEND, GENERATE, RECEIVE
    }

    /**
     * Enum RTS Type.
     */
    public enum RTSType {
        onOff, openClose, upDown

    }

    /**
     *Enum Steer Control View Type.
     */
    public enum SteerControlViewType {
        SteerControlViewTypeExecution,
        SteerControlViewTypeScenario,
        SteerControlViewTypeCalendarDay,
        SteerControlViewTypeIfThenTrigger,
        SteerControlViewTypeRemoteController
    }


}
