package com.lorvivik.connexoon.conditionGroups;

import com.drarefen.epos.models.ConditionGroupCondition;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.fragments.ConnexoonFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>Purpose: Helper for generation of {@link com.drarefen.epos.models.ConditionGroupCondition ConditionGroupConditions}</p>
 */
public class ConditionGroupConditionHelper {
    /**
     * Gets the resource string's value from an ID.
     *
     * @param stringId The ID of the string to fetch.
     * @return The string's value.
     */
    public static String getLabel(final int stringId) {
        // A resource lookup never yields null for a valid ID; the StringUtils check still maps an
        // empty or null result to "" so callers can always append to the label.
        final String label = Connexoon.CONTEXT.getString(stringId);
        return StringUtils.isEmpty(label) ? "" : label;
    }

    /**
     * Gets a {@link List} containing the conditions for an alarm component.
     */
    public static List<ConditionGroupCondition> getAlarmCondition() {
        final List<String> componentTypes = new ArrayList<>(1);
        final List<ConditionGroupCondition> conditionGroupConditions = new ArrayList<>(1);

        // The alarm uses a single component type, and the condition below compares
        // core:ActiveZonesState against an empty value.
        componentTypes.add("io:AlarmIOComponent");

        // An empty state value with EQUAL matches an alarm with no active zones; getSLCheckAlarm
        // pairs this with a NOTEQUAL entry for the opposite case.
        conditionGroupConditions.add(
                new ConditionGroupCondition
                        ("core:ActiveZonesState", "", "EQUAL", componentTypes));

        return conditionGroupConditions;
    }


    /**
     * Gets a {@link List} containing the conditions for a garage door component.
     */
    public static List<ConditionGroupCondition> getGarageCondition() {
        // The capacity matches the four types added below; adding a type only grows the list, it
        // does not break it.
        final List<String> componentTypes = new ArrayList<>(4);
        final List<ConditionGroupCondition> conditionGroupConditions = new ArrayList<>(1);

        componentTypes.add("io:GarageOpenerIOComponent");
        componentTypes.add("io:SlidingGarageOpenerIOComponent");
        componentTypes.add("io:DiscreteGarageOpenerIOComponent");
        componentTypes.add("io:RollingDoorOpenerIOComponent");
        // For garage openers the check flags the "open" value of core:OpenClosedUnknownState, not
        // core:OpenClosedState, so these types need their own condition.
        conditionGroupConditions.add(new ConditionGroupCondition("core:OpenClosedUnknownState", "open", "EQUAL", componentTypes));
        return conditionGroupConditions;
    }


    /**
     * Gets a {@link List} containing the conditions for an exterior venetian blind component.
     */
    public static List<ConditionGroupCondition> getExtVenetianCondition() {
        final List<String> componentTypes = new ArrayList<>(3);
        final List<ConditionGroupCondition> conditionGroupConditions = new ArrayList<>(1);

        componentTypes.add("io:ExteriorVenetianBlindIOComponent");
        componentTypes.add("io:ExteriorVenetianBlindWithWPIOComponent");
        // io:RollingDoorOpenerIOComponent is also listed under the garage condition, so a rolling
        // door opener is matched by both lists but against different state names.
        componentTypes.add("io:RollingDoorOpenerIOComponent");
        conditionGroupConditions.add(new ConditionGroupCondition("core:OpenClosedState", "open", "EQUAL", componentTypes));
        return conditionGroupConditions;
    }


    /**
     * Gets a {@link List} containing the conditions for a gate component.
     */
    public static List<ConditionGroupCondition> getGateCondition() {
        final List<String> componentTypes = new ArrayList<>(4);
        final List<ConditionGroupCondition> conditionGroupConditions = new ArrayList<>(1);

        componentTypes.add("io:GateOpenerIOComponent");
        componentTypes.add("io:SlidingGateOpenerIOComponent");
        componentTypes.add("io:DiscreteGateOpenerIOComponent");
        // All gate types are compared on core:OpenClosedPedestrianState, so a gate is matched on
        // that state rather than on core:OpenClosedState.
        componentTypes.add("io:SlidingDiscreteGateOpenerIOComponent");
        conditionGroupConditions.add(
                new ConditionGroupCondition
                        ("core:OpenClosedPedestrianState", "open", "EQUAL", componentTypes));

        return conditionGroupConditions;
    }


