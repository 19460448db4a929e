/*
 * Serializable pair of a contract name and path, so it can be placed in a Bundle or Intent extra.
 * HetongAdapter loads the path as an image.
 */
package com.melledex.boluolcs.bean;

import java.io.Serializable;

/**
 * One contract of a product: its name and the address of its page.
 */
public class BeanjieKuan implements Serializable {
	/**
	 * Fixed version id; changing it makes previously serialized copies fail to read.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String path;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
