/*
 * Holds a mutable monetary amount as a BigDecimal plus a currency code, and converts to and from
 * the schema Money type, whose amount is a Double. Add and subtract change this instance in place
 * and return it for chaining, while max, min and negate may return a new instance. A currency
 * field left null is resolved from a class-wide default on each read, so setDefaultCurrency
 * changes what getCurrency reports for every such instance. Null amounts are treated as zero
 * throughout.
 */
package com.brametor.client.core.op.model;

import com.lanvelia.op.api.schema.Money;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class BigDecimalMoney implements Serializable
{
    private static final long serialVersionUID = -47326460976465165L;
    
    /**
     * Shared by all instances. getCurrency, getCurrencyWithDefault and the constructors that pass
     * it read its value at the moment they are called.
     */
    private static String defaultCurrency;
    
    /**
     * Starts at zero and stays non-null, because every setter and arithmetic method replaces a
     * null input with zero before storing it.
     */
    private BigDecimal price = BigDecimal.ZERO;
    /**
     * May stay null, in which case getCurrency falls back to the default. equals, hashCode and
     * toString use this raw field, not the resolved value.
     */
    private String currency;

    public BigDecimalMoney()
    {
        // Copies the default as it is now, so a later setDefaultCurrency does not change this
        // instance's currency.
        this.currency = defaultCurrency;
    }
    
    public BigDecimalMoney(Money money)
    {
        // The currency field starts null here, so a Money without a currency leaves this instance
        // following the class default.
        setPrice(money);
    }

    public BigDecimalMoney(Double price, String currency)
    {
        setPrice(price).setCurrency(currency);
    }
    
    public BigDecimalMoney(BigDecimal price, String currency)
    {
        setPrice(price).setCurrency(currency);
    }
    
    public BigDecimalMoney(BigDecimal price)
    {
        this(price, defaultCurrency);
    }
    
    public BigDecimalMoney(double price)
    {
        this(Double.valueOf(price), defaultCurrency);
    }

    public BigDecimalMoney(BigDecimalMoney money)
    {
        this(money.getPrice(), money.getCurrency());
    }
    
    public Money toMoney() 
    {
        Money money = new Money();
        money.setAmount(doubleValue());
        money.setCurrency(getCurrency());
        return money;
    }

    public static String getCurrencyWithDefault(String _currency_)
    {
        return (_currency_ == null) ? defaultCurrency : _currency_;
    }
    public static String getDefaultCurrency()
    {
        return defaultCurrency;
    }
    
    public static void setDefaultCurrency(String _defaultCurrency_)
    {
        defaultCurrency = _defaultCurrency_;
    }
    
    public BigDecimal getPrice()
    {
        return price;
    }

    public BigDecimalMoney setPrice(BigDecimalMoney money)
    {
        // If the source resolves to a null currency, setCurrency keeps this instance's current
        // currency.
        return setPrice(money.getPrice()).setCurrency(money.getCurrency());
    }
    
    public BigDecimalMoney setPrice(BigDecimal price)
    {
        this.price = (price == null) ? BigDecimal.ZERO : price;
        return this;
    }

    public BigDecimalMoney setPrice(Double price)
    {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 is stored as 0.1 rather than as
        // the long binary expansion that new BigDecimal(0.1) would give.
        this.price = (price == null) ? BigDecimal.ZERO : BigDecimal.valueOf(price.doubleValue());
        return this;
    }

    public BigDecimalMoney setPrice(Money money)
    {
        return setPrice(money.getAmount()).setCurrency(money.getCurrency());
    }

    public String getCurrency()
    {
        return currency == null ? defaultCurrency : currency;
    }

    public BigDecimalMoney setCurrency(String currency)
    {
        // A null argument keeps the existing currency instead of clearing it, so this setter
        // cannot make an instance follow the default again.
        this.currency = (currency == null) ? this.currency : currency;
        return this;
    }
    
    /**
     * Return the price as a double without rounding.
     * 
     * @see BigDecimal#doubleValue()
     */
    public Double doubleValue()
    {
        return (price != null) ? Double.valueOf(price.doubleValue()) : null;
    }

    /**
     * Return the price rounded to the scale specified and in as a double in 
     * half-up rounding mode.
     * @param scale
     * 
     * @see BigDecimal#setScale(int, RoundingMode)
     * @see BigDecimal#doubleValue()
     */
    public Double doubleValue(int scale)
    {
        // HALF_UP rounds a trailing 5 away from zero: 2.345 at scale 2 gives 2.35, 2.344 gives
        // 2.34, and -2.345 gives -2.35.
        return (price != null) 
                ? Double.valueOf(price.setScale(scale, RoundingMode.HALF_UP).doubleValue()) 
                : null;
    }

    public BigDecimalMoney add(BigDecimalMoney other)
    {
        // Adds the other's amount as a plain number and then takes the other's resolved currency.
        // No exchange between currencies is done.
        return add(other.getPrice(), other.getCurrency());
    }
    
    public BigDecimalMoney add(BigDecimal amount)
    {
        // Changes this instance. For example, 10.00 plus 2.5 gives 12.50, because a BigDecimal sum
        // keeps the larger scale.
        price = price.add((amount == null) ? BigDecimal.ZERO : amount);
        return this;
    }
    
    public BigDecimalMoney add(BigDecimal amount, String currency)
    {
        return add(amount).setCurrency(currency);
    }

    public BigDecimalMoney add(Double amount)
    {
        price = price.add((amount == null) ? BigDecimal.ZERO : BigDecimal.valueOf(amount.doubleValue()));
        return this;
    }
    
    public BigDecimalMoney add(Double amount, String currency)
    {
        return add(amount).setCurrency(currency);
    }
        
    public BigDecimalMoney add(Money money)
    {
        return add(money.getAmount(), money.getCurrency());
    }
    
    public BigDecimalMoney subtract(BigDecimalMoney other)
    {
        return subtract(other.getPrice(), other.getCurrency());
    }
    
    public BigDecimalMoney subtract(BigDecimal amount)
    {
        price = price.subtract((amount == null) ? BigDecimal.ZERO : amount);
        return this;
    }
    
    public BigDecimalMoney subtract(BigDecimal amount, String currency)
    {
        return subtract(amount).setCurrency(currency);
    }
    
    public BigDecimalMoney subtract(Double amount)
    {
        price = price.subtract((amount == null) ? BigDecimal.ZERO : BigDecimal.valueOf(amount.doubleValue()));
        return this;
    }

    public BigDecimalMoney subtract(Double amount, String currency)
    {
        return subtract(amount).setCurrency(currency);
    }
    
    public BigDecimalMoney subtract(Money money)
    {
        return subtract(money.getAmount(), money.getCurrency());
    }
    
    public BigDecimalMoney max(BigDecimalMoney other)
    {
        return max(other.getPrice());
    }
    
    public BigDecimalMoney max(BigDecimal amount)
    {
        // A tie returns this. Otherwise a new instance is created with the given amount and this
        // currency, e.g. price 5 and max(7) gives a new 7.
        return (compareTo(amount) >= 0) 
            ? this
            : new BigDecimalMoney(amount, getCurrency());
    }
    
    public BigDecimalMoney min(BigDecimalMoney other)
    {
        return min(other.getPrice());
    }
    
    public BigDecimalMoney min(BigDecimal amount)
    {
        // Only a strictly smaller price returns this. On a tie, price 5 and min(5), a new instance
        // holding the passed 5 is returned.
        return (compareTo(amount) < 0) 
            ? this
            : new BigDecimalMoney(amount, getCurrency());
    }
    
    public BigDecimalMoney negate()
    {
        // Leaves this instance unchanged, unlike add and subtract.
        return new BigDecimalMoney(getPrice().negate(), getCurrency());
    }
    
    
    public int compareTo(BigDecimalMoney other)
    {
        return this.compareTo(other.getPrice());
    }
    /**
     * Compare the current price to the the passed BigDecimal price and return
     * one of three values:
     * <ul>
     * <li>-1 if current price is less than the other price
     * <li>0 if the current and other price are equals
     * <li>1 if the current price is greater then other price
     * </ul>
     * @param other
     * 
     * @see BigDecimal#compareTo(BigDecimal)
     */
    public int compareTo(BigDecimal other)
    {
        // BigDecimal.compareTo ignores scale, so 1.0 and 1.00 compare as 0 here.
        return getPrice().compareTo(other);
    }
    
    /**
     * Compares this object to the specified object.  
     * 
     * @param:obj 
     * @returns:true if the objects are the same, false otherwise.
     * 
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object obj) 
    {
        // Reflection compares the price and currency fields directly. BigDecimal.equals counts
        // scale, so 1.0 and 1.00 are unequal here even though compareTo returns 0. A null currency
        // and the same code set explicitly also differ.
        return EqualsBuilder.reflectionEquals(this, obj, false);
    }

    /**
     * Returns a hash code for this object that contains the price and currency.
     * @return:this object's hash code.
     * 
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() 
    {
        // Built from the same fields as equals.
        return HashCodeBuilder.reflectionHashCode(this, false);
    }

    @Override
    public String toString()
    {
        // With currency "EUR" and price 12.50 this gives "EUR12.50". A null field gives just
        // "12.50", without the default.
        return String.format("%s%s", (currency != null) ? currency : "", price);
    }
}