    /**
     * Gets a {@link List} containing the conditions for a light component.
     */
    public static List<ConditionGroupCondition> getLightCondition() {
        // The list mixes io: and hue: component types, and one condition on core:OnOffState covers
        // all seven.
        final List<String> componentTypes = new ArrayList<>(7);
        final List<ConditionGroupCondition> conditionGroupConditions = new ArrayList<>(1);

        componentTypes.add("io:OnOffLightIOComponent");
        componentTypes.add("hue:HueLampHUEComponent");
        componentTypes.add("hue:HueSpotHUEComponent");
        componentTypes.add("hue:BloomHUEComponent");
        componentTypes.add("hue:LightStripsHUEComponent");
        componentTypes.add("io:DimmableLightIOComponent");
        componentTypes.add("hue:HueLuxHUEComponent");
        // This condition matches lights that are "off", while getOnOffCondition matches plain
        // on/off components that are "on"; the expected value differs between the two even though
        // the state name is the same.
        conditionGroupConditions.add(
                new ConditionGroupCondition
                        ("core:OnOffState", "off", "EQUAL", componentTypes));

        return conditionGroupConditions;
    }


    /**
     * Gets a {@link List} containing the conditions for a shutter component.
     */
    public static List<ConditionGroupCondition> getShutterCondition() {
        final List<String> componentTypes = new ArrayList<>(5);
        // Capacity 2 because shutters use two conditions, one per group of component types.
        final List<ConditionGroupCondition> conditionGroupConditions = new ArrayList<>(2);


        componentTypes.add("io:RollerShutterGenericIOComponent");
        componentTypes.add("io:RollerShutterVeluxIOComponent");
        componentTypes.add("io:ProjectionRollerShutterIOComponent");
        componentTypes.add("io:DualRollerShutterIOComponent");
        componentTypes.add("io:RollerShutterWithLowSpeedManagementIOComponent");
        // Shutters that report core:OpenClosedState match when that state is "closed".
        conditionGroupConditions.add(new ConditionGroupCondition("core:OpenClosedState", "closed", "EQUAL", componentTypes));

        // These types are checked through a position state instead of core:OpenClosedState, so
        // they are kept in a separate list with their own condition.
        final List<String> positionComponentTypes = new ArrayList<>(3);
        positionComponentTypes.add("io:AdjustableSlatsRollerShutterIOComponent");
        positionComponentTypes.add("io:GradHermeticIOComponent");
        positionComponentTypes.add("io:VRHollaIOComponent");
        // The position is compared as the string "100" with EQUAL, so only an exact "100" matches;
        // "99" or "100.0" would not.
        conditionGroupConditions.add(new ConditionGroupCondition("core:ClosureOrRockerPositionState", "100", "EQUAL", positionComponentTypes));


        return conditionGroupConditions;
    }


    /**
     * Gets a {@link List} containing the conditions for an awning component.
     */
    public static List<ConditionGroupCondition> getAwningCondition() {
        final List<String> componentTypes = new ArrayList<>(1);
        final List<ConditionGroupCondition> conditionGroupConditions = new ArrayList<>(1);

        componentTypes.add("io:HorizontalAwningIOComponent");
        conditionGroupConditions.add(new ConditionGroupCondition("core:OpenClosedState", "closed", "EQUAL", componentTypes));
        return conditionGroupConditions;
    }


