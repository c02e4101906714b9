/*
 * An error code and message from a request; either may be null.
 */
package com.drarefen.epos.models

class EPError(val errorCode: String?, val errorString: String?)
