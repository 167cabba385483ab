/*
 * Parses the TransactionsList array into TransactionsEntry objects, one for each element and in
 * order, each filled through useValues. When the key is absent, transactions is left as it was,
 * which is null on a new object.
 */
package com.solbetor.finder.objects.response;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

public class TransactionCollection
extends StandardResponseEntry {
	public TransactionsEntry[] transactions;

	@Override
	public void useOtherValues(Map map, Context context) {
		super.useOtherValues(map, context);
		// transactions assembly
		ArrayList list=getArrayList(map,"TransactionsList",null);
		if (list!=null) {
			transactions = new TransactionsEntry[list.size()];
			for (int x=0; x<transactions.length; x++) {
				transactions[x] = new TransactionsEntry();
				Map map1=(Map)list.get(x);
				transactions[x].useValues(map1,context);
			}
		}
	}
}
