/*
 * Shows the general chat by giving ChatFragment one static dialog, named for general chat and
 * created with a random id. It is assigned before the parent's onViewCreated runs.
 */
package com.telvilix.fragments.chat;

import android.os.Bundle;
import android.view.View;

import com.telvilix.App;
import com.telvilix.R;

import java.util.UUID;

public class GeneralChatFragment extends ChatFragment
{
	private static final Dialog sDialog;

	static
	{
		sDialog = new Dialog(UUID.randomUUID().toString());
		sDialog.setDialogName(App.getInstance().getString(R.string.general_chat));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		mDialog = sDialog;
		super.onViewCreated(view, savedInstanceState);
	}
}
