// Stand-in for ChatKit (com.github.stfalcon:chatkit), a JitPack-only library that Maven Central does not serve.
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

public interface IMessage
{
	String getId();

	String getText();

	IUser getUser();

	Date getCreatedAt();
}
