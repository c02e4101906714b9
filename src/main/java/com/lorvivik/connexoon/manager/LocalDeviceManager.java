/*
 * Builds filtered copies of the device lists held by the library's DeviceManager singleton. The
 * list methods read a fresh list from DeviceManager on each call and copy the devices they keep
 * into a new list. They never change the manager's own lists. Filtering mostly compares a device's
 * widget, controllable and UI class strings against fixed names, so each device reaching those
 * comparisons is assumed to carry non-null strings. getCompatibleDevices supplies the widget names
 * accepted by the settings and non-Hue views, and getDevices is the only view that is sorted.
 */
package com.lorvivik.connexoon.manager;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.HueBridge;
import com.drarefen.epos.enums.DeviceType;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.connexoon.ConnexoonServer;
import com.lorvivik.connexoon.utils.SortUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helpers filtering the devices of the DeviceManager
 */

public class LocalDeviceManager
{

  /**
   * With withSetup true, every device of the manager's device list is kept except those whose
   * widget is "Pod". With false, pods stay and only HueBridge devices are dropped. Returns null
   * rather than an empty list when the manager has no device list yet, so callers must check for
   * null.
   */
  public static List<Device> getAllDevices(boolean withSetup)
  {
    List<Device> listDevices = DeviceManager.getInstance().getDevices();
    if (listDevices == null)
    {
      return null;
    }
    if (withSetup)
    {
      List<Device> allSetupDevices = DeviceManager.getInstance().getAllSetupDevices();
      List<Device> listReturn = new ArrayList<>();
      for (Device device : listDevices)
      {
        if (device.getWidget().equals("Pod"))
        {
          continue;
        }
        listReturn.add(device);
      }
      return listReturn;
    }
    else
    {
      List<Device> listReturn = new ArrayList<>(listDevices.size());
      for (Device device : listDevices)
      {
        // Keeps a device unless it is a HueBridge whose widget is not "Pod". For example, a
        // HueBridge with widget "HueBridge" is dropped, while a HueBridge with widget "Pod", or
        // any device that is not a HueBridge, is kept.
        if (!(device instanceof HueBridge && !device.getWidget().equals("Pod")))
        {
          listReturn.add(device);
        }
      }
      return listReturn;
    }
  }

  /**
   * Collects the setup devices that speak the Hue protocol, but leaves out devices whose widget is
   * "HueBridge" even when they speak it.
   */
  public static List<Device> getHueDevices()
  {
    List<Device> list = DeviceManager.getInstance().getAllSetupDevices();
    List<Device> listHue = new ArrayList<>();
    for (Device device : list)
    {
      if (device.getWidget().equals("HueBridge"))
      {
        continue;
      }
      if (device.isProtocol(Protocol.HUE))
      {
        listHue.add(device);
      }

    }
    return listHue;
  }


  /**
   * Return the compatible devices, lights and hue bridges shown in settings
   */
  public static List<Device> getAllDevicesSettings()
  {
    List<Device> allSetupDevices = DeviceManager.getInstance().getAllSetupDevices();
    List<Device> listHue = new ArrayList<>();
    for (Device device : allSetupDevices)
    {
      // Pods and unidentified RTS components are dropped before the inclusion test, so they never
      // appear even when their widget or UI class would match.
      if (device.getWidget().equals("Pod") || device.getControllable().equals("rts:UnknowRTSComponent"))
      {
        continue;
      }
      // A device passes on any one of the three tests. getCompatibleDevices builds a new list on
      // every call, so the server preference it reads is checked again for each device.
      if (getCompatibleDevices().contains(device.getWidget()) || device.getUiClassName().equals("Light") || device.getWidget().equals("HueBridge"))
      {
        listHue.add(device);
      }
    }
    return listHue;
  }

  /**
   * Return the compatible devices and lights that are not hue ones
   */
  public static List<Device> getDevicesWithoutHue()
  {
    List<Device> list = DeviceManager.getInstance().getAllSetupDevices();
    List<Device> listHue = new ArrayList<>();
    for (Device device : list)
    {
      // Excludes pods, every Hue-protocol device, the three dimmer light widgets named here and
      // unidentified RTS components. An OnOffLight, or a non-Hue device whose UI class is "Light",
      // still passes the check below.
      if (device.getWidget().equals("Pod") || device.isProtocol(Protocol.HUE) || device.getWidget().equals("DimmerColorTemperatureLight")
          || device.getWidget().equals("DimmerHueSaturationLight")
          || device.getWidget().equals("DimmerHueSatOrCTLight")
          || device.getControllable().equals("rts:UnknowRTSComponent"))
      {
        continue;
      }
      if (getCompatibleDevices().contains(device.getWidget()) || device.getUiClassName().equals("Light"))
      {
        listHue.add(device);
      }
    }
    return listHue;
  }


