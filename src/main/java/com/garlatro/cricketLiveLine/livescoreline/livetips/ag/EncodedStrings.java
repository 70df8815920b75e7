/*
 * Holds six package-private byte tables that AdIdProvider turns into strings by building a String
 * from the bytes and subtracting 4 from each char. Every value lies between 49 and 121, so under
 * an ASCII-compatible default charset each byte maps to exactly one char. A decoded string
 * therefore has as many chars as its table has bytes. The arrays are static and not final, so any
 * class in this package can replace them or change their entries. AdIdProvider reads the field on
 * each call, so such a change shows in the very next decode.
 */
package com.garlatro.cricketLiveLine.livescoreline.livetips.ag;

class EncodedStrings {

    /**
     * Read by getPrimaryCode; by far the longest table.
     */
    static byte[] encodedPrimary = {
            55,
            59,
            60,
            59,
            54,
            56,
            56,
            59,
            52,
            54,
            61,
            52,
            49,
            104,
            56,
            54,
            118,
            58,
            119,
            53,
            103,
            121,
            118,
            114,
            106,
            111,
            54,
            60,
            103,
            104,
            117,
            120,
            110,
            105,
            104,
            60,
            114,
            59,
            106,
            115,
            118,
            120,
            54,
            57,
            104,
            50,
            101,
            116,
            116,
            119,
            50,
            107,
            115,
            115,
            107,
            112,
            105,
            121,
            119,
            105,
            118,
            103,
            115,
            114,
            120,
            105,
            114,
            120,
            50,
            103,
            115,
            113
    };

    /**
     * Read by getSecondaryCode.
     */
    static byte[] encodedSecondary = {
            81,
            101,
            120,
            103,
            108,
            87,
            103,
            115,
            118,
            105,
            72,
            101,
            120,
            101
    };

    /**
     * Read by getTertiaryCode.
     */
    static byte[] encodedTertiary = {
            81,
            101,
            120,
            103,
            108,
            88,
            109,
            120,
            112,
            105,
            72,
            101,
            120,
            101
    };

    /**
     * Read by getQuaternaryCode.
     */
    static byte[] encodedQuaternary = {
            81,
            101,
            120,
            103,
            108,
            88,
            109,
            116,
            119,
            72,
            101,
            120,
            101
    };

    /**
     * Read by getQuinaryCode.
     */
    static byte[] encodedQuinary = {
            87,
            105,
            119,
            119,
            109,
            115,
            114,
            87,
            103,
            115,
            118,
            105,
            72,
            101,
            120,
            101
    };

    /**
     * Read by getSenaryCode.
     */
    static byte[] encodedSenary = {
            86,
            105,
            119,
            116,
            115,
            114,
            119,
            105,
            69,
            116,
            116
    };
}
