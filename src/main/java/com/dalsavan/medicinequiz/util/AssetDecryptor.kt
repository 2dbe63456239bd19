/*
 * Reads Java-serialized objects from the app's assets and uses them to AES-decrypt one asset.
 * readAssetObject deserializes a single object and returns null on any read or class error.
 * decryptAsset calls it twice: first for the SecretKey, then for the encrypted byte array.
 */
package com.dalsavan.medicinequiz.util

import android.content.Context

import java.io.IOException
import java.io.ObjectInputStream
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey

/**
 * Opens and deserializes the asset in one pass; the finally block closes the stream even when
 * reading fails, and close errors are ignored.
 */
fun readAssetObject(context: Context, filename: String): Any? {
    var `object`: Any? = null
    var ois: ObjectInputStream? = null
    try {
        ois = ObjectInputStream(context.assets.open(filename))
        `object` = ois.readObject()
    } catch (e: IOException) {
    } catch (e: ClassNotFoundException) {
    } finally {
        try {
            ois?.close()
        } catch (e: IOException) {
        }
    }
    return `object`
}

// Decrypts the serialized byte array stored in "data/<name>" with the key stored in "data/backup"
fun decryptAsset(context: Context, name: String): String {
    val cipher: Cipher? = try {
        Cipher.getInstance("AES")
    } catch (e: NoSuchAlgorithmException) {
        null
    } catch (e: NoSuchPaddingException) {
        null
    }

    try {
        cipher!!.init(Cipher.DECRYPT_MODE, readAssetObject(context, "data/backup") as SecretKey)
    } catch (e: InvalidKeyException) {
    }

    // Stays empty if doFinal throws a block-size or padding error, so the result is then an empty
    // string.
    var decryptedBytes = ByteArray(0)
    try {
        decryptedBytes = cipher!!.doFinal(readAssetObject(context, "data/$name") as ByteArray)
    } catch (e: IllegalBlockSizeException) {
    } catch (e: BadPaddingException) {
    }

    // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
    return String(decryptedBytes)
}
