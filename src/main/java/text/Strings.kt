package text

/**
 * Returns the index of the last character in the string or -1 if the string is empty.
 */
val CharSequence.lastIndex: Int
    get() = this.length - 1

/**
 * Returns `true` if this string contains the specified [other] sequence of characters as a substring.
 *
 * @param ignoreCase `true` to ignore character case when comparing strings. By default `false`.
 */
public fun CharSequence.contains(other: CharSequence, ignoreCase: Boolean = false): Boolean =
    if (other is String)
        indexOf2(other, ignoreCase = ignoreCase) >= 0
    else
        indexOfCharSequence(this, other, 0, length, ignoreCase) >= 0

/**
 * Returns the index within the original string of the first occurrence of the specified [string] in this char sequence,
 * starting at the specified [startIndex] and ignoring case if specified.
 *
 * @param ignoreCase `true` to ignore character case when comparing strings. By default `false`.
 */
public fun CharSequence.indexOf2(string: String, startIndex: Int = 0, ignoreCase: Boolean = false): Int =
    if (!ignoreCase && this is String)
        this.indexOf(string, startIndex)
    else
        indexOfCharSequence(this, string, startIndex, length, ignoreCase)

public fun CharSequence.regionMatchesImpl(thisOffset: Int, other: CharSequence, otherOffset: Int, length: Int, ignoreCase: Boolean): Boolean {
    if (otherOffset < 0 || thisOffset < 0 || thisOffset > this.length - length || otherOffset > other.length - length)
        return false

    for (index in 0 until length)
        if (!this[thisOffset + index].equals(other[otherOffset + index], ignoreCase))
            return false

    return true
}

private fun indexOfCharSequence(text: CharSequence, other: CharSequence, startIndex: Int, endIndex: Int, ignoreCase: Boolean, backwards: Boolean = false): Int {
    val indices = if (!backwards) startIndex.coerceAtLeast(0)..endIndex.coerceAtMost(text.length) else text.lastIndex.coerceAtMost(startIndex) downTo endIndex.coerceAtLeast(0)

    if (text is String && other is String) {
        // Fast path using String.regionMatches
        for (index in indices) {
            if (other.regionMatches(0, text, index, other.length, ignoreCase))
                return index
        }
    }
    else {
        for (index in indices) {
            if (other.regionMatchesImpl(0, text, index, other.length, ignoreCase))
                return index
        }
    }
    return -1
}
