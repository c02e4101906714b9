/*
 * Builds UI class instances by reflection, loading the class with the given name from the overkiz
 * package.
 */
package com.drarefen.epos.uiclass

import com.drarefen.epos.enums.DeviceType

class DefaultUiClassFactory : UiClassFactory() {

  @Throws(Exception::class)
  override fun getUiClass(name: String, deviceType: DeviceType): UiClass {
    val clazz: Class<UiClass> =
      Class.forName("com.drarefen.epos.uiclass.overkiz.$name") as Class<UiClass>
    // The class needs a public (String, DeviceType) constructor, or reflection throws.
    return clazz.getConstructor(
      String::class.java,
      DeviceType::class.java
    ).newInstance(name, deviceType)
  }
}
