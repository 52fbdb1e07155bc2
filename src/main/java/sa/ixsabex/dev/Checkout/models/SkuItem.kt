/*
 * Gson reads the three hyphenated JSON keys into the underscore fields through SerializedName,
 * while msisdn keeps its own name.
 */
package sa.ixsabex.dev.Checkout.models

import com.google.gson.annotations.SerializedName

data class SkuItem(
    @SerializedName("msisdn-res-id") var msisdn_res_id: String, @SerializedName("msisdn-donar") val msisdn_donar: String, @SerializedName("msisdn-type") val msisdn_type: String, val msisdn: String
)
