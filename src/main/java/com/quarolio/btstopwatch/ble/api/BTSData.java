/*
 * Builds fixed-layout byte frames, one inner class per command, each holding one byte per frame
 * position and a toByte method that copies those bytes into a new array in declaration order.
 * Every frame starts with two preamble bytes, length, segment, source and destination ids and a
 * two-byte command id, then carries any command-specific payload, and ends with an end tag and a
 * checksum. Nothing here fills in or checks any byte. The fields default to zero, so code in this
 * package must set every field, length and checksum included, before calling toByte.
 */
package com.quarolio.btstopwatch.ble.api;

/**
 * The command classes are non-static inner classes, so each instance needs an enclosing BTSData
 * object, for example new BTSData().new CPP_CMD_GET_BATTERY_INFO().
 */
public class BTSData {
	//APP -> Module Going Shut Down
	public class APP_CPP_CMD_MODULE_GOING_SHUT_DOWN{ 
		byte preamble1;
		byte preamble2;
		byte length;
		byte segment;
		byte sourceId;
		byte destinationId;
		byte commandId1;
		byte commandId2;
		byte type;
		byte endTag;
		byte checksum;

		/**
		 * Returns a new 11-byte array on each call, so changing fields afterwards does not alter
		 * frames already built. Length and checksum are copied as stored, not recomputed from the
		 * array.
		 */
		public byte[] toByte() {
			return new byte[] {
				preamble1,
				preamble2,
				length,
				segment,
				sourceId,
				destinationId,
				commandId1,
				commandId2,
				type,
				endTag,
				checksum,
			};
		}
	} 

	//BT App -> BTStopwatch Get Firmware Version
	public class CPP_CMD_GET_W22_FW_VER{
		byte preamble1;
		byte preamble2;
		byte length;
		byte segment;
		byte sourceId;
		byte destinationId;
		byte commandId1;
		byte commandId2;
		byte endTag;
		byte checksum;

		/**
		 * Ten bytes with no payload between the command id and the end tag. The clear-stroke,
		 * clear-timer, battery, clear-pacer-memory, get-all-pacer-programs and get-pacer-mode
		 * frames share this same bare layout.
		 */
		public byte[] toByte() {
			return new byte[] {
				preamble1,
				preamble2,
				length,
				segment,
				sourceId,
				destinationId,
				commandId1,
				commandId2,
				endTag,
				checksum,
			};
		}
	}
	//APP -> Stopwatch Get Block Data
	public class CPP_CMD_GET_BLK_DATA{
		byte preamble1;
		byte preamble2;
		byte length;
		byte segment;
		byte sourceId;
		byte destinationId;
		byte commandId1;
		byte commandId2;
		byte operation;
		byte type;
		/**
		 * Java bytes are signed, so a value above 127 keeps only its low eight bits: (byte) 200 is
		 * -56 but is sent as 0xC8. A four-digit year such as 2024 does not fit, and (byte) 2024
		 * keeps only 0xE8.
		 */
		byte year;
		byte month;
		byte day;
		byte hour;
		byte minute;
		byte second;
		byte endTag;
		byte checksum;

		/**
		 * Produces 18 bytes: the header, then operation, type and six date-time bytes from year to
		 * second, then end tag and checksum.
		 */
		public byte[] toByte() {
			return new byte[] {
				preamble1,
				preamble2,
				length,
				segment,
				sourceId,
				destinationId,
				commandId1,
				commandId2,
				operation,
				type,
				year,
				month,
				day,
				hour,
				minute,
				second,
				endTag,
				checksum,
			};
		}
	}
	//APP -> Stopwatch Get Single Block Data By ID
	public class CPP_CMD_GET_SINGLE_BLK_DATA_BY_ID{
		byte preamble1;
		byte preamble2;
		byte length;
		byte segment;
		byte sourceId;
		byte destinationId;
		byte commandId1;
		byte commandId2;
		byte operation;
		/**
		 * A single byte selects the block, so only 256 bit patterns are possible. Block 130, for
		 * example, is stored as (byte) 130, which Java reads as -126.
		 */
		byte blockNo;
		byte endTag;
		byte checksum;

		public byte[] toByte() {
			return new byte[] {
				preamble1,
				preamble2,
				length,
				segment,
				sourceId,
				destinationId,
				commandId1,
				commandId2,
				operation,
				blockNo,
				endTag,
				checksum,
			};
		}
	}
	//APP -> Stopwatch Get Stroke Data
	public class CPP_CMD_GET_STROKE_DATA{
		byte preamble1;
		byte preamble2;
		byte length;
		byte segment;
		byte sourceId;
		byte destinationId;
		byte commandId1;
		byte commandId2;
		byte operation;
		byte type;
		byte year;
		byte month;
		byte day;
		byte hour;
		byte minute;
		byte second;
		byte endTag;
		byte checksum;

