/*
 * Carries the user object of a profile response and defaults it to null.
 */
package ir.dorsavik.radio.tv.data.models

data class ProfileData(val user: User? = null)
