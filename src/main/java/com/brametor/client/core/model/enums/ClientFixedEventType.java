/*
 * Mirrors the notification model's FixedEventType as client constants, each holding the server
 * value it came from. toServerModel hands that value back. fromServerModel finds the client
 * constant through a reverse map that the static block fills once every constant is built. Unlike
 * the other converters in this package, an unmatched server value does not throw: it falls back to
 * UNKNOWN, and only null input yields null. A conversion can therefore lose detail, because an
 * unrecognized server event comes back as UNKNOWN_FIXED_EVENT_TYPE after a round trip.
 */
package com.brametor.client.core.model.enums;

import com.brametor.services.api.notification.ClientNotificationModel;

import java.util.HashMap;
import java.util.Map;

public enum ClientFixedEventType {
  /**
   * UNKNOWN is the only constant whose name differs from its server value's name, and it doubles
   * as the fallback for unmatched server values. For example, a server event with no constant here
   * converts to UNKNOWN, and toServerModel then returns UNKNOWN_FIXED_EVENT_TYPE, not the original
   * event.
   */
  UNKNOWN(ClientNotificationModel.FixedEventType
                .UNKNOWN_FIXED_EVENT_TYPE),
  /**
   * Every constant must wrap a distinct server value. If two shared one, the later constant would
   * replace the earlier one in the reverse map, and fromServerModel could never return the earlier
   * one.
   */
  GIFT_MONEY_DELIVERED(ClientNotificationModel
                                             .FixedEventType.GIFT_MONEY_DELIVERED),
  GIFT_PLAN_DELIVERED(ClientNotificationModel.FixedEventType
                                          .GIFT_PLAN_DELIVERED),
  PREACTIVATION(ClientNotificationModel.FixedEventType.PREACTIVATION),
  GIFT_MEMBER_GET_MEMBER_DELIVERED(ClientNotificationModel
                                       .FixedEventType.GIFT_MEMBER_GET_MEMBER_DELIVERED),
  PLAN_DROP_ALERT(ClientNotificationModel.FixedEventType.PLAN_DROP_ALERT),
  ACCOUNT_SUSPENSION(ClientNotificationModel.FixedEventType
                                             .ACCOUNT_SUSPENSION),
  SUBSCRIBER_DETACH(ClientNotificationModel.FixedEventType.SUBSCRIBER_DETACH),
  PLAN_ORDER_FAILURE(ClientNotificationModel.FixedEventType
                                             .PLAN_ORDER_FAILURE),
  PLAN_SHARING_ALLOCATION_FAILURE(ClientNotificationModel
                                                       .FixedEventType.PLAN_SHARING_ALLOCATION_FAILURE),
  PLAN_ASSIGNMENT_ALLOCATION_FAILURE(ClientNotificationModel
                                                           .FixedEventType.PLAN_ASSIGNMENT_ALLOCATION_FAILURE),
  PLAN_REALLOCATION_FAILURE(ClientNotificationModel.FixedEventType
                                                .PLAN_REALLOCATION_FAILURE),
  PLAN_RENEWAL_ALLOCATION_FAILURE(ClientNotificationModel
                                      .FixedEventType.PLAN_RENEWAL_ALLOCATION_FAILURE),
  PORT_IN_SUCCESS(ClientNotificationModel.FixedEventType
                                             .PORT_IN_SUCCESS),
  PORT_IN_FAILURE(ClientNotificationModel.FixedEventType
                                          .PORT_IN_FAILURE),
  PORT_OUT_SUCCESS(ClientNotificationModel
                                           .FixedEventType.PORT_OUT_SUCCESS),
  PORT_OUT_FAILURE(ClientNotificationModel
                                           .FixedEventType.PORT_OUT_FAILURE),
  EMAIL_ADDRESS_CHANGE(ClientNotificationModel
                                           .FixedEventType.EMAIL_ADDRESS_CHANGE),
  AUTOPAY_ADD_CREDIT_CARD(ClientNotificationModel
                                 .FixedEventType.AUTOPAY_ADD_CREDIT_CARD),
  AUTOPAY_REMOVE_CREDIT_CARD(ClientNotificationModel
                                    .FixedEventType.AUTOPAY_REMOVE_CREDIT_CARD),
  AUTOPAY_CHANGE_CREDIT_CARD(ClientNotificationModel
                                 .FixedEventType.AUTOPAY_CHANGE_CREDIT_CARD),
  MAILING_ADDRESS_CHANGE(ClientNotificationModel
                                             .FixedEventType.MAILING_ADDRESS_CHANGE),
  RECURRING_PAYMENT_FAILURE(ClientNotificationModel
                                .FixedEventType.RECURRING_PAYMENT_FAILURE),
  FINANCIAL_TRANSACTION_SUCCESS(ClientNotificationModel
                                    .FixedEventType.FINANCIAL_TRANSACTION_SUCCESS),
  INSUFFICIENT_BALANCE(ClientNotificationModel
                                           .FixedEventType.INSUFFICIENT_BALANCE),
  AUTOPAY_REMINDER(ClientNotificationModel
                                           .FixedEventType.AUTOPAY_REMINDER),
  SUSPEND_DUE_TO_NONPAYMENT(ClientNotificationModel.FixedEventType
                                                .SUSPEND_DUE_TO_NONPAYMENT),
  SUSPEND_DUE_TO_LOST_STOLEN(ClientNotificationModel.FixedEventType
                                                 .SUSPEND_DUE_TO_LOST_STOLEN),
  TERMINATE_DUE_TO_SUSPENSION(ClientNotificationModel.FixedEventType
                                                  .TERMINATE_DUE_TO_SUSPENSION),
  ONE_TIME_PASSWORD(ClientNotificationModel.FixedEventType
                                            .ONE_TIME_PASSWORD),
  CUSTOMER_ACCOUNT_CREATION(ClientNotificationModel.FixedEventType
                                                .CUSTOMER_ACCOUNT_CREATION),
  CUSTOMER_ACCOUNT_TERMINATION(ClientNotificationModel.FixedEventType
                                                     .CUSTOMER_ACCOUNT_TERMINATION),
  /**
   * INVOICE and the later invoice constants each wrap their own server value, so they stay
   * distinct after conversion.
   */
  INVOICE(ClientNotificationModel.FixedEventType
                                              .INVOICE),
  SUBSCRIBER_FIRST_JOIN(ClientNotificationModel.FixedEventType
                                 .SUBSCRIBER_FIRST_JOIN),
  TERMINATE_ACCOUNT(ClientNotificationModel
                                   .FixedEventType.TERMINATE_ACCOUNT),
  SUBSCRIBER_SUSPENSION(ClientNotificationModel
                                   .FixedEventType.SUBSCRIBER_SUSPENSION),
  DEVICE_SUSPENSION(ClientNotificationModel
                                .FixedEventType.DEVICE_SUSPENSION),
  INVOICE_SINGLE_PLAN_PURCHASE(ClientNotificationModel
                                   .FixedEventType.INVOICE_SINGLE_PLAN_PURCHASE),
  INVOICE_MULTI_PLAN_PURCHASE(ClientNotificationModel
                                  .FixedEventType.INVOICE_MULTI_PLAN_PURCHASE),
  INVOICE_EXCHANGE(ClientNotificationModel.FixedEventType
                        .INVOICE_EXCHANGE),
  INVOICE_TOPUP(ClientNotificationModel.FixedEventType.INVOICE_TOPUP),
  RESET_PASSWORD(ClientNotificationModel.FixedEventType.RESET_PASSWORD),
  BENEFIT_RECEIVED(ClientNotificationModel.FixedEventType.BENEFIT_RECEIVED),
  EMAIL_ADDRESS_VERIFICATION(
                          ClientNotificationModel.FixedEventType.EMAIL_ADDRESS_VERIFICATION),
  /**
   * The extra parentheses around the argument have no effect; the constant wraps
   * EXTERNAL_TOPUP_RECEIVED like the others.
   */
  EXTERNAL_TOPUP_RECEIVED((
                          ClientNotificationModel.FixedEventType.EXTERNAL_TOPUP_RECEIVED)),
  EXTERNAL_FULFILLMENT_SUCCESS(
                          ClientNotificationModel.FixedEventType.EXTERNAL_FULFILLMENT_SUCCESS),
  SECURITY_QUESTION_CHANGED(
                          ClientNotificationModel.FixedEventType.SECURITY_QUESTION_CHANGED),
  CHECKOUT_AUTO_TOPUP(ClientNotificationModel.FixedEventType.CHECKOUT_AUTO_TOPUP),
  CYCLING_AUTO_PAY_TOPUP(ClientNotificationModel.FixedEventType.CYCLING_AUTO_PAY_TOPUP),
  MANUAL_IN_APP_TOPUP(ClientNotificationModel.FixedEventType.MANUAL_IN_APP_TOPUP),
  CSR_ACCOUNT_REFUND_CREDIT(ClientNotificationModel.FixedEventType.CSR_ACCOUNT_REFUND_CREDIT),
  SUBSCRIPTION_SUSPENSION(ClientNotificationModel.FixedEventType.SUBSCRIPTION_SUSPENSION),
  ACCOUNT_RESUMPTION(ClientNotificationModel.FixedEventType.ACCOUNT_RESUMPTION);

