/*
 * Converts payment and address data between the app's parcelable types, the client core model and
 * the lanvelia op schema types, through static methods with no shared state. Client Address and op
 * schema Address each map to and from ParcelableAddress, and every address converter returns null
 * for null input. A client payment method becomes a parcelable payment method carrying a nested
 * parcelable credit card, whose billing address goes through the address converter. The two
 * deprecated methods go the other way, into the op schema's CustomerPayment and CreditCard.
 */
package com.brametor.android.core.common.converters;

import com.lanvelia.op.api.schema.CreditCard;
import com.lanvelia.op.api.schema.CustomerPayment;
import com.brametor.android.api.ParcelableAddress;
import com.brametor.android.api.ParcelableCreditCard;
import com.brametor.android.api.ParcelablePaymentMethod;
import com.brametor.client.core.account.Address;
import com.brametor.client.core.op.model.ClientPaymentMethod;

public class PaymentMethodConverter {

    /**
     * Copies every field, including the id; null in gives null out.
     */
    public static Address convert(ParcelableAddress parcelableAddress) {
        Address address = null;
        if (parcelableAddress != null) {
            address = new Address();
            address.setId(parcelableAddress.getId());
            address.setStreetAddress(parcelableAddress.getStreetAddress());
            address.setStreetAddress2(parcelableAddress.getStreetAddress2());
            address.setCity(parcelableAddress.getCity());
            address.setStateOrProvince(parcelableAddress.getStateOrProvince());
            address.setPostalCode(parcelableAddress.getPostalCode());
            address.setCountry(parcelableAddress.getCountry());
        }
        return address;
    }

    public static ParcelableAddress convert(Address address) {
        ParcelableAddress parcelableAddress = null;
        if (address != null) {
            parcelableAddress = new ParcelableAddress();
            parcelableAddress.setId(address.getId());
            parcelableAddress.setStreetAddress(address.getStreetAddress());
            parcelableAddress.setStreetAddress2(address.getStreetAddress2());
            parcelableAddress.setCity(address.getCity());
            parcelableAddress.setStateOrProvince(address.getStateOrProvince());
            parcelableAddress.setPostalCode(address.getPostalCode());
            parcelableAddress.setCountry(address.getCountry());
        }
        return parcelableAddress;
    }

    public static com.lanvelia.op.api.schema.Address convertToOpAddress(ParcelableAddress parcelableAddress) {
        com.lanvelia.op.api.schema.Address address = null;
        if (parcelableAddress != null) {
            address = new com.lanvelia.op.api.schema.Address();
            address.setCity(parcelableAddress.getCity());
            address.setAddressLine1(parcelableAddress.getStreetAddress());
            address.setAddressLine2(parcelableAddress.getStreetAddress2());
            address.setPostalCode(parcelableAddress.getPostalCode());
            if (parcelableAddress.getStateOrProvince() != null) {
                com.lanvelia.op.api.schema.State state = new com.lanvelia.op.api.schema.State();
                state.setAbbreviation(parcelableAddress.getStateOrProvince());
                address.setState(state);
            }
            if (parcelableAddress.getCountry() != null) {
                com.lanvelia.op.api.schema.Country country = new com.lanvelia.op.api.schema.Country();
                country.setName(parcelableAddress.getCountry());
                address.setCountry(country);
            }
        }
        return address;
    }

    /**
     * Reverses convertToOpAddress, except that the id is copied here. A missing State or Country
     * leaves the parcelable's field unset.
     */
    public static ParcelableAddress convert(com.lanvelia.op.api.schema.Address address) {
        ParcelableAddress parcelableAddress = null;
        if (address != null) {
            parcelableAddress = new ParcelableAddress();
            parcelableAddress.setId(address.getId());
            parcelableAddress.setStreetAddress(address.getAddressLine1());
            parcelableAddress.setStreetAddress2(address.getAddressLine2());
            parcelableAddress.setCity(address.getCity());
            if (address.getState() != null) {
                parcelableAddress.setStateOrProvince(address.getState().getAbbreviation());
            }
            parcelableAddress.setPostalCode(address.getPostalCode());
            if (address.getCountry() != null) {
                parcelableAddress.setCountry(address.getCountry().getName());
            }
        }
        return parcelableAddress;
    }

