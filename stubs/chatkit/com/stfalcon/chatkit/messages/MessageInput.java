// Stand-in for ChatKit (com.github.stfalcon:chatkit), a JitPack-only library that Maven Central does not serve.
// A text field with a send button; the text is handed to the input listener and cleared when it accepts it.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class MessageInput extends LinearLayout
{
	public interface InputListener
	{
		boolean onSubmit(CharSequence input);
	}

	private final EditText messageInput;
	private final Button messageSendButton;
	private InputListener inputListener;

	public MessageInput(Context context)
	{
		this(context, null);
	}

	public MessageInput(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		messageInput = new EditText(context);
		// Here the send button is a plain Button labelled from the app's chat_send string, or Send
		// when there is none; ChatKit's is an ImageButton.
		messageSendButton = new Button(context);
		int id = context.getResources().getIdentifier("chat_send", "string", context.getPackageName());
		messageSendButton.setText(id == 0 ? "Send" : context.getString(id));
		messageSendButton.setOnClickListener(v ->
		{
			CharSequence text = messageInput.getText();
			if (!TextUtils.isEmpty(text) && inputListener != null && inputListener.onSubmit(text.toString()))
			{
				messageInput.setText("");
			}
		});
		addView(messageInput, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		addView(messageSendButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setInputListener(InputListener listener)
	{
		inputListener = listener;
	}

	public EditText getInputEditText()
	{
		return messageInput;
	}

	public Button getButton()
	{
		return messageSendButton;
	}
}
