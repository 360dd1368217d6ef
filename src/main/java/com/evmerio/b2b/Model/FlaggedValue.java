package com.evmerio.b2b.Model;

import java.io.Serializable;

/**
 * flag is a boxed Boolean, so it has three states: true, false, and null when never set.
 * A beat route keeps its name in value and its selected state in flag (getName, isFlagged,
 * isChecked); isFlagged and isChecked treat a null flag as false.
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

    public String getName() {
        return value;
    }

    public boolean isFlagged() {
        return Boolean.TRUE.equals(flag);
    }

    public void setFlagged(boolean flagged) {
        this.flag = flagged;
    }

    public boolean isChecked() {
        return Boolean.TRUE.equals(flag);
    }
}
