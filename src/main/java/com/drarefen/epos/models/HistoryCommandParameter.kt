package com.drarefen.epos.models

/**
 * A parameter of a command of the execution history, as text.
 */
class HistoryCommandParameter(val value: String)
