/*
 * Declares a utility class that has no members.
 */
package com.melledex.boluolcs.utils;

public class ZxingUtils {
}
