package com.evmerio.b2b.Model;

/**
 * Two mutable strings, both null until set. This class is not Serializable, unlike several models
 * beside it.
 */
public class StringPair {
    String first, second;

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
