// Stand-in for ChatKit (com.github.stfalcon:chatkit), a JitPack-only library that Maven Central does not serve.
package com.stfalcon.chatkit.commons.models;

import java.util.List;

public interface IDialog<MESSAGE extends IMessage>
{
	String getId();

	String getDialogPhoto();

	String getDialogName();

	List<? extends IUser> getUsers();

	MESSAGE getLastMessage();

	void setLastMessage(MESSAGE message);

	int getUnreadCount();
}
