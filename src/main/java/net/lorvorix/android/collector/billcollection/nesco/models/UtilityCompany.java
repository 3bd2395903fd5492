/*
 * Pairs a utility company's name with its oid through Lombok getters and setters.
 */
package net.lorvorix.android.collector.billcollection.nesco.models;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class UtilityCompany {
	
	private String companyName;
	private String companyOid;

}
