/*
 * An immutable amount tagged with its currency, with value equality on both parts. The helper
 * methods return new instances rather than changing this one, and toString gives a singular or
 * plural label.
 */
package com.vallalix.android.tapzoo.model;

import java.text.DecimalFormat;

/**
 * Immutable currency pair of price and currency type.
 */
public class CurrencyAmount {
  /**
   * A shared zero amount in coins.
   */
  public static final CurrencyAmount ZERO = new CurrencyAmount(0, Currency.coins);
  private final long amount;
  private final Currency currency;

  public CurrencyAmount(long price, Currency currency) {
    this.amount = price;
    this.currency = currency;
  }

  public CurrencyAmount scaleByRatio(long numerator, long denominator) {
    // Negative numerators are clamped to 0, and the result rounds up: 10 scaled by 1/3 gives
    // ceil(3.33) = 4. The product is formed in long and divided as float, then cast to int.
    return withAmount((int) Math.ceil((float) (Math.max(0, numerator) * getAmount()) / denominator));
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    CurrencyAmount that = (CurrencyAmount) o;

    if (amount != that.amount) {
      return false;
    }
    if (currency != that.currency) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // The int cast keeps only the low 32 bits of the amount; equal amounts still hash equally, as
    // equals requires.
    int result = (int) amount;
    result = 31 * result + (currency != null ? currency.hashCode() : 0);
    return result;
  }

  public long getAmount() {
    return amount;
  }

  public Currency getCurrency() {
    return currency;
  }

  public CurrencyAmount withAmount(int newAmount) {
    return new CurrencyAmount(newAmount, currency);
  }

  public CurrencyAmount times(int multiplier) {
    return new CurrencyAmount(amount * multiplier, currency);
  }

  @Override
  public String toString() {
    // For an amount of exactly 1 the last letter of the currency name is dropped, so a name such
    // as "coins" becomes "coin". The amount is grouped by the default locale's number format.
    String suffix = amount == 1l ? currency.name().substring(0, currency.name().length() - 1) : currency.name();
    return DecimalFormat.getInstance().format(amount) + " " + suffix;
  }

}
