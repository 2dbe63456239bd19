/*
 * Stores a topic in Realm, built from a Firestore document whose id becomes the topic id and whose
 * "name" map becomes one Line per entry. isInstalled treats the id as an Android package name.
 */
package com.dalsavan.medicinequiz.model

import android.content.Context
import android.content.pm.PackageManager

import com.google.firebase.firestore.DocumentSnapshot

import io.realm.RealmList
import io.realm.RealmObject

open class Topic() : RealmObject() {
    var id = ""
    var iconUrl: String? = null
    var names = RealmList<Line>()

    constructor(ds: DocumentSnapshot): this() {
        id = ds.id
        iconUrl = ds.getString("iconUrl")
        val namesMap = ds["name"] as Map<String, String>
        for ((key, value) in namesMap) {
            names.add(Line(key, value))
        }
    }

    /**
     * Returns true only when the package manager knows an application whose package name equals
     * id.
     */
    fun isInstalled(context: Context): Boolean {
        try {
            context.packageManager.getApplicationInfo(id, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }

        return true
    }
}
