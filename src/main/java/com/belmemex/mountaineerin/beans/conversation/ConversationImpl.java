/*
 * Holds one conversation's message list together with a cached unread count and last message, and
 * carries all three through Android parcels. setMessages is the only method that derives the
 * cached values from the list. The other setters and constructors store values as given, so a
 * caller that changes the list or a message's read flag afterwards must call setMessages again to
 * keep the count right.
 */
package com.belmemex.mountaineerin.beans.conversation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 一般对话
 */
public class ConversationImpl implements Conversation {
    /**
     * getMessages returns this list by reference, so edits through the returned list change this
     * conversation directly.
     */
    private ArrayList<Message> messages;
    private int mUnreadCount;
    private Message mLastMessage;

    public ConversationImpl() {
    }

    public ConversationImpl(Message mLastMessage) {
        this.mLastMessage = mLastMessage;
    }

    public ConversationImpl(ArrayList<Message> messages, int mUnreadCount, Message mLastMessage) {
        this.messages = messages;
        this.mUnreadCount = mUnreadCount;
        this.mLastMessage = mLastMessage;
    }

    @Override
    public int getUnreadNumber() {
        return mUnreadCount;
    }

    @Override
    public void setUnreadNumber(int unreadNumber) {
        this.mUnreadCount = unreadNumber;
    }

    @Override
    public Message getLastMessage() {
        return mLastMessage;
    }

    @Override
    public void setLastMessage(Message message) {
        this.mLastMessage = message;
    }

    @Override
    public ArrayList<Message> getMessages() {
        return messages;
    }

    /**
     * Rebuilds the cache from the new list. For three messages with two unread, mUnreadCount
     * becomes 2 and mLastMessage the third element. A null or empty list gives 0 and null.
     */
    @Override
    public void setMessages(ArrayList<? extends Message> messages) {
        this.messages = (ArrayList<Message>) messages;
        mUnreadCount = 0;
        if (messages != null && !messages.isEmpty()) {
            this.mLastMessage = messages.get(messages.size() - 1);

            for (Message mes : messages) {
                if (!mes.isRead()) {
                    mUnreadCount++;
                }
            }
        } else {
            mLastMessage = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.messages);
        dest.writeInt(this.mUnreadCount);
        // The last message travels apart from the serialized list, so after unparcelling it is its
        // own object rather than a reference into messages.
        dest.writeParcelable(this.mLastMessage, 0);
    }

    protected ConversationImpl(Parcel in) {
        this.messages = (ArrayList<Message>) in.readSerializable();
        this.mUnreadCount = in.readInt();
        this.mLastMessage = in.readParcelable(Message.class.getClassLoader());
    }

    public static final Parcelable.Creator<ConversationImpl> CREATOR = new Parcelable.Creator<ConversationImpl>() {
        public ConversationImpl createFromParcel(Parcel source) {
            return new ConversationImpl(source);
        }

        public ConversationImpl[] newArray(int size) {
            return new ConversationImpl[size];
        }
    };
}
