package com.ht.adsdk.core.model;

/**
 * Where the patch ad is placed: pos and align are PositionOptions names, the margins are halved
 * into dp.
 */
public class Position {
    public String pos;
    public String align;
    public int marginTop;
    public int marginLeft;

    public Position(String pos, String align, int marginTop, int marginLeft) {
        this.pos = pos;
        this.align = align;
        this.marginTop = marginTop;
        this.marginLeft = marginLeft;
    }
}
