package com.evmerio.b2b.Model;

import java.io.Serializable;

/**
 * flag is a boxed Boolean, so it has three states: true, false, and null when never set.
 */
public class FlaggedValue implements Serializable {
    String value;
    Boolean flag;

    public Boolean getFlag() {
        return flag;
    }

    public String getValue() {
        return value;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
