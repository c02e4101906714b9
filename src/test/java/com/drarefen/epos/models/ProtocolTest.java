/*
 * Pins down Protocol matching and lookup. isProtocol accepts any one of several protocols and is
 * false for null, and the lookups by string or id are exact.
 */
package com.drarefen.epos.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProtocolTest {

    @Test
    public void deviceUrlMatchesAnyOfTheGivenProtocols() {
        assertTrue(Protocol.isProtocol("rts://1234-5678-9012/16711935", Protocol.IO, Protocol.RTS));
        assertFalse(Protocol.isProtocol("rts://1234-5678-9012/16711935", Protocol.IO, Protocol.HUE));
        assertFalse(Protocol.isProtocol(null, Protocol.RTS));
    }

    @Test
    public void anUnparsableUrlFallsBackToItsPrefix() {
        assertTrue(Protocol.isProtocol("io://1234-5678-9012/a b", "io"));
        // The prefix fallback still needs the whole scheme, so "iorts" does not count as "io".
        assertFalse(Protocol.isProtocol("iorts://1234/a b", "io"));
    }

    @Test
    public void lookupsGiveTheFirstDeclaredEntryOrUnknown() {
        assertEquals(Protocol.CAMERA, Protocol.fromString("camera"));
        assertEquals(Protocol.ZWAVE, Protocol.fromId(8));
        // fromString is case-sensitive, so "CAMERA" finds nothing.
        assertEquals(Protocol.UNKNOWN, Protocol.fromString("CAMERA"));
        assertEquals(Protocol.UNKNOWN, Protocol.fromId(99));
    }
}
