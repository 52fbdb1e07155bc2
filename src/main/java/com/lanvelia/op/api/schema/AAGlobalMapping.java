/*
 * Holds one optional reference to each of twenty schema types in a single serializable bean. It
 * has no behaviour beyond plain accessors. Each setter stores the reference it is given, with no
 * copying and no validation, and each getter hands that same reference back. Fields start as null,
 * so a caller reads back only what was set. Because the class implements Serializable, serializing
 * an instance fails with NotSerializableException unless every non-null field's runtime type is
 * itself serializable.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a field changes that value, and streams written before the change no longer
 * deserialize.
 */
public class AAGlobalMapping implements Serializable {
    private State state;
    private Country country;
    private Address address;
    private Money money;
    private Transaction transaction;
    private Category category;
    private CatalogPlanDetails catalogPlanDetails;
    private Product product;
    /**
     * The field and its accessors use the name mapElement, but the declared type is
     * AdditionalField. A serializer that works from bean properties exposes this value as
     * mapElement.
     */
    private AdditionalField mapElement;
    private CreditAccount creditAccount;
    private OrderPayment orderPayment;
    private Customer customer;
    private FulfillmentGroupItem fulfillmentGroupItem;
    private FulfillmentType fulfillmentType;
    private OfferData offerData;
    private OrderItemPriceDetail orderItemPriceDetail;
    private Adjustment adjustment;
    private ProductOption productOption;
    /**
     * The accessor name is productOptionValue while the type is AllowedValue. Keep the getter and
     * setter names matched to the field, or bean-based mapping will lose the property.
     */
    private AllowedValue productOptionValue;
    /**
     * An error model is carried alongside the domain types. Nothing in this class ties its
     * presence to the other fields being null or set.
     */
    private ResponseModelError responseModelError;

    public State getState() {
        return state;
    }

    public void setState(final State state) {
        this.state = state;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(final Country country) {
        this.country = country;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(final Address address) {
        this.address = address;
    }

    public Money getMoney() {
        return money;
    }

    public void setMoney(final Money money) {
        this.money = money;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public void setTransaction(final Transaction transaction) {
        this.transaction = transaction;
    }

    public CatalogPlanDetails getCatalogPlanDetails() {
        return catalogPlanDetails;
    }

    public void setCatalogPlanDetails(final CatalogPlanDetails catalogPlanDetails) {
        this.catalogPlanDetails = catalogPlanDetails;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(final Category category) {
        this.category = category;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(final Product product) {
        this.product = product;
    }

    public AdditionalField getMapElement() {
        return mapElement;
    }

    public void setMapElement(final AdditionalField mapElement) {
        this.mapElement = mapElement;
    }

    public OrderPayment getOrderPayment() {
        return orderPayment;
    }

    public void setOrderPayment(final OrderPayment orderPayment) {
        this.orderPayment = orderPayment;
    }

    public CreditAccount getCreditAccount() {
        return creditAccount;
    }

    public void setCreditAccount(final CreditAccount creditAccount) {
        this.creditAccount = creditAccount;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(final Customer customer) {
        this.customer = customer;
    }

    public FulfillmentGroupItem getFulfillmentGroupItem() {
        return fulfillmentGroupItem;
    }

    public void setFulfillmentGroupItem(final FulfillmentGroupItem fulfillmentGroupItem) {
        this.fulfillmentGroupItem = fulfillmentGroupItem;
    }

    public FulfillmentType getFulfillmentType() {
        return fulfillmentType;
    }

    public void setFulfillmentType(final FulfillmentType fulfillmentType) {
        this.fulfillmentType = fulfillmentType;
    }

    public OfferData getOfferData() {
        return offerData;
    }

    public void setOfferData(final OfferData offerData) {
        this.offerData = offerData;
    }

    public OrderItemPriceDetail getOrderItemPriceDetail() {
        return orderItemPriceDetail;
    }

    public void setOrderItemPriceDetail(final OrderItemPriceDetail orderItemPriceDetail) {
        this.orderItemPriceDetail = orderItemPriceDetail;
    }

    public Adjustment getAdjustment() {
        return adjustment;
    }

    public void setAdjustment(final Adjustment adjustment) {
        this.adjustment = adjustment;
    }

    public ProductOption getProductOption() {
        return productOption;
    }

    public void setProductOption(final ProductOption productOption) {
        this.productOption = productOption;
    }

    public AllowedValue getProductOptionValue() {
        return productOptionValue;
    }

    public void setProductOptionValue(final AllowedValue productOptionValue) {
        this.productOptionValue = productOptionValue;
    }

    public ResponseModelError getResponseModelError() {
        return responseModelError;
    }

    public void setResponseModelError(final ResponseModelError responseModelError) {
        this.responseModelError = responseModelError;
    }
}
