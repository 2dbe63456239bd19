/*
 * Hosts the app's main screen: it sets up the toolbar and navigation drawer, shows PlayFragment on
 * a fresh start and counts launches for a rate prompt. It also runs a rewarded video ad whose
 * reward writes an ad-free deadline into preferences, and routes billing setup and purchase
 * callbacks through BillingUtils. In onCreate the ad is initialised before the connectivity
 * receiver is registered, because the receiver reads rewardedVideoAd as soon as a broadcast
 * arrives. A connectivity change from offline to online reloads the ad if none is loaded.
 */
package com.dalsavan.medicinequiz.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.google.firebase.auth.FirebaseAuth
import com.dalsavan.medicinequiz.App
import com.dalsavan.medicinequiz.R
import com.dalsavan.medicinequiz.billing.BillingHelper
import com.dalsavan.medicinequiz.billing.BillingResult
import com.dalsavan.medicinequiz.billing.Inventory
import com.dalsavan.medicinequiz.billing.Purchase
import com.dalsavan.medicinequiz.fragment.PlayFragment
import com.dalsavan.medicinequiz.fragment.SettingsFragment
import com.dalsavan.medicinequiz.util.MessageType
import com.dalsavan.medicinequiz.util.checkConnection
import com.dalsavan.medicinequiz.util.BillingUtils
import com.dalsavan.medicinequiz.util.DisplayUtils
import com.dalsavan.medicinequiz.util.FontUtils
import com.dalsavan.medicinequiz.util.FragmentUtils
import com.dalsavan.medicinequiz.util.IntentUtils
import com.dalsavan.medicinequiz.view.Drawer
import com.dalsavan.medicinequiz.view.NavView

class MainActivity : AppCompatActivity(), BillingHelper.PurchaseFinishedListener, BillingHelper.BillingSetupListener {
    companion object {}

