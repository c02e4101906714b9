package com.drarefen.epos.models

/**
 * The user's setup (home); metadata is the JSON text the apps store on it.
 */
class Setup(var metadata: String?)