    /**
     * Gets a {@link List} containing the conditions for a pergola component.
     */
    public static List<ConditionGroupCondition> getPeragolaCondition() {
        final List<String> componentTypes = new ArrayList<>(2);
        final List<ConditionGroupCondition> conditionGroupConditions = new ArrayList<>(1);

        componentTypes.add("io:PergolaRailGuidedAwningIOComponent");
        componentTypes.add("io:PergolaScreenIOComponent");
        // Both pergola types share one condition on core:OpenClosedState with the value "closed".
        conditionGroupConditions.add(new ConditionGroupCondition("core:OpenClosedState", "closed", "EQUAL", componentTypes));
        return conditionGroupConditions;
    }

    /**
     * Gets a {@link List} containing the conditions for an on/off component.
     */
    public static List<ConditionGroupCondition> getOnOffCondition() {
        final List<String> componentTypes = new ArrayList<>(1);
        final List<ConditionGroupCondition> conditionGroupConditions = new ArrayList<>(1);

        componentTypes.add("io:OnOffIOComponent");
        conditionGroupConditions.add(new ConditionGroupCondition("core:OnOffState", "on", "EQUAL", componentTypes));
        return conditionGroupConditions;
    }


    /**
     * Gets a {@link List} containing the conditions for a lock component.
     */
    public static List<ConditionGroupCondition> getLockCondition() {
        final List<String> componentTypes = new ArrayList<>(3);
        final List<ConditionGroupCondition> conditionGroupConditions = new ArrayList<>(1);

        componentTypes.add("io:DoorLockIOComponent");
        componentTypes.add("io:LockUnlockDoorLockWithUnknownPositionIOComponent");
        componentTypes.add("io:UnlockDoorLockWithUnknownPositionIOComponent");

        // The three door lock types all match when core:LockedUnlockedState equals "locked".
        conditionGroupConditions.add(new ConditionGroupCondition("core:LockedUnlockedState", "locked", "EQUAL", componentTypes));
        return conditionGroupConditions;
    }


    /**
     * Gets a {@link List} containing the conditions for a window lock component.
     */
    public static List<ConditionGroupCondition> getLockConditionForWindowLock() {
        final List<String> componentTypes = new ArrayList<>(1);
        final List<ConditionGroupCondition> conditionGroupConditions = new ArrayList<>(1);

        // The window lock has its own method with the same state and value as getLockCondition, so
        // it can be used on its own or alongside the window opener list.
        componentTypes.add("io:WindowLockIOComponent");

        conditionGroupConditions.add(
                new ConditionGroupCondition
                        ("core:LockedUnlockedState", "locked", "EQUAL", componentTypes));

        return conditionGroupConditions;
    }


    /**
     * Gets a {@link List} containing the conditions for a screen component.
     */
    public static List<ConditionGroupCondition> getScreenCondition() {
        final List<String> componentTypes = new ArrayList<>(3);
        final List<ConditionGroupCondition> conditionGroupConditions = new ArrayList<>(1);

        componentTypes.add("io:VerticalInteriorBlindGenericIOComponent");
        componentTypes.add("io:VerticalInteriorBlindVeluxIOComponent");
        // io:VerticalExteriorAwningIOComponent appears here with the value "open" and in
        // getExteriorScreenCondition with "closed", so the expected value depends on which method
        // builds the check.
        componentTypes.add("io:VerticalExteriorAwningIOComponent");

        conditionGroupConditions.add(new ConditionGroupCondition("core:OpenClosedState", "open", "EQUAL", componentTypes));

        return conditionGroupConditions;
    }


    /**
     * Gets a {@link List} containing the conditions for an exterior screen component.
     */
    public static List<ConditionGroupCondition> getExteriorScreenCondition() {
        final List<String> componentTypes = new ArrayList<>(1);
        final List<ConditionGroupCondition> conditionGroupConditions = new ArrayList<>(1);

        componentTypes.add("io:VerticalExteriorAwningIOComponent");

        conditionGroupConditions.add(new ConditionGroupCondition("core:OpenClosedState", "closed", "EQUAL", componentTypes));

        return conditionGroupConditions;
    }


