package com.zenlatix.ds.common.fw.id;

/**
 * Encoders used by {@link GlobalID}. The Base32 forms write fixed-length,
 * most significant character first, 5 bits per character.
 */
final class Codec {

    private Codec() {
    }

    static final class Base32 {

        private static final char[] DIGITS = "0123456789abcdefghijklmnopqrstuv".toCharArray();

        private Base32() {
        }

        /** Lower 60 bits to 12 characters. */
        static char[] encode60bit(long value) {
            return encode(value, 12);
        }

        /** Lower 30 bits to 6 characters. */
        static char[] encode30bit(int value) {
            // The mask widens to long without sign extension, so a negative int still gives its
            // low 30 bits. For example, -1 gives six 'v'.
            return encode(value & 0x3fffffffL, 6);
        }

        /** Lower 25 bits to 5 characters. */
        static char[] encode25bit(int value) {
            return encode(value & 0x1ffffffL, 5);
        }

        /** Lower 10 bits to 2 characters. */
        static char[] encode10bit(int value) {
            return encode(value & 0x3ffL, 2);
        }

        private static char[] encode(long value, int length) {
            char[] ret = new char[length];
            for (int i = length - 1; i >= 0; i--) {
                // Fills from the right. Bits above 5 * length are dropped, e.g. 33 with length 2
                // gives "11".
                ret[i] = DIGITS[(int) (value & 0x1f)];
                // Unsigned shift, so a negative value never feeds sign bits back in.
                value >>>= 5;
            }
            return ret;
        }
    }
}
