/*
 * Callbacks an implementer receives: toggle, plus menu-change and back-change notifications.
 */
package com.android.ymyj.service;

public interface NotifyActivityListener {
	public void toggle();
	public void notifyActivityMenuChanged();
	public void notifyActivityBackChanged();
}
