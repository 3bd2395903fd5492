/*
 * Maps subbands 0 to 59 to table ids 0 to 7 in two views: an array giving each subband's table,
 * and a map from each table to its set of subbands. assignRange checks the table id and both
 * subband bounds before it changes anything, then fills both views in the same loop. assign and
 * assignRange return this, so calls can be chained, for example assignRange(3, 5, 7).assign(1, 0).
 */
package com.sydador.biometrics.wsqparse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provide the user the ability to say: Subband{5, 6, 7} -- Table 3
 * 
 * Subbands 0 to 59 can be assigned to tables 0 to 7. There are no limits
 * as to how many subbands you can assign to a single table.
 */
class SubbandTableAssignment {
	private final int count;

	int[] tableOfSubband;
	
	Map<Integer, Set<Integer>> subbandsByTable;
	
	SubbandTableAssignment(int subbandCount) {
		this.count = subbandCount;
		// The array always has 60 slots, whatever subbandCount is, so every index that passes
		// validation fits. A subband never assigned reads as table 0.
		tableOfSubband = new int[60];
		subbandsByTable = new HashMap<Integer, Set<Integer>>();
	}

	SubbandTableAssignment assign(int tableId, int subbandId) {
		return assignRange(tableId, subbandId, subbandId);
	}

	SubbandTableAssignment assignRange(int tableId,
			int startingSubbandInclusive, int endingSubbandInclusive) {
		if (tableId < 0 || tableId > 7) {
			throw new IllegalArgumentException("Invalid table identifier: "
					+ tableId + ". "
					+ "Valid values are between 0 and 7 inclusive.");
		}
		if (startingSubbandInclusive < 0 || startingSubbandInclusive > 59) {
			throw new IllegalArgumentException(
					"Invalid starting subband: " + startingSubbandInclusive
							+ ". Valid values are between 0 and 59 inclusive.");
		}
		if (endingSubbandInclusive < 0 || endingSubbandInclusive > 59) {
			throw new IllegalArgumentException(
					"Invalid ending subband: " + endingSubbandInclusive
							+ ". Valid values are between 0 and 59 inclusive.");
		}

		final Integer key = tableId;
		Set<Integer> subbandsInTable = subbandsByTable.get(key);
		// The set is created before the loop, so a range whose start exceeds its end passes
		// validation, assigns nothing and still leaves an empty set under this table id.
		if (subbandsInTable == null) {
			subbandsInTable = new HashSet<Integer>();
			subbandsByTable.put(key, subbandsInTable);
		}
		for (int i = startingSubbandInclusive; i <= endingSubbandInclusive; i++) {
			tableOfSubband[i] = tableId;
			subbandsInTable.add(i);
		}
		return this;
	}

	@Override
	public String toString() {
		StringBuilder out = new StringBuilder();
		// Each line is labelled with a running counter over the map's entries, not with the
		// entry's key. The subbands follow in ascending order, for example "Table 0 5 6 7".
		int tableId = 0;
		for (Map.Entry<Integer, Set<Integer>> entry : subbandsByTable.entrySet()) {
			final List<Integer> slist = new ArrayList<Integer>(entry.getValue());
			Collections.sort(slist);
			out.append("Table ");
			out.append(tableId);
			for (final Integer s : slist) {
				out.append(" ");
				out.append(s);
			}
			out.append("\n");
			tableId++;
		}
		return out.toString();
	}
}