  /**
   * Reverse lookup keyed by server event. It holds one entry per constant and stays empty until
   * the static block runs.
   */
  private static final Map<ClientNotificationModel.FixedEventType, ClientFixedEventType>
      SERVER_CLIENT_MAP =
      new HashMap<ClientNotificationModel.FixedEventType, ClientFixedEventType>();

  /**
   * Set once by the constructor. It serves as this constant's map key and as the value
   * toServerModel returns.
   */
  private ClientNotificationModel.FixedEventType serverValue;

  ClientFixedEventType(ClientNotificationModel.FixedEventType serverValue) {
    this.serverValue = serverValue;
  }

  public static ClientFixedEventType fromServerModel(ClientNotificationModel
                                                     .FixedEventType jsonEnumValue)
      throws IllegalArgumentException {
    // Null is the only input that yields null; every non-null input yields a constant.
    if (jsonEnumValue == null) {
      return null;
    }
    ClientFixedEventType result = SERVER_CLIENT_MAP.get(jsonEnumValue);
    // An unmatched server value returns UNKNOWN here, so the declared IllegalArgumentException is
    // never raised by this method.
    if (result == null) {
      return UNKNOWN;
    }
    return result;
  }

  public ClientNotificationModel.FixedEventType toServerModel() {
    return serverValue;
  }

  static {
    // Enum constructors run before static fields initialize, so the map is filled here, after all
    // constants exist, by looping over values().
    for (ClientFixedEventType val : ClientFixedEventType.values()) {
      SERVER_CLIENT_MAP.put(val.serverValue, val);
    }
  }
}
