package com.lanvelia.op.api.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerPayments implements Serializable {

    private List<CustomerPayment> customerPayments = new ArrayList<>();

    public List<CustomerPayment> getCustomerPayments() {
        return customerPayments;
    }

    public void setCustomerPayments(List<CustomerPayment> customerPayments) {
        this.customerPayments = customerPayments;
    }
}
