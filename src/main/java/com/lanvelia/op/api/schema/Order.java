/*
 * Carries one order as a mutable, serializable bean: its customer, items, payments, fulfillment
 * groups, adjustments, offers and plan purchases, held as lists, alongside many Money totals and
 * balances. Every list field starts as an empty ArrayList, and its getter returns that same list,
 * so callers can add to it in place. A setter swaps in the caller's list, including null. The
 * Money amounts are only stored: nothing here sums items, applies taxRate or links total,
 * orderTotal and the balances, so whoever fills the order must keep them consistent.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Order implements Serializable
{
    /**
     * Starts empty, so a newly built order yields an empty list rather than null. This holds only
     * until a setter passes null.
     */
    private List<OrderPayment> payments = new ArrayList<>();
    private Customer customer;
    private List<FulfillmentGroup> fulfillmentGroups = new ArrayList<>();
    /**
     * Numeric key, separate from the String cartId further down; this class does not tie the two
     * together.
     */
    private Long id;
    private List<OrderItem> orderItems = new ArrayList<>();
    private List<OrderAttribute> orderAttributes = new ArrayList<>();
    private String status;
    /**
     * subTotal and displaySubtotal are independent fields; setting one leaves the other unchanged.
     */
    private Money subTotal;
    private Money displaySubtotal;
    private Money totalShipping;
    private Money totalTax;
    /**
     * A plain Double next to the Money totals. totalTax is not derived from it here.
     */
    private Double taxRate;
    private Money totalAdjustments;
    private Money total;
    private Money orderTotal;
    private Money currentBalance;
    /**
     * Stored as supplied; not computed from currentBalance and the order totals.
     */
    private Money balanceAfterCheckout;
    private List<PlanPurchase> planPurchases = new ArrayList<>();
    private List<Adjustment> orderAdjustments = new ArrayList<>();
    private List<OfferCode> offerCodes = new ArrayList<>();
    /**
     * exchangeCreditTotal and totalIncludingExchangeCredit are both set from outside. Neither is
     * computed from the other or from total.
     */
    private Money exchangeCreditTotal;
    private Money totalIncludingExchangeCredit;
    private List<AdditionalOfferInfo> additionalOfferInfo = new ArrayList<>();
    private Money topUpAmount;
    /**
     * Boxed flag paired with topUpAmount. Null means it was never set, which callers must tell
     * apart from false.
     */
    private Boolean topUpAmountIsMin;
    private String cartId;
    /**
     * Starts null, unlike the list fields, so callers must check it before use.
     */
    private PaymentOptions paymentOptions;

    private List<OfferData> offerDataCollection = new ArrayList<>();

    public List<OrderPayment> getPayments() {
        return this.payments;
    }

    public void setPayments(List<OrderPayment> value) {
        // Stores the caller's list reference instead of copying into the existing one, so later
        // changes to the caller's list show up in this order.
        this.payments = value;
    }

    public Customer getCustomer() {
        return this.customer;
    }

    public void setCustomer(Customer value) {
        this.customer = value;
    }

    public List<FulfillmentGroup> getFulfillmentGroups() {
        return this.fulfillmentGroups;
    }

    public void setFulfillmentGroups(List<FulfillmentGroup> value) {
        this.fulfillmentGroups = value;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long value) {
        this.id = value;
    }

    /**
     * Returns the backing list itself, so adding or removing items changes this order directly.
     */
    public List<OrderItem> getOrderItems() {
        return this.orderItems;
    }

    public void setOrderItems(List<OrderItem> value) {
        this.orderItems = value;
    }

    public List<OrderAttribute> getOrderAttributes() {
        return this.orderAttributes;
    }

    public void setOrderAttributes(List<OrderAttribute> value) {
        this.orderAttributes = value;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public Money getSubTotal() {
        return this.subTotal;
    }

    public void setSubTotal(Money value) {
        this.subTotal = value;
    }

    public Money getDisplaySubtotal() {
        return displaySubtotal;
    }

    public void setDisplaySubtotal(Money value) {
        this.displaySubtotal = value;
    }

    public Money getTotalShipping() {
        return this.totalShipping;
    }

    public void setTotalShipping(Money value) {
        this.totalShipping = value;
    }

    public Money getTotalTax() {
        return this.totalTax;
    }

    public void setTotalTax(Money value) {
        this.totalTax = value;
    }

    public Double getTaxRate() {
        return this.taxRate;
    }

    public void setTaxRate(Double value) {
        this.taxRate = value;
    }

    public Money getTotalAdjustments() {
        return this.totalAdjustments;
    }

    public void setTotalAdjustments(Money value) {
        this.totalAdjustments = value;
    }

    public Money getTotal() {
        return this.total;
    }

    public void setTotal(Money value) {
        this.total = value;
    }

    public Money getOrderTotal() {
        return this.orderTotal;
    }

    public void setOrderTotal(Money value) {
        this.orderTotal = value;
    }

    public Money getCurrentBalance() {
        return this.currentBalance;
    }

    public void setCurrentBalance(Money value) {
        this.currentBalance = value;
    }

    public Money getBalanceAfterCheckout() {
        return this.balanceAfterCheckout;
    }

    public void setBalanceAfterCheckout(Money value) {
        this.balanceAfterCheckout = value;
    }

    public List<PlanPurchase> getPlanPurchases() {
        return this.planPurchases;
    }

    public void setPlanPurchases(List<PlanPurchase> value) {
        this.planPurchases = value;
    }

    public List<Adjustment> getOrderAdjustments() {
        return this.orderAdjustments;
    }

    public void setOrderAdjustments(List<Adjustment> value) {
        this.orderAdjustments = value;
    }

    public List<OfferCode> getOfferCodes() {
        return this.offerCodes;
    }

    public void setOfferCodes(List<OfferCode> value) {
        this.offerCodes = value;
    }

    public Money getExchangeCreditTotal() {
        return this.exchangeCreditTotal;
    }

    public void setExchangeCreditTotal(Money value) {
        this.exchangeCreditTotal = value;
    }

    public Money getTotalIncludingExchangeCredit() {
        return totalIncludingExchangeCredit;
    }

    public void setTotalIncludingExchangeCredit(Money value) {
        this.totalIncludingExchangeCredit = value;
    }

    public List<AdditionalOfferInfo> getAdditionalOfferInfo() {
        return this.additionalOfferInfo;
    }

    public void setAdditionalOfferInfo(List<AdditionalOfferInfo> value) {
        this.additionalOfferInfo = value;
    }

    public Money getTopUpAmount() {
        return this.topUpAmount;
    }

    public void setTopUpAmount(Money value) {
        this.topUpAmount = value;
    }

    public Boolean getTopUpAmountIsMin() {
        return this.topUpAmountIsMin;
    }

    public void setTopUpAmountIsMin(Boolean value) {
        this.topUpAmountIsMin = value;
    }

    public String getCartId() { return this.cartId; }

    public void setCartId(String value) { this.cartId = value; }


    public List<OfferData> getOfferDataCollection() {
        return offerDataCollection;
    }

    public void setOfferDataCollection(List<OfferData> offerDataCollection) {
        this.offerDataCollection = offerDataCollection;
    }

    public PaymentOptions getPaymentOptions() {
        return paymentOptions;
    }

    public void setPaymentOptions(PaymentOptions paymentOptions) {
        this.paymentOptions = paymentOptions;
    }
}
