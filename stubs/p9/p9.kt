// kotlinx.coroutines' buffer overflow policy under its bundled (obfuscated) name.
package p9

typealias a_2 = kotlinx.coroutines.channels.BufferOverflow
