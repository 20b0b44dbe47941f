// Stand-in for the umeng social SDK's com.umeng.socialize.controller.listener.SocializeListeners: the share listener.
package com.umeng.socialize.controller.listener;

public class SocializeListeners {

	/**
	 * umeng's onComplete also gets platform and entity; here only eCode.
	 */
	public interface SnsPostListener {
		void onStart();

		/** eCode 200 means shared; the stand-in service answers -1 (sharing not available). */
		void onComplete(int eCode);
	}
}
