/*
 * A read-only record of one day's weather: date, temperature, description and a picture URL, with
 * getters only.
 */
package com.ixsavel.pojo;

/**
 * 天气
 */
public class RunoWeather {
	private String Date;
	private String Temperature;
	private String Weather;
	private String DayPictureUrl;

	public String getDate() {
		return Date;
	}

	public String getTemperature() {
		return Temperature;
	}

	public String getWeather() {
		return Weather;
	}

	public String getDayPictureUrl() {
		return DayPictureUrl;
	}
}
