/*
 * Holds the string fragments from which device and group image resource names are built: a few
 * prefixes, many underscore-led suffixes for states, modes, positions and energy categories, and a
 * handful of complete names. Every field in an interface is implicitly public, static and final,
 * so the modifiers written here add nothing. CDevice extends this interface, which lets each
 * device class use these names unqualified. The values are matched as text, so changing one
 * affects every image lookup that uses it.
 */
package com.lorvivik.connexoon.device.interfaces;

/**
 *  This class contains all the ressource-names used to show the appropriate image
 *  for a specific actionGroup / device
 */


public interface CResourceName {

    /**
     * State suffixes: each value starts with an underscore, so it is appended after a base name
     * rather than used on its own.
     */
    static final String RESOURCE_NAME_ON = "_on";
    static final String RESOURCE_NAME_OFF = "_off";
    static final String RESOURCE_NAME_OVERALL = "_overall";
    static final String RESOURCE_NAME_OUTLET = "_outlet";
    static final String RESOURCE_NAME_AWAY = "_away";
    static final String RESOURCE_NAME_AUTO = "_auto";
    static final String RESOURCE_NAME_MANU = "_manu";
    static final String RESOURCE_NAME_ECO = "_eco";
    static final String RESOURCE_NAME_PIETON = "_pieton";
    static final String RESOURCE_NAME_TENDER = "_tender";
    static final String RESOURCE_NAME_UNKNOWN = "_unknown";
    static final String RESOURCE_NAME_COMFORT = "_comfort";
    static final String RESOURCE_NAME_TIMER = "_timer";
    static final String RESOURCE_NAME_TEMPERATURE = "_temperature";
    static final String RESOURCE_NAME_LUMINANCE = "_luminance";
    static final String RESOURCE_NAME_SMOKE = "_smoke";
    static final String RESOURCE_NAME_MOTION = "_motion";
    static final String RESOURCE_NAME_OPEN = "_open";
    static final String RESOURCE_NAME_SECURED = "_secured";

    static final String RESOURCE_NAME_UP = "_up";
    static final String RESOURCE_NAME_DOWN = "_down";

    static final String RESOURCE_NAME_MY = "_my";


    /**
     * Digit suffixes. Together with the group further down, these give the level steps 0, 1, 2, 3
     * and 4 and the percentage steps 25, 50, 75 and 100.
     */
    static final String RESOURCE_NAME_TWO = "_2";
    static final String RESOURCE_NAME_FIFTY = "_50";


    /**
     * Consumption categories: each value carries an _elec_ segment, which keeps these names apart
     * from plain mode suffixes further down such as _heating and _dhw.
     */
    static final String RESOURCE_NAME_CUM_ELEC_UNKNOWN = "_elec_unknown";
    static final String RESOURCE_NAME_CUM_ELEC_OVERALL = "_elec_overall";
    static final String RESOURCE_NAME_CUM_ELEC_AC = "_elec_airconditioning";
    static final String RESOURCE_NAME_CUM_ELEC_HEAT = "_elec_heating";
    static final String RESOURCE_NAME_CUM_ELEC_DHW = "_elec_dhw";
    static final String RESOURCE_NAME_CUM_ELEC_OUT = "_elec_outlet";

    static final String RESOURCE_NAME_CLOSE = "_close";
    static final String RESOURCE_NAME_SEVENTYFIVE = "_75";
    static final String RESOURCE_NAME_TWENTYFIVE = "_25";
    static final String RESOURCE_NAME_THREE = "_3";
    static final String RESOURCE_NAME_FOUR = "_4";
    static final String RESOURCE_NAME_HUDRED = "_100";
    static final String RESOURCE_NAME_CONTACT = "_contact";
    static final String RESOURCE_NAME_DOOR_OPEN = "_dooropen";
    static final String RESOURCE_NAME_IN = "_in";
    static final String RESOURCE_NAME_OUT = "_out";
    static final String RESOURCE_NAME_ONE = "_1";
    static final String RESOURCE_NAME_ZERO = "_0";

    /**
     * Prefixes that start a name: the two device prefixes and the sensor prefix end with an
     * underscore, whereas the slate prefix has none.
     */
    static final String PREFIX_RESSOURCE_NAME = "device_state_";
    static final String PREFIX_RESSOURCE_GROUP_NAME = "device_group_state_";
    static final String PREFIX_SLATE = "slate";
    static final String PREFIX_SENSOR_RESSOURCE_NAME = "sensor_";

    static final String RESOURCE_NAME_DISABLED = "_disabled";
    static final String RESOURCE_NAME_FAN = "_fan";
    static final String RESOURCE_NAME_AUTOMODE = "_automode";
    static final String RESOURCE_NAME_COMFORTMODE = "_comfortmode";
    static final String RESOURCE_NAME_ECOMODE = "_ecomode";
    static final String RESOURCE_NAME_FREEZEPROTECTIONMODE = "_freezeprotectionmode";
    static final String RESOURCE_NAME_ELECTRIC = "_electric";
    static final String RESOURCE_NAME_GAS = "_gas";
    /**
     * The value spells airconditionning with a double n, unlike _elec_airconditioning above;
     * lookups use this literal, not the field name.
     */
    static final String RESOURCE_NAME_AIRCONDITIONING = "_airconditionning";
    static final String RESOURCE_NAME_HEATING = "_heating";
    static final String RESOURCE_NAME_COOLING = "_cooling";
    static final String RESOURCE_NAME_DHW = "_dhw";
    static final String RESOURCE_NAME_FROSTPROTECTION = "_frostprotection";
    static final String RESOURCE_NAME_DEHUMIDIFY = "_dehumidify";
    static final String RESOURCE_NAME_HEATINGSYSTEM = "_heatingsystem";
    static final String RESOURCE_NAME_DAY_OFF = "_day_off";
    static final String RESOURCE_NAME_THERMAL = "_thermal";
    static final String RESOURCE_NAME_HOMESECURE = "_homesecure";
    static final String RESOURCE_NAME_CLOSED = "_closed";
    static final String RESOURCE_NAME_TILT = "_tilt";
    static final String RESOURCE_NAME_HANDLE = "_handle";
    static final String RESOURCE_NAME_HOLIDAYS = "_holidays";

    /**
     * These are complete names rather than suffixes, so they carry no leading underscore;
     * UNKNWON_DEVICE below is the same.
     */
    static final String RESOURCE_NAME_BATTERY_DEAD = "battery_dead";
    static final String RESOURCE_NAME_BATTERY_SPENT = "battery_spent";
    static final String RESOURCE_NAME_BATTERY_FULL = "battery_full";
    static final String RESOURCE_NAME_SMART_TRIGGER = "smart_trigger";

    static final String UNKNWON_DEVICE = "device_unknown";



}
