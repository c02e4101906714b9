package com.drarefen.epos.extension

import com.drarefen.epos.models.EPLorvivikProtectSite
import com.drarefen.epos.models.EPSite

/**
 * The id and label of each site.
 */
fun List<EPLorvivikProtectSite>.toEPSite(): List<EPSite> = map { EPSite(it.siteId, it.label) }
