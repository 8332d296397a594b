// Stand-in for the AVOS (LeanCloud) SDK: result of an SMS code check, implemented by the app
// (done(null) on success).
package com.avos.avoscloud;

public abstract class AVMobilePhoneVerifyCallback {
	public abstract void done(AVException e);
}
