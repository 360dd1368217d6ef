package com.evmerio.b2b.Model;

/**
 * Two mutable strings, both null until set. This class is not Serializable, unlike several models
 * beside it. The code/name accessors of the state lists read and write first (code) and second
 * (name).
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

    public String getCode() {
        return first;
    }

    public void setCode(String code) {
        this.first = code;
    }

    public String getName() {
        return second;
    }

    public void setName(String name) {
        this.second = name;
    }
}
