/*
 * Keeps the order number, the ordered SIM items and the cart in the private "order" preferences
 * file. Each value is encrypted with the key from PreferencesKey before it is stored and decrypted
 * on read. Lists of Sim are stored as JSON arrays written by Gson. Exceptions in reading,
 * encrypting or decrypting are printed and swallowed: reads then fall back to an empty string or
 * an empty array, and writes leave the earlier stored value in place. saveCartContent and
 * loadCartContent carry Cart.shared to storage and back.
 */
package sa.ixsabex.dev.Checkout.repository

import android.content.Context
import com.google.gson.Gson
import com.brametor.android.core.util.PreferencesKey
import com.brametor.client.core.persistence.Encrypter
import sa.ixsabex.dev.Checkout.models.Cart
import sa.ixsabex.dev.Checkout.models.Sim

class OrderStorage(val context: Context) {

    fun getOrderNumber(): String {
        var orderNumber = ""
        try {
            // Any exception while reading or decrypting leaves the empty string, so a caller
            // cannot tell a missing number from a failed decryption.
            orderNumber = Encrypter.decrypt(context.getSharedPreferences("order", Context.MODE_PRIVATE).getString("order-number",null), PreferencesKey.getInstance().getPersistableContext(context).encryptionKey)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return orderNumber
    }

    fun setOrderNumber(value: String?) {
        // Passing null deletes the key rather than storing an encrypted null.
        if (value == null) {
            context.getSharedPreferences("order", Context.MODE_PRIVATE).edit().remove("order-number").apply()
        } else {
            try {
                // If encryption throws, nothing is written and the previous number stays stored.
                val encryptedData = Encrypter.encrypt(value, PreferencesKey.getInstance().getPersistableContext(context).getEncryptionKey());
                context.getSharedPreferences("order", Context.MODE_PRIVATE).edit().putString("order-number",encryptedData).apply()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun saveOrderContent(items: ArrayList<Sim>) {
        val gson = Gson()
        // Converting to an array makes Gson write a JSON array, the shape getOrderContent reads
        // back as Array<Sim>.
        val array = items.toTypedArray()
        val json = gson.toJson(array)
        try {
            val encryptedData = Encrypter.encrypt(json, PreferencesKey.getInstance().getPersistableContext(context).getEncryptionKey());
            context.getSharedPreferences("order", Context.MODE_PRIVATE).edit().putString("order-content",encryptedData).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getOrderContent(): Array<Sim> {
        var json = ""
        try {
            json = Encrypter.decrypt(context.getSharedPreferences("order", Context.MODE_PRIVATE).getString("order-content",null), PreferencesKey.getInstance().getPersistableContext(context).encryptionKey)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val gson = Gson()
        // Gson returns null for an empty string, so a missing or undecryptable entry yields an
        // empty array; malformed JSON is not caught here and propagates to the caller.
        return gson.fromJson(json, Array<Sim>::class.java) ?: emptyArray<Sim>()
    }

    fun saveCartContent() {
        val gson = Gson()
        // Takes a snapshot of the cart at call time; later changes need another save.
        val array = Cart.shared.cart().toTypedArray()
        val json = gson.toJson(array)
        try {
            val encryptedData = Encrypter.encrypt(json, PreferencesKey.getInstance().getPersistableContext(context).getEncryptionKey());
            context.getSharedPreferences("order", Context.MODE_PRIVATE).edit().putString("cart-content",encryptedData).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadCartContent() {
        var json = ""
        try {
            json = Encrypter.decrypt(context.getSharedPreferences("order", Context.MODE_PRIVATE).getString("cart-content",null), PreferencesKey.getInstance().getPersistableContext(context).encryptionKey)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val gson = Gson()
        // With no stored data the method returns early, leaving the current cart untouched.
        val array = gson.fromJson(json, Array<Sim>::class.java) ?: return
        val items = ArrayList(array.toList())
        // Replaces the whole shared cart with the loaded items rather than merging them.
        Cart.shared.updateCart(items)
    }

}
