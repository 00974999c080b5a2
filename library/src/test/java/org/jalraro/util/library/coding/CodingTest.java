/*
 * Checks the coding helpers: Base64 and hex conversion between strings, bytes and chars, SHA-1 and
 * SHA-256 digests in hex and Base64, FunnelCake encryption round trips in every OutputFormat, and
 * the mapping between OutputFormat and ExtendedOutputFormat.
 */
package org.jalraro.util.library.coding;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class CodingTest
{
    @Test
    void base64AndHexConversion()
    {
        assertEquals("YWJj", Base64.toBase64("abc"));
        assertEquals("abc", Base64.toString("YWJj"));
        assertEquals("616263", Hex.toHex("abc"));
        assertEquals("abc", Hex.toString("616263"));
    }

    @Test
    void base64Padding()
    {
        assertEquals("YWI=", Base64.toBase64("ab".getBytes(StandardCharsets.UTF_8)));
        // false leaves out the = padding, and toString still decodes the unpadded text.
        assertEquals("YWI", Base64.toBase64("ab", false));
        assertEquals("ab", Base64.toString("YWI"));
        // A leading byte-order mark U+FEFF is skipped before decoding.
        assertEquals("ab", Base64.toString("\uFEFFYWI="));
        assertArrayEquals("ab".toCharArray(), Base64.toChars("YWI="));
    }

    @Test
    void hexOfHighBytes()
    {
        byte[] b = new byte[] {(byte)0xff, (byte)0x80, 0x00, 0x7f};
        assertEquals("ff80007f", Hex.toHex(b));
        assertArrayEquals(b, Hex.toBytes("ff80007f"));
        // A char above 0x7f, ü, must survive the round trip through hex as a char.
        assertArrayEquals(new char[] {'\u00fc', 'a'}, Hex.toChars(Hex.toHex(new char[] {'\u00fc', 'a'})));
        // ToBase64 and FromBase64 convert between hex text and the Base64 of the same bytes, here
        // 0xff 0x80.
        assertEquals("/4A=", Hex.ToBase64("ff80"));
        assertEquals("ff80", Hex.FromBase64("/4A="));
    }

    @Test
    void hashes()
    {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", SHA1.getHash("abc"));
        assertEquals("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=", SHA1.getHash("abc", OutputFormat.BASE64));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", SHA256.getHash("abc", OutputFormat.HEX));
        assertEquals("ungWv48Bz+pBQUDeXa4iI7ADYaOWF3qctBD/YfIAFa0=", SHA256.getHash("abc", OutputFormat.BASE64));
    }

    @Test
    void funnelCakeRoundTrips()
    {
        String hex = FunnelCake.encrypt("secret text", "pw");
        // 11 input characters give 22 lowercase hex digits, two per character, so encryption adds
        // no length.
        assertTrue(hex.matches("[0-9a-f]{22}"));
        assertEquals("secret text", FunnelCake.decrypt(hex, "pw"));
        // A wrong password gives other text instead of an error.
        assertNotEquals("secret text", FunnelCake.decrypt(hex, "other"));
        
        for(OutputFormat f: OutputFormat.values())
        {
            assertEquals("secret text", FunnelCake.decrypt(FunnelCake.encrypt("secret text", "pw", f), "pw", f));
        }
        
        // Non-ASCII text must survive the round trip in Base64 as well as in hex.
        assertEquals("Grüße", FunnelCake.decrypt(FunnelCake.encrypt("Grüße", "pw", OutputFormat.BASE64), "pw", OutputFormat.BASE64));
        assertEquals("Grüße", FunnelCake.decrypt(FunnelCake.encrypt("Grüße", "pw", OutputFormat.HEX), "pw", OutputFormat.HEX));
    }

    @Test
    void outputFormats()
    {
        for(OutputFormat f: OutputFormat.values())
        {
            // Each OutputFormat has an ExtendedOutputFormat with the same value that maps back to
            // it.
            assertEquals(f.getValue(), f.toExtendedOutputFormat().getValue());
            assertEquals(f, f.toExtendedOutputFormat().toOutputFormat());
        }
    }
}
