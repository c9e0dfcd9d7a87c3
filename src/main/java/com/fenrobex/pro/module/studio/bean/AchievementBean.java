/*
 * Serializable holder of aggregate counters for one id: visit, essay, order and patient totals as
 * ints, with recommendHeat and percentOfFav kept as Strings, so their text is stored as received
 * and nothing here parses it as a number. Each field has a plain getter and setter with no
 * validation, so an unset int reads as 0 and an unset String as null.
 */
package com.fenrobex.pro.module.studio.bean;

import java.io.Serializable;

public class AchievementBean implements Serializable {

	/**
	 * Java serialization compares this value when reading a stream, and a mismatch rejects the
	 * stream with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String recommendHeat;
	private int totalVisit;
	private int addedyday;
	private int totalEssay;
	private int favEssay;
	private int totalOrder;
	private String percentOfFav;
	private int totalPatient;
	/**
	 * The field name starts with a capital letter; getInternetPatient and setInternetPatient are
	 * its accessors, and the setter needs no this. prefix because the parameter name differs in
	 * case.
	 */
	private int InternetPatient;
	private int flupPatient;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRecommendHeat() {
		return recommendHeat;
	}

	public void setRecommendHeat(String recommendHeat) {
		this.recommendHeat = recommendHeat;
	}

	public int getTotalVisit() {
		return totalVisit;
	}

	public void setTotalVisit(int totalVisit) {
		this.totalVisit = totalVisit;
	}

	public int getAddedyday() {
		return addedyday;
	}

	public void setAddedyday(int addedyday) {
		this.addedyday = addedyday;
	}

	public int getTotalEssay() {
		return totalEssay;
	}

	public void setTotalEssay(int totalEssay) {
		this.totalEssay = totalEssay;
	}

	public int getFavEssay() {
		return favEssay;
	}

	public void setFavEssay(int favEssay) {
		this.favEssay = favEssay;
	}

	public int getTotalOrder() {
		return totalOrder;
	}

	public void setTotalOrder(int totalOrder) {
		this.totalOrder = totalOrder;
	}

	public String getPercentOfFav() {
		return percentOfFav;
	}

	public void setPercentOfFav(String percentOfFav) {
		this.percentOfFav = percentOfFav;
	}

	public int getTotalPatient() {
		return totalPatient;
	}

	public void setTotalPatient(int totalPatient) {
		this.totalPatient = totalPatient;
	}

	public int getInternetPatient() {
		return InternetPatient;
	}

	public void setInternetPatient(int internetPatient) {
		InternetPatient = internetPatient;
	}

	public int getFlupPatient() {
		return flupPatient;
	}

	public void setFlupPatient(int flupPatient) {
		this.flupPatient = flupPatient;
	}

}