  /**
   * Builds a new list on each call, so a caller may change its copy freely.
   * "UpDownHorizontalAwning" is included only when the preference marks an Asian server. The
   * callers here only use contains, so the order has no effect on them.
   */
  public static List<String> getCompatibleDevices()
  {
    List<String> listCompatibleDevices = new ArrayList<>();
    listCompatibleDevices.add("UpDownRollerShutter");
    listCompatibleDevices.add("UpDownExteriorVenetianBlind");
    listCompatibleDevices.add("UpDownExteriorScreen");
    listCompatibleDevices.add("OnOffLight");
    listCompatibleDevices.add("UpDownCurtain");
    listCompatibleDevices.add("UpDownDualCurtain");
    listCompatibleDevices.add("UpDownSwingingShutter");
    listCompatibleDevices.add("StatelessOnOff");
    listCompatibleDevices.add("UpDownVenetianBlind");
    listCompatibleDevices.add("UpDownScreen");
    listCompatibleDevices.add("UpDownWindow");
    if (ConnexoonServer.isAsianServerFromPreference())
    {
      listCompatibleDevices.add("UpDownHorizontalAwning");
    }
    listCompatibleDevices.add("StatelessAlarmController");


    return listCompatibleDevices;
  }

  /**
   * Return the unknown RTS devices, without pods
   */
  public static List<Device> getUnknownDevices()
  {
    // Reads the manager's separate unknown-device list. It drops pods first, then keeps only RTS
    // devices whose controllable is the unknown RTS component name.
    List<Device> list = DeviceManager.getInstance().getUnknownDevices();
    List<Device> listSettings = new ArrayList<>();
    for (Device device : list)
    {
      if (device.getWidget().equals("Pod"))
      {
        continue;
      }
      if (device.isProtocol(Protocol.RTS)
          && device.getControllable().equals("rts:UnknowRTSComponent"))
      {
        listSettings.add(device);
      }
    }
    return listSettings;

  }

  public static List<Device> getRTSDevices()
  {
    List<Device> rtsDevices = null;
    List<Device> devices = DeviceManager.getInstance().getAllSetupDevices();
    if (devices == null)
    {
      return rtsDevices;
    }
    rtsDevices = new ArrayList<>();
    return rtsDevices;

  }


  /**
   * Never returns null: a missing device list gives an empty list, and the result is always sorted
   * with SortDeviceByLorvivik.
   */
  public static List<com.drarefen.epos.device.Device> getDevices(boolean unknowDeviceEnabled,
                                                                   boolean isSettings)
  {
    List<Device> devices = DeviceManager.getInstance().getDevices();

    if (devices == null)
    {
      return new ArrayList<>();
    }
    List<Device> listReturn = new ArrayList<>();

    // With unknowDeviceEnabled, the whole list is copied unfiltered, sensors and HueBridges
    // included. Otherwise sensors are always skipped and HueBridges are kept only when isSettings
    // is true.
    if (!unknowDeviceEnabled)
    {
      for (int indexDevice = 0; indexDevice < devices.size(); indexDevice++)
      {
        Device device = devices.get(indexDevice);
        if (device instanceof Sensor)
        {
          // This is the case to manage by default if Sensors are displayed or not
          continue;
        }
        if (!isSettings)
        {
          if (device instanceof HueBridge)
          {
            continue;
          }
        }
        listReturn.add(device);
      }
    }
    else
    {
      listReturn.addAll(devices);
    }
    // Sorting the copy leaves the order of the manager's own list untouched.
    Collections.sort(listReturn, new SortUtils.SortDeviceByLorvivik());
    return listReturn;
  }


  /**
   * Method to check if a device is a sensor or not.
   *
   * @param device the device to check if it is a sensor
   * @return true if it is, false if not
   */
  public static boolean checkIfSensor(Device device)
  {
    if (device == null)
    {
      return false;
    }
    // Both tests must hold: a Sensor instance whose device type is not TYPE_SENSOR gives false.
    if (device instanceof Sensor && (device.getDeviceType() == DeviceType.TYPE_SENSOR))
    {
      return true;
    }
    return false;
  }
}
