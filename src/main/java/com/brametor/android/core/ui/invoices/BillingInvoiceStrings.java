/*
 * Holds the localized labels for invoice text, such as date, amounts, balances and purchase
 * details, read once from string resources in the constructor. The Jackson annotations make it
 * serialize by its fields, nulls included, and toString lists every field by reflection. Any label
 * can be replaced through its setter after construction.
 */
package com.brametor.android.core.ui.invoices;

import android.content.Context;

import com.brametor.android.core.util.LocaleUtilities;
import com.brametor.android.core.util.ResourcesLocale;

import java.util.Locale;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import sa.ixsabex.app2.R;

/**
 * Fields are detected whatever their visibility, while getters, setters and is-getters are ignored
 * for detection, so the JSON names follow the field names. Inclusion.ALWAYS writes every field
 * even when it is null.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.ALWAYS)
public class BillingInvoiceStrings {
  
  private String date;
  private String transactionNumber;
  private String amount;
  private String currentBalance;
  private String billingDate;
  private String status;
  private String transactionTotal;
  private String extraServicesBalance;
  private String transactionSubTotal;
  private String purchaseSource;
  private String purchasedBy;
  private String assignedTo;
  private String giftedTo;
  private String saleString;
  private String unknownPlan;
  
/**
 * unknownPlan holds the text of the unknown_plan_title resource.
 */
public String getUnknownPlan() {
    return unknownPlan;
}
public void setUnknownPlan(String unknownPlan) {
    this.unknownPlan = unknownPlan;
}
public String getExtraServicesBalance() {
	return extraServicesBalance;
}
public void setExtraServicesBalance(String extraServicesBalance) {
	this.extraServicesBalance = extraServicesBalance;
}
/**
 * Reads the current app locale once as text, then reads each label through getResources. Because
 * getResources builds a new ResourcesLocale on every call, fifteen are created here. saleString
 * comes from the transaction_history_invoice_plan_title_sale resource, whose name differs from the
 * field.
 */
public BillingInvoiceStrings(Context context) {
	final String locale = LocaleUtilities.getCurrentAppLocale(context).toString();
	
	date = getResources(context, locale).getString(R.string.date);
	transactionNumber = getResources(context,locale).getString(R.string.transaction_number);
	amount = getResources(context,locale).getString(R.string.amount);
	currentBalance = getResources(context,locale).getString(R.string.current_balance);
	billingDate = getResources(context,locale).getString(R.string.billing_date);
	status = getResources(context,locale).getString(R.string.status);
	transactionTotal = getResources(context,locale).getString(R.string.transaction_total);
	extraServicesBalance = getResources(context,locale).getString(R.string.extra_services_balance);
	transactionSubTotal = getResources(context,locale).getString(R.string.transaction_sub_total);
	purchaseSource = getResources(context,locale).getString(R.string.purchase_source);
	purchasedBy = getResources(context,locale).getString(R.string.purchased_by);
	assignedTo = getResources(context,locale).getString(R.string.assigned_to);
	giftedTo = getResources(context,locale).getString(R.string.gifted_to);
	saleString = getResources(context,locale).getString(R.string.transaction_history_invoice_plan_title_sale);
	unknownPlan = getResources(context,locale).getString(R.string.unknown_plan_title);
	
}
/**
 * Pairs a fixed English locale with a Locale built from the given text. How ResourcesLocale uses
 * the two is decided there.
 */
public ResourcesLocale getResources(Context context,String locale){
	return  new ResourcesLocale(context, new Locale("en"), new Locale(locale));
}

public String getDate() {
	return date;
}
public void setDate(String date) {
	this.date = date;
}
public String getTransactionNumber() {
	return transactionNumber;
}
public void setTransactionNumber(String transactionNumber) {
	this.transactionNumber = transactionNumber;
}
public String getAmount() {
	return amount;
}
public void setAmount(String amount) {
	this.amount = amount;
}
public String getCurrentBalance() {
	return currentBalance;
}
public void setCurrentBalance(String currentBalance) {
	this.currentBalance = currentBalance;
}
public String getBillingDate() {
	return billingDate;
}
public void setBillingDate(String billingDate) {
	this.billingDate = billingDate;
}
public String getStatus() {
	return status;
}
public void setStatus(String status) {
	this.status = status;
}
public String getTransactionTotal() {
	return transactionTotal;
}
public void setTransactionTotal(String transactionTotal) {
	this.transactionTotal = transactionTotal;
}
public String getTransactionSubTotal() {
	return transactionSubTotal;
}
public void setTransactionSubTotal(String transactionSubTotal) {
	this.transactionSubTotal = transactionSubTotal;
}
public String getPurchaseSource() {
	return purchaseSource;
}
public void setPurchaseSource(String purchaseSource) {
	this.purchaseSource = purchaseSource;
}
public String getPurchasedBy() {
	return purchasedBy;
}
public void setPurchasedBy(String purchasedBy) {
	this.purchasedBy = purchasedBy;
}
public String getAssignedTo() {
	return assignedTo;
}
public void setAssignedTo(String assignedTo) {
	this.assignedTo = assignedTo;
}
public String getGiftedTo() {
	return giftedTo;
}
public void setGiftedTo(String giftedTo) {
	this.giftedTo = giftedTo;
}
public String getSaleString() {
	return saleString;
}
public void setSaleString(String saleString) {
	this.saleString = saleString;
}

	/**
	 * ToStringBuilder reflects over the object's fields, so any new field appears in the output
	 * without changes here.
	 */
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
