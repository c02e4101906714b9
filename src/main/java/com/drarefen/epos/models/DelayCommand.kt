package com.drarefen.epos.models

/**
 * Class capable of making a delayed command to a delayable action
 * @property commands command list to execute
 * @property deviceProtocol device protocol for this command
 * @property delayInSeconds delay in seconds before the command is executed
 * @property actionName Optional action name
 * @constructor Constructs a delayed command to one or multiple [Command]
 */
data class DelayCommand(
    val commands: List<Command>,
    val deviceProtocol: String,
    val delayInSeconds: Int = 0,
    val actionName: String?
) {
    /**
     * Constructs a delayed command to one or multiple [Command]
     * @property commands command list to execute
     * @property deviceProtocol device protocol for this command
     * @property delayInSeconds delay in seconds before the command is executed
     * @property actionName Optional actionName
     */
    constructor(
        commands: List<Command>,
        deviceProtocol: Protocol,
        actionName: String?,
        delayInSeconds: Int
    ) : this(
        commands,
        deviceProtocol.protocolString,
        delayInSeconds,
        actionName
    )

    /**
     * Constructs a delayed command to a single [Command]
     * @property command command to execute
     * @property deviceProtocol device protocol for these commands
     * @property delayInSeconds delay in seconds before the command is executed
     * @property actionName Optional actionName
     */
    constructor(
        command: Command,
        deviceProtocol: Protocol,
        actionName: String?,
        delayInSeconds: Int
    ) : this(
        listOf(command),
        deviceProtocol.protocolString,
        delayInSeconds,
        actionName
    )
}
