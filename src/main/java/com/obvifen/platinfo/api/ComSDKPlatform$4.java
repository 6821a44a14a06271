package com.obvifen.platinfo.api;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

class ComSDKPlatform$4 implements android.view.View.OnClickListener {
	 final ComSDKPlatform platform;
	private final AlertDialog dialog;

	ComSDKPlatform$4(final ComSDKPlatform platform, final AlertDialog dialog) {
		this.platform = platform;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		 Bundle bundle = null;
		// Reports code 143 with a null message and bundle, then closes the dialog.
		platform.getBinder().callback.commonCallFunc(143, 0, null, bundle);
		 dialog.dismiss();
	}

}
