/*
 * Serializable holder for MoneyProduct entries. The list starts empty, its getter returns it live,
 * and its setter replaces it as given.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MoneyProducts implements Serializable
{
    private List<MoneyProduct> moneyProducts = new ArrayList<MoneyProduct>();

    public List<MoneyProduct> getMoneyProducts() {
        return this.moneyProducts;
    }

    public void setMoneyProducts(List<MoneyProduct> value) {
        this.moneyProducts = value;
    }
}
