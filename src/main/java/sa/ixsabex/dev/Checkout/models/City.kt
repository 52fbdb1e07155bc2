/*
 * City name pair, which Gson reads from the ArabicName and EnglishName keys.
 */
package sa.ixsabex.dev.Checkout.models

import com.google.gson.annotations.SerializedName

data class City(@SerializedName("ArabicName") val arabicName: String, @SerializedName("EnglishName") val englishName: String)