		/**
		 * Same 18-byte layout and field order as the block-data request; only the stored values
		 * tell the two frames apart.
		 */
		public byte[] toByte() {
			return new byte[] {
				preamble1,
				preamble2,
				length,
				segment,
				sourceId,
				destinationId,
				commandId1,
				commandId2,
				operation,
				type,
				year,
				month,
				day,
				hour,
				minute,
				second,
				endTag,
				checksum,
			};
		}
	}
	//APP -> Stopwatch Clear all Stroke Data
	public class CPP_CMD_CLR_ALL_STROKE_DAT{
		byte preamble1;
		byte preamble2;
		byte length;
		byte segment;
		byte sourceId;
		byte destinationId;
		byte commandId1;
		byte commandId2;
		byte endTag;
		byte checksum;

		public byte[] toByte() {
			return new byte[] {
				preamble1,
				preamble2,
				length,
				segment,
				sourceId,
				destinationId,
				commandId1,
				commandId2,
				endTag,
				checksum,
			};
		}
	}
	//APP -> Stopwatch Clear all Timer Data
	public class CPP_CMD_CLR_ALL_TIMER_DAT{
		byte preamble1;
		byte preamble2;
		byte length;
		byte segment;
		byte sourceId;
		byte destinationId;
		byte commandId1;
		byte commandId2;
		byte endTag;
		byte checksum;

		public byte[] toByte() {
			return new byte[] {
				preamble1,
				preamble2,
				length,
				segment,
				sourceId,
				destinationId,
				commandId1,
				commandId2,
				endTag,
				checksum,
			};
		}
	}
	//APP -> Stopwatch Get Battery Info
	public class CPP_CMD_GET_BATTERY_INFO{
		byte preamble1;
		byte preamble2;
		byte length;
		byte segment;
		byte sourceId;
		byte destinationId;
		byte commandId1;
		byte commandId2;
		byte endTag;
		byte checksum;

		public byte[] toByte() {
			return new byte[] {
				preamble1,
				preamble2,
				length,
				segment,
				sourceId,
				destinationId,
				commandId1,
				commandId2,
				endTag,
				checksum,
			};
		}
	}
	//APP -> Stopwatch Get Number of Recorded Frames
	public class CPP_CMD_GET_NUM_OF_REC_FRAME{
		byte preamble1;
		byte preamble2;
		byte length;
		byte segment;
		byte sourceId;
		byte destinationId;
		byte commandId1;
		byte commandId2;
		/**
		 * Unlike the block and stroke requests there is no operation byte, so type directly
		 * follows the command id and the frame is 17 bytes.
		 */
		byte type;
		byte year;
		byte month;
		byte day;
		byte hour;
		byte minute;
		byte second;
		byte endTag;
		byte checksum;

		public byte[] toByte() {
			return new byte[] {
				preamble1,
				preamble2,
				length,
				segment,
				sourceId,
				destinationId,
				commandId1,
				commandId2,
				type,
				year,
				month,
				day,
				hour,
				minute,
				second,
				endTag,
				checksum,
			};
		}
	}
	//APP -> Stopwatch Initialize Data Content
	public class CPP_CMD_INIT_DATA_CONTENT{
		byte preamble1;
		byte preamble2;
		byte length;
		byte segment;
		byte sourceId;
		byte destinationId;
		byte commandId1;
		byte commandId2;
		/**
		 * Carries unit id and peripheral count before a date-time that, unlike the request frames,
		 * includes a day-of-week byte; the frame is 19 bytes.
		 */
		byte unitId;
		byte numOfPeriphConnected;
		byte year;
		byte month;
		byte day;
		byte dayOfWeek;
		byte hour;
		byte minute;
		byte second;
		byte endTag;
		byte checksum;

		public byte[] toByte() {
			return new byte[] {
				preamble1,
				preamble2,
				length,
				segment,
				sourceId,
				destinationId,
				commandId1,
				commandId2,
				unitId,
				numOfPeriphConnected,
				year,
				month,
				day,
				dayOfWeek,
				hour,
				minute,
				second,
				endTag,
				checksum,
			};
		}
	}
	//APP -> Stopwatch Set Date Time
	public class CPP_CMD_SET_DATE_TIME{
		byte preamble1;
		byte preamble2;
		byte length;
		byte segment;
		byte sourceId;
		byte destinationId;
		byte commandId1;
		byte commandId2;
		byte year;
		byte month;
		byte day;
		byte dayOfWeek;
		byte hour;
		byte minute;
		byte second;
		byte endTag;
		byte checksum;

		/**
		 * 17 bytes: the same seven date-time bytes as the init frame, year through second
		 * including day of week, but without unit id or peripheral count.
		 */
		public byte[] toByte() {
			return new byte[] {
				preamble1,
				preamble2,
				length,
				segment,
				sourceId,
				destinationId,
				commandId1,
				commandId2,
				year,
				month,
				day,
				dayOfWeek,
				hour,
				minute,
				second,
				endTag,
				checksum,
			};
		}
	}
	//APP -> Stopwatch Set Pacer Mode
	public class CPP_CMD_SET_PACER_MODE{
		byte preamble1;
		byte preamble2;
		byte length;
		byte segment;
		byte sourceId;
		byte destinationId;
		byte commandId1;
		byte commandId2;
		/**
		 * One operation byte is the only payload, giving an 11-byte frame.
		 */
		byte operation;
		byte endTag;
		byte checksum;

