/*
 * Turns a list of message maps into an array of MessageEntry objects, one per element and in the
 * same order.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

public class MessagesListEntry extends StandardResponseEntry
{
	public MessageEntry[] messages;

	@Override
	public String JSONSerialize()
	{
		return null;
	}

	@Override
	public void useOtherValues(ArrayList messageList, Context context)
	{
		super.useOtherValues(messageList, context);

		// Starts empty, so messages is never null after parsing, even when no list is given.
		messages = new MessageEntry[0];

		if(messageList != null)
		{
			messages = new MessageEntry[messageList.size()];

			for(int i = 0; i < messages.length; i++)
			{
				@SuppressWarnings("unchecked")
				Map<String, Object> detailListEntry = (Map<String, Object>) messageList.get(i);

				messages[i] = new MessageEntry();

				messages[i].useValues(detailListEntry, context);
			}
		}
	}

}
