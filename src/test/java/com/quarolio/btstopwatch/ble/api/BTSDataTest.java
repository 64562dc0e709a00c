/*
 * Checks the command frames and the GATT name lookup. The first test builds each nested frame
 * class of BTSData, fills its byte fields with 1, 2, 3 and so on, and requires toByte to return
 * exactly those bytes at the length listed in LENGTHS. The second test shows that lookup names
 * only UUIDs written exactly as stored.
 */
package com.quarolio.btstopwatch.ble.api;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class BTSDataTest {

    /**
     * Expected toByte length for each nested frame class, keyed by simple name; because the sent
     * bytes must also equal the field values, each length is the number of byte fields in that
     * frame.
     */
    static final Map<String, Integer> LENGTHS = Map.ofEntries(
            Map.entry("APP_CPP_CMD_MODULE_GOING_SHUT_DOWN", 11), Map.entry("CPP_CMD_GET_W22_FW_VER", 10),
            Map.entry("CPP_CMD_GET_BLK_DATA", 18), Map.entry("CPP_CMD_GET_SINGLE_BLK_DATA_BY_ID", 12),
            Map.entry("CPP_CMD_GET_STROKE_DATA", 18), Map.entry("CPP_CMD_CLR_ALL_STROKE_DAT", 10),
            Map.entry("CPP_CMD_CLR_ALL_TIMER_DAT", 10), Map.entry("CPP_CMD_GET_BATTERY_INFO", 10),
            Map.entry("CPP_CMD_GET_NUM_OF_REC_FRAME", 17), Map.entry("CPP_CMD_INIT_DATA_CONTENT", 19),
            Map.entry("CPP_CMD_SET_DATE_TIME", 17), Map.entry("CPP_CMD_SET_PACER_MODE", 11),
            Map.entry("CPP_CMD_CLR_ALL_PACER_MEM", 10), Map.entry("CPP_CMD_SET_PACER_PROG", 18),
            Map.entry("CPP_CMD_GET_ALL_PACER_PROG", 10), Map.entry("CPP_CMD_GET_PACER_MODE", 10),
            Map.entry("CPP_CMD_SET_BLK_DATA", 11), Map.entry("CPP_CMD_SET_STROKE_DATA", 11));

    @Test
    public void everyFrameSendsItsFieldsInDeclarationOrder() throws Exception {
        BTSData data = new BTSData();
        // The size check comes first, so a frame added without an entry here fails before the loop
        // reaches it.
        assertEquals(LENGTHS.size(), BTSData.class.getDeclaredClasses().length);
        for (Class<?> frame : BTSData.class.getDeclaredClasses()) {
            // The frames are inner classes, so their constructor takes the enclosing BTSData
            // instance.
            Object command = frame.getDeclaredConstructor(BTSData.class).newInstance(data);
            List<Field> fields = new ArrayList<>();
            for (Field field : frame.getDeclaredFields()) if (field.getType() == byte.class) fields.add(field);
            byte[] expected = new byte[fields.size()];
            for (int i = 0; i < fields.size(); i++) {
                // Values 1..n make each byte's position visible: a frame with three byte fields
                // must send 01 02 03.
                expected[i] = (byte) (i + 1);
                fields.get(i).setByte(command, expected[i]);
            }
            byte[] sent = (byte[]) frame.getMethod("toByte").invoke(command);
            assertEquals(frame.getSimpleName(), (int) LENGTHS.get(frame.getSimpleName()), sent.length);
            assertArrayEquals(frame.getSimpleName(), expected, sent);
        }
    }

    @Test
    public void lookupMatchesExactUuidsOnly() {
        assertEquals("Uart Service", BTStopwatchGattAttributes.lookup(BTStopwatchGattAttributes.BTS_UART_SERVICE, "?"));
        assertEquals("RX Characteristic", BTStopwatchGattAttributes.lookup("20ad0003-79ed-11e4-ad92-0002a5d5c51b", "?"));
        // An uppercase copy of the RX UUID gets the default, so matching is case-sensitive.
        assertEquals("?", BTStopwatchGattAttributes.lookup("20AD0003-79ED-11E4-AD92-0002A5D5C51B", "?"));
        assertEquals("?", BTStopwatchGattAttributes.lookup("00002a00-0000-1000-8000-00805f9b34fb", "?"));
    }
}