		public byte[] toByte() {
			return new byte[] {
				preamble1,
				preamble2,
				length,
				segment,
				sourceId,
				destinationId,
				commandId1,
				commandId2,
				operation,
				endTag,
				checksum,
			};
		}
	}
	//APP -> Stopwatch Clear all Pacer Memory
	public class CPP_CMD_CLR_ALL_PACER_MEM{
		byte preamble1;
		byte preamble2;
		byte length;
		byte segment;
		byte sourceId;
		byte destinationId;
		byte commandId1;
		byte commandId2;
		byte endTag;
		byte checksum;

		public byte[] toByte() {
			return new byte[] {
				preamble1,
				preamble2,
				length,
				segment,
				sourceId,
				destinationId,
				commandId1,
				commandId2,
				endTag,
				checksum,
			};
		}
	}
	//APP -> Stopwatch Set Pacer Program
	public class CPP_CMD_SET_PACER_PROG{
		byte preamble1;
		byte preamble2;
		byte length;
		byte segment;
		byte sourceId;
		byte destinationId;
		byte commandId1;
		byte commandId2;
		/**
		 * Each value here is a 16-bit number split across two bytes, high byte first. For a
		 * frequency of 300, freqHigh is 0x01 and freqLow is 0x2C, since 300 = 1 × 256 + 44.
		 */
		byte programNumberHigh;
		byte programNumberLow;
		byte freqHigh;
		byte freqLow;
		byte minuteHigh;
		byte minuteLow;
		byte secondHigh;
		byte secondLow;
		byte endTag;
		byte checksum;

		/**
		 * The high byte of each pair is placed before its low byte, so this array order is what
		 * makes the values big-endian on the wire.
		 */
		public byte[] toByte() {
			return new byte[] {
				preamble1,
				preamble2,
				length,
				segment,
				sourceId,
				destinationId,
				commandId1,
				commandId2,
				programNumberHigh,
				programNumberLow,
				freqHigh,
				freqLow,
				minuteHigh,
				minuteLow,
				secondHigh,
				secondLow,
				endTag,
				checksum,
			};
		}
	}
	//APP -> Stopwatch Get All Pacer Programs
	public class CPP_CMD_GET_ALL_PACER_PROG{
		byte preamble1;
		byte preamble2;
		byte length;
		byte segment;
		byte sourceId;
		byte destinationId;
		byte commandId1;
		byte commandId2;
		byte endTag;
		byte checksum;

		public byte[] toByte() {
			return new byte[] {
				preamble1,
				preamble2,
				length,
				segment,
				sourceId,
				destinationId,
				commandId1,
				commandId2,
				endTag,
				checksum,
			};
		}
	}
	//APP -> Stopwatch Get Pacer Mode
	public class CPP_CMD_GET_PACER_MODE{
		byte preamble1;
		byte preamble2;
		byte length;
		byte segment;
		byte sourceId;
		byte destinationId;
		byte commandId1;
		byte commandId2;
		byte endTag;
		byte checksum;

		public byte[] toByte() {
			return new byte[] {
				preamble1,
				preamble2,
				length,
				segment,
				sourceId,
				destinationId,
				commandId1,
				commandId2,
				endTag,
				checksum,
			};
		}
	}
	//APP -> Stopwatch Set Block Data
	public class CPP_CMD_SET_BLK_DATA{
		byte preamble1;
		byte preamble2;
		byte length;
		byte segment;
		byte sourceId;
		byte destinationId;
		byte commandId1;
		byte commandId2;
		/**
		 * The frame count fits in one byte. A count above 127 reads back negative in Java unless
		 * masked: (byte) 200 & 0xFF gives 200.
		 */
		byte totalFrame;
		byte endTag;
		byte checksum;

		public byte[] toByte() {
			return new byte[] {
				preamble1,
				preamble2,
				length,
				segment,
				sourceId,
				destinationId,
				commandId1,
				commandId2,
				totalFrame,
				endTag,
				checksum,
			};
		}
	}
	//APP -> Stopwatch Set Stroke Rate Data
	public class CPP_CMD_SET_STROKE_DATA{
		byte preamble1;
		byte preamble2;
		byte length;
		byte segment;
		byte sourceId;
		byte destinationId;
		byte commandId1;
		byte commandId2;
		byte totalFrame;
		byte endTag;
		byte checksum;

		/**
		 * Identical 11-byte layout to the set-block-data frame; the two differ only in the values
		 * stored.
		 */
		public byte[] toByte() {
			return new byte[] {
				preamble1,
				preamble2,
				length,
				segment,
				sourceId,
				destinationId,
				commandId1,
				commandId2,
				totalFrame,
				endTag,
				checksum,
			};
		}
	}
}
