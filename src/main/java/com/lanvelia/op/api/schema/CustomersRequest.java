/*
 * Request body carrying two string lists, account identifiers and attribute names, both starting
 * empty rather than null; the getters return the stored lists themselves, so callers can add
 * entries directly.
 */
package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomersRequest implements Serializable {

    private List<String> saasAccountIds = new ArrayList<>();
    private List<String> customerAttributes = new ArrayList<>();

    public List<String> getSaasAccountIds() {
        return saasAccountIds;
    }

    public void setSaasAccountIds(List<String> saasAccountIds) {
        this.saasAccountIds = saasAccountIds;
    }

    public List<String> getCustomerAttributes() {
        return customerAttributes;
    }

    public void setCustomerAttributes(List<String> customerAttributes) {
        this.customerAttributes = customerAttributes;
    }
}
