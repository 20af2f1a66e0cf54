/*
 * Main screen of the timer app: it lists saved timers in a swipeable RecyclerView and opens
 * AddTimerActivity instead when there are none. onCreate also builds a native ad loader, counts
 * app opens and schedules a rating prompt in the "estimate" preferences, and loads the stored
 * timers. No ad is fetched until requestAd or requestNonPersonalizedAd is called, and the
 * adRequested flag lets only the first of them load one. backPressCount is shared with
 * ResetCounterTask and ResetCounterClickListener, which both receive this activity. Creating the
 * options menu opens a billing connection.
 */
package com.dalralix.tabatatimer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.BillingClient
import com.google.ads.consent.ConsentForm
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.dalralix.mybilling.MyBillingActivity
import app.ratedialog.RatingDialog
import app.ratedialog.RatingDialogShower
import app.ratedialog.RatingPrefs
import app.listeners.AdEventListener
import app.listeners.MainActivityCallback
import app.listeners.NoopPurchaseListener
import app.listeners.PurchaseRestoreListener
import app.listeners.ResetCounterClickListener
import app.listeners.ResetCounterTask
import app.listeners.SwipeActionCallback
import app.settings.binding.AdViews
import com.dalralix.tabatatimer.activities.AddTimerActivity
import com.dalralix.tabatatimer.activities.SettingsActivity
import com.dalralix.tabatatimer.adapters.TimerAdapter
import com.dalralix.tabatatimer.models.Settings
import com.dalralix.tabatatimer.models.SharedPreff
import com.dalralix.tabatatimer.models.TimerData

class MainActivity : AppCompatActivity() {
    lateinit var binding: AdViews
    /**
     * Set by the first call to either request method and never cleared here, so each activity
     * instance loads at most one ad.
     */
    private var adRequested = false
    @JvmField var noAdsMenuItem: MenuItem? = null
    @JvmField var timers: MutableList<TimerData>? = null
    lateinit var adapter: RecyclerView.Adapter<*>
    var savedTitle: String? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var layoutManager: RecyclerView.LayoutManager
    /**
     * When this equals zeroValue, the next back press only warns. Any other value makes it leave
     * to the home screen.
     */
    @JvmField var backPressCount = 0
    private var adLoader: AdLoader? = null
    var consentForm: ConsentForm? = null

