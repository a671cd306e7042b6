/*
 * Single-method contract for starting a payment; pay may throw any checked exception.
 */
package com.gallavo.pandaparadise.ane.android.payment;

public interface ianepayment {
    void pay() throws Exception;
}
