/*
 * Read-only after parsing: there are no setters, so both fields come only from the reply.
 */
package com.garrilix.yundong.Bean;

/**
 * One answer option of an idiom question: the character shown (value) and the id sent back as
 * the answer.
 */
public class GIOptionsBean {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
