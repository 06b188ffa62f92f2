package com.umeng.update;

/**
 * Stand-in for the Umeng update service's answer (the service is not rebuilt).
 */
public class UpdateResponse {
	/** Whether a newer version exists: the stand-in never has one. */
	public boolean hasUpdate;
}