    /**
     * Gets a {@link List} containing the conditions for a window open/close component.
     */
    public static List<ConditionGroupCondition> getWindowOpenCloseCondition() {
        final List<String> componentTypes = new ArrayList<>(2);
        // Capacity 2 because contact sensors and window openers each get their own condition.
        final List<ConditionGroupCondition> conditionGroupConditions = new ArrayList<>(2);

        componentTypes.add("io:ContactIOSystemSensor");
        componentTypes.add("io:LorvivikContactIOSystemSensor");
        // Contact sensors are compared on core:ContactState; window openers below use
        // core:OpenClosedState with the same value "open".
        conditionGroupConditions.add(new ConditionGroupCondition("core:ContactState", "open", "EQUAL", componentTypes));

        final List<String> openerComponentTypes = new ArrayList<>(3);
        openerComponentTypes.add("io:WindowOpenerGenericIOComponent");
        openerComponentTypes.add("io:WindowOpenerVeluxIOComponent");
        // io:WindowLockIOComponent is also listed in getLockConditionForWindowLock, so it is
        // matched both as an opener and as a lock.
        openerComponentTypes.add("io:WindowLockIOComponent");

        conditionGroupConditions.add(new ConditionGroupCondition("core:OpenClosedState", "open", "EQUAL", openerComponentTypes));

        return conditionGroupConditions;
    }

    /**
     * Creates a {@link SLCheck} object from the given list of conditions.
     *
     * @param defaultConditions conditions that should be applied on the {@link SLCheck}
     * @return {@link SLCheck}
     */

    public static SLCheck getSLCheckWindowOpenClose(final List<ConditionGroupCondition> defaultConditions) {

        final SLCheck slCheck = new SLCheck();
        slCheck.setDefaultConditions(defaultConditions);
        // The two state values are given in the same order as the two option labels below: the
        // first value goes with the first label, "closed" with the closed text and "open" with the
        // open text.
        slCheck.setStateValues("closed", "open");
        slCheck.setLabelRes(R.string.connexoon_check_home_question_contact);

        slCheck.setOptionsLabel(ConnexoonFragment.getStringFromRes(R.string
                .vendor_lorvivik_sensors_sensors_js_contact_states_closed), ConnexoonFragment.getStringFromRes(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_open));


        return slCheck;
    }

    /**
     * Creates a {@link SLCheck} object from the given list of conditions.
     *
     * @param defaultConditions conditions that should be applied on the {@link SLCheck}
     * @return {@link SLCheck}
     */

    public static SLCheck getSLCheckGarage(final List<ConditionGroupCondition> defaultConditions) {

        final SLCheck slCheck = new SLCheck();
        slCheck.setDefaultConditions(defaultConditions);
        slCheck.setStateValues("closed", "open");
        slCheck.setLabelRes(R.string.core_common_js_uiclasses_garagedoor_1);

        slCheck.setOptionsLabel(ConnexoonFragment.getStringFromRes(R.string
                .vendor_lorvivik_sensors_sensors_js_contact_states_closed), ConnexoonFragment.getStringFromRes(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_open));


        return slCheck;
    }

    /**
     * Creates a {@link SLCheck} object from the given list of conditions.
     *
     * @param defaultConditions conditions that should be applied on the {@link SLCheck}
     * @return {@link SLCheck}
     */

    public static SLCheck getSLCheckGate(final List<ConditionGroupCondition> defaultConditions) {

        final SLCheck slCheck = new SLCheck();
        slCheck.setDefaultConditions(defaultConditions);
        slCheck.setStateValues("closed", "open");
        slCheck.setLabelRes(R.string.core_common_js_uiclasses_gate_1);

        slCheck.setOptionsLabel(ConnexoonFragment.getStringFromRes(R.string
                .vendor_lorvivik_sensors_sensors_js_contact_states_closed), ConnexoonFragment.getStringFromRes(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_open));


        return slCheck;
    }

