package com.brametor.android.core.util;

import android.widget.ArrayAdapter;

import com.brametor.android.api.ParcelablePaymentMethod;
import com.brametor.android.core.op.ContextSingleton;
import com.brametor.client.core.op.model.ClientPaymentMethod;

import java.util.Comparator;
import java.util.List;

/**
 * Helper utility for payment methods.
 */
public class PaymentMethodHelper {
    /**
     * Compares two payment methods for the purposes of display in the UI.
     */
    private static class PaymentMethodComparator implements Comparator<ParcelablePaymentMethod> {
        /**
         * Order: credit cards before any other type, then credit cards by descending ID. Methods
         * of the same non-card type, or with a null ID, compare as equal.
         */
        @Override
        public int compare(ParcelablePaymentMethod lhs, ParcelablePaymentMethod rhs) {
            ParcelablePaymentMethod.Type leftType = lhs.getType();
            ParcelablePaymentMethod.Type rightType = rhs.getType();

            if (leftType != rightType) {
                return lhs.getType() == ParcelablePaymentMethod.Type.CREDIT_CARD ? -1 : 1;
            } else {
                String leftId = null;
                String rightId = null;
                if (lhs.getType() == ParcelablePaymentMethod.Type.CREDIT_CARD) {
                    leftId = lhs.getCreditCard().getId();
                    rightId = rhs.getCreditCard().getId();
                }

                if ((leftId == null) || (rightId == null)) {
                    // treat as equal when there is no ID to compare
                    return 0;
                } else if (leftId.compareTo(rightId) > 0) {
                    // descending by ID
                    return -1;
                } else if (leftId.compareTo(rightId) < 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Updates a payment method adapter.
     *
     * @param newMethods the desired contents
     * @param adapter the adapter that will update to match newMethods
     */
    public static void updatePaymentMethodAdapter(List<ParcelablePaymentMethod> newMethods,
            ArrayAdapter<ParcelablePaymentMethod> adapter) {
        // A null list is shown as a single null entry, which is the placeholder recognised below.
        if (newMethods == null) {
            adapter.clear();
            adapter.add(null);
            return;
        }

        // Only old items are counted here. New items are appended after them, so removing from
        // position 0 this many times removes exactly the old ones.
        int oldItemCount = adapter.getCount();

        // clear out the place holder
        if ((oldItemCount == 1) && (adapter.getItem(0) == null)) {
            adapter.clear();
            oldItemCount = 0;
        }

        // add the payment methods
        for (ParcelablePaymentMethod method : newMethods) {
            // Adding before removing keeps the adapter from going empty in between. Old [a, b]
            // plus new [c] becomes [a, b, c], then [c].
            adapter.add(method);
        }

        // remove the old items
        for (int j = 0; j < oldItemCount; j++) {
            adapter.remove(adapter.getItem(0));
        }

        // An empty newMethods list leaves the adapter empty, with no placeholder.
        adapter.sort(new PaymentMethodComparator());
    }

    /**
     * Indicates the default credit card number masked
     *
     * @return credit card number masked
     */
    public static String getDefaultCreditCardNumberMasked() {

        for (ClientPaymentMethod paymentMethod : ContextSingleton.getContext().getPaymentServiceProvider()
                .getPaymentMethodsCache()) {

            // The first method flagged as default wins. Null is returned when there is none, or
            // when the cache is empty.
            if (paymentMethod.getDefault()) {

                return paymentMethod.getCardNumberMasked();

            }
        }

        return null;
    }


}
