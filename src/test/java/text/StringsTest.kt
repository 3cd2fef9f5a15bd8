/*
 * Checks substring search, with and without case, on strings and StringBuilders, and the bounds
 * rules of region comparison.
 */
package text

import org.junit.Assert.*
import org.junit.Test

class StringsTest {
    @Test
    fun containsAndIndexOf2OnStringsAndOtherSequences() {
        val builder = StringBuilder("Hello World")
        assertTrue("Hello World".contains("o W"))
        assertFalse("Hello World".contains("o w"))
        assertTrue("Hello World".contains("O W", ignoreCase = true))
        assertTrue("Hello World".contains(StringBuilder("World")))
        assertFalse(builder.contains("world"))
        assertTrue(builder.contains("world", ignoreCase = true))
        // From index 5 (the space), ignoring case, the first match for O is the lowercase o at 7.
        assertEquals(7, "Hello World".indexOf2("O", startIndex = 5, ignoreCase = true))
    }

    @Test
    fun regionMatchesImplRefusesRegionsOutOfBounds() {
        assertTrue("abc".regionMatchesImpl(1, "xBC", 1, 2, ignoreCase = true))
        // A region that runs past either sequence, or starts at a negative offset, never matches:
        // "abc" from index 2 has only one character for a length of 2.
        assertFalse("abc".regionMatchesImpl(2, "cx", 0, 2, ignoreCase = false))
        assertFalse("abc".regionMatchesImpl(0, "a", 0, 2, ignoreCase = false))
        assertFalse("abc".regionMatchesImpl(0, "abc", -1, 1, ignoreCase = false))
    }
}
