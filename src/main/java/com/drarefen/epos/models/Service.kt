package com.drarefen.epos.models

/**
 * A service offered by the server's configuration, known by its name.
 */
class Service(val name: String)
