/*
 * Builds the app-wide state when the process starts: default shared preferences, the Realm
 * configuration, ad SDK setup and a billing helper. The companion's instance is set in init,
 * before onCreate runs, but preferences and billingHelper are readable through it only after
 * onCreate has assigned them.
 */
package com.dalsavan.medicinequiz

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.external.storage.LoadCallback
import com.external.storage.LoadInfo
import com.external.storage.StorageManager
import com.google.android.gms.ads.MobileAds
import com.dalsavan.medicinequiz.billing.BillingHelper
import com.dalsavan.medicinequiz.util.decryptAsset
import com.dalsavan.medicinequiz.util.QuizMigration
import io.realm.Realm
import io.realm.RealmConfiguration

class App : Application() {

    lateinit var preferences: SharedPreferences
    lateinit var billingHelper: BillingHelper

    init {
        instance = this
    }

    override fun onCreate() {
        super.onCreate()

        preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)

        Realm.init(this)
        // The database name is delivered asynchronously; the encryption key comes from the bundled backup asset
        StorageManager.getInstance(applicationContext).load("data", "default", object : LoadCallback {
            override fun onLoaded(name: String?, info: LoadInfo?) {
                // Realm requires the encryption key's bytes to be 64 long, and schemaVersion 2
                // makes QuizMigration upgrade any older existing file.
                val config = RealmConfiguration.Builder().name(name).encryptionKey(decryptAsset(this@App, "backup.realm").toByteArray()).migration(QuizMigration()).schemaVersion(2).build()
                Realm.setDefaultConfiguration(config)
            }
        })

        // Runs on its own thread so onCreate doesn't block on ad initialization.
        Thread(Runnable {
            MobileAds.initialize(this@App, getString(R.string.admob_app_id))
        }).start()

        billingHelper = BillingHelper(this, "YOUR_BASE64_LICENSE_KEY")
    }

    companion object {
        /**
         * Only App's own init can assign this.
         */
        lateinit var instance: App
            private set
    }

}
