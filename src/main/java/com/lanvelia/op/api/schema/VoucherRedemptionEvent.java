/*
 * Serializable bean recording one voucher redemption: an account id, a voucher code and an amount
 * as Money. It has plain getters and setters, and every field stays null until set.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class VoucherRedemptionEvent implements Serializable {

  private String accountId;
  private String voucherCode;
  private Money amount;

  public String getAccountId() {
    return accountId;
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  public String getVoucherCode() {
    return voucherCode;
  }

  public void setVoucherCode(String voucherCode) {
    this.voucherCode = voucherCode;
  }

  public Money getAmount() {
    return amount;
  }

  public void setAmount(Money amount) {
    this.amount = amount;
  }
}
