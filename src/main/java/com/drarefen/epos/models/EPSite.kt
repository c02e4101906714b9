/*
 * Pairs a site id with its name; equality compares both fields.
 */
package com.drarefen.epos.models

data class EPSite(
        val siteId: String,
        val name: String,
)
