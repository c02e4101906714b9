package com.drarefen.epos.models

/**
 * A phone subscribed to push notifications: oId is its subscription's id, udid the phone's.
 */
class PushSubscribedDevice(val oId: String, val udid: String)
