/*
 * Kotlin's by delegation forwards every IAccountRequest member to AccountRequestOnline, except the
 * getMainAccount override here.
 */
package com.drarefen.epos.provider.account

import com.drarefen.epos.requests.EPOSRequestManagerOffline

/**
 * Offline variant of IAccountRequest: the offline request manager answers the main account from
 * the demo data; the other account requests are sent as online.
 */
internal object AccountRequestOffline : IAccountRequest by AccountRequestOnline {
    override fun getMainAccount(): Int = EPOSRequestManagerOffline.getInstance().startGetMainAccount()
}
