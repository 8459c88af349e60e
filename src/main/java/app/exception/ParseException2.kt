/*
 * Exception subclass carrying just a message, with no cause or extra state.
 */
package app.exception

class ParseException2(msg: String) : Exception(msg)
