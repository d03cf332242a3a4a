/*
 * Mutable value class for one currency, whose equals and hashCode cover all four fields, so the
 * same id with a changed code or symbol counts as a different Currency.
 */
package com.lanlano.carszm.models;

import java.util.Objects;

/**
 * currency is the display name, code the ISO code (e.g. "ZMW") and symbol the price prefix.
 */
public class Currency {
    private int id;
    private String currency;
    private String code;
    private String symbol;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Currency other = (Currency) o;
        // Nulls match nulls through Objects.equals, and the getClass() test keeps a subclass from
        // ever equalling a plain Currency.
        return id == other.id && Objects.equals(currency, other.currency)
                && Objects.equals(code, other.code) && Objects.equals(symbol, other.symbol);
    }

    @Override
    public int hashCode() {
        // The same four fields as equals, so equal currencies always hash alike.
        return Objects.hash(id, currency, code, symbol);
    }
}
