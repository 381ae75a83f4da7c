/*
 * The three kinds of item restriction; RestrictionManager treats BANNED and RESTRICTED as hiding
 * recipes.
 */
package net.teldania.itemtools.data;

public enum RestrictionCategory {
    BANNED,
    ILLEGAL,
    RESTRICTED
}
