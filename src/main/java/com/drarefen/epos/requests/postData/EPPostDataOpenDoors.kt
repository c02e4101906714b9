/*
 * Opening-doors form body whose two boolean flags are registered in declaration order.
 */
package com.drarefen.epos.requests.postData

data class EPPostDataOpenDoors(
  val autoCreateDevices: Boolean,
  val withGuests: Boolean
): EPPostDataRaw() {
  init {
    setValue("autoCreateDevices", autoCreateDevices)
    setValue("withGuests", withGuests)
  }
}
