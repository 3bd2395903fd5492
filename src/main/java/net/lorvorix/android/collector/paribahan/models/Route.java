/*
 * Pairs one source, given by name and id, with the list of destinations reachable from it.
 */
package net.lorvorix.android.collector.paribahan.models;

import java.util.ArrayList;

public class Route {
	private String sourceName;
	private String sourceId;
	private ArrayList<Destination> destinations;

	public void setDestinations(ArrayList<Destination> destinations) {
		this.destinations = destinations;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	/**
	 * The only constructor requires all three values. The list reference is kept as passed, not
	 * copied, so later changes to it show through getDestinations.
	 */
	public Route(String sourceName, String sourceId, ArrayList<Destination> destinations) {
		this.sourceName = sourceName;
		this.sourceId = sourceId;
		this.destinations = destinations;
	}

	public String getSourceName() {
		return sourceName;
	}

	public String getSourceId() {
		return sourceId;
	}

	public ArrayList<Destination> getDestinations() {
		return destinations;
	}
}
