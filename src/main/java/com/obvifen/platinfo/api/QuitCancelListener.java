package com.obvifen.platinfo.api;

import android.app.AlertDialog;
import android.view.View;

import com.obvifen.commonsdk.ICommonCallback;

class QuitCancelListener implements View.OnClickListener {
	 final ComSDKPlatform platform;
	private final AlertDialog dialog;

	QuitCancelListener(final ComSDKPlatform platform, final AlertDialog dialog) {
		this.platform = platform;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Reports Do_Game_Exit_Cancel with a null message and bundle, then closes the dialog.
		platform.getBinder().callback.commonCallFunc(ICommonCallback.Do_Game_Exit_Cancel, 0, null, null);
		 dialog.dismiss();
	}

}
