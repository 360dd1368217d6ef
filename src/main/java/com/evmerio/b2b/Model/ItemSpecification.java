package com.evmerio.b2b.Model;

import java.io.Serializable;

/**
 * Serializable; all four fields are null until set. value is text, so parse it before any numeric
 * comparison.
 */
public class ItemSpecification implements Serializable {
    private String group, value, unit, label;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getGroup() {
        return group;
    }

    public String getUnit() {
        return unit;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
