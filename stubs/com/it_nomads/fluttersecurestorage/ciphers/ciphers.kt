// Stand-in for the secure storage plugin's cipher interface (com.it_nomads.fluttersecurestorage).
package com.it_nomads.fluttersecurestorage.ciphers

import android.content.Context

// A storage cipher: c encrypts, f decrypts, e deletes its stored key.
interface f_2 {
    fun c(input: ByteArray): ByteArray

    fun f(input: ByteArray?): ByteArray

    fun e(context: Context)
}
