// Stand-in for Google ID's GoogleIdTokenParsingException under its R8-renamed name (E4.a_2).
package E4

class a_2(cause: Throwable) : Exception(cause)
