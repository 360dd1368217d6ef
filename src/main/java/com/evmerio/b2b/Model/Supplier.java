package com.evmerio.b2b.Model;

/**
 * A supplier (store) as the supplier list holds it. The list is typed on CarDetails, which carries
 * the store members its callers use, so a Supplier is a CarDetails and adds nothing of its own.
 */
public class Supplier extends CarDetails {

    public Supplier() {
    }
}
