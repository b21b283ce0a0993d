/*
 * Holds a response that carries only a code and a message, both of which default to null.
 */
package ir.dorsavik.radio.tv.data.models

data class SimpleMessage(val code: Int? = null, val message: String? = null)