    // First back press only warns; a second one within 2 seconds leaves to the home screen
    override fun onBackPressed() {
        if ( backPressCount == zeroValue){
            val snack = Snackbar.make(binding.container, getString(R.string.press_again), Snackbar.LENGTH_LONG)
            snack.setAction(getString(R.string.cancel), ResetCounterClickListener(this))
            snack.show()
            backPressCount++
            val handler = Handler(Looper.getMainLooper())
            // After 2000 ms, ResetCounterTask runs on the main thread with this activity.
            handler.postDelayed(ResetCounterTask(this), 2000)
        }else{
            // Going to the home screen puts the app in the background without finishing this
            // activity.
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AdViews.inflate(layoutInflater)
        setContentView(binding.root)
        // Only the loader is built here. Both request methods call it with ?. so they do nothing
        // while it is still null.
        adLoader = AdLoader.Builder(this, getString(R.string.native_ad_unit_id))
            .forNativeAd(/* listener= */ MainActivityCallback(this)).withAdListener(AdEventListener(this))
            .withNativeAdOptions(NativeAdOptions.Builder().build()
            ).build()
        title = ""
        // Rating prompt: first run schedules it a week ahead, later runs show it once
        // that time has passed and the app has been opened more than 5 times
        val ratingDialog = RatingDialog(this)
        val ratingContext = ratingDialog.context
        val preferences = ratingContext.getSharedPreferences("estimate", Context.MODE_PRIVATE)
        // The preferences and their editor are stored statically in RatingPrefs, so the rating
        // classes share the same "estimate" file.
        RatingPrefs.sharedPreferencesUnits = preferences
        RatingPrefs.editor = preferences.edit()
        // This counts every onCreate, including recreation after a configuration change. On a
        // fresh install the first run stores 1.
        val appOpens = RatingPrefs.sharedPreferencesUnits.getInt("app_opens", 0) + 1
        RatingPrefs.editor.putInt("app_opens", appOpens)
        RatingPrefs.editor.apply()
        // The text "false" marks that no prompt time has been scheduled yet.
        val waitDuration = RatingPrefs.sharedPreferencesUnits.getString("wait_duration", "false")
        if (!RatingPrefs.sharedPreferencesUnits.getBoolean("do_not_ask_again", false)) {
            if (waitDuration == "false") {
                // 604800000 ms is seven days, stored as whole seconds in a string. For example,
                // now = 1,000,000,000,000 ms stores "1000604800".
                val nextPrompt = ((System.currentTimeMillis() + 604800000) / 1000L).toString()
                RatingPrefs.editor.putString("wait_duration", nextPrompt)
                RatingPrefs.editor.apply()
            } else {
                // Both sides are in seconds. The dialog appears 2 s later, but only after the
                // stored time has passed and on the sixth or a later open.
                if (waitDuration!!.toLong() < System.currentTimeMillis() / 1000L && appOpens > 5) {
                    Handler().postDelayed(RatingDialogShower(ratingDialog), 2000)
                }
            }
        }
        SharedPreff.init(this, "timerData")
         // When the stored "settings" text equals "false", a default Settings is written as JSON
         // first. Both branches then load the timers the same way.
         timers = if (SharedPreff.get("settings") == "false"){
            val settings = Settings()
            val settingsGson = Gson().toJson(settings)
            SharedPreff.put("settings", settingsGson)
             TimerData.Worker.sharedInit(this).getAllTimers(this)
        }else{
             TimerData.Worker.sharedInit(this).getAllTimers(this)
        }
        // With a null or empty list, recyclerView, layoutManager and adapter stay uninitialized,
        // and reading them would throw UninitializedPropertyAccessException.
        if(timers != null && timers!!.isNotEmpty()){
            recyclerView = findViewById(R.id.rv_main_menu)
            layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            adapter = TimerAdapter(this, timers!!)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = layoutManager
            // Zero drag directions turn off reordering. Only left and right swipes are handled.
            val item = SwipeActionCallback(this, 0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
            val itemTouchHelper = ItemTouchHelper(item)
            itemTouchHelper.attachToRecyclerView(recyclerView)
        }else{
            startActivity(Intent(this, AddTimerActivity::class.java))
        }
        binding.btnAddTimer.setOnClickListener{
            startActivity(Intent(this, AddTimerActivity::class.java))
        }
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.add, menu)
        // noAdsMenuItem is assigned before the billing connection starts, so it is already set
        // whenever PurchaseRestoreListener runs with this activity.
        noAdsMenuItem = menu.findItem(R.id.iv_no_ads)
        // A new BillingClient is built every time the menu is created.
        val billing = BillingClient.newBuilder(this).setListener(NoopPurchaseListener.instance)
                .enablePendingPurchases().build()
        billing.startConnection(PurchaseRestoreListener(billing, this))
        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Items are matched by the text of item.toString(), not by id. "topMenuAdd" does nothing.
        when(item.toString()){
            "topMenuAdd" -> { }
            "topSettings" -> startActivity(Intent(this, SettingsActivity::class.java))
            "noAds" -> {
                startActivity(Intent(this, MyBillingActivity::class.java))
            }
        }
        return super.onOptionsItemSelected(item)
    }
    fun requestAd() {
        if( !adRequested ){
            adRequested = true
            adLoader?.loadAd(AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build())
        }
    }
    fun requestNonPersonalizedAd() {
        if( !adRequested ){
            adRequested = true
            val extras = Bundle()
            // The "npa" = "1" network extra asks AdMob to serve non-personalized ads.
            extras.putString("npa", "1")
            adLoader?.loadAd(AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build())
        }
    }

    companion object {
        /**
         * backPressCount is compared with this value to tell a first back press from a second one.
         */
        const val zeroValue = 0
    }
}
