/*
 * Maps known GATT service and characteristic UUID strings to readable names; a static initializer
 * fills the map once and lookup reads it.
 */
package com.quarolio.btstopwatch.ble.api;

import java.util.HashMap;

public class BTStopwatchGattAttributes {
	private static HashMap<String, String> attributes = new HashMap<>();
	
	public static String BTS_UART_SERVICE = "20ad0001-79ed-11e4-ad92-0002a5d5c51b";
	public static String BTS_TX = "20ad0002-79ed-11e4-ad92-0002a5d5c51b";
	public static String BTS_RX = "20ad0003-79ed-11e4-ad92-0002a5d5c51b";
	
    static {
        // Services.
    	attributes.put(BTS_UART_SERVICE,"Uart Service");
        attributes.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information Service");
        
        // Characteristics.
        attributes.put("00002a29-0000-1000-8000-00805f9b34fb", "Manufacturer Name String");
        attributes.put(BTS_TX, "TX Characteristic");
        attributes.put(BTS_RX, "RX Characteristic");
    }

    /**
     * Matches the uuid string exactly and case-sensitively, so an uppercase form of a stored UUID
     * returns defaultName. A null uuid also returns defaultName, since no null key is ever stored.
     */
    public static String lookup(String uuid, String defaultName) {
        String name = attributes.get(uuid);
        return name == null ? defaultName : name;
    }
}