    /**
     * Creates a {@link SLCheck} object from the given list of conditions.
     *
     * @param defaultConditions conditions that should be applied on the {@link SLCheck}
     * @return {@link SLCheck}
     */

    public static SLCheck getSLCheckLight(final List<ConditionGroupCondition> defaultConditions) {

        final SLCheck slCheck = new SLCheck();
        slCheck.setDefaultConditions(defaultConditions);
        // Lights use "off"/"on" as their state values, in the same order as the off/on option
        // labels below.
        slCheck.setStateValues("off", "on");
        slCheck.setLabelRes(R.string.core_common_js_uiclasses_light_1);

        slCheck.setOptionsLabel(ConnexoonFragment.getStringFromRes(R.string
                .vendor_lorvivik2_hue_hue_js_commands_off), ConnexoonFragment.getStringFromRes(R.string.vendor_lorvivik2_hue_hue_js_commands_on));


        return slCheck;
    }

    /**
     * Creates a {@link SLCheck} object from the given list of conditions.
     *
     * @param defaultConditions conditions that should be applied on the {@link SLCheck}
     * @return {@link SLCheck}
     */

    public static SLCheck getSLCheckOnOff(final List<ConditionGroupCondition> defaultConditions) {

        final SLCheck slCheck = new SLCheck();
        slCheck.setDefaultConditions(defaultConditions);
        slCheck.setStateValues("off", "on");
        slCheck.setLabelRes(R.string.core_common_js_uiclasses_onoff_1);

        slCheck.setOptionsLabel(ConnexoonFragment.getStringFromRes(R.string
                .vendor_lorvivik2_hue_hue_js_commands_off), ConnexoonFragment.getStringFromRes(R.string.vendor_lorvivik2_hue_hue_js_commands_on));


        return slCheck;
    }

    /**
     * Creates a {@link SLCheck} object from the given list of conditions.
     *
     * @param defaultConditions conditions that should be applied on the {@link SLCheck}
     * @return {@link SLCheck}
     */

    public static SLCheck getSLCheckAwning(final List<ConditionGroupCondition> defaultConditions) {

        final SLCheck slCheck = new SLCheck();
        slCheck.setDefaultConditions(defaultConditions);
        // The state values are "closed", "open", but the labels are the deploy and undeploy
        // command strings in that order, so the awning wording pairs "closed" with deploy.
        slCheck.setStateValues("closed", "open");
        slCheck.setLabelRes(R.string.core_common_js_uiclasses_awning_1);

        slCheck.setOptionsLabel(ConnexoonFragment.getStringFromRes(R.string
                .vendor_common_common_js_commands_motor_deploy), ConnexoonFragment.getStringFromRes(R.string.vendor_common_common_js_commands_motor_undeploy));


        return slCheck;
    }

    /**
     * Creates a {@link SLCheck} object from the given list of conditions.
     *
     * @param defaultConditions conditions that should be applied on the {@link SLCheck}
     * @return {@link SLCheck}
     */

    public static SLCheck getSLCheckPergola(final List<ConditionGroupCondition> defaultConditions) {

        final SLCheck slCheck = new SLCheck();
        slCheck.setDefaultConditions(defaultConditions);
        slCheck.setStateValues("closed", "open");
        slCheck.setLabelRes(R.string.core_common_js_uiclasses_pergola_1);

        slCheck.setOptionsLabel(ConnexoonFragment.getStringFromRes(R.string
                .vendor_lorvivik_sensors_sensors_js_contact_states_closed), ConnexoonFragment.getStringFromRes(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_open));


        return slCheck;
    }

    /**
     * Creates a {@link SLCheck} object from the given list of conditions.
     *
     * @param defaultConditions conditions that should be applied on the {@link SLCheck}
     * @return {@link SLCheck}
     */

