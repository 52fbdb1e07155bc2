/*
 * Wraps a server Order for the checkout screens, turning its payment options into
 * ClientPaymentOption objects and its items and offers into display values with formatted prices.
 * The constructor builds the payment option list once from the order, and the many lookup methods
 * then search that list by type or flag. Most amount methods take the option the user picked,
 * which may be null, and pass it through getActivePaymentOption, so the totals, tax and wallet
 * credit shown all come from the same chosen option. Parcelling writes only the Order, and reading
 * it back reruns the constructor to rebuild the option list.
 */
package com.brametor.android.core.ui.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.Message;
import com.lanvelia.op.api.schema.Money;
import com.lanvelia.op.api.schema.OfferData;
import com.lanvelia.op.api.schema.Order;
import com.lanvelia.op.api.schema.OrderAttribute;
import com.lanvelia.op.api.schema.OrderItem;
import com.lanvelia.op.api.schema.PaymentOption;
import com.brametor.android.core.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

public class ClientOrder implements Parcelable {
    public static final Parcelable.Creator<ClientOrder> CREATOR = new Parcelable.Creator<ClientOrder>() {
        public ClientOrder createFromParcel(Parcel parcel) {
            return new ClientOrder(parcel);
        }

        public ClientOrder[] newArray(int size) {
            return new ClientOrder[size];
        }
    };

    private final Order order;
    /**
     * Built once in the constructor, in the same order as the order's payment options;
     * getFirstPaymentOption depends on that order.
     */
    private final List<ClientPaymentOption> clientPaymentOptions;

