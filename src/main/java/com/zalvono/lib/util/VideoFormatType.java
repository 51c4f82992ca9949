/*
 * Maps fixed integer ids to video format variants. fromId searches values() in order and returns
 * UNKNOWN for any id without a constant, e.g. 15 or -5.
 */
package com.zalvono.lib.util;

public enum VideoFormatType {
	UNKNOWN (-1),
	THUMB_SMALL (0),
	THUMB_BIG (1),
	ORIGIN (2),
	FLV (3),
	THUMB_MEDIAN (4),
	THUMB_LARGE (5),
	MP4_HQ (6),
	MP4_MQ (7),
	MP4_LQ (8),
	MP4_MOBILE (9),
	IPHONE (10),
	ANDROID (11),
	THUMB_XLARGE (12),
	ORIGIN_H264 (13),
	ORIGIN_MPEG4 (14);

	private final int id;
	VideoFormatType(int value) { id = value; }
	public int getId() { return id; }

	public static VideoFormatType fromId(int id) {
		for (VideoFormatType type : VideoFormatType.values()) {
			if (type.getId() == id) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