    public static SLCheck getSLCheckShutter(final List<ConditionGroupCondition> defaultConditions) {

        final SLCheck slCheck = new SLCheck();
        slCheck.setDefaultConditions(defaultConditions);
        slCheck.setStateValues("closed", "open");
        slCheck.setLabelRes(R.string.core_common_js_uiclasses_rollershutter_1);

        slCheck.setOptionsLabel(ConnexoonFragment.getStringFromRes(R.string
                .vendor_lorvivik_sensors_sensors_js_contact_states_closed), ConnexoonFragment.getStringFromRes(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_open));


        return slCheck;
    }

    /**
     * Creates a {@link SLCheck} object from the given list of conditions.
     *
     * @param defaultConditions conditions that should be applied on the {@link SLCheck}
     * @return {@link SLCheck}
     */

    public static SLCheck getSLCheckWindow(final List<ConditionGroupCondition> defaultConditions) {

        final SLCheck slCheck = new SLCheck();
        slCheck.setDefaultConditions(defaultConditions);
        slCheck.setStateValues("closed", "open");
        slCheck.setLabelRes(R.string.core_common_js_uiclasses_window_1);

        slCheck.setOptionsLabel(ConnexoonFragment.getStringFromRes(R.string
                .vendor_lorvivik_sensors_sensors_js_contact_states_closed), ConnexoonFragment.getStringFromRes(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_open));

        return slCheck;
    }

    /**
     * Creates a {@link SLCheck} object from the given list of conditions.
     *
     * @param defaultConditions conditions that should be applied on the {@link SLCheck}
     * @return {@link SLCheck}
     */

    public static SLCheck getSLCheckExtVenetian(final List<ConditionGroupCondition> defaultConditions) {

        final SLCheck slCheck = new SLCheck();
        slCheck.setDefaultConditions(defaultConditions);
        slCheck.setStateValues("closed", "open");
        slCheck.setLabelRes(R.string.core_common_js_uiclasses_exteriorvenetianblind_1);

        slCheck.setOptionsLabel(ConnexoonFragment.getStringFromRes(R.string
                .vendor_lorvivik_sensors_sensors_js_contact_states_closed), ConnexoonFragment.getStringFromRes(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_open));


        return slCheck;
    }

    /**
     * Creates a {@link SLCheck} object from the given list of conditions.
     *
     * @param defaultConditions conditions that should be applied on the {@link SLCheck}
     * @return {@link SLCheck}
     */

    public static SLCheck getSLCheckScreen(final List<ConditionGroupCondition> defaultConditions) {

        final SLCheck slCheck = new SLCheck();
        slCheck.setDefaultConditions(defaultConditions);
        slCheck.setStateValues("closed", "open");
        slCheck.setLabelRes(R.string.core_common_js_uiclasses_screen_1);

        slCheck.setOptionsLabel(ConnexoonFragment.getStringFromRes(R.string
                .vendor_lorvivik_sensors_sensors_js_contact_states_closed), ConnexoonFragment.getStringFromRes(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_open));


        return slCheck;
    }

    /**
     * Creates a {@link SLCheck} object from the given list of conditions.
     *
     * @param defaultConditions conditions that should be applied on the {@link SLCheck}
     * @return {@link SLCheck}
     */

