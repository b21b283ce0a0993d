/*
 * One category chip of the home screen: the id the station filter matches and its title.
 */
package ir.dorsavik.radio.tv.ui

data class CategoryFilter(val id: String, val title: String)
