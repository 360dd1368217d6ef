/*
 * Class with no fields or methods; its instances carry no data.
 */
package com.evmerio.b2b.Model;

public class EmptyModel {
}
