/*
 * Checks the utility helpers under Robolectric: enum lookup with a default and an optional
 * case-insensitive mode, JSON readers that fall back on missing, null, empty or mistyped values
 * and unescape HTML entities, list extraction that drops blank strings, and number text that is
 * shortened to K or M or grouped with commas. Each test builds its own input, and no state is
 * shared between tests.
 */
package com.jalderio.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Enum lookup, JSON helpers and number text. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Green is mixed case so the lookups can tell an exact-name match from a case-insensitive one.
     */
    enum Color { RED, Green }

    @Test
    public void enumIsFoundByNameOrTheDefaultIsGiven() {
        assertEquals(Color.Green, EnumUtils.searchEnum(Color.class, "Green", Color.RED));
        // The three-argument form matches case-sensitively, so "green" misses Green and the
        // default RED comes back.
        assertEquals(Color.RED, EnumUtils.searchEnum(Color.class, "green", Color.RED));
        // Passing false as the fourth argument lets "green" find Green; a name with no match, as
        // "blue" below, still yields the given null default.
        assertEquals(Color.Green, EnumUtils.searchEnum(Color.class, "green", null, false));
        assertNull(EnumUtils.searchEnum(Color.class, "blue", null, false));
    }

    @Test
    public void jsonStringsAreDecodedWithTheirFallbacks() throws Exception {
        JSONObject json = jaldeRioJSONUtil.newJSONObject(
                "{\"text\":\"a &amp; b&lt;br/&gt;c\",\"empty\":\"\",\"nothing\":null,\"word\":\"null\"}");

        // Entities are unescaped and the br tag becomes a newline, so "a &amp; b&lt;br/&gt;c"
        // reads back as "a & b\nc".
        assertEquals("a & b\nc", jaldeRioJSONUtil.getJSONString(json, "text"));
        assertEquals("def", jaldeRioJSONUtil.getJSONString(json, "empty", "def"));
        assertEquals("def", jaldeRioJSONUtil.getJSONString(json, "nothing", "def"));
        // The literal text "null" is treated like a JSON null and gives the fallback.
        assertEquals("def", jaldeRioJSONUtil.getJSONString(json, "word", "def"));
        assertEquals("def", jaldeRioJSONUtil.getJSONString(json, "missing", "def"));
        // A null object gives null, not the fallback, and unparsable text gives a null object.
        assertNull(jaldeRioJSONUtil.getJSONString(null, "text", "def"));
        assertNull(jaldeRioJSONUtil.newJSONObject("not json"));
    }

    @Test
    public void jsonNumbersAndBooleansFallBack() {
        JSONObject json = jaldeRioJSONUtil.newJSONObject("{\"n\":42,\"s\":\"x\",\"b\":true}");

        assertEquals(42, jaldeRioJSONUtil.getJSONInt(json, "n"));
        assertEquals(7, jaldeRioJSONUtil.getJSONInt(json, "s", 7));
        // Defaults differ by case: a missing key gives -1, a null object gives 0, and a
        // non-numeric value read as a double gives NaN.
        assertEquals(-1L, jaldeRioJSONUtil.getJSONLong(json, "missing"));
        assertEquals(0L, jaldeRioJSONUtil.getJSONLong(null, "n"));
        assertTrue(Double.isNaN(jaldeRioJSONUtil.getJSONDouble(json, "s")));
        assertTrue(jaldeRioJSONUtil.getJSONBoolean(json, "b"));
        assertTrue(jaldeRioJSONUtil.getJSONBoolean(json, "missing", true));
    }

    @Test
    public void jsonListsDropBlanksAndPutStores() throws Exception {
        // Only the whitespace-only entry is dropped; kept entries are not trimmed, so " a " stays
        // padded.
        assertEquals(Arrays.asList(" a ", "b"),
                jaldeRioJSONUtil.getListFromJSONArray(new JSONArray("[\" a \", \" \", \"b\"]")));
        JSONObject json = new JSONObject();
        jaldeRioJSONUtil.putJSONData(json, "key", 5);
        assertEquals(5, json.getInt("key"));
        assertFalse(jaldeRioJSONUtil.getJSONBoolean(null, "key"));
    }

    @Test
    public void numbersAreShortenedOrGrouped() {
        assertEquals("999", jaldeRioNumberConversion.convertString("999"));
        // 1500 becomes 1K and 2999999 becomes 2M, so the fraction is cut off rather than rounded.
        assertEquals("1K", jaldeRioNumberConversion.convertString("1500"));
        assertEquals("2M", jaldeRioNumberConversion.convertLong(2999999L));
        assertEquals("1,234,567", jaldeRioNumberConversion.convertStringDotType("1234567"));
        // Text that is not all digits gives an empty string from both converters.
        assertEquals("", jaldeRioNumberConversion.convertString("12a"));
        assertEquals("", jaldeRioNumberConversion.convertStringDotType("x"));
    }
}
