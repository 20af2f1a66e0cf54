/*
 * Shows a purchase screen for yearly or monthly access and drives the Play billing buy flow
 * directly through the billing client's internals. onCreate creates a BillingClientImpl with a
 * PurchaseResultListener, starts its connection with a BillingSetupListener, fills in the app
 * name, icon and description, and attaches YearlyButtonListener and MonthlyButtonListener to the
 * two purchase cards. launchPurchase looks up a product's SkuDetails in skuDetailsMap, checks the
 * client's capabilities, builds a buy-intent request, waits up to 5000 ms for its result, and
 * starts ProxyBillingActivity with the returned PendingIntent. Most failures after the SkuDetails
 * lookup are reported through client.notifyPurchasesUpdated with a BillingResults value instead of
 * being thrown. The order onCreate first, then launchPurchase, is required because the client
 * field is only assigned in onCreate.
 */
package com.dalralix.mybilling

import android.app.ActionBar
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import app.billing.BillingSetupListener
import app.billing.MonthlyButtonListener
import app.billing.PurchaseResultListener
import app.billing.YearlyButtonListener

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingResults
import com.android.billingclient.api.BuyIntentExtraParamsRequest
import com.android.billingclient.api.BuyIntentRequest
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.SkuDetails
import com.google.firebase.analytics.FirebaseAnalytics
import com.android.billingclient.util.BillingHelper
import com.dalralix.tabatatimer.R

import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import org.json.JSONException
import org.json.JSONObject

class MyBillingActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
     * launchPurchase casts it to BillingClientImpl, so assigning any other BillingClient
     * implementation would make that cast throw ClassCastException.
     */
    lateinit var mBillingClient: BillingClient
    /**
     * Keyed by product id. Nothing in this class writes to it. launchPurchase reads it with !!, so
     * a product id with no entry throws NullPointerException before any billing call is made.
     */
    @JvmField val skuDetailsMap = mutableMapOf<String, SkuDetails>()
    @JvmField val yearProductId = "get_access_year"
    @JvmField val monthProductId = "get_access_month"
    /**
     * Set in onCreate from the package's application label, or to "App" when the lookup fails. It
     * is shown in tv_app_name and inserted in bold into the purchase description.
     */
    var appLabel: String = ""

    companion object {
        /**
         * Passed as the options value to setDisplayOptions together with the DISPLAY_SHOW_TITLE
         * mask. This clears only the show-title option and leaves the other display options as
         * they were.
         */
        const val DEFAULT_ZERO = 0
    }

    /**
     * Starts the purchase of one product. productId must be a key of skuDetailsMap, and
     * mBillingClient must already be set. The single SkuDetails becomes a one-item list. At each
     * unsupported capability or failed request, the method passes a result to
     * client.notifyPurchasesUpdated and returns. Only a successful buy-intent response starts
     * ProxyBillingActivity.
     */
    fun launchPurchase(productId: String) {
        val skuDetails = skuDetailsMap[productId]!!
        val skuDetailsList = ArrayList<SkuDetails>()
        skuDetailsList.add(skuDetails)
        if (skuDetailsList.isEmpty()) {
            throw IllegalArgumentException("SkuDetails must be provided.")
        }
        for (i in 0 until skuDetailsList.size) {
            if (skuDetailsList[i] == null) {
                throw IllegalArgumentException("SKU cannot be null.")
            }
        }
        if (skuDetailsList.size > 1) {
            val first = skuDetailsList[0]
            val firstType = first.type
            for (i in 0 until skuDetailsList.size) {
                val other = skuDetailsList[i]
                if (firstType != "play_pass_subs" && other.type != "play_pass_subs" && firstType != other.type) {
                    throw IllegalArgumentException("SKUs should have the same type.")
                }
            }
            val firstPackage = first.packageName
            for (i in 0 until skuDetailsList.size) {
                val other = skuDetailsList[i]
                if (firstType != "play_pass_subs" && other.type != "play_pass_subs" && firstPackage != other.packageName) {
                    throw IllegalArgumentException("All SKUs must have the same package name.")
                }
            }
        }
        // Of the fields set below, only a and f depend on the product. The rest are fixed to null,
        // 0 or false, so every later test of b, c, d or e here takes its empty branch.
        val skuDetailsParams = BillingFlowParams()
        // Flag a is true exactly when the first SKU's package name is non-empty. On its own, that
        // routes the flow to the EXTRA_PARAMS_NOT_SUPPORTED result below whenever
        // client.extraParamsSupported is false.
        skuDetailsParams.a = !skuDetailsList[0].packageName.isEmpty()
        skuDetailsParams.b = null
        skuDetailsParams.d = null
        skuDetailsParams.c = null
        skuDetailsParams.e = 0
        skuDetailsParams.f = skuDetailsList
        skuDetailsParams.g = false

        val client = mBillingClient as BillingClientImpl
        // When client.isReady is false, SERVICE_DISCONNECTED is passed to
        // client.notifyPurchasesUpdated and nothing is launched.
        if (!client.isReady) {
            client.notifyPurchasesUpdated(BillingResults.SERVICE_DISCONNECTED)
            return
        }
        // purchaseList is a copy of the list in f. Its first entry supplies skuType and, further
        // down, the package name that decides whether request version 15 is used.
        val purchaseList = ArrayList<SkuDetails>()
        purchaseList.addAll(skuDetailsParams.f)
        val firstSku = purchaseList[0]
        val skuType = firstSku.type
        // The capability checks run in this order, and the first one that fails decides the
        // result: subscriptions for a "subs" item, then extra params, then multi-item. For
        // example, a "subs" product on a client without subscription support reports
        // SUBSCRIPTIONS_NOT_SUPPORTED even if extra params are also unsupported.
        if (skuType == "subs" && !client.subscriptionsSupported) {
            BillingHelper.logWarn("BillingClient", "Current client doesn't support subscriptions.")
            client.notifyPurchasesUpdated(BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED)
        } else if ((skuDetailsParams.g || skuDetailsParams.b != null || skuDetailsParams.d != null ||
                    skuDetailsParams.e != 0 || skuDetailsParams.a) && !client.extraParamsSupported
        ) {
            BillingHelper.logWarn("BillingClient", "Current client doesn't support extra params for buy intent.")
            client.notifyPurchasesUpdated(BillingResults.EXTRA_PARAMS_NOT_SUPPORTED)
        } else if (purchaseList.size > 1 && !client.multiItemSupported) {
            BillingHelper.logWarn("BillingClient", "Current client doesn't support multi-item purchases.")
            client.notifyPurchasesUpdated(BillingResults.MULTI_ITEM_NOT_SUPPORTED)
        } else {
            // Builds the comma-joined SkuDetails text used only in log messages. For example, two
            // items A and B give "A, B", with no trailing separator.
            var skuNames = ""
            for (i in 0 until purchaseList.size) {
                skuNames = skuNames + purchaseList[i].toString()
                if (i < purchaseList.size - 1) {
                    skuNames = skuNames + ", "
                }
            }
            BillingHelper.logVerbose("BillingClient", "Constructing buy intent for " + skuNames + ", item type: " + skuType)
            val future: Future<*>
            // There are two request paths. With extra params, a BuyIntentExtraParamsRequest
            // carries the bundle and the chosen API version. Without them, a BuyIntentRequest uses
            // only the SKU and its type. Both go through client.executeWithTimeout with 5000 ms on
            // client.mainHandler.
            if (client.extraParamsSupported) {
                val extraParams = Bundle()
                // On this path the library version is added unconditionally. The keys after it are
                // added only when their source value is non-empty, non-zero or true.
                extraParams.putString("playBillingLibraryVersion", client.libraryVersion)
                val prorationMode = skuDetailsParams.e
                if (prorationMode != 0) {
                    extraParams.putInt("prorationMode", prorationMode)
                }
                if (!TextUtils.isEmpty(skuDetailsParams.b)) {
                    extraParams.putString("accountId", skuDetailsParams.b)
                }
                if (!TextUtils.isEmpty(skuDetailsParams.d)) {
                    extraParams.putString("obfuscatedProfileId", skuDetailsParams.d)
                }
                if (skuDetailsParams.g) {
                    extraParams.putBoolean("vr", true)
                }
                if (!TextUtils.isEmpty(null)) {
                    extraParams.putStringArrayList("skusToReplace", ArrayList(Arrays.asList<String?>(null)))
                }
                if (!TextUtils.isEmpty(skuDetailsParams.c)) {
                    extraParams.putString("oldSkuPurchaseToken", skuDetailsParams.c)
                }
                if (!TextUtils.isEmpty(null)) {
                    extraParams.putString("oldSkuPurchaseId", null)
                }
                if (!TextUtils.isEmpty(null)) {
                    extraParams.putString("paymentsPurchaseParams", null)
                }
                if (client.apiV9Supported && client.pendingPurchasesEnabled) {
                    extraParams.putBoolean("enablePendingPurchases", true)
                }
                // The offerIdTokens, offerIds, offerTypes and serializedDocIds lists stay
                // index-aligned with purchaseList. Each item adds one entry to each of them even
                // when its value is empty or 0. skuDetailsTokens, by contrast, only gets non-empty
                // tokens. The has* flags record whether any item had a real value, and each list
                // goes into the bundle only when its flag is set.
                val skuDetailsTokens = ArrayList<String>()
                val offerIdTokens = ArrayList<String>()
                val offerIds = ArrayList<String>()
                val offerTypes = ArrayList<Int>()
                val serializedDocIds = ArrayList<String>()
                var hasOfferIdToken = false
                var hasOfferId = false
                var hasOfferType = false
                var hasSerializedDocId = false
                for (i in 0 until purchaseList.size) {
                    val item = purchaseList[i]
                    if (!item.parsedJson.optString("skuDetailsToken").isEmpty()) {
                        skuDetailsTokens.add(item.parsedJson.optString("skuDetailsToken"))
                    }
                    val originalJson = item.originalJson
                    var offerIdToken = ""
                    // If item.originalJson is not valid JSON, the token stays empty and the
                    // purchase goes on.
                    try {
                        // Unlike the other offer fields, the token is read by parsing originalJson
                        // again rather than from parsedJson.
                        offerIdToken = JSONObject(originalJson).optString("offer_id_token")
                    } catch (e: JSONException) {
                    }
                    val offerId = item.parsedJson.optString("offer_id")
                    // optInt returns 0 when offer_type is absent, and 0 is exactly the value that
                    // hasOfferType treats as having no offer type.
                    val offerType = item.parsedJson.optInt("offer_type")
                    val serializedDocId = item.parsedJson.optString("serializedDocid")
                    offerIdTokens.add(offerIdToken)
                    hasOfferIdToken = hasOfferIdToken or !TextUtils.isEmpty(offerIdToken)
                    offerIds.add(offerId)
                    hasOfferId = hasOfferId or !TextUtils.isEmpty(offerId)
                    offerTypes.add(offerType)
                    hasOfferType = hasOfferType or (offerType != 0)
                    hasSerializedDocId = hasSerializedDocId or !TextUtils.isEmpty(serializedDocId)
                    serializedDocIds.add(serializedDocId)
                }
                if (!skuDetailsTokens.isEmpty()) {
                    extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                }
                // If any item has a non-empty offer token and client.offerTokenSupported is false,
                // the purchase stops after OFFER_TOKEN_NOT_SUPPORTED is passed to
                // client.notifyPurchasesUpdated. The token is not simply dropped.
                if (hasOfferIdToken) {
                    if (!client.offerTokenSupported) {
                        client.notifyPurchasesUpdated(BillingResults.OFFER_TOKEN_NOT_SUPPORTED)
                        return
                    }
                    extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens)
                }
                if (hasOfferId) {
                    extraParams.putStringArrayList("SKU_OFFER_ID_LIST", offerIds)
                }
                if (hasOfferType) {
                    extraParams.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes)
                }
                if (hasSerializedDocId) {
                    extraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds)
                }
                // Records whether skuPackageName went into the bundle. Only the API version choice
                // below reads it.
                val hasSkuPackageName: Boolean
                if (!TextUtils.isEmpty(firstSku.packageName)) {
                    extraParams.putString("skuPackageName", firstSku.packageName)
                    hasSkuPackageName = true
                } else {
                    hasSkuPackageName = false
                }
                if (!TextUtils.isEmpty(null)) {
                    extraParams.putString("accountName", null)
                }
                if (purchaseList.size > 1) {
                    val additionalSkus = ArrayList<String>(purchaseList.size - 1)
                    val additionalSkuTypes = ArrayList<String>(purchaseList.size - 1)
                    for (i in 1 until purchaseList.size) {
                        additionalSkus.add(purchaseList[i].sku)
                        additionalSkuTypes.add(purchaseList[i].type)
                    }
                    extraParams.putStringArrayList("additionalSkus", additionalSkus)
                    extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                }
                // The proxy package comes from the PROXY_PACKAGE extra of the Intent that launched
                // this activity. Its versionName is looked up through the client's application
                // context. If that package is not installed, the literal "package not found" is
                // sent and the purchase goes on.
                if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                    val proxyPackage = intent.getStringExtra("PROXY_PACKAGE")
                    extraParams.putString("proxyPackage", proxyPackage)
                    try {
                        extraParams.putString(
                            "proxyPackageVersion",
                            client.applicationContext.packageManager.getPackageInfo(proxyPackage!!, 0).versionName
                        )
                    } catch (e: PackageManager.NameNotFoundException) {
                        extraParams.putString("proxyPackageVersion", "package not found")
                    }
                }
                // The request version is 15 only when client.apiV15Supported is set and the first
                // SKU has a package name, 9 when client.apiV9Supported is set, and otherwise 7 or 6
                // depending on flag g. Since g is always false here, that last branch yields 6.
                val apiVersion = if (client.apiV15Supported && hasSkuPackageName) {
                    15
                } else if (client.apiV9Supported) {
                    9
                } else {
                    if (skuDetailsParams.g) 7 else 6
                }
                future = client.executeWithTimeout(
                    BuyIntentExtraParamsRequest(client, apiVersion, firstSku, skuType, skuDetailsParams, extraParams),
                    5000L, null, client.mainHandler
                )
            } else {
                future = client.executeWithTimeout(BuyIntentRequest(client, firstSku, skuType), 5000L, null, client.mainHandler)
            }
            try {
                // Waits at most 5000 ms, the same timeout passed to client.executeWithTimeout. A
                // timeout or cancellation reports SERVICE_TIMEOUT and any other exception reports
                // SERVICE_DISCONNECTED. In all three cases no activity is started.
                val buyIntentBundle = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle?
                val responseCode = BillingHelper.getResponseCodeFromBundle(buyIntentBundle, "BillingClient")
                BillingHelper.getDebugMessageFromBundle(buyIntentBundle, "BillingClient")
                // A non-zero code is wrapped in a new BillingResult and passed to
                // client.notifyPurchasesUpdated. Only code 0 goes on to read BUY_INTENT.
                if (responseCode != 0) {
                    BillingHelper.logWarn("BillingClient", "Unable to buy item, Error response code: " + responseCode)
                    val result = BillingResult.newBuilder().setResponseCode(responseCode).build()
                    client.notifyPurchasesUpdated(result)
                    return
                }
                // The PendingIntent is not started here. It is handed to ProxyBillingActivity
                // under the BUY_INTENT extra, and startActivity launches that proxy activity from
                // this one.
                val proxyIntent = Intent(this, ProxyBillingActivity::class.java)
                // A null bundle with code 0 throws here, and the general catch then reports
                // SERVICE_DISCONNECTED.
                proxyIntent.putExtra("BUY_INTENT", buyIntentBundle!!.getParcelable<PendingIntent>("BUY_INTENT"))
                startActivity(proxyIntent)
            } catch (e: TimeoutException) {
                BillingHelper.logWarn("BillingClient", "Time out while launching billing flow: ; for sku: " + skuNames + "; try to reconnect")
                client.notifyPurchasesUpdated(BillingResults.SERVICE_TIMEOUT)
                return
            } catch (e: CancellationException) {
                BillingHelper.logWarn("BillingClient", "Time out while launching billing flow: ; for sku: " + skuNames + "; try to reconnect")
                client.notifyPurchasesUpdated(BillingResults.SERVICE_TIMEOUT)
                return
            } catch (e: Exception) {
                BillingHelper.logWarn("BillingClient", "Exception while launching billing flow: ; for sku: " + skuNames + "; try to reconnect")
                client.notifyPurchasesUpdated(BillingResults.SERVICE_DISCONNECTED)
                return
            }
        }
    }

    /**
     * Sets up the window and action bar, creates and connects the billing client, fills in the app
     * name, icon and animated description, and then wires up the two purchase cards.
     * mBillingClient is assigned before the card listeners are attached, so it is set by the time
     * a card can be tapped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must run before setContentView; calling it after content has been
        // added makes the platform throw AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.activity_my_billing)

        // The up button shows the close drawable and the title is hidden. Pressing the button
        // reaches onSupportNavigateUp.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayOptions(DEFAULT_ZERO, ActionBar.DISPLAY_SHOW_TITLE)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_red_24dp)

        // Passing the same value as both flags and mask turns on FLAG_FULLSCREEN and leaves every
        // other window flag unchanged.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // The client gets this activity as its context and a PurchaseResultListener that receives
        // purchase updates. startConnection gets a BillingSetupListener for the setup callbacks.
        // Because launchPurchase checks client.isReady, a card tap before the connection is ready
        // reports SERVICE_DISCONNECTED.
        val client = BillingClientImpl(null, true, this, PurchaseResultListener(this))
        mBillingClient = client
        client.startConnection(BillingSetupListener(this))

        logSelectContent("my_billing", "on_create")

        val pm = applicationContext.packageManager
        // If getApplicationInfo throws NameNotFoundException, ai stays null and the label falls
        // back to "App".
        val ai: ApplicationInfo? = try {
            pm.getApplicationInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        appLabel = (if (ai != null) pm.getApplicationLabel(ai) else "App").toString()
        findViewById<TextView>(R.id.tv_app_name).text = appLabel

        val image = findViewById<ImageView>(R.id.iv_icon)
        // The icon is taken from the activity's own applicationInfo, so it does not depend on the
        // lookup above succeeding.
        image.setImageDrawable(packageManager.getApplicationIcon(applicationInfo))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Every %APP% in purchase_description is replaced by the label wrapped in b tags,
            // which Html.fromHtml then renders as bold. For example, a label of Demo turns "Unlock
            // %APP%" into "Unlock <b>Demo</b>", with the word Demo shown in bold.
            val text1 = getString(R.string.purchase_description).replace("%APP%", "<b>" + appLabel + "</b>")
            val text = Html.fromHtml(text1)
            findViewById<TextView>(R.id.tv_purchase_description).text = text
        } else {
            val text1 = getString(R.string.purchase_description).replace("%APP%", "<b>" + appLabel + "</b>")
            val text = Html.fromHtml(text1)
            findViewById<TextView>(R.id.tv_purchase_description).text = text
        }

        // The text_show animation is started on the description view after its text has been set.
        val textShowAnimation = AnimationUtils.loadAnimation(this, R.anim.text_show)
        findViewById<TextView>(R.id.tv_purchase_description).startAnimation(textShowAnimation)

        // Each listener is built with this activity, and the activity's public launchPurchase
        // method and product id fields are available to it.
        findViewById<CardView>(R.id.cv_year_purchase).setOnClickListener(YearlyButtonListener(this))
        findViewById<CardView>(R.id.cv_month_purchase).setOnClickListener(MonthlyButtonListener(this))
    }

    /**
     * The close event is logged before the screen is finished.
     */
    override fun onSupportNavigateUp(): Boolean {
        logSelectContent("my_billing_close", "button_pressed")
        finish()
        return true
    }

    /**
     * Every call looks the view up again with findViewById; nothing is stored between calls.
     */
    fun findCachedView(id: Int): View = findViewById(id)

    /**
     * Logs a Firebase Analytics select_content event, with content_type and item_id taken from the
     * arguments. This screen calls it for its creation event and its close event.
     */
    fun logSelectContent(contentType: String, itemId: String) {
        val analytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putString("content_type", contentType)
        bundle.putString("item_id", itemId)
        analytics.logEvent("select_content", bundle)
    }
}
