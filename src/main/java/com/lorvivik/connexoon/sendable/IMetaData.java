package com.lorvivik.connexoon.sendable;

/**
 * Marks the classes that read or write an action group's meta data.
 */
public interface IMetaData {

}
