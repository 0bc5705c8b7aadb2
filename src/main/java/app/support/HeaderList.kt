/*
 * Holds HTTP headers as one flat list, each name followed by its value, and builds okhttp Headers
 * from it in that order.
 */
package app.support

import okhttp3.Headers as HttpHeaders

import java.util.ArrayList
import java.util.HashSet


class HeaderList
{
    val namesAndValues: ArrayList<String>

    constructor(headers: HashSet<String>) {
        namesAndValues =
            ArrayList(java.util.Collections.unmodifiableList(java.util.ArrayList(headers)))
    }

    constructor()
    {
        namesAndValues = ArrayList(20)
    }

    fun add(name: String, value: String)
    {
        val headersToAdd = namesAndValues
        headersToAdd.add(name)
        headersToAdd.add(value.trim())
    }

    fun build(): HttpHeaders
    {
        val headersArray = arrayOf<String>()
        return HttpHeaders.of(*namesAndValues.toArray(headersArray))
    }

    // Matching is case-insensitive; both removals at i take the name and then its value, and i -=
    // 2 cancels the step so the pair that shifted into i is checked next.
    fun removeByName(name: String)
    {
        var i: Int = 0
        while (i < namesAndValues.size)
        {
            if (name.equals(namesAndValues[i], ignoreCase = true))
            {
                namesAndValues.removeAt(i)
                namesAndValues.removeAt(i)
                i -= 2
            }
            i += 2
        }
    }
}