    public ClientOrder(Parcel parcel) {
        // Only the Order travels through the parcel, and delegating to the Order constructor
        // rebuilds clientPaymentOptions, so both fields stay consistent.
        this((Order) parcel.readSerializable());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(order);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Money getCurrentWalletBalance() {
        return order.getCurrentBalance();
    }

    private String moneyToStringConverter(Money money) {
        // Formats through Utilities.getDisplayPrice, using the amount as a double and the money's
        // currency; money must be non-null.
        return Utilities.getDisplayPrice(null, money.getAmount().doubleValue(), money.getCurrency());
    }

    public ClientOrder(Order order) {
        this.order = order;
        this.clientPaymentOptions = new ArrayList<ClientPaymentOption>();
        // Keeps the server's order of options and wraps each one with no filtering, so entries
        // with a null type are included too.
        for (PaymentOption paymentOption : order.getPaymentOptions().getPaymentOptions()) {
            clientPaymentOptions.add(new ClientPaymentOption(paymentOption));
        }
    }

    public Money getChargeToWallet(ClientPaymentOption clientPaymentOption) {
        // When the wallet is the only option, getActivePaymentOption with a null choice returns
        // null, so the wallet option is read directly instead.
        if (isWalletTheOnlyPaymentOption()) {
            return getWalletPaymentOption().getChargeToWallet();
        }
        return getActivePaymentOption(clientPaymentOption).getChargeToWallet();
    }

    // A top-up is identified by the "cart_type" order attribute
    public boolean isTopup() {
        // A null or empty attribute list means not a top-up. Unlike isOtpRequired, equals is
        // called on the name and the value themselves, so both must be non-null for every
        // attribute checked.
        if(order.getOrderAttributes() == null || order.getOrderAttributes().size() == 0) {
            return false;
        }
        for (OrderAttribute orderAttribute : order.getOrderAttributes()) {
            if(orderAttribute.getName().equals("cart_type") && orderAttribute.getValue().equals("account_top_up")) {
                return true;
            }
        }
        return false;
    }

    // The cart asks for the purchase code texted to the line by the "otp_required" order attribute
    public boolean isOtpRequired() {
        // Constant-first equals lets attributes with null names or values simply fail to match;
        // the value must be exactly the string "true".
        if (order.getOrderAttributes() == null) {
            return false;
        }
        for (OrderAttribute orderAttribute : order.getOrderAttributes()) {
            if ("otp_required".equals(orderAttribute.getName()) && "true".equals(orderAttribute.getValue())) {
                return true;
            }
        }
        return false;
    }

    public ClientPaymentOption getWalletPaymentOption() {
        for (ClientPaymentOption clientPaymentOption : clientPaymentOptions) {
            if (clientPaymentOption.isWallet()) {
                return clientPaymentOption;
            }
        }
        return null;
    }

    public boolean isWalletTheOnlyPaymentOption() {
        // Both checks are needed: a single option that is not the wallet returns false, and so
        // does a wallet among several options.
        return clientPaymentOptions.size() == 1 && isHasWalletPaymentOption();
    }

    public boolean isHasWalletPaymentOption() {
        return getWalletPaymentOption() != null;
    }

    public boolean isHasAdditionalPaymentOption() {
        // Any option whose type is not WALLET counts, including entries with a null type.
        for (ClientPaymentOption clientPaymentOption : clientPaymentOptions) {
            if (!clientPaymentOption.isWallet()) {
                return true;
            }
        }
        return false;
    }

    public List<ClientPaymentOption> getCreditCardPaymentOptions() {
        List<ClientPaymentOption> clientPaymentOptions = new ArrayList<>();
        for (ClientPaymentOption clientPaymentOption : this.clientPaymentOptions) {
            if (clientPaymentOption.isCreditCard()) {
                clientPaymentOptions.add(clientPaymentOption);
            }
        }
        return clientPaymentOptions;
    }

    public boolean isHasMoneyProduct() {
        final List<OrderItem> orderItems = order.getOrderItems();
        // equals is called on the product type, so each item must have a non-null product type.
        for (OrderItem orderItem : orderItems) {
            if (orderItem.getProductType().equals("MONEY_PRODUCT"))
                return true;
        }
        return false;
    }

    public ClientPaymentOption getActivePaymentOption(ClientPaymentOption clientPaymentOption) {
        ClientPaymentOption active;
        // Precedence: an explicit choice wins; a wallet-only order yields null so callers fall
        // back to order-level values; then the first default option, then the first saved card,
        // then the add-card entry when no card is on file, and finally the first option. Example:
        // options WALLET and ADD_CC with no default give ADD_CC, because the list has two entries,
        // holds no card and has an add-card entry.
        if (clientPaymentOption != null) {
            active = clientPaymentOption;
        } else if (isWalletTheOnlyPaymentOption()) {
            active = null;
        } else if (isHasDefaultPaymentOption()) {
            active = getDefaultPaymentOption();
        } else if (isHasCreditCardPaymentOption()) {
            active = getCreditCardPaymentOption();
        } else if (isHasNoCardOnFile() && hasAddCreditCardPaymentOption()) {
            active = getAddCreditCardPaymentOption();
        } else {
            // Reached, for instance, when only wallet and non-card options exist and none is
            // default; the list must be non-empty here.
            active = getFirstPaymentOption();
        }
        return active;
    }

    public ClientPaymentOption getMessagePaymentOption(ClientPaymentOption clientPaymentOption) {
        ClientPaymentOption activePaymentOption = getActivePaymentOption(clientPaymentOption);
        if (activePaymentOption == null) {
            // Covers the wallet-only case, where getActivePaymentOption returns null, so messages
            // then come from the wallet option.
            activePaymentOption = getWalletPaymentOption();
        }
        return activePaymentOption;
    }

    public Message getMessage(ClientPaymentOption clientPaymentOption) {
        ClientPaymentOption activePaymentOption = getMessagePaymentOption(clientPaymentOption);
        // Gives the first message of that option, or null when it has none.
        return activePaymentOption.getMessage();
    }

    public ClientPaymentOption getAddCreditCardPaymentOption() {
        for (ClientPaymentOption clientPaymentOption : clientPaymentOptions) {
            if (clientPaymentOption.isAddCreditCard()) {
                return clientPaymentOption;
            }
        }
        return null;
    }

    public ClientPaymentOption getFirstPaymentOption() {
        // Throws IndexOutOfBoundsException when the order has no payment options.
        return clientPaymentOptions.get(0);
    }

    public ClientPaymentOption getExternalPaymentOption() {
        for (ClientPaymentOption clientPaymentOption : clientPaymentOptions) {
            if (clientPaymentOption.isExternal()) {
                return clientPaymentOption;
            }
        }
        return null;
    }

    public ClientPaymentOption getSTCPayPaymentOption() {
        for (ClientPaymentOption clientPaymentOption : clientPaymentOptions) {
            if (clientPaymentOption.isSTCPay()) {
                return clientPaymentOption;
            }
        }
        return null;
    }

    public boolean isHasNoCardOnFile() {
        for (ClientPaymentOption clientPaymentOption : clientPaymentOptions) {
            if (clientPaymentOption.isCreditCard()) {
                return false;
            }
        }
        return true;
    }

    public boolean hasAddCreditCardPaymentOption() {
        for (ClientPaymentOption clientPaymentOption : clientPaymentOptions) {
            if (clientPaymentOption.isAddCreditCard()) {
                return true;
            }
        }
        return false;
    }

    public boolean isHasDefaultPaymentOption() {
        for (ClientPaymentOption clientPaymentOption : clientPaymentOptions) {
            if (clientPaymentOption.isDefault()) {
                return true;
            }
        }
        return false;
    }

    public boolean isHasSTCPayPaymentOption() {
        for (ClientPaymentOption clientPaymentOption : clientPaymentOptions) {
            if (clientPaymentOption.isSTCPay()) {
                return true;
            }
        }
        return false;
    }

    public ClientPaymentOption getAddCardPaymentOption() {
        // Same search as getAddCreditCardPaymentOption: the first ADD_CC option, or null.
        for (ClientPaymentOption clientPaymentOption : clientPaymentOptions) {
            if (clientPaymentOption.isAddCreditCard()) {
                return clientPaymentOption;
            }
        }
        return null;
    }

    public ClientPaymentOption getDefaultPaymentOption() {
        for (ClientPaymentOption clientPaymentOption : clientPaymentOptions) {
            if (clientPaymentOption.isDefault()) {
                return clientPaymentOption;
            }
        }
        return null;
    }

    public ClientPaymentOption getCreditCardPaymentOption() {
        for (ClientPaymentOption paymentOption : clientPaymentOptions) {
            if (paymentOption.isCreditCard()) {
                return paymentOption;
            }
        }
        return null;
    }

    public ClientPaymentOption getCreditCardPaymentOption(String token) {
        for (ClientPaymentOption paymentOption : clientPaymentOptions) {
            // Only card-type options are compared, and each must have a non-null token because
            // equals is called on it.
            if (paymentOption.isCreditCard() && paymentOption.getToken().equals(token)) {
                return paymentOption;
            }
        }
        return null;
    }

    public boolean isHasCreditCardPaymentOption() {
        return getCreditCardPaymentOption() != null;
    }

    public List<ClientOrderItem> getClientOrderItems() {
        List<ClientOrderItem> clientOrderItems = new ArrayList<>();
        for (OrderItem orderItem : order.getOrderItems()) {
            String title;
            String subtitle;
            String currentPrice;
            String originalPrice;
            String iconUrl;
            List<ClientOfferData> offerDataCollection = new ArrayList<>();

            title = orderItem.getDisplayTitle();
            // Falls back to the item name when no display title is sent.
            if (title == null)
                title = orderItem.getName();
            subtitle = orderItem.getSubtitle();
            // An empty subtitle becomes null, so callers need only a null check.
            if (subtitle != null && subtitle.isEmpty()) {
                subtitle = null;
            }

            Money displayExchangeDifference = orderItem.getDisplayExchangeDifference();
            // When an exchange difference is present it is the only price shown, and no original
            // price is set.
            if (displayExchangeDifference != null) {
                currentPrice = moneyToStringConverter(displayExchangeDifference);
                originalPrice = null;
            } else {
                // Equal sale and retail amounts give one price; otherwise the sale price is
                // current and the retail price is original. Example: sale 40 and retail 50 give
                // currentPrice formatted from 40 and originalPrice formatted from 50.
                if (orderItem.getSalePrice().getAmount().equals(orderItem.getRetailPrice().getAmount())) {
                    currentPrice = moneyToStringConverter(orderItem.getRetailPrice());
                    originalPrice = null;
                } else {
                    currentPrice = moneyToStringConverter(orderItem.getSalePrice());
                    originalPrice = moneyToStringConverter(orderItem.getRetailPrice());
                }
            }
            for (OfferData offerData : orderItem.getOfferDataCollection()) {
                String offerTitle = offerData.getTitle();
                String offerSubtitle = offerData.getSubtitle();
                // Each item offer keeps its title and subtitle and shows its discount value as a
                // formatted price.
                String offerPrice = moneyToStringConverter(offerData.getDiscountValue());
                offerDataCollection.add(new ClientOfferData(offerTitle, offerSubtitle, offerPrice));
            }
            iconUrl = orderItem.getIconUrl();

            // A null hidden flag is treated as not hidden.
            clientOrderItems.add(
                    new ClientOrderItem(title,
                            subtitle,
                            currentPrice,
                            originalPrice,
                            iconUrl,
                            offerDataCollection,
                            ObjectUtils.defaultIfNull(orderItem.getIsHidden(), false),
                            orderItem.getShortDescription(),
                            orderItem.getLongDescription()));
        }
        return clientOrderItems;
    }

    public Money getCreditToWallet(ClientPaymentOption clientPaymentOption) {
        ClientPaymentOption paymentOption = getActivePaymentOption(clientPaymentOption);
        // Null when no option is active, as in a wallet-only order; a zero refund has already been
        // turned into null by ClientPaymentOption.
        if (paymentOption == null) {
            return null;
        }
        return paymentOption.getCreditToWallet();
    }
    
    public boolean isHasCreditToWallet(ClientPaymentOption clientPaymentOption) {
        Money creditToWallet = getCreditToWallet(clientPaymentOption);
        // True only for a non-null, non-zero credit; comparing the double value treats any zero
        // amount as no credit.
        return creditToWallet != null && creditToWallet.getAmount().doubleValue() != 0;
    }

    public Money getTotalTax(ClientPaymentOption clientPaymentOption) {
        ClientPaymentOption paymentOption = getActivePaymentOption(clientPaymentOption);
        return paymentOption == null ? null : paymentOption.getTotalTax();
    }

    public Customer getCustomer() {
        return order.getCustomer();
    }

    public Money getTotal(ClientPaymentOption clientPaymentOption) {
        ClientPaymentOption activePaymentOption = getActivePaymentOption(clientPaymentOption);
        // With no active option the order's own total is used; otherwise the chosen option's
        // transaction total is used, which can differ per payment method.
        return activePaymentOption == null ? order.getTotal() : activePaymentOption.getTransactionTotal();
    }

    public Double getTaxRate(ClientPaymentOption clientPaymentOption) {
        ClientPaymentOption activePaymentOption = getActivePaymentOption(clientPaymentOption);
        if (activePaymentOption == null) {
            return null;
        }
        return activePaymentOption.getTaxRate();
    }

    public boolean isCredit(ClientPaymentOption clientPaymentOption) {
        // A negative total counts as a credit; getTotal must return non-null here.
        return getTotal(clientPaymentOption).getAmount() < 0.00;
    }

    public Money getSubtotal() {
        return order.getDisplaySubtotal();
    }

    public List<String> getMarketingMessages() {
        // Item-level messages come first, in item order, then order-level ones; null messages are
        // skipped and duplicates are kept.
        List<String> marketingMessages = new ArrayList<>();
        // offer data linked to each item.
        for (OrderItem orderItem : order.getOrderItems()) {
            for (OfferData offerData : orderItem.getOfferDataCollection()) {
                if (offerData.getMarketingMessage() != null) {
                    marketingMessages.add(offerData.getMarketingMessage());
                }
            }
        }
        // offer data linked to order
        for (OfferData offerData : order.getOfferDataCollection()) {
            if (offerData.getMarketingMessage() != null) {
                marketingMessages.add(offerData.getMarketingMessage());
            }
        }
        return marketingMessages;
    }

    public List<ClientOfferData> getOfferDatas() {
        List<ClientOfferData> clientOfferDatas = new ArrayList<>();
        // Only order-level offers are returned here; item offers are attached to each
        // ClientOrderItem instead.
        for (OfferData offerData : order.getOfferDataCollection()) {
            String offerTitle = offerData.getTitle();
            String offerSubtitle = offerData.getSubtitle();
            String offerPrice = moneyToStringConverter(offerData.getDiscountValue());
            clientOfferDatas.add(new ClientOfferData(offerTitle,offerSubtitle,offerPrice));
        }
        return clientOfferDatas;
    }
}
