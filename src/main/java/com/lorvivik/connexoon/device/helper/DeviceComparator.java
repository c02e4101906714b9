/*
 * Sorts Device objects for display by ranking each device's widget type against a fixed priority
 * list and, when two devices share a widget type, by their labels. The ranking runs from roller
 * shutters, screens, blinds, windows and curtains through gates, garage doors, locks, alarms,
 * cameras, awnings and exterior heating, then lights and on/off switches, hot water, thermostats
 * and heating interfaces, heat pumps and heaters, set points, ventilation, pool and generic
 * devices, and ends with sensors. The class declares no fields, so one instance can serve any
 * number of sorts, for example passed to Collections.sort or List.sort.
 */
package com.lorvivik.connexoon.device.helper;

import com.drarefen.epos.device.Device;

import java.util.Comparator;

/**
 * Replaces the ordering of the library's DeviceComparator by overriding compare, and inherits
 * anything else on that base class unchanged.
 */
public class DeviceComparator extends com.drarefen.epos.device.DeviceComparator
{
    /**
     * Returns a negative value when o1 should come first, a positive one when o2 should, and 0 on
     * a tie. The chain walks rank by rank and stops at the first widget type that either device
     * has, so the device holding the higher-ranked type wins. Example: o1 is a DimmerLight and o2
     * a PositionableRollerShutter. The widgets differ, neither device matches the dual or
     * low-speed shutter branches, o1 fails the PositionableRollerShutter test and o2 passes it.
     * The result is 1, so the light sorts after the shutter.
     */
    @Override
    public int compare(Device o1, Device o2)
    {
        // Stays 0 when either device is null, so a null argument compares equal to every device
        // instead of throwing. It is also the result for two devices with the same widget type
        // whose labels match ignoring case, such as "Hall" and "hall".
        int result = 0;

        // Only the two devices are null-checked here. The ranking branches yield exactly -1 or 1,
        // but the label comparison and the final widget comparison return compareToIgnoreCase's
        // character difference, so callers should test only the sign. Example for labels:
        // "Kitchen" against "bedroom" compares 'k' with 'b' after case folding and gives 9,
        // placing bedroom first.
        if(o1 != null && o2 != null)
        {
            // Same widget type
            if(o1.getWidget().equalsIgnoreCase(o2.getWidget()))
                result = o1.getLabel().compareToIgnoreCase(o2.getLabel()); // Alphabetic order
            else if(o1.getWidget().equalsIgnoreCase("PositionableDualRollerShutter"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("PositionableDualRollerShutter"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("PositionableRollerShutterWithLowSpeedManagement"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("PositionableRollerShutterWithLowSpeedManagement"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("PositionableRollerShutter"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("PositionableRollerShutter"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("PositionableProjectionRollerShutter"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("PositionableProjectionRollerShutter"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("PositionableTiltedRollerShutter"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("PositionableTiltedRollerShutter"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("UpDownRollerShutter"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("UpDownRollerShutter"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("PositionableOrOrientableRollerShutter"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("PositionableOrOrientableRollerShutter"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("PositionableOrProgressiveOrientableRollerShutter"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("PositionableOrProgressiveOrientableRollerShutter"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("UpDownSwingingShutter"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("UpDownSwingingShutter"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("PositionableScreen"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("PositionableScreen"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("UpDownExteriorScreen"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("UpDownExteriorScreen"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlind"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlind"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlindWithWP"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("PositionableExteriorVenetianBlindWithWP"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("UpDownExteriorVenetianBlind"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("UpDownExteriorVenetianBlind"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("PositionableWindow"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("PositionableWindow"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("PositionableTiltedWindow"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("PositionableTiltedWindow"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("UpDownWindow"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("UpDownWindow"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("PositionableTiltedScreen"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("PositionableTiltedScreen"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("UpDownScreen"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("UpDownScreen"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("PositionableVenetianBlind"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("PositionableVenetianBlind"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("UpDownVenetianBlind"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("UpDownVenetianBlind"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("UpDownCurtain"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("UpDownCurtain"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("UpDownDualCurtain"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("UpDownDualCurtain"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("PositionableGateWithPedestrianPosition"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("PositionableGateWithPedestrianPosition"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("DiscreteGateWithPedestrianPosition"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("DiscreteGateWithPedestrianPosition"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("SlidingDiscreteGateWithPedestrianPosition"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("SlidingDiscreteGateWithPedestrianPosition"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("PositionableSlidingGateWithPedestrianPosition"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("PositionableSlidingGateWithPedestrianPosition"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("OpenCloseGate"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("OpenCloseGate"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("OpenCloseSlidingGateWithPedestrianPosition"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("OpenCloseSlidingGateWithPedestrianPosition"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("OpenCloseSlidingGate"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("OpenCloseSlidingGate"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("OpenCloseGateWithPedestrianPosition"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("OpenCloseGateWithPedestrianPosition"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("OpenCloseGate4T"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("OpenCloseGate4T"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("OpenCloseSlidingGate4T"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("OpenCloseSlidingGate4T"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("PositionableGarageDoor"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("PositionableGarageDoor"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("PositionableSlidingGarageDoor"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("PositionableSlidingGarageDoor"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("DiscretePositionableGarageDoor"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("DiscretePositionableGarageDoor"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("UpDownGarageDoor"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("UpDownGarageDoor"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("OpenCloseSlidingGarageDoorWithPedestrianPosition"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("OpenCloseSlidingGarageDoorWithPedestrianPosition"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("UpDownGarageDoorWithVentilationPosition"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("UpDownGarageDoorWithVentilationPosition"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("OpenCloseSlidingGarageDoor"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("OpenCloseSlidingGarageDoor"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("UpDownGarageDoor4T"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("UpDownGarageDoor4T"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("OpenCloseSlidingGarageDoor4T"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("OpenCloseSlidingGarageDoor4T"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("DoorLock"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("DoorLock"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("LockUnlockDoorLockWithUnknownPosition"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("LockUnlockDoorLockWithUnknownPosition"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("WindowLock"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("WindowLock"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("StatefulAlarmController"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("StatefulAlarmController"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("StatelessAlarmController"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("StatelessAlarmController"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("GenericCamera"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("GenericCamera"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("PositionableHorizontalAwning"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("PositionableHorizontalAwning"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("UpDownHorizontalAwning"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("UpDownHorizontalAwning"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("PergolaHorizontalAwning"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("PergolaHorizontalAwning"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("PositionableAndStretchablePergolaScreen"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("PositionableAndStretchablePergolaScreen"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("StatelessExteriorHeating"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("StatelessExteriorHeating"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("StatefulOnOffLight"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("StatefulOnOffLight"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("DimmerLight"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("DimmerLight"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("OnOffLight"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("OnOffLight"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("DimmerHueSatOrCTLight"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("DimmerHueSatOrCTLight"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("DimmerHueSaturationLight"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("DimmerHueSaturationLight"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("StatefulOnOff"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("StatefulOnOff"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("DimmerOnOff"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("DimmerOnOff"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("StatelessOnOff"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("StatelessOnOff"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("DomesticHotWaterTank"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("DomesticHotWaterTank"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("RTSThermostat"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("RTSThermostat"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("LorvivikHeatingTemperatureInterface"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("LorvivikHeatingTemperatureInterface"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("LorvivikPilotWireElectricalHeater"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("LorvivikPilotWireElectricalHeater"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("LorvivikPilotWireHeatingInterface"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("LorvivikPilotWireHeatingInterface"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("KizOThermV2Bridge"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("KizOThermV2Bridge"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("HeatPump"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("HeatPump"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("HitachiAirToAirHeatPump"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("HitachiAirToAirHeatPump"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("AtlanticElectricalHeater"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("AtlanticElectricalHeater"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("EvoHomeController"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("EvoHomeController"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("HeatingSetPoint"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("HeatingSetPoint"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("DHWSetPoint"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("DHWSetPoint"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("ProgrammableAndProtectableThermostatSetPoint"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("ProgrammableAndProtectableThermostatSetPoint"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("DimplexVentilationInletOutlet"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("DimplexVentilationInletOutlet"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("VentilationInlet"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("VentilationInlet"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("VentilationTransfer"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("VentilationTransfer"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("VentilationOutlet"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("VentilationOutlet"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("SwimmingPool"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("SwimmingPool"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("IOGeneric"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("IOGeneric"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("RTSGeneric"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("RTSGeneric"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("RTSGeneric4T"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("RTSGeneric4T"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("LuminanceSensor"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("LuminanceSensor"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("TemperatureSensor"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("TemperatureSensor"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("ThreeWayWindowHandle"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("ThreeWayWindowHandle"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("MotionSensor"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("MotionSensor"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("ContactSensor"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("ContactSensor"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("SmokeSensor"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("SmokeSensor"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("CumulativeElectricPowerConsumptionSensor"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("CumulativeElectricPowerConsumptionSensor"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("GasHeaterConsumptionSensor"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("GasHeaterConsumptionSensor"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("CumulativeThermalEnergyConsumptionSensor"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("CumulativeThermalEnergyConsumptionSensor"))
                result = 1;
            else if(o1.getWidget().equalsIgnoreCase("CumulativeWaterConsumptionSensor"))
                result = -1;
            else if(o2.getWidget().equalsIgnoreCase("CumulativeWaterConsumptionSensor"))
                result = 1;
            else
                result = o1.getWidget().compareToIgnoreCase(o2.getWidget()); // Neither widget type is listed

        }
        // Widget and label are read without null checks, so a device whose getWidget() or
        // getLabel() returns null throws here. Widget types match ignoring case, so "dimmerlight"
        // ranks the same as "DimmerLight". Moving a pair of branches moves that widget type in the
        // ranking, and each type needs both its o1 branch (-1) and its o2 branch (1), tested in
        // that order, or the result stops being antisymmetric. A type tested twice only ranks by
        // its first place in the chain. When neither widget is listed and the two differ, the
        // final else orders them alphabetically by widget type, ignoring case. Unlisted devices
        // always rank after every listed one, because a listed type on either side is caught by an
        // earlier branch.
        return result;

    }
}
