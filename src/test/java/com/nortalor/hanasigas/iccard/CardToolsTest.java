/*
 * Exercises the card helper layer under Robolectric: NFCUtils reading a tag id from an intent and
 * running 3DES on byte arrays, ThreeDesUtil doing the same on hex strings, the StringUtils hex and
 * number parsers, and CardConfigBean's Parcel round trip. The two 3DES tests share ZERO_DES and
 * KEY, so the byte path and the hex path are held to the same expected first block.
 */
package com.nortalor.hanasigas.iccard;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Parcel;

import com.nortalor.hanasigas.iccard.Entity.CardConfigBean;
import com.nortalor.hanasigas.iccard.Entity.WriteCardInfo;
import com.nortalor.hanasigas.iccard.nfc.NFCUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** NFC / 3DES jobs and the hex/number rules the card families rest on. */
@RunWith(RobolectricTestRunner.class)
public class CardToolsTest {
    /** DES of a zero block under a zero key (the classic test vector); 3DES with K1=K2=K3 is single DES */
    private static final String ZERO_DES = "8CA64DE9C1B123A7";
    /**
     * 48 hex digits, the text form of a 24-byte 3DES key as ThreeDesUtil takes it.
     */
    private static final String KEY = "000000000000000000000000000000000000000000000000";

    @Test
    public void nfcTagIdAndRoundTrip() {
        // The mock tag has no tech lists or extras; only its 4-byte id matters, because processTag
        // must return it as uppercase hex.
        Tag tag = Tag.createMockTag(new byte[]{0x04, (byte) 0xA2, 0x3B, 0x1C}, new int[0], new Bundle[0], 0);
        // flipHexStr joins the byte pairs in their order
        assertEquals("04A23B1C", NFCUtils.processTag(new Intent().putExtra(NfcAdapter.EXTRA_TAG, tag)));

        // Nine bytes is one more than a DES block, so the padded ciphertext spans two 8-byte
        // blocks, which is the 16 checked below.
        byte[] key = new byte[24], data = StringUtils.hexToBytes("0011223344556677AB");
        byte[] secret = NFCUtils.threeDesEncrypt(data, key);
        // Even a full 8-byte block gains a padding block, so only the first 16 hex digits (one
        // block) are compared.
        assertEquals(ZERO_DES, NFCUtils.bytes2hexStr(NFCUtils.threeDesEncrypt(new byte[8], key), false).substring(0, 16));
        assertEquals(16, secret.length);
        // Decryption drops the padding and must give back exactly the nine original bytes.
        assertArrayEquals(data, NFCUtils.threeDesDecrypt(secret, key));
    }

    @Test
    public void threeDesOnHexStrings() {
        String secret = ThreeDesUtil.threeDesEncrypt("0000000000000000", KEY);
        // first block as CpuCard sends it in its 0082 authentication, then the PKCS5 padding block
        assertEquals(ZERO_DES, secret.substring(0, 16));
        // 16 hex digits are 8 bytes; padding grows them to two blocks, hence 32 hex digits.
        assertEquals(32, secret.length());
        assertEquals("0000000000000000", ThreeDesUtil.threeDesDecrypt(secret, KEY));
    }

