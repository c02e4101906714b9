/*
 * Presents a fixed, non-controllable migration entry as a device. Its label and image come from
 * resources, every control view is a new empty View, and the queries about actions, states and
 * membership return empty, false or -1. It keeps no state of its own; only getCurrentAction uses
 * the inherited deviceUrl.
 */
package com.lorvivik.connexoon.migration

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import com.lorvivik.connexoon.Connexoon
import com.lorvivik.connexoon.R
import com.lorvivik.connexoon.device.data.CDataSourceDefault
import com.lorvivik.connexoon.device.data.CDeviceDataSource
import com.lorvivik.connexoon.device.helper.DeviceImageHelper
import com.lorvivik.connexoon.device.interfaces.CDevice
import com.lorvivik.connexoon.device.interfaces.DeviceView
import com.lorvivik.connexoon.enums.CEnums

class TaHomaMigrationDevice : Device(), CDevice {
    override var label: String
        // The label always comes from resources, so setting it is ignored.
        get() = Connexoon.CONTEXT.getString(R.string.migration_pass_tahoma)
        set(value) {}

    override fun creatImageToShow(): Bitmap {
        // Passes a null action; the bitmap is the same whatever the action is.
        return creatImageToShowForAction(null)
    }

    override fun creatImageToShowForAction(action: Action?): Bitmap {
        return DeviceImageHelper.getBitmapForResourceId(R.drawable.ic_migrate_to_tahoma)
    }

    override fun update(view: DeviceView?) {

    }

    override fun getWarningTextId(): Int {
        // Returns -1 instead of a string resource id.
        return -1
    }

    /**
     * Each overload creates a new, empty View from the given context, so there is nothing to
     * steer.
     */
    override fun getControllView(context: Context?): View {
        return View(context)
    }

    override fun getControllView(context: Context?, actionDirect: Boolean): View {
        return View(context)
    }

    override fun getControllViewForAction(context: Context?, action: Action?): View {
        return View(context)
    }

    override fun getControllViewForAction(context: Context?, action: Action?, type: CEnums.SteerControlViewType?): View {
        return View(context)
    }

    override fun getRessourceColorId(): Int {
        return CDevice.LORVIVIK_GREEN
    }

    override fun getDeviceDataSource(d: Device?): CDeviceDataSource {
        // Returns a new default data source on every call; the device argument is not used.
        return CDataSourceDefault()
    }

    override fun getCurrentAction(): Action {
        // Built only from this device's URL, with no commands added here.
        return Action(deviceUrl)
    }

    override fun getActionName(action: Action?, shouldIncludeOwnerName: Boolean): String {
        // Returns an empty name whatever the action or the value of shouldIncludeOwnerName.
        return ""
    }

    /**
     * Commands never produce states, whatever list is passed.
     */
    override fun getStateFromCommandList(commands: List<Command>): List<DeviceState> {
        return listOf()
    }

    override fun isActionPresentForSteerType(action: Action?, type: CEnums.SteerControlViewType?): Boolean {
        // Returns false for every action and steer type, so no control type is ever matched.
        return false
    }

    override fun isInActionGroup(): Boolean {
        return false
    }

    override fun isInCalendaDay(): Boolean {
        return false
    }
}
