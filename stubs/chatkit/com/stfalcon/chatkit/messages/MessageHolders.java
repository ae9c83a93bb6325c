// Stand-in for ChatKit (com.github.stfalcon:chatkit), a JitPack-only library that Maven Central does not serve.
// Which row views show incoming and outgoing messages; the stand-in has one kind of each.
package com.stfalcon.chatkit.messages;

public class MessageHolders
{
}
