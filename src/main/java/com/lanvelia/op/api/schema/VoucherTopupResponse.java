/*
 * Serializable bean pairing the snid string with two Money values, a balance and a redeemed
 * amount. Every field stays null until set.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;

public class VoucherTopupResponse implements Serializable {

  private String snid;
  private Money balance;
  private Money redeemed;

  public String getSnid() {
    return snid;
  }

  public void setSnid(String snid) {
    this.snid = snid;
  }

  public Money getBalance() {
    return balance;
  }

  public void setBalance(Money balance) {
    this.balance = balance;
  }

  public Money getRedeemed() {
    return redeemed;
  }

  public void setRedeemed(Money redeemed) {
    this.redeemed = redeemed;
  }
}
