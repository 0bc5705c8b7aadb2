package app.logging

/** Log levels of the beauty kit, most verbose first; OFF prints nothing below errors' ordinal. */
enum class LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, OFF
}