    /**
     * Always produces a CREDIT_CARD payment method, whatever the client method's type, and returns
     * null for null input.
     */
    public static ParcelablePaymentMethod creditCardToParcelablePaymentMethodConverter(ClientPaymentMethod creditCard) {
        ParcelablePaymentMethod parcelablePayment = null;
        if (creditCard != null) {
            parcelablePayment = new ParcelablePaymentMethod();
            parcelablePayment.setType(ParcelablePaymentMethod.Type.CREDIT_CARD);

            // A null Boolean is treated as false, so both parcelable flags are set in every case.
            if (creditCard.getDefaultPayment() != null && creditCard.getDefaultPayment()) {
                parcelablePayment.setDefault(true);
            } else {
                parcelablePayment.setDefault(false);
            }

            if (creditCard.getRecurring() != null && creditCard.getRecurring()) {
                parcelablePayment.setRecurring(true);
            } else {
                parcelablePayment.setRecurring(false);
            }
            parcelablePayment.setPaymentToken(creditCard.getPaymentToken());
            ParcelableCreditCard parcelableCreditCard = new ParcelableCreditCard();
            // The card id is copied as its string form only when present; otherwise the parcelable
            // card has no id.
            if (creditCard.getId() != null) {
                parcelableCreditCard.setId(creditCard.getId().toString());
            }
            // Card types not listed fall through to UNKNOWN. A null type throws
            // NullPointerException from the switch.
            switch (creditCard.getType()) {
                case CREDIT_CARD_VISA:
                    parcelableCreditCard.setType(ParcelableCreditCard.Type.VISA);
                    break;
                case CREDIT_CARD_AMEX:
                    parcelableCreditCard.setType(ParcelableCreditCard.Type.AMEX);
                    break;
                case CREDIT_CARD_DISCOVER:
                    parcelableCreditCard.setType(ParcelableCreditCard.Type.DISCOVER);
                    break;
                case CREDIT_CARD_MASTER_CARD:
                    parcelableCreditCard.setType(ParcelableCreditCard.Type.MASTERCARD);
                    break;
                case CREDIT_CARD_MADA:
                    parcelableCreditCard.setType(ParcelableCreditCard.Type.MADA);
                    break;
                default:
                    parcelableCreditCard.setType(ParcelableCreditCard.Type.UNKNOWN);
                    break;
            }
            parcelableCreditCard.setNumber(creditCard.getCardNumberMasked());
            parcelableCreditCard.setNumberMasked(creditCard.getCardNumberMasked());
            parcelableCreditCard.setNameOnCard(creditCard.getCardholderName());
            // The billing address goes through the client Address converter, so a missing address
            // stays null.
            parcelableCreditCard.setAddress(convert(creditCard.getBillingAddress()));
            parcelablePayment.setCreditCard(parcelableCreditCard);
        }
        return parcelablePayment;
    }

    @Deprecated
    public static CustomerPayment convert(ParcelablePaymentMethod pm) {
        // Returns null when either the payment method or its type is missing.
        if (pm != null && pm.getType() != null) {
            CustomerPayment customerPayment = new CustomerPayment();
            customerPayment.setDefault(pm.isDefault());
            customerPayment.setRecurring(pm.isRecurring());

            ParcelableAddress parcelableAddress = null;
            // Only credit-card payments that carry a card get an id, masked number, holder name
            // and address. Any other payment keeps those unset and gets a null billing address,
            // since convertToOpAddress(null) returns null.
            if (pm.getType() == ParcelablePaymentMethod.Type.CREDIT_CARD && pm.getCreditCard() != null) {
                // The parcelable card id is a string parsed to a Long. A null or non-numeric id,
                // for example "abc", throws NumberFormatException.
                customerPayment.setId(Long.valueOf(pm.getCreditCard().getId()));
                customerPayment.setCardNumberMasked(pm.getCreditCard().getNumberMasked());
                customerPayment.setCardholderName(pm.getCreditCard().getNameOnCard());
                parcelableAddress = pm.getCreditCard().getAddress();
            }
            customerPayment.setBillingAddress(convertToOpAddress(parcelableAddress));

            return customerPayment;
        }
        return null;
    }

    @Deprecated
    public static CreditCard convertToCreditCard(ClientPaymentMethod pm) {
        if (pm == null) { return null; }
        CreditCard creditCard = new CreditCard();
        creditCard.setDefault(pm.getDefault());
        creditCard.setRecurring(pm.getRecurring());
        creditCard.setCardNumber(pm.getCardNumberMasked());
        creditCard.setCardHolderName(pm.getCardholderName());
        creditCard.setBillingAddress(pm.getBillingAddress());

        return creditCard;
    }
}
