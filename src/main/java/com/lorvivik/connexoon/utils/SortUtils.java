/*
 * Comparators for sorting device history values, devices, calendar days, actions, action groups
 * and smart automation items. Most compare one field, either as a string or as a number; the
 * device-based ones defer to Device.compareTo, and actions first look up their device by URL.
 */
package com.lorvivik.connexoon.utils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.lorvivik.connexoon.models.SmartAutomationItem;
import com.lorvivik.connexoon.parser.ActionGroupMetaDataParser;

import java.util.Comparator;

/**
 * This class regroups methods to sort by object type different kind of object
 */
public class SortUtils {

    public static class SortByDeviceStateHistoryValue implements Comparator<DeviceStateHistoryValue> {

        @Override
        public int compare(DeviceStateHistoryValue prev, DeviceStateHistoryValue next) {
            // Ascending by value; Float.compare gives NaN a fixed place above every other value.
            return Float.compare(prev.getValue(), next.getValue());
        }
    }

    public static class SortByDeviceStateHistoryValueByDate implements Comparator<DeviceStateHistoryValue> {

        @Override
        public int compare(DeviceStateHistoryValue prev, DeviceStateHistoryValue next) {
            // Ascending by timestamp; Long.compare avoids the overflow a subtraction could cause.
            return Long.compare(prev.getWhen(), next.getWhen());
        }
    }
    /**
     * Sort by Device label.
     */
    public static class SortDeviceByLabel implements Comparator<Device> {
        @Override
        public int compare(Device lhs, Device rhs) {
            // Case-insensitive, so "lamp" and "Lamp" compare equal and keep their input order in a
            // stable sort.
            return lhs.getLabel().compareToIgnoreCase(rhs.getLabel());
        }
    }

    /**
     * Sort by Device.
     */
    public static class SortDeviceByLorvivik implements Comparator<Device> {

        /* (non-Javadoc)
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        @Override
        public int compare(Device device, Device other) {
            // Device's own ordering decides only when both are non-null; a null on either side
            // returns 1, placing the first argument after the second.
            if (device != null && other != null) {
                return device.compareTo(other);
            }
            return 1;
        }
    }

    /**
     * Sort by day label.
     */
    public static class SortDayByLabel implements Comparator<CalendarDay> {

        /* (non-Javadoc)
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        @Override
        public int compare(CalendarDay lhs, CalendarDay rhs) {
            // Day labels compare ignoring case.
            return lhs.getLabel().compareToIgnoreCase(rhs.getLabel());
        }
    }

    /**
     * Sort by Device widget name.
     */
    public static class SortDeviceByWidget implements Comparator<Device> {
        @Override
        public int compare(Device lhs, Device rhs) {
            // Widget names compare ignoring case.
            return lhs.getWidget().compareToIgnoreCase(rhs.getWidget());
        }
    }

    /**
     * Sort by Device label, case sensitive.
     */
    public static class SortDeviceByLorvivikName implements Comparator<Device> {
        @Override
        public int compare(Device lhs, Device rhs) {
            // Case-sensitive, so "Zone" sorts before "alarm" because 'Z' (90) is less than 'a'
            // (97).
            return lhs.getLabel().compareTo(rhs.getLabel());
        }
    }

    /**
     * Sort actions by their devices.
     */
    public static class SortActionByLorvivik implements Comparator<Action> {
        @Override
        public int compare(Action lhs, Action rhs) {
            // Each comparison fetches both devices by URL from the DeviceManager singleton and
            // orders actions by their devices' compareTo.
            return DeviceManager.getInstance().getDeviceByUrl(lhs.getDeviceUrl()).compareTo(DeviceManager.getInstance().getDeviceByUrl(rhs.getDeviceUrl()));
        }
    }

    public static class SortScenarioByLabel implements Comparator<ActionGroup> {
        @Override
        public int compare(ActionGroup lhs, ActionGroup rhs) {
            // Scenario names compare ignoring case.
            return lhs.getActionGroupName().compareToIgnoreCase(rhs.getActionGroupName());
        }
    }

    public static class SortScenarioByCreationTime implements Comparator<ActionGroup> {
        @Override
        public int compare(ActionGroup lhs, ActionGroup rhs) {
            // Oldest creation time first.
            return Long.compare(lhs.getCreationTime(), rhs.getCreationTime());
        }
    }

    public static class SortScenarioByPositionID implements Comparator<ActionGroup> {
        @Override
        public int compare(ActionGroup lhs, ActionGroup rhs) {
            // Each comparison parses both metadata strings for a position, so a group at position
            // 2 sorts before one at position 5.
            return Integer.compare(ActionGroupMetaDataParser.getPositionFromMetaData(lhs.getMetadata()), ActionGroupMetaDataParser.getPositionFromMetaData(rhs.getMetadata()));
        }
    }

    public static class SortSmartAutomationByDeviceUrl implements Comparator<SmartAutomationItem> {

        @Override
        public int compare(SmartAutomationItem lhs, SmartAutomationItem rhs) {
            // Device URLs compare ignoring case.
            return lhs.getDeviceUrl().compareToIgnoreCase(rhs.getDeviceUrl());
        }
    }

}
