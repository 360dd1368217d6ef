/*
 * Mutable holder for a single string, null until setValue is called.
 */
package com.evmerio.b2b.Model;

public class ValueHolder {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
