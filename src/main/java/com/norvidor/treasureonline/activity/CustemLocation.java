/*
 * Callback contract that delivers a city name through getCity.
 */
package com.norvidor.treasureonline.activity;

public interface CustemLocation {

	public void getCity(String cityName);
	
}
