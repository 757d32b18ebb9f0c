/*
 * A serialisable pair holding a name and a value in public fields, set through the constructor.
 */
package com.garrilix.yundong.network;

import java.io.Serializable;

/**
 * One name/value pair of a NameValueList.
 */
public class NameValue implements Serializable {
    public String name;
    public String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
