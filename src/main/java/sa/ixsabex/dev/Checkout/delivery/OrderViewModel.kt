/*
 * Builds a checkout order from the delivery form fields and the locally stored order contents, and
 * sends it through ApiService. It also looks up order status. Both calls return LiveData whose
 * block runs on the IO dispatcher once observed and emits a single value. createOrder turns stored
 * entries that carry a phone number into per-SKU groups, wraps them with the address in a
 * CreateOrderRequest and emits the response. orderStatus emits the result, or null when the call
 * throws.
 */
package sa.ixsabex.dev.Checkout.delivery

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.brametor.android.core.op.ContextSingleton
import kotlinx.coroutines.Dispatchers
import sa.ixsabex.dev.Checkout.models.CreateOrderRequest
import sa.ixsabex.dev.Checkout.models.CreateOrderResponse
import sa.ixsabex.dev.Checkout.models.DeliveryAddress
import sa.ixsabex.dev.Checkout.models.Sku
import sa.ixsabex.dev.Checkout.models.SkuItem
import sa.ixsabex.dev.Checkout.repository.ApiService
import sa.ixsabex.dev.Checkout.repository.OrderStorage

class OrderViewModel : ViewModel() {
    /**
     * A single ApiService per view model instance, shared by createOrder and orderStatus.
     */
    private val repository = ApiService()

    fun createOrder(
        email: String, mobile: String, address: String, city: String, name: String,
        code: String, locale: String?, country: String?
    ): LiveData<CreateOrderResponse> {
        return liveData(Dispatchers.IO) {
            val deliveryAddress = DeliveryAddress(
                mobile = mobile,
                address = address,
                city = city,
                name = name,
                locale_ln = locale,
                country = country
            )


            // One SKU entry per stored SIM that has a phone number
            val skuList: HashMap<String, Sku> = HashMap()
            // Stored contents are read each time the block runs, so the order reflects storage at
            // observation time; if nothing is stored, skuList stays empty and the request carries
            // no SKUs.
            val orderItem = OrderStorage(ContextSingleton.getApplicationContext()).getOrderContent()
            orderItem?.let {
                for (i in it) {
                    val sku = i.sku
                    val phoneNumberInfo = i.phoneNumber
                    // Entries without phone number info are skipped entirely and count toward no
                    // quantity.
                    if (phoneNumberInfo != null) {
                        val skuItems: Array<SkuItem>
                        // A reservation code of "existing" marks a number the customer already
                        // has. It is sent as type "old" with the stored donar value as msisdn-donar,
                        // while new numbers get type "new" and an empty msisdn-donar.
                        if (phoneNumberInfo.reservationCode == "existing") {
                            skuItems = arrayOf(
                                SkuItem(
                                    msisdn_res_id = phoneNumberInfo.reservationCode
                                        ?: "",
                                    msisdn_donar = phoneNumberInfo.donar ?: "",
                                    msisdn_type = "old",
                                    msisdn = phoneNumberInfo.msisdn ?: ""
                                )
                            )
                        } else {
                            skuItems = arrayOf(
                                SkuItem(
                                    msisdn_res_id = phoneNumberInfo.reservationCode
                                        ?: "",
                                    msisdn_donar = "",
                                    msisdn_type = "new",
                                    msisdn = phoneNumberInfo.msisdn ?: ""
                                )
                            )
                        }
                        // Two stored entries with SKU "A" give quantity 1 with one item, then
                        // quantity 2 with both items in stored order.
                        val skuObject = Sku(
                            quantity = (skuList[sku]?.quantity ?: 0) + 1,
                            msisdn_list = (skuList[sku]?.msisdn_list ?: emptyArray()) + skuItems
                        )
                        // Keyed by SKU, so a later stored entry with the same SKU adds its item to
                        // the earlier ones and one to the quantity.
                        skuList[sku] = skuObject
                    }
                }
            }



            // The mobile value goes both here and into the address, and the locale goes both here
            // as _ln and into the address as locale_ln.
            val request = CreateOrderRequest(
                email = email,
                mobile_number = mobile,
                address = deliveryAddress,
                site_skus = skuList,
                mgm_code = code,
                _ln = locale
            )


            val response = repository.createOrder(request)
            emit(response)
        }
    }

    fun orderStatus(number: String): LiveData<CreateOrderResponse?> {
        return liveData(Dispatchers.IO) {
            try {
                // The number is passed through unchanged to the status lookup.
                val response = repository.orderStatus(number)
                emit(response)
            } catch (e: Exception) {
                // Any exception becomes null, so observers must treat null as a failed lookup.
                emit(null)
            }
        }
    }
}
