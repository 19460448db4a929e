/*
 * Empty data class whose only member is a no-argument constructor.
 */
package com.mitalin.buluolicai.utils;

public class MingxiFragmentData {

	public MingxiFragmentData() {

	}
}
