package com.drarefen.epos.events

/**
 * Base of every event read from the server's event stream; each subclass builds itself from the
 * event JSON and passes its "timestamp" and "name" here.
 */
abstract class Event(val timestamp: Long, val name: String)
