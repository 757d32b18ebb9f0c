/*
 * Its fields are private with no accessors, so only reflective parsing can fill them.
 */
package com.garrilix.yundong.Bean;

/**
 * One prize of a game's draw list (draws_list); nothing reads it yet.
 */
public class DrawsListBean {
    private String dname;
    private int type;
    private String gold;
    private String link;
}
