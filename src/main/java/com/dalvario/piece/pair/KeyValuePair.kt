package com.dalvario.piece.pair

/**
 * A key and its value, e.g. a library name and its address.
 */
data class KeyValuePair(val key: String, val value: String)
