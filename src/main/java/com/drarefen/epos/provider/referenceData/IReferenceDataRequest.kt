package com.drarefen.epos.provider.referenceData

/**
 * Interface for reference data requests providing various reference data operations.
 * This interface defines the requirements for retrieving static reference data
 * such as timezones, controllable definitions, protocol and controllable types.
 */
interface IReferenceDataRequest {
    /**
     * Retrieves all registered timezones.
     * @return Status code
     */
    fun getTimezones(): Int{
        // Default -1 means no timezone request was issued.
        return -1
    }


    /**
     * Retrieves the definition of a specific controllable.
     * @param controllableName Name of the controllable whose definition is required
     * @return Status code
     */
    fun getControllableDefinition(controllableName: String): Int{
        // Returns -1 unless an implementation overrides it.
        return -1
    }


    /**
     * Retrieves all supported protocol types.
     * @return Status code
     */
    fun getProtocolTypes(): Int{
        // Default -1 marks this lookup as unsupported by the implementation.
        return -1
    }


    /**
     * Retrieves all supported controllable types.
     * @return Status code
     */
    fun getControllableTypes(): Int{
        // Returns -1 when not overridden.
        return -1
    }


}
