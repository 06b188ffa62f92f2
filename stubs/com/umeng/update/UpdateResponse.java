package com.umeng.update;

/**
 * Stand-in for the Umeng update service's answer (the service is not rebuilt).
 */
public class UpdateResponse {
}
