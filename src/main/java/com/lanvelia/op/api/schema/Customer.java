/*
 * Mutable data holder for one customer account record: private fields with paired getters and
 * setters that store and return values as given, with no validation, defaults or rules linking one
 * field to another. Nested values such as payments, payment methods, address, phone and money
 * amounts are held by reference as other schema types. Two collections start non-null, the
 * attribute list and the additional-properties map, while every other field stays null until set.
 * Extra properties without a dedicated field go into a name-keyed map through
 * setAdditionalProperty and are read back through getAdditionalProperties.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializing an instance succeeds only if every non-null field value is itself serializable, so
 * the referenced schema types and any object put into additionalProperties must meet that, or
 * writing the object throws NotSerializableException.
 */
public class Customer implements Serializable {

    /**
     * Starts as an empty list so getCustomerAttributes returns non-null on a fresh instance,
     * though setCustomerAttributes can still replace it with null.
     */
    private List<CustomerAttribute> customerAttributes = new ArrayList<>();
    private CustomerPayments customerPayments;
    private String customerToken;
    private String defaultPaymentToken;
    private PaymentMethods paymentMethods;
    /**
     * Boolean wrapper, so null means not set; unboxing a null value into a primitive boolean
     * throws NullPointerException, and the same holds for the other Boolean fields below.
     */
    private Boolean autopayEnabled;
    private String emailAddress;
    private String unverifiedEmailAddress;
    private String firstName;
    /**
     * Long wrapper that stays null until set, whereas a primitive long would default to 0.
     */
    private Long id;
    private Address address;
    private Phone phone;
    private String lastName;
    private String username;
    private String locale;
    private String password;
    private String portOutPin;
    private Long challengeQuestionId;
    private String challengeQuestionAnswer;
    private String subscriberNetworkId;
    private String saasAccountId;
    private String accountType;
    private String sandboxId;
    private String status;
    private Boolean deactivated;
    /**
     * Held as a Long with no unit or conversion applied in this class, so callers decide how to
     * interpret it.
     */
    private Long accountCreationDate;
    private Long accountActivationDate;
    /**
     * Kept as a String rather than a number, so arithmetic or comparisons require the caller to
     * parse it, and a null or non-numeric value passes through unchanged.
     */
    private String daysSinceLastPurchase;
    private String daysSinceLastInternalTopup;
    private Money lastInternalTopUpAmount;
    private String daysSinceLastExternalTopup;
    private Money lastExternalTopUpAmount;
    private Boolean isReceiveEmail;
    private Boolean isRegistered;
    private Money recurringCost;
    private Integer cycleNumber;
    private Boolean autoPurchaseEnabled;
    /**
     * Catch-all for properties without a dedicated field; a plain HashMap, so it accepts a null
     * key and null values and is not synchronized for concurrent writers.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();

    public String getCustomerToken() {
        return customerToken;
    }

    public void setCustomerToken(String customerToken) {
        this.customerToken = customerToken;
    }

    public String getDefaultPaymentToken() {
        return defaultPaymentToken;
    }

    public void setDefaultPaymentToken(String defaultPaymentToken) {
        this.defaultPaymentToken = defaultPaymentToken;
    }

    public Boolean getAutopayEnabled() {
        return autopayEnabled;
    }

    public void setAutopayEnabled(Boolean autopayEnabled) {
        this.autopayEnabled = autopayEnabled;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getUnverifiedEmailAddress() {
        return unverifiedEmailAddress;
    }

    public void setUnverifiedEmailAddress(String unverifiedEmailAddress) {
        this.unverifiedEmailAddress = unverifiedEmailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPortOutPin() {
        return portOutPin;
    }

    public void setPortOutPin(String portOutPin) {
        this.portOutPin = portOutPin;
    }

    public Long getChallengeQuestionId() {
        return challengeQuestionId;
    }

    public void setChallengeQuestionId(Long challengeQuestionId) {
        this.challengeQuestionId = challengeQuestionId;
    }

    public String getChallengeQuestionAnswer() {
        return challengeQuestionAnswer;
    }

    public void setChallengeQuestionAnswer(String challengeQuestionAnswer) {
        this.challengeQuestionAnswer = challengeQuestionAnswer;
    }

    public String getSubscriberNetworkId() {
        return subscriberNetworkId;
    }

    public void setSubscriberNetworkId(String subscriberNetworkId) {
        this.subscriberNetworkId = subscriberNetworkId;
    }

    public String getSaasAccountId() {
        return saasAccountId;
    }

    public void setSaasAccountId(String saasAccountId) {
        this.saasAccountId = saasAccountId;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getSandboxId() {
        return sandboxId;
    }

    public void setSandboxId(String sandboxId) {
        this.sandboxId = sandboxId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getDeactivated() {
        return deactivated;
    }

    public void setDeactivated(Boolean deactivated) {
        this.deactivated = deactivated;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this customer's
     * attributes.
     */
    public List<CustomerAttribute> getCustomerAttributes() {
        return customerAttributes;
    }

