/*
 * Single-method callback that passes one content string to its implementer.
 */
package com.android.ymyj.service;

public interface ResearchDetailNotifyActivityListener {
	public void currentResearchContent (String content);
}
