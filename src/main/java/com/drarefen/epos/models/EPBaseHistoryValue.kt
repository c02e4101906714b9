package com.drarefen.epos.models

/**
 * Base of the history value results cached by the history values manager.
 */
abstract class EPBaseHistoryValue
