// Stand-in for umeng's UpdateResponse: the update that the stand-in UmengUpdateAgent found, a newer version and
// its notes.
package com.umeng.update;

public class UpdateResponse {
	public final String version;
	/**
	 * Umeng's class names this field updateLog.
	 */
	public final String notes;

	public UpdateResponse(String version, String notes) {
		this.version = version;
		this.notes = notes;
	}
}
