/*
 * Callbacks AccountManager uses to report an account operation's outcome: success, or a classified
 * error naming the failed action.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.manager.AccountManager

/**
 * Listener notified of the result of an account operation.
 */
interface AccountListener {
    fun onAccountSuccess(mail: String, accountName: String)

    fun onAccountError(
        mail: String,
        accountName: String,
        error: AccountManager.AccountError,
        errorCode: String,
        performedAction: String
    )
}
