/*
 * Orders Device objects for sorting, first by a fixed ranking of widget names and then by label.
 * compare first checks that both devices are non-null. If the two widget strings match ignoring
 * case, it compares the labels ignoring case. Otherwise it walks a long chain of known widget
 * names in rank order, testing the left device and then the right one for each name, and the first
 * device found with the current name sorts first. Widgets missing from the chain rank after every
 * listed one and are ordered among themselves by widget name, alphabetically and ignoring case.
 * The class has no fields, so one instance can be shared across sorts.
 */
package com.lorvivik.connexoon;

import com.drarefen.epos.device.Device;

import java.util.Comparator;

/**
 * A Comparator<Device> can be passed to Collections.sort or List.sort. A negative result places
 * lhs before rhs, and a positive one places it after.
 */
public class ConnexoonDeviceComparator implements Comparator<Device>
{
    /**
     * The ranking branches return only -1 or 1. The label branch and the final fallback return
     * whatever compareToIgnoreCase gives, which can be any sign and size. Callers should therefore
     * look only at the sign.
     */
    @Override
    public int compare(final Device lhs, final Device rhs)
    {
        // Stays 0 when either argument is null, so a null device compares as equal to whatever it
        // is paired with. It is also the value returned for two devices whose widgets and labels
        // match ignoring case.
        int retour = 0;

        // Both devices must be present before any getter runs. If either is null, every branch is
        // skipped and the method returns the initial 0.
        if (lhs != null && rhs != null)
        {
            // This equality test must come before the ranking chain. The chain relies on the two
            // widgets being different, so that no single name can match both sides. For example,
            // "OnOffLight" and "onofflight" count as the same widget and go to the label
            // comparison.
            if (lhs.getWidget().equalsIgnoreCase(rhs.getWidget()))
            {
                // With the same widget, order comes from the labels alone, ignoring case. For
                // labels "Salon" and "cuisine", the comparison works as "salon" against "cuisine"
                // and gives a positive value, so the "cuisine" device goes first.
                retour = lhs.getLabel().compareToIgnoreCase(rhs.getLabel());
            }
            else
            {
                // rollershutter
                if (lhs.getWidget().equalsIgnoreCase("PositionableDualRollerShutter"))
                {
                    // Each known name is tested on lhs and then on rhs. Because the widgets
                    // differ, at most one side can match a given name, and the first name matched
                    // anywhere in the chain decides the result. This name is first in the chain,
                    // so a device with it sorts before every other widget type.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("PositionableDualRollerShutter"))
                {
                    // Here rhs has the top-ranked name and lhs does not, so lhs goes after it and
                    // the result is 1.
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("PositionableRollerShutterWithLowSpeedManagement"))
                {
                    // The chain order is the sort order. Moving a lhs/rhs pair of branches up or
                    // down changes that widget's rank. The ranking follows no alphabetical rule.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("PositionableRollerShutterWithLowSpeedManagement"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("PositionableRollerShutter"))
                {
                    // Reached only when neither side has one of the two rollershutter names above,
                    // so this widget ranks third overall.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("PositionableRollerShutter"))
                {
                    // A device with this name on rhs sorts before any lhs whose widget appears
                    // later in the chain or nowhere in it.
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("PositionableProjectionRollerShutter"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("PositionableProjectionRollerShutter"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("PositionableTiltedRollerShutter"))
                {
                    // Every rollershutter name ranks ahead of the swinging shutter, screen, blind
                    // and window groups further down.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("PositionableTiltedRollerShutter"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("UpDownRollerShutter"))
                {
                    // Names are compared whole with equalsIgnoreCase, not by prefix. A widget
                    // named like this one never matches a longer name that only starts with it.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("UpDownRollerShutter"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("PositionableOrOrientableRollerShutter"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("PositionableOrOrientableRollerShutter"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("PositionableOrProgressiveOrientableRollerShutter"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("PositionableOrProgressiveOrientableRollerShutter"))
                {
                    // This is the last rollershutter rank. An rhs with it loses only to lhs
                    // widgets that matched one of the earlier rollershutter names.
                    retour = 1;
                }
                // SwingingShutter
                else if (lhs.getWidget().equalsIgnoreCase("UpDownSwingingShutter"))
                {
                    // Swinging shutters rank after all of the rollershutter names above and ahead
                    // of the screens.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("UpDownSwingingShutter"))
                {
                    retour = 1;
                }
                // screen
                else if (lhs.getWidget().equalsIgnoreCase("PositionableScreen"))
                {
                    // Only the first two screen names rank here. "PositionableTiltedScreen" and
                    // "UpDownScreen" appear later, inside the window group, so screen widgets do
                    // not all share adjacent ranks.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("PositionableScreen"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("UpDownExteriorScreen"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("UpDownExteriorScreen"))
                {
                    retour = 1;
                }
                // venetian blind
                else if (lhs.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlind"))
                {
                    // Exterior venetian blinds rank after screens and ahead of windows. The three
                    // blind names below keep separate ranks, so two different blind widgets are
                    // ordered by this list and not by label.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlind"))
                {
                    // Trace with lhs "DimmerLight" and rhs "PositionableExteriorVenetianBlind":
                    // none of the earlier names match either side, the lhs test just above fails,
                    // and this rhs test succeeds. The result is 1, so the blind sorts before the
                    // light.
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlindWithWP"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlindWithWP"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("UpDownExteriorVenetianBlind"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("UpDownExteriorVenetianBlind"))
                {
                    retour = 1;
                }
                // windows/screen
                else if (lhs.getWidget().equalsIgnoreCase("PositionableWindow"))
                {
                    // Windows and the two tilted or up/down screen names share this block, ordered
                    // from positionable to up/down variants.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("PositionableWindow"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("PositionableTiltedWindow"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("PositionableTiltedWindow"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("PositionableTiltedScreen"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("PositionableTiltedScreen"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("UpDownWindow"))
                {
                    // "UpDownWindow" ranks above "UpDownScreen" only because it comes first in the
                    // chain.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("UpDownWindow"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("UpDownScreen"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("UpDownScreen"))
                {
                    retour = 1;
                }
                // interior venetian blind
                else if (lhs.getWidget().equalsIgnoreCase("PositionableVenetianBlind"))
                {
                    // Interior venetian blinds rank after the window and screen block and ahead of
                    // curtains.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("PositionableVenetianBlind"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("UpDownVenetianBlind"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("UpDownVenetianBlind"))
                {
                    retour = 1;
                }
                // curtain
                else if (lhs.getWidget().equalsIgnoreCase("UpDownCurtain"))
                {
                    // Curtains rank after the interior venetian blinds and before the gate block.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("UpDownCurtain"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("UpDownDualCurtain"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("UpDownDualCurtain"))
                {
                    retour = 1;
                }
                // gates
                else if (lhs.getWidget().equalsIgnoreCase("PositionableGateWithPedestrianPosition"))
                {
                    // Gates take ten consecutive lhs/rhs pairs, each with its own rank. Two
                    // different gate widgets are ordered by their position here and not by their
                    // labels.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("PositionableGateWithPedestrianPosition"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("DiscreteGateWithPedestrianPosition"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("DiscreteGateWithPedestrianPosition"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("SlidingDiscreteGateWithPedestrianPosition"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("SlidingDiscreteGateWithPedestrianPosition"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("PositionableSlidingGateWithPedestrianPosition"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("PositionableSlidingGateWithPedestrianPosition"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("OpenCloseGate"))
                {
                    // "OpenCloseGate" ranks ahead of "OpenCloseGateWithPedestrianPosition" further
                    // down. Exact matching keeps the two names apart even though one starts with
                    // the other.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("OpenCloseGate"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("OpenCloseSlidingGateWithPedestrianPosition"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("OpenCloseSlidingGateWithPedestrianPosition"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("OpenCloseSlidingGate"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("OpenCloseSlidingGate"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("OpenCloseGateWithPedestrianPosition"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("OpenCloseGateWithPedestrianPosition"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("OpenCloseGate4T"))
                {
                    // The 4T variants are separate names with ranks of their own, placed after the
                    // plain open/close gates.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("OpenCloseGate4T"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("OpenCloseSlidingGate4T"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("OpenCloseSlidingGate4T"))
                {
                    retour = 1;
                }
                // garage doors
                else if (lhs.getWidget().equalsIgnoreCase("PositionableGarageDoor"))
                {
                    // Garage doors start after the last gate name and keep the same lhs-then-rhs
                    // pattern for each of their nine names.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("PositionableGarageDoor"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("PositionableSlidingGarageDoor"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("PositionableSlidingGarageDoor"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("DiscretePositionableGarageDoor"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("DiscretePositionableGarageDoor"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("UpDownGarageDoor"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("UpDownGarageDoor"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("OpenCloseSlidingGarageDoorWithPedestrianPosition"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("OpenCloseSlidingGarageDoorWithPedestrianPosition"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("UpDownGarageDoorWithVentilationPosition"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("UpDownGarageDoorWithVentilationPosition"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("OpenCloseSlidingGarageDoor"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("OpenCloseSlidingGarageDoor"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("UpDownGarageDoor4T"))
                {
                    // "UpDownGarageDoor4T" ranks well after "UpDownGarageDoor", and exact matching
                    // keeps the two from being confused.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("UpDownGarageDoor4T"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("OpenCloseSlidingGarageDoor4T"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("OpenCloseSlidingGarageDoor4T"))
                {
                    retour = 1;
                }
                // locks
                else if (lhs.getWidget().equalsIgnoreCase("DoorLock"))
                {
                    // Door and window locks come after every garage door name.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("DoorLock"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("LockUnlockDoorLockWithUnknownPosition"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("LockUnlockDoorLockWithUnknownPosition"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("WindowLock"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("WindowLock"))
                {
                    retour = 1;
                }
                // alarme
                else if (lhs.getWidget().equalsIgnoreCase("StatefulAlarmController"))
                {
                    // Alarm controllers rank after the locks. The stateful controller comes before
                    // the stateless one.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("StatefulAlarmController"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("StatelessAlarmController"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("StatelessAlarmController"))
                {
                    retour = 1;
                }
                // camera
                else if (lhs.getWidget().equalsIgnoreCase("GenericCamera"))
                {
                    // Cameras have a single rank between the alarm controllers and the awnings.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("GenericCamera"))
                {
                    retour = 1;
                }
                // awnings
                else if (lhs.getWidget().equalsIgnoreCase("PositionableHorizontalAwning"))
                {
                    // Awnings rank after cameras, with the positionable, up/down and pergola
                    // variants in that order.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("PositionableHorizontalAwning"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("UpDownHorizontalAwning"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("UpDownHorizontalAwning"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("PergolaHorizontalAwning"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("PergolaHorizontalAwning"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("PositionableAndStretchablePergolaScreen"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("PositionableAndStretchablePergolaScreen"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("StatelessExteriorHeating"))
                {
                    // "StatelessExteriorHeating" sits in this block, after the pergola screen, so
                    // it ranks ahead of every light and heater name below.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("StatelessExteriorHeating"))
                {
                    retour = 1;
                }
                // lights
                else if (lhs.getWidget().equalsIgnoreCase("StatefulOnOffLight"))
                {
                    // Lights rank after the awning block. On/off and dimmer light names come
                    // before the colour-capable dimmers and the bridge.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("StatefulOnOffLight"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("DimmerLight"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("DimmerLight"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("OnOffLight"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("OnOffLight"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("DimmerHueSatOrCTLight"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("DimmerHueSatOrCTLight"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("DimmerHueSaturationLight"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("DimmerHueSaturationLight"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("DimmerColorTemperatureLight"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("DimmerColorTemperatureLight"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("HueBridge"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("HueBridge"))
                {
                    // "HueBridge" is the last name in the light block. An rhs with it sorts before
                    // any lhs widget that is unlisted or ranked later.
                    retour = 1;
                }
                // heaters
                else if (lhs.getWidget().equalsIgnoreCase("StatefulOnOff"))
                {
                    // On/off and dimmer switch names rank after the lights, followed by the hot
                    // water tank.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("StatefulOnOff"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("DimmerOnOff"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("DimmerOnOff"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("StatelessOnOff"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("StatelessOnOff"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("DomesticHotWaterTank"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("DomesticHotWaterTank"))
                {
                    retour = 1;
                }
                // thermostats
                else if (lhs.getWidget().equalsIgnoreCase("RTSThermostat"))
                {
                    // Thermostat and heater-interface names take eight consecutive ranks, ending
                    // with the electrical heater.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("RTSThermostat"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("LorvivikHeatingTemperatureInterface"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("LorvivikHeatingTemperatureInterface"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("LorvivikPilotWireElectricalHeater"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("LorvivikPilotWireElectricalHeater"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("LorvivikPilotWireHeatingInterface"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("LorvivikPilotWireHeatingInterface"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("KizOThermV2Bridge"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("KizOThermV2Bridge"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("HeatPump"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("HeatPump"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("HitachiAirToAirHeatPump"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("HitachiAirToAirHeatPump"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("AtlanticElectricalHeater"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("AtlanticElectricalHeater"))
                {
                    retour = 1;
                }
                // water heater
                else if (lhs.getWidget().equalsIgnoreCase("EvoHomeController"))
                {
                    // "EvoHomeController" has a single rank between the heater names and the set
                    // point names.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("EvoHomeController"))
                {
                    retour = 1;
                }
                // zones
                else if (lhs.getWidget().equalsIgnoreCase("HeatingSetPoint"))
                {
                    // The set point names rank after the controller: heating first, then domestic
                    // hot water, then the programmable thermostat set point.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("HeatingSetPoint"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("DHWSetPoint"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("DHWSetPoint"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("ProgrammableAndProtectableThermostatSetPoint"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("ProgrammableAndProtectableThermostatSetPoint"))
                {
                    retour = 1;
                }
                // ventilation
                else if (lhs.getWidget().equalsIgnoreCase("DimplexVentilationInletOutlet"))
                {
                    // Ventilation names rank after the set points, in the order inlet/outlet,
                    // inlet, transfer, outlet.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("DimplexVentilationInletOutlet"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("VentilationInlet"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("VentilationInlet"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("VentilationTransfer"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("VentilationTransfer"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("VentilationOutlet"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("VentilationOutlet"))
                {
                    retour = 1;
                }
                // SwimmingPool
                else if (lhs.getWidget().equalsIgnoreCase("SwimmingPool"))
                {
                    // "SwimmingPool" has its own single rank, after ventilation and before the
                    // generic devices.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("SwimmingPool"))
                {
                    retour = 1;
                }
                // other
                else if (lhs.getWidget().equalsIgnoreCase("IOGeneric"))
                {
                    // "IOGeneric", "RTSGeneric" and "RTSGeneric4T" are three distinct ranks.
                    // equalsIgnoreCase does not treat "RTSGeneric4T" as "RTSGeneric".
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("IOGeneric"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("RTSGeneric"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("RTSGeneric"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("RTSGeneric4T"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("RTSGeneric4T"))
                {
                    retour = 1;
                }
                // sensors
                else if (lhs.getWidget().equalsIgnoreCase("LuminanceSensor"))
                {
                    // Sensors come near the end of the chain and rank after the generic devices
                    // and ahead of the consumption meters.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("LuminanceSensor"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("TemperatureSensor"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("TemperatureSensor"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("ThreeWayWindowHandle"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("ThreeWayWindowHandle"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("MotionSensor"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("MotionSensor"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("ContactSensor"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("ContactSensor"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("SmokeSensor"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("SmokeSensor"))
                {
                    retour = 1;
                }
                // meters
                else if (lhs.getWidget().equalsIgnoreCase("CumulativeElectricPowerConsumptionSensor"))
                {
                    // Consumption meters are the last ranked group, so among listed widgets they
                    // always sort after everything else.
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("CumulativeElectricPowerConsumptionSensor"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("GasHeaterConsumptionSensor"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("GasHeaterConsumptionSensor"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("CumulativeThermalEnergyConsumptionSensor"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("CumulativeThermalEnergyConsumptionSensor"))
                {
                    retour = 1;
                }
                else if (lhs.getWidget().equalsIgnoreCase("CumulativeWaterConsumptionSensor"))
                {
                    retour = -1;
                }
                else if (rhs.getWidget().equalsIgnoreCase("CumulativeWaterConsumptionSensor"))
                {
                    // "CumulativeWaterConsumptionSensor" is the last ranked name. Only unlisted
                    // widgets sort after an rhs that has it.
                    retour = 1;
                }
                else
                {
                    // Reached only when neither widget is in the chain. Such devices are ordered
                    // by widget name alphabetically, ignoring case, and not by label. For example,
                    // "Siren" against "AirSensor" gives a positive value, so the "AirSensor"
                    // device goes first. Every unlisted widget sorts after every listed one.
                    retour = lhs.getWidget().compareToIgnoreCase(rhs.getWidget());
                }
            }
        }

        // Single exit point. The value is -1 or 1 from the chain, 0 for null input, or a
        // compareToIgnoreCase result.
        return retour;
    }
}