    public static SLCheck getSLCheckAlarm(final List<ConditionGroupCondition> defaultConditions) {

        final SLCheck slCheck = new SLCheck();
        slCheck.setDefaultConditions(defaultConditions);

        // Each map describes one choice for the alarm: the state value to compare, the operator,
        // and the translated text to show.
        final HashMap<String, String> firstEntry = new HashMap<>();
        final HashMap<String, String> secondEntry = new HashMap<>();

        // The "off" entry matches an empty zone state exactly (EQUAL), in line with
        // getAlarmCondition.
        firstEntry.put("stateValue", "");
        firstEntry.put("operator", "EQUAL");
        firstEntry.put("translation", ConnexoonFragment.getStringFromRes(R.string.vendor_lorvivik2_hue_hue_js_commands_off));

        secondEntry.put("stateValue", "");
        // The "on" entry uses NOTEQUAL on the same empty value, so any non-empty active zone value
        // counts as on.
        secondEntry.put("operator", "NOTEQUAL");
        secondEntry.put("translation", ConnexoonFragment.getStringFromRes(R.string.vendor_lorvivik2_hue_hue_js_commands_on));

        final List<HashMap<String, String>> values = new ArrayList<>();
        values.add(firstEntry);
        values.add(secondEntry);

        slCheck.setValues(values);

        // The state values are empty here because the two choices differ by operator, not by
        // value, and are given through setValues above.
        slCheck.setStateValues("", "");
        slCheck.setLabelRes(R.string.core_common_js_uiclasses_alarm_1);
        slCheck.setOptionsLabel(ConnexoonFragment.getStringFromRes(R.string
                .vendor_lorvivik2_hue_hue_js_commands_off), ConnexoonFragment.getStringFromRes(R.string.vendor_lorvivik2_hue_hue_js_commands_on));


        return slCheck;
    }

    /**
     * Creates a {@link SLCheck} object from the given list of conditions.
     *
     * @param defaultConditions conditions that should be applied on the {@link SLCheck}
     * @return {@link SLCheck}
     */

    public static SLCheck getSLCheckLock(final List<ConditionGroupCondition> defaultConditions) {

        final SLCheck slCheck = new SLCheck();
        slCheck.setDefaultConditions(defaultConditions);
        // Unlike the other checks, locks list "locked" first and "unlocked" second, matching the
        // lock then unlock label order.
        slCheck.setStateValues("locked", "unlocked");
        slCheck.setLabelRes(R.string.core_common_js_uiclasses_doorlock_1);

        slCheck.setOptionsLabel(ConnexoonFragment.getStringFromRes(R.string
                .vendor_lorvivik_io_lock_doorlock_js_commands_lock), ConnexoonFragment.getStringFromRes(R.string.vendor_lorvivik_io_lock_doorlock_js_commands_unlock));


        return slCheck;
    }

    /**
     * Creates a {@link SLCheck} object from the given list of conditions.
     *
     * @param defaultConditions conditions that should be applied on the {@link SLCheck}
     * @return {@link SLCheck}
     */

    public static SLCheck getSLCheckExteriorScreens(final List<ConditionGroupCondition> defaultConditions) {

        final SLCheck slCheck = new SLCheck();
        slCheck.setDefaultConditions(defaultConditions);
        slCheck.setStateValues("closed", "open");
        slCheck.setLabelRes(R.string.core_common_js_uiclasses_exteriorscreen_1);

        slCheck.setOptionsLabel(ConnexoonFragment.getStringFromRes(R.string
                .vendor_lorvivik_sensors_sensors_js_contact_states_closed), ConnexoonFragment.getStringFromRes(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_open));


        return slCheck;
    }

    /**
     * Creates a {@link SLCheck} object from the given list of conditions.
     *
     * @param defaultConditions conditions that should be applied on the {@link SLCheck}
     * @return {@link SLCheck}
     */

    public static SLCheck getSLCheckSensor(final List<ConditionGroupCondition> defaultConditions) {

        final SLCheck slCheck = new SLCheck();
        slCheck.setDefaultConditions(defaultConditions);
        // The sensor check has only one state value and one label; the second value and label are
        // null, so code reading the second option must handle null.
        slCheck.setStateValues("noDefect", null);
        // The label resource is the battery level text, and the only value accepted is "noDefect"
        // shown with the OK label.
        slCheck.setLabelRes(R.string.tahoma_view_sensor_view_historyview_js_batterylevel);
        slCheck.setOptionsLabel(ConnexoonFragment.getStringFromRes(R.string.config_common_js_ok), null);

        return slCheck;
    }


}
