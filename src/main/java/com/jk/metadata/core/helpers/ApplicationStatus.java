package com.jk.metadata.core.helpers;

/**
 * Stored by ordinal in md_app, so new constants go at the end.
 */
public enum ApplicationStatus {
	DEVELOPMENT
}
