/*
 * Mutable holder passed between OOBE screens, carrying the chosen plan, the shopping cart and
 * order, the customer, the flow type, the state to resume after initialization and the server OOBE
 * config. Every accessor only reads or writes a field, with no validation or synchronization.
 */
package com.brametor.android.core.ui.oobe;

import com.lanvelia.op.api.schema.Customer;
import com.lanvelia.op.api.schema.Order;
import com.brametor.android.api.ParcelableBasePlanPackage;
import com.brametor.client.core.model.ClientOOBEConfig;

/**
 * Holder of objects that are shared among OOBE screens.
 */
public class OOBECookie
{
    /**
     * Distinguishes creating a new account from joining an existing one.
     */
    public enum Flow
    {
        CREATE,

        JOIN,
    }

    private ParcelableBasePlanPackage selectedBasePlan;
    /**
     * The cart and the order are separate fields of the same type, each set on its own.
     */
    private Order shoppingCart;
    private Order order;
    private Customer customer;
    /**
     * False by default; the constructor sets it explicitly as well.
     */
    private boolean isPaymentMethodAvailable;
    private boolean newSim = false;
    /**
     * Null until a screen chooses a flow, so readers must handle the unset case.
     */
    private Flow flow;

    // State to move to once device initialization is done
    private OOBEState postInitOobestate;

    private boolean eulaNewAccount = false;
    /**
     * Stays null until a screen stores the config.
     */
    private ClientOOBEConfig oobeConfig = null;

    public OOBECookie()
    {
        this.isPaymentMethodAvailable = false;
    }

    public Order getOrder()
    {
        return order;
    }

    public ParcelableBasePlanPackage getSelectedBasePlan()
    {
        return selectedBasePlan;
    }

    public void setSelectedBasePlan(ParcelableBasePlanPackage selectedBasePlan)
    {
        this.selectedBasePlan = selectedBasePlan;
    }

    public Order getShoppingCart()
    {
        return shoppingCart;
    }

    public void setShoppingCart(Order shoppingCart)
    {
        this.shoppingCart = shoppingCart;
    }


    public Customer getCustomer()
    {
        return customer;
    }

    public void setCustomer(Customer customer)
    {
        this.customer = customer;
    }

    public boolean isPaymentMethodAvailable()
    {
        return this.isPaymentMethodAvailable;
    }

    public void setPaymentMethodAvailable(boolean paymentMethodAvailable)
    {
        isPaymentMethodAvailable = paymentMethodAvailable;
    }

    public void setOrder(Order order)
    {
        this.order = order;
    }

    public boolean isNewSim()
    {
        return newSim;
    }

    public void setNewSim(boolean isNewSim)
    {
        this.newSim = isNewSim;
    }

    public Flow getFlow()
    {
        return flow;
    }

    public void setFlow(Flow flow)
    {
        this.flow = flow;
    }

    public OOBEState getPostInitOobestate()
    {
        return postInitOobestate;
    }

    public void setPostInitOobestate(OOBEState postInitOobestate)
    {
        this.postInitOobestate = postInitOobestate;
    }

    public boolean isEulaNewAccount()
    {
        return eulaNewAccount;
    }

    public void setEulaNewAccount(boolean eulaNewAccount)
    {
        this.eulaNewAccount = eulaNewAccount;
    }

    public ClientOOBEConfig getOobeConfig()
    {
        return oobeConfig;
    }

    public void setOobeConfig(ClientOOBEConfig oobeConfig)
    {
        this.oobeConfig = oobeConfig;
    }

}