    @Test
    public void hexAndNumberRules() {
        assertArrayEquals(new byte[]{0x0A, (byte) 0xFF}, StringUtils.hexToBytes("0AFF"));
        // A lone space yields an empty array rather than an error.
        assertEquals(0, StringUtils.hexToBytes(" ").length);
        assertEquals("C3B2A1", StringUtils.reverseHex("A1B2C3"));
        // The expected result shows the four hex digits after the first two ("1122") swapped for
        // "AABB", with the total length unchanged.
        assertEquals("00AABB33", StringUtils.replaceStringAtIndex("00112233", "AABB", "01", 2));
        assertEquals("22", StringUtils.subStringHex("00112233", "02", 1));
        // 0x01 + 0x02 + 0xFF = 0x102, low byte kept
        assertEquals("02", StringUtils.makeChecksum("01 02 FF"));
        // Text that is not hex bytes gives "00" instead of throwing.
        assertEquals("00", StringUtils.makeChecksum("ABC"));
        // Two result slots hold the first two upper bounds, but the last range's bound reads as
        // 65535: two ranges give {100, 65535}, three give {100, 200}, and null fills both slots
        // with 65535.
        assertArrayEquals(new int[]{100, 65535}, StringUtils.getRangeArray("0,100;100,200;"));
        assertArrayEquals(new int[]{100, 200}, StringUtils.getRangeArray("0,100;100,200;200,300"));
        assertArrayEquals(new int[]{65535, 65535}, StringUtils.getRangeArray(null));
        // Prices come back scaled by 100 in three tiers; with two values the last one repeats, so
        // "2.5;3" gives 250, 300, 300.
        assertArrayEquals(new double[]{250, 300, 300}, StringUtils.getPriceArray("2.5;3"), 1e-9);
        assertArrayEquals(new double[]{120, 230, 340}, StringUtils.getPriceArray("1.2;2.3;3.4"), 1e-9);
        assertArrayEquals(new double[]{0, 0, 0}, StringUtils.getPriceArray("x"), 0);
        assertEquals(12.34, StringUtils.safeDivide("1234", "100"), 0);
        // A zero divisor returns 0, not infinity or an exception.
        assertEquals(0, StringUtils.safeDivide("1", "0"), 0);
        assertEquals(1.0 / 3, StringUtils.safeDivide("1", "3"), 1e-15);
        assertEquals("007F", StringUtils.addZeroForString("7F", 4));
        // Padding only widens, so a value longer than the target length is returned unchanged.
        assertEquals("12345", StringUtils.addZeroForString("12345", 4));
    }

    @Test
    public void cardConfigSurvivesParcelAndBadLengthThrows() {
        // Every field gets a distinct value, so a mismatch between write and read order would show
        // up in the joined string.
        CardConfigBean bean = new CardConfigBean();
        bean.setId("1");
        bean.setIccode("sikai");
        bean.setAreacode("a");
        bean.setIctype("Ccpu");
        bean.setCardreadzone("r");
        bean.setCardwritezone("w");
        bean.setCardgetpwdzone("p");
        bean.setCreatetime(11L);
        bean.setUpdatetime(22L);
        bean.setItemstatus("s");
        bean.setCardimage("i");
        bean.setDllreadurl("dr");
        bean.setDllwriteurl("dw");
        bean.setDllgetpwdurl("dp");
        bean.setProjectcode("pc");
        bean.setFactoryname("f");
        bean.setSevenZonePwd("7");
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // The read position must be rewound to 0, or createFromParcel would start reading at the
        // end of the written data.
        parcel.setDataPosition(0);
        CardConfigBean b = CardConfigBean.CREATOR.createFromParcel(parcel);
        assertEquals("1|sikai|a|Ccpu|r|w|p|11|22|s|i|dr|dw|dp|pc|f|7", String.join("|", b.getId(), b.getIccode(),
                b.getAreacode(), b.getIctype(), b.getCardreadzone(), b.getCardwritezone(), b.getCardgetpwdzone(),
                "" + b.getCreatetime(), "" + b.getUpdatetime(), b.getItemstatus(), b.getCardimage(), b.getDllreadurl(),
                b.getDllwriteurl(), b.getDllgetpwdurl(), b.getProjectcode(), b.getFactoryname(), b.getSevenZonePwd()));

        WriteCardInfo info = new WriteCardInfo();
        // Setting each bad value must not throw; getCardDataLen must throw NumberFormatException
        // for null, empty, hex-prefixed and decimal text alike.
        for (String bad : new String[]{null, "", "0x10", "12.5"}) {
            info.setCardDataLen(bad);
            try {
                info.getCardDataLen();
                fail("no error for " + bad);
            } catch (NumberFormatException expected) {
            }
        }
    }
}
