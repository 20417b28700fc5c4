package com.pribenia.flix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MacFormatTest {
    @Test
    public void macBytesAreTwoUppercaseHexDigitsEvenWhenNegative() {
        assertEquals("0A", MacByteFormatter.INSTANCE.invoke((byte) 10).toString());
        // An int of 255 and of -1 share the low byte 0xFF, so both must print FF.
        assertEquals("FF", DeviceMacRawFormatter.INSTANCE.invoke(255));
        assertEquals("FF", DeviceMacRawFormatter.INSTANCE.invoke(-1));
    }
}