    public void setCustomerAttributes(List<CustomerAttribute> customerAttributes) {
        this.customerAttributes = customerAttributes;
    }

    public CustomerPayments getCustomerPayments() {
        return customerPayments;
    }

    public void setCustomerPayments(CustomerPayments customerPayments) {
        this.customerPayments = customerPayments;
    }

    public PaymentMethods getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(PaymentMethods paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Phone getPhone() {
        return phone;
    }

    public void setPhone(Phone phone) {
        this.phone = phone;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public Long getAccountCreationDate() {
        return accountCreationDate;
    }

    public void setAccountCreationDate(Long accountCreationDate) {
        this.accountCreationDate = accountCreationDate;
    }

    public Long getAccountActivationDate() {
        return accountActivationDate;
    }

    public void setAccountActivationDate(Long accountActivationDate) {
        this.accountActivationDate = accountActivationDate;
    }

    public String getDaysSinceLastPurchase() {
        return daysSinceLastPurchase;
    }

    public void setDaysSinceLastPurchase(String daysSinceLastPurchase) {
        this.daysSinceLastPurchase = daysSinceLastPurchase;
    }

    public String getDaysSinceLastInternalTopup() {
        return daysSinceLastInternalTopup;
    }

    public void setDaysSinceLastInternalTopup(String daysSinceLastInternalTopup) {
        this.daysSinceLastInternalTopup = daysSinceLastInternalTopup;
    }

    public Money getLastInternalTopUpAmount() {
        return lastInternalTopUpAmount;
    }

    public void setLastInternalTopUpAmount(Money lastInternalTopUpAmount) {
        this.lastInternalTopUpAmount = lastInternalTopUpAmount;
    }

    public String getDaysSinceLastExternalTopup() {
        return daysSinceLastExternalTopup;
    }

    public void setDaysSinceLastExternalTopup(String daysSinceLastExternalTopup) {
        this.daysSinceLastExternalTopup = daysSinceLastExternalTopup;
    }

    public Money getLastExternalTopUpAmount() {
        return lastExternalTopUpAmount;
    }

    public void setLastExternalTopUpAmount(Money lastExternalTopUpAmount) {
        this.lastExternalTopUpAmount = lastExternalTopUpAmount;
    }

    public Boolean getIsReceiveEmail() {
        return isReceiveEmail;
    }

    public void setIsReceiveEmail(Boolean isReceiveEmail) {
        this.isReceiveEmail = isReceiveEmail;
    }

    public Boolean getIsRegistered() {
        return isRegistered;
    }

    public void setIsRegistered(Boolean isRegistered) {
        this.isRegistered = isRegistered;
    }

    public Money getRecurringCost() {
        return recurringCost;
    }

    public void setRecurringCost(Money recurringCost) {
        this.recurringCost = recurringCost;
    }

    public Integer getCycleNumber() {
        return cycleNumber;
    }

    public void setCycleNumber(Integer cycleNumber) {
        this.cycleNumber = cycleNumber;
    }

    public Boolean getAutoPurchaseEnabled() {
        return autoPurchaseEnabled;
    }

    public void setAutoPurchaseEnabled(Boolean autoPurchaseEnabled) {
        this.autoPurchaseEnabled = autoPurchaseEnabled;
    }

    /**
     * Returns the live map, so changes made through it show up here; no method reassigns the
     * field, so it is never null.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Delegates to HashMap.put, so a second call with the same name replaces the earlier value,
     * for example setting "tier" to 1 and then to 2 leaves only 2.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
