// Stand-in for ChatKit (com.github.stfalcon:chatkit), a JitPack-only library that Maven Central does not serve.
package com.stfalcon.chatkit.commons.models;

public interface IUser
{
	String getId();

	String getName();

	String getAvatar();
}
