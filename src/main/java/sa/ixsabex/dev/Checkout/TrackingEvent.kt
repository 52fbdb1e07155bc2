/*
 * Sends named events with string parameters to Firebase Analytics and to Adjust, each guarded by
 * its own boolean resource flag that is read on every call. The two enums pair event names with
 * the identifier string each service receives. The log methods take a plain string name and a
 * string map, so the caller chooses which service and which id to use.
 */
package sa.ixsabex.dev.Checkout

import android.content.Context
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.firebase.analytics.FirebaseAnalytics
import sa.ixsabex.app2.R

class TrackingEvent(val context: Context) {
    enum class ParamId {
        item_name, price , value, currency, shipping
    }

    /**
     * Each entry carries the event token string passed to AdjustEvent.
     */
    enum class AdjustEventID (val id:String) {
        screen_viewed("m2p3pl"),
        view_item ("xenkua"),
        add_to_cart ("jphws0"),
        shop_removed_product_from_cart ("387i8p"),
        shop_selected_number_type ("uyzh05"),
        shop_selected_number_new ("20hl25"),
        shop_verified_number_mnp ("zgvmwv"),
        shop_refreshed_numbers ("1vqder"),
        shop_completed_mgm ("cv006s"),
        shop_completed_delivery_details ("8bmahd"),
        shop_verified_delivery_number ("ydey1i"),
        shop_confirm_order ("slfhdt"),
        shop_new_purchase ("4zo38u"),
        shop_existing_purchase ("xtab0i")
    }
    /**
     * Both purchase entries send the same "purchase" name, so Firebase sees them as one event type
     * unless their parameters tell them apart.
     */
    enum class FirebaseEventID (val id:String) {
        viewed_screen ("viewed_screen"),
        view_item ("view_item"),
        add_to_cart ("add_to_cart"),
        shop_removed_product_from_cart ("add_to_cart"),
        shop_selected_number_type ("shop_selected_number_type"),
        shop_selected_number_new ("shop_selected_number_new"),
        shop_verified_number_mnp ("shop_verified_number_mnp"),
        shop_refreshed_numbers ("shop_refreshed_numbers"),
        shop_completed_mgm ("shop_completed_mgm"),
        shop_completed_delivery_details ("shop_completed_delivery_details"),
        shop_verified_delivery_number ("shop_verified_delivery_number"),
        shop_confirm_order ("shop_confirm_order"),
        shop_purchase_new_number ("purchase"),
        shop_purchase_mnp_number ("purchase")
    }

    fun logEventFirebase(firebase_name : String, customParams : Map<String, String?>) {
        // When the flag is false the call sends nothing and never obtains the FirebaseAnalytics
        // instance.
        val firebaseEnabled = context.resources.getBoolean(R.bool.analytics_firebase_enabled)
        if(firebaseEnabled) {
            val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
            val bundle = Bundle().apply {
                // customParams.get(it) is null only where the caller put a null value.
                customParams.keys.forEach { putString(it, customParams.get(it)) }
            }
            firebaseAnalytics.logEvent(firebase_name, bundle)
        }
    }

    fun logEventAdjust(adjust_name : String, customParams : Map<String, String?>) {
        // This flag is separate from the Firebase one, so either service can be switched off
        // alone.
        val adjustSdkEnabled = context.resources.getBoolean(R.bool.analytics_adjust_sdk_enabled)
        if(adjustSdkEnabled) {
            val adjustEvent = AdjustEvent(adjust_name)
            // Every map entry becomes an Adjust partner parameter under the caller's key,
            // including entries whose value is null.
            customParams.keys.forEach { adjustEvent.addPartnerParameter(it, customParams[it]) }
            Adjust.trackEvent(adjustEvent)
        }
    }

}
