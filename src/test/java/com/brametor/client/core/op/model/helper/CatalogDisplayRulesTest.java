package com.brametor.client.core.op.model.helper;

import static org.junit.Assert.assertEquals;

import com.brametor.client.core.op.model.ClientProduct;
import com.lanvelia.op.api.schema.Money;
import com.lanvelia.op.api.schema.Product;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Which catalog products the customer sees and in which order: restricted products only when the operator
 * says to show them anyway, ordered by the operator's display order and then by the price the customer pays.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogDisplayRulesTest {

    private static Money sar(double amount) {
        Money money = new Money();
        money.setAmount(amount);
        money.setCurrency("SAR");
        return money;
    }

    private static ClientProduct product(String name, Integer order, Double retail, Double sale) {
        Product product = new Product();
        product.setName(name);
        product.setDisplayOrder(order);
        product.setRetailPrice(retail == null ? null : sar(retail));
        product.setSalePrice(sale == null ? null : sar(sale));
        return new ClientProduct(product);
    }

    private static List<String> names(List<ClientProduct> products) {
        List<String> names = new ArrayList<>();
        for (ClientProduct product : products) {
            names.add(product.getName());
        }
        return names;
    }

    @Test
    public void productsGoByDisplayOrderThenByTheSalePriceOrElseTheRetailPrice() {
        List<ClientProduct> catalog = new ArrayList<>(Arrays.asList(
                product("Data 10GB", 2, 60.0, null),
                product("Data 5GB on sale", 2, 80.0, 35.0),
                product("Free trial", 2, null, null),
                product("Social", 1, 99.0, null)));

        catalog.sort(new ClientProductDisplayComparator());

        assertEquals(List.of("Social", "Free trial", "Data 5GB on sale", "Data 10GB"), names(catalog));
    }

    @Test
    public void aRestrictedProductShowsOnlyWhenTheOperatorSaysSo() {
        ClientProduct open = product("Open", 1, 10.0, null);
        ClientProduct restrictedShown = product("Restricted but shown", 1, 10.0, null);
        restrictedShown.getWrappedMessage().setIsEligible(false);
        restrictedShown.getWrappedMessage().setDisplayRestrictedProduct(true);
        ClientProduct restrictedHidden = product("Restricted", 1, 10.0, null);
        restrictedHidden.getWrappedMessage().setIsEligible(false);
        restrictedHidden.getWrappedMessage().setDisplayRestrictedProduct(false);

        assertEquals(List.of("Open", "Restricted but shown"),
                names(ClientProduct.removeRestrictedInvisibleProducts(List.of(open, restrictedShown, restrictedHidden))));
    }
}
