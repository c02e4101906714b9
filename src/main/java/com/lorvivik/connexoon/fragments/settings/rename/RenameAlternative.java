/*
 * Holds what the rename screen needs to offer a type switch: the device, its current image, a
 * preview image of the alternate type, the alternate controllable to request, and string resource
 * ids for both type names.
 */
package com.lorvivik.connexoon.fragments.settings.rename;

import android.graphics.Bitmap;

import com.drarefen.epos.device.Device;

public class RenameAlternative {

    private Bitmap originalBitmap;
    private Bitmap swapBitmap;
    private String swapControllable;
    /**
     * String resource ids, -1 until set; DeviceRenamHelper calls setTypeName right after
     * construction.
     */
    private int originalTypeName = -1;
    private int swapTypeName = -1;
    private Device device;

    public RenameAlternative(Device device, Bitmap originalBitmap, Bitmap swapBitmap, String swapControllable) {
        this.device = device;
        this.originalBitmap = originalBitmap;
        this.swapBitmap = swapBitmap;
        this.swapControllable = swapControllable;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }

    public Bitmap getSwapBitmap() {
        return swapBitmap;
    }

    public void setSwapBitmap(Bitmap swapBitmap) {
        this.swapBitmap = swapBitmap;
    }

    public String getSwapControllable() {
        return swapControllable;
    }

    public void setSwapControllable(String swapControllable) {
        this.swapControllable = swapControllable;
    }

    /**
     * Sets both type names at once; the fragment shows originalTypeName at the initial state and
     * swapTypeName after switching.
     */
    public void setTypeName(int original, int swap) {
        this.originalTypeName = original;
        this.swapTypeName = swap;
    }

    public int getOriginalTypeName() {
        return originalTypeName;
    }

    public void setOriginalTypeName(int originalTypeName) {
        this.originalTypeName = originalTypeName;
    }

    public int getSwapTypeName() {
        return swapTypeName;
    }

    public void setSwapTypeName(int swapTypeName) {
        this.swapTypeName = swapTypeName;
    }
}
