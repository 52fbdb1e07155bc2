/*
 * Serializable bean holding payment limits as pairs of minimum and maximum Double bounds, plus a
 * list of PaymentTransactionLimit entries. Each bound is boxed, so null is a separate state from
 * 0.0. It has no logic beyond getters and setters, and no check relates any two values.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TenantPaymentTransactionLimits implements Serializable {

  /**
   * Every bound is null until set. Nothing compares a Min with its Max, so a Min of 50.0 with a
   * Max of 10.0 is stored as given.
   */
  private Double purchaseAccountCreditMax;
  private Double purchaseAccountCreditMin;
  private Double purchaseAccountDebitMax;
  private Double purchaseAccountDebitMin;
  private Double purchaseCreditcardDebitMax;
  private Double purchaseCreditcardDebitMin;
  private Double accountCreditMax;
  private Double accountCreditMin;
  private Double accountDebitMax;
  private Double accountDebitMin;
  /**
   * These two balance bounds have no matching Min field in this class.
   */
  private Double accountBalanceMax;
  private Double accountBalanceDowngradeMax;
  /**
   * Top-up bounds come as two pairs, one general pair and one credit card pair, each independent
   * of the other.
   */
  private Double accountBalanceTopupMin;
  private Double accountBalanceTopupMax;
  private Double accountBalanceTopupCreditCardMin;
  private Double accountBalanceTopupCreditCardMax;
  /**
   * Starts as an empty ArrayList, so a new object returns a list that can be added to directly.
   */
  private List<PaymentTransactionLimit> nonCreditCardPaymentLimits = new ArrayList<PaymentTransactionLimit>();

  public Double getPurchaseAccountCreditMax() {
    // Returns null when unset. Assigning the result to a primitive double would then throw
    // NullPointerException during unboxing.
    return purchaseAccountCreditMax;
  }

  public void setPurchaseAccountCreditMax(Double purchaseAccountCreditMax) {
    this.purchaseAccountCreditMax = purchaseAccountCreditMax;
  }

  public Double getPurchaseAccountCreditMin() {
    return purchaseAccountCreditMin;
  }

  public void setPurchaseAccountCreditMin(Double purchaseAccountCreditMin) {
    this.purchaseAccountCreditMin = purchaseAccountCreditMin;
  }

  public Double getPurchaseAccountDebitMax() {
    return purchaseAccountDebitMax;
  }

  public void setPurchaseAccountDebitMax(Double purchaseAccountDebitMax) {
    this.purchaseAccountDebitMax = purchaseAccountDebitMax;
  }

  public Double getPurchaseAccountDebitMin() {
    return purchaseAccountDebitMin;
  }

  public void setPurchaseAccountDebitMin(Double purchaseAccountDebitMin) {
    this.purchaseAccountDebitMin = purchaseAccountDebitMin;
  }

  public Double getPurchaseCreditcardDebitMax() {
    return purchaseCreditcardDebitMax;
  }

  public void setPurchaseCreditcardDebitMax(Double purchaseCreditcardDebitMax) {
    this.purchaseCreditcardDebitMax = purchaseCreditcardDebitMax;
  }

  public Double getPurchaseCreditcardDebitMin() {
    return purchaseCreditcardDebitMin;
  }

  public void setPurchaseCreditcardDebitMin(Double purchaseCreditcardDebitMin) {
    this.purchaseCreditcardDebitMin = purchaseCreditcardDebitMin;
  }

  public Double getAccountCreditMax() {
    return accountCreditMax;
  }

  public void setAccountCreditMax(Double accountCreditMax) {
    this.accountCreditMax = accountCreditMax;
  }

  public Double getAccountCreditMin() {
    return accountCreditMin;
  }

  public void setAccountCreditMin(Double accountCreditMin) {
    this.accountCreditMin = accountCreditMin;
  }

  public Double getAccountDebitMax() {
    return accountDebitMax;
  }

  public void setAccountDebitMax(Double accountDebitMax) {
    this.accountDebitMax = accountDebitMax;
  }

  public Double getAccountDebitMin() {
    return accountDebitMin;
  }

  public void setAccountDebitMin(Double accountDebitMin) {
    this.accountDebitMin = accountDebitMin;
  }

  public Double getAccountBalanceMax() {
    return accountBalanceMax;
  }

  public void setAccountBalanceMax(Double accountBalanceMax) {
    this.accountBalanceMax = accountBalanceMax;
  }

  public Double getAccountBalanceDowngradeMax() {
    return accountBalanceDowngradeMax;
  }

  public void setAccountBalanceDowngradeMax(Double accountBalanceDowngradeMax) {
    this.accountBalanceDowngradeMax = accountBalanceDowngradeMax;
  }

  public Double getAccountBalanceTopupMin() {
    return accountBalanceTopupMin;
  }

  public void setAccountBalanceTopupMin(Double accountBalanceTopupMin) {
    this.accountBalanceTopupMin = accountBalanceTopupMin;
  }

  public Double getAccountBalanceTopupMax() {
    return accountBalanceTopupMax;
  }

  public void setAccountBalanceTopupMax(Double accountBalanceTopupMax) {
    this.accountBalanceTopupMax = accountBalanceTopupMax;
  }

  public Double getAccountBalanceTopupCreditCardMin() {
    return accountBalanceTopupCreditCardMin;
  }

  public void setAccountBalanceTopupCreditCardMin(Double accountBalanceTopupCreditCardMin) {
    this.accountBalanceTopupCreditCardMin = accountBalanceTopupCreditCardMin;
  }

  public Double getAccountBalanceTopupCreditCardMax() {
    return accountBalanceTopupCreditCardMax;
  }

  public void setAccountBalanceTopupCreditCardMax(Double accountBalanceTopupCreditCardMax) {
    this.accountBalanceTopupCreditCardMax = accountBalanceTopupCreditCardMax;
  }

  public List<PaymentTransactionLimit> getNonCreditCardPaymentLimits() {
    // Returns the stored list itself, so additions made through it change this object.
    return nonCreditCardPaymentLimits;
  }

  public void setNonCreditCardPaymentLimits(List<PaymentTransactionLimit> nonCreditCardPaymentLimits) {
    // Keeps the given reference, not a copy, and accepts null. Java serialization of this object
    // also writes each list element, so PaymentTransactionLimit must be serializable for that to
    // succeed.
    this.nonCreditCardPaymentLimits = nonCreditCardPaymentLimits;
  }
}