    lateinit var navView: NavView
    /**
     * Assigned in initRewardedAd; onPause, onResume, onDestroy and the receiver all use it, so it
     * must be set during onCreate.
     */
    lateinit var rewardedVideoAd: RewardedVideoAd
    private lateinit var drawer: Drawer
    /**
     * Nullable so onDestroy unregisters only a receiver that was actually created.
     */
    private var connectivityReceiver: ConnectivityReceiver? = null
    /**
     * Set in initBilling; launchPurchase dereferences it with !!, so it throws if called before
     * onCreate has run.
     */
    private var billingManager: BillingHelper? = null
    private val auth = FirebaseAuth.getInstance()!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FontUtils.overrideMonospaceTypeface(this)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            DisplayUtils.setTransparentStatusBar(this)
        }
        // Starts anonymous Firebase sign-in only when no user exists; the returned task is not
        // observed here.
        if (auth.currentUser == null) {
            auth.signInAnonymously()
        }
        setContentView(R.layout.activity_main)
        setupToolbar()

        drawer = findViewById(R.id.drawer_layout)
        navView = findViewById(R.id.nav_view)
        navView.setDrawer(drawer)

        // Runs only on a fresh creation: after recreation the fragment manager restores the
        // fragment itself, and the rate counter is not advanced by rotations.
        if (savedInstanceState == null) {
            FragmentUtils.showFragment(this, PlayFragment())
            // Posted so the first menu item is checked after the pending view work has run.
            navView.post { navView.menu.getItem(0).isChecked = true }
            showRateUsDialog()
        }
        initRewardedAd()
        connectivityReceiver = ConnectivityReceiver()
        // Registered after initRewardedAd, since onReceive reads the lateinit ad field.
        registerReceiver(connectivityReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        initBilling()
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_round_menu_24px)
        setTitle(R.string.app_name_long)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            drawer.toggleStartDrawer()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (drawer.isStartDrawerOpen()) {
            drawer.closeStartDrawer()
            return
        }
        super.onBackPressed()
    }

    private fun showRateUsDialog() {
        // Stored value plus one: a stored 4 becomes 5 and the dialog shows, while a stored -2
        // becomes -1 and the method returns.
        var rateUsDialog = App.instance.preferences.getLong("Constants.Prefs.RATE_US_DIALOG", 0) + 1
        // A negative counter means the user has already answered the dialog
        if (rateUsDialog < 0) return
        // Saved before the check, so every launch before an answer advances the count.
        App.instance.preferences.edit().putLong("Constants.Prefs.RATE_US_DIALOG", rateUsDialog).apply()

        // Ask for a rating on every fifth count
        if (rateUsDialog % 5 == 0L) {
            MaterialDialog(this).cancelable(true)
                .message(R.string.rate_this_app_message)
                .positiveButton(R.string.rate_now)
                .positiveButton {
                    // Storing -2 makes the next read -1, which stays negative, so the dialog is
                    // never shown again.
                    App.instance.preferences.edit().putLong("Constants.Prefs.RATE_US_DIALOG", -2).apply()
                    IntentUtils.openMarketPage(this, packageName)
                }
                .negativeButton(R.string.no_thanks)
                .negativeButton {
                    App.instance.preferences.edit().putLong("Constants.Prefs.RATE_US_DIALOG", -2).apply()
                }
                .neutralButton(R.string.remind_me_later)
                .show()
        }
    }

    private fun initRewardedAd() {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        rewardedVideoAd.setRewardedVideoAdListener(object : RewardedVideoAdListener {
            override fun onRewarded(reward: RewardItem) {
                // Ad-free access for 4 hours
                App.instance.preferences.edit().putLong(
                    "Constants.Prefs.WITHOUT_ADS_UNTIL",
                    System.currentTimeMillis() + 14400000L
                 ).apply()

                MaterialDialog(this@MainActivity).cancelable(true)
                    .message(text = getString(R.string.you_got_ad_free_access_h, 4))
                    .positiveButton(R.string.ok)
                    .show()
            }

            override fun onRewardedVideoAdLoaded() {}
            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {}
            override fun onRewardedVideoStarted() {}
            override fun onRewardedVideoAdOpened() {}
            override fun onRewardedVideoCompleted() {}
            override fun onRewardedVideoAdLeftApplication() {}
            // Loads a fresh ad once the current one is closed, so one is ready for the next offer.
            override fun onRewardedVideoAdClosed() {
                loadRewardedAd()
            }
        })
        // First load right after the listener is set, so early callbacks are not missed.
        loadRewardedAd()
    }

    private fun loadRewardedAd() =
            rewardedVideoAd.loadAd(getString(R.string.admob_rewarded_video_id), AdRequest.Builder().build())

    override fun onPause() {
        super.onPause()
        rewardedVideoAd.pause(this)
    }

    override fun onResume() {
        super.onResume()
        rewardedVideoAd.resume(this)
    }

    override fun onDestroy() {
        // Wrapped in try because unregisterReceiver throws when the receiver is not registered;
        // any exception is ignored.
        connectivityReceiver?.let {
            try {
                unregisterReceiver(it)
            } catch (e: Exception) {
            }
        }
        super.onDestroy()
        rewardedVideoAd.destroy(this)
    }

    //region Billing
    private fun initBilling() {
        billingManager = App.instance.billingHelper
        billingManager!!.isReady = false
        // Passes this activity as listener, so billingSetupFinished is called when the inventory
        // is ready.
        BillingUtils.refreshInventory(billingManager!!, this)
    }

    override fun billingSetupFinished(result: BillingResult?, inventory: Inventory?) {
        // Skips syncing once the activity is finishing, because the fragment lookup below needs a
        // live activity.
        if (isFinishing) return
        BillingUtils.syncPurchases(result, inventory)
        // Refreshes ad visibility only when SettingsFragment is the fragment currently in the
        // container.
        if (FragmentUtils.findFragment(this, R.id.container) is SettingsFragment) {
            (FragmentUtils.findFragment(this, R.id.container) as SettingsFragment).updateAdsVisibility()
        }
    }

    fun launchPurchase(productId: String) {
        BillingUtils.launchPurchaseFlow(this, billingManager!!, productId)
    }

    override fun purchaseResult(result: BillingResult?, purchase: Purchase?) {
        // Ignored when billing was never set up.
        billingManager?.let {
            BillingUtils.handlePurchaseResult(this, it, result, purchase)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 is the purchase flow
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (billingManager == null) return
            billingManager!!.handleActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
    //endregion

    inner class ConnectivityReceiver : BroadcastReceiver() {
        /**
         * Starts true, so a load is triggered only by a change from disconnected to connected, not
         * by the first broadcast.
         */
        private var connected: Boolean = true

        override fun onReceive(context: Context, intent: Intent) {
            val isConnected = checkConnection(context, MessageType.NONE)
            // Example: an offline broadcast sets connected to false; the next broadcast reports
            // online with no ad loaded, so an ad is requested.
            if (!connected && isConnected
                && !rewardedVideoAd.isLoaded
            ) loadRewardedAd()
            connected = isConnected
        }
    }
}
