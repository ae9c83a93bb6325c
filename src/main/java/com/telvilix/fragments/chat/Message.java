/*
 * Holds one chat message and carries it between components as a Parcelable. Instances are interned
 * by id in a process-wide map, so getMessage returns the same object for an id until clear empties
 * the map. A setter call on that object is seen by every holder.
 */
package com.telvilix.fragments.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.stfalcon.chatkit.commons.models.IMessage;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public class Message implements IMessage, Parcelable
{
	public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>()
	{
		@Override
		public Message createFromParcel(Parcel in)
		{
			return new Message(in);
		}

		@Override
		public Message[] newArray(int size)
		{
			return new Message[size];
		}
	};

	private static final ConcurrentHashMap<String, IMessage> sMessages = new ConcurrentHashMap<>();

	public static void clear()
	{
		sMessages.clear();
	}

    public static Message getMessage(String id)
	{
		// Checking and then putting are two separate steps, so two threads asking for a new id at
		// once can each create their own object.
		Message message = (Message) sMessages.get(id);
		if (message == null)
		{
			message = new Message(id);
			sMessages.put(id, message);
		}

		return message;
	}

	private Date mCreatedAt;
	private String mEventId;
	private String mId;
	private User mUser;
	private String mText;

	private Message()
	{
	}

	private Message(String id)
	{
		this.mId = id;
	}

	protected Message(Parcel in)
	{
		// A message rebuilt from a parcel is not added to sMessages, so it is a separate object
		// from any cached message with the same id.
		mCreatedAt = new Date(in.readLong());
		mEventId = in.readString();
		mId = in.readString();
		mText = in.readString();
		mUser = in.readParcelable(User.class.getClassLoader());
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public Date getCreatedAt()
	{
		return mCreatedAt;
	}

	public String getEventId()
	{
		return mEventId;
	}

	@Override
	public String getId()
	{
		return mId;
	}

	@Override
	public String getText()
	{
		return mText;
	}

	@Override
	public User getUser()
	{
		return mUser;
	}

	public void setCreatedAt(Date date)
	{
		mCreatedAt = date;
	}

	public void setEventId(String eventId)
	{
		mEventId = eventId;
	}

	public void setText(String text)
	{
		mText = text;
	}

	public void setUser(User user)
	{
		mUser = user;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Fields are written in the same order the Parcel constructor reads them; changing one
		// side alone misaligns the data. mCreatedAt must be set, because the date travels as epoch
		// milliseconds.
		dest.writeLong(mCreatedAt.getTime());
		dest.writeString(mEventId);
		dest.writeString(mId);
		dest.writeString(mText);
		dest.writeParcelable(mUser, 0);
	}
}
