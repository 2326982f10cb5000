/*
 * Plain holder for a date, a city and sixteen Oil-prefixed values, all kept as strings. Each field
 * has a getter and a setter that read or assign it directly, with no parsing, validation or
 * defaults. Values therefore come back exactly as set and stay null until set.
 */
package com.ixsavel.pojo;

public class OilPrice {
	/**
	 * Stays null until setDate is called, and no format is applied or checked.
	 */
	private String date;
	private String city;
	/**
	 * Four grade fields; nothing in this class parses them as numbers, so any text or null is
	 * accepted.
	 */
	private String Oil90;
	private String Oil93;
	private String Oil97;
	private String Oil00;

	/**
	 * Twelve fields named by appending 1, 2 or 3 to each of the four names above; the class treats
	 * them no differently from those four.
	 */
	private String Oil901;
	private String Oil902;
	private String Oil903;
	private String Oil931;
	private String Oil932;
	private String Oil933;
	private String Oil971;
	private String Oil972;
	private String Oil973;
	private String Oil001;
	private String Oil002;
	private String Oil003;

	/**
	 * Accessors touch only their own field; for example, after setOil93("6.5"), getOil93() returns
	 * that same string object.
	 */
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getOil90() {
		return Oil90;
	}

	/**
	 * The parameter is lower-camel and the field starts upper-case, so the names differ and the
	 * this qualifier is optional.
	 */
	public void setOil90(String oil90) {
		this.Oil90 = oil90;
	}

	public String getOil93() {
		return Oil93;
	}

	public void setOil93(String oil93) {
		this.Oil93 = oil93;
	}

	public String getOil97() {
		return Oil97;
	}

	public void setOil97(String oil97) {
		this.Oil97 = oil97;
	}

	public String getOil00() {
		return Oil00;
	}

	public void setOil00(String oil00) {
		this.Oil00 = oil00;
	}

	public String getOil901() {
		return Oil901;
	}

	public void setOil901(String oil901) {
		this.Oil901 = oil901;
	}

	public String getOil902() {
		return Oil902;
	}

	public void setOil902(String oil902) {
		this.Oil902 = oil902;
	}

	public String getOil903() {
		return Oil903;
	}

	public void setOil903(String oil903) {
		this.Oil903 = oil903;
	}

	public String getOil931() {
		return Oil931;
	}

	public void setOil931(String oil931) {
		this.Oil931 = oil931;
	}

	public String getOil932() {
		return Oil932;
	}

	public void setOil932(String oil932) {
		this.Oil932 = oil932;
	}

	public String getOil933() {
		return Oil933;
	}

	public void setOil933(String oil933) {
		this.Oil933 = oil933;
	}

	public String getOil971() {
		return Oil971;
	}

	public void setOil971(String oil971) {
		this.Oil971 = oil971;
	}

	public String getOil972() {
		return Oil972;
	}

	public void setOil972(String oil972) {
		this.Oil972 = oil972;
	}

	public String getOil973() {
		return Oil973;
	}

	public void setOil973(String oil973) {
		this.Oil973 = oil973;
	}

	public String getOil001() {
		return Oil001;
	}

	public void setOil001(String oil001) {
		this.Oil001 = oil001;
	}

	public String getOil002() {
		return Oil002;
	}

	public void setOil002(String oil002) {
		this.Oil002 = oil002;
	}

	public String getOil003() {
		return Oil003;
	}

	public void setOil003(String oil003) {
		this.Oil003 = oil003;
	}

}
