// Stand-in for sqflite's SqlCommand (Flutter plug-in internals, not served): a statement and its
// arguments.
package sql

class SqlCommand(val sql: String?, val arguments: List<*>?)
