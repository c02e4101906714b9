/*
 * The class is sealed, so a when over ServerExecTime covers Default and TimeInSeconds without an
 * else branch.
 */
package com.drarefen.epos.models.local

import com.drarefen.epos.models.CommandParameter

/**
 * When the server runs a command: at once (Default), or after a delay in seconds.
 */
sealed class ServerExecTime {
    object Default : ServerExecTime()

    /**
     * Through toCommandParameter below, TimeInSeconds(90) becomes the parameter "90" of type
     * INTEGER.
     */
    class TimeInSeconds(val seconds: Int) : ServerExecTime()
}

/**
 * The delay as the integer parameter added to the command.
 */
fun ServerExecTime.TimeInSeconds.toCommandParameter(): CommandParameter =
    CommandParameter(seconds.toString(), CommandParameter.Type.INTEGER)
