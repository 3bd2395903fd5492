/*
 * Holds the list of ticketing services in a schedule response. The getter returns the stored list
 * itself, and the list stays null until set.
 */
package net.lorvorix.android.collector.paribahan.models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.ArrayList;

@JsonDeserialize
@JsonSerialize
public class ParibahanScheduleInformationResponseBody {
	private ArrayList<TicketingService> services;

	public void setServices(ArrayList<TicketingService> services) {
		this.services = services;
	}

	public ArrayList<TicketingService> getServices() {
		return services;
	}
}
