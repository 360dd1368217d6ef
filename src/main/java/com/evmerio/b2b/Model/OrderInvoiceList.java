/*
 * An ArrayList of OrderInvoice entries that adds no members.
 */
package com.evmerio.b2b.Model;

import java.util.ArrayList;

public class OrderInvoiceList extends ArrayList<OrderInvoice> {
}
