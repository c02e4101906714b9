package com.drarefen.epos.models

/**
 * A partner of a gateway; status tells its role (for example "OWNER").
 */
class EPPartner(val partnerId: String, val status: String)
