/*
 * Service station summary: member and group counts as strings, plus today's and this month's fees
 * as doubles.
 */
package com.eltador.entity;

public class ServicestationCommunityDetail {
	public String currentMember;
	public String totalMember;
	public String groupCount;
	public double todayfee;
	public double monthfee;

}
