/*
 * Checks that gateway type 15 resolves to Tahoma, that sub type 14 under it is PRO, and that an
 * unlisted type falls back to Unknown.
 */
package com.drarefen.epos.enums;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BoxTypeTest {

    @Test
    public void eachGatewayTypeResolvesToItsBox() {
        assertEquals(BoxType.Tahoma.INSTANCE, BoxType.Companion.fromType(15));
        assertEquals(BoxType.Tahoma.SubType.PRO, BoxType.Companion.fromTypeAndSubType(15, 14).getSecond());
        assertEquals(BoxType.Unknown.INSTANCE, BoxType.Companion.fromType(105));
    }
}
