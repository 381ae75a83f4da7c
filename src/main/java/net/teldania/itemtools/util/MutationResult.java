/*
 * Fixed set of four outcome constants, with no fields or behaviour.
 */
package net.teldania.itemtools.util;

public enum MutationResult {
    SUCCESS,
    NOT_FOUND,
    SAVE_FAILED,
    LIMIT_EXCEEDED
}
