/*
 * Decodes a received byte buffer describing a network storage device into package-private fields,
 * and exposes a few of them through getters. readData reads two 4-byte little-endian header
 * values. It then walks the remaining bytes as id/length/value records and routes each known id to
 * one field through readUnsignedInt, readUnsignedLong or readByte, each of which stays inside the
 * source array. Several ids write the same field, so the last such record in the buffer wins. The
 * getters see only what readData has stored; before any call they return zero or the text of
 * zero-filled arrays.
 */
package com.zalvono;

public class NASInfo{

	public static final int FHOST_VERSION 	= android.R.id.background;
	public static final int FHOST_VERSION_MAJOR 	= 0x01000000;
	public static final int FHOST_STRUCTURE_SIZE	= 6936; /* The data size of DS_INFO struct */

	/**
	 * The lengths below set the sizes of the byte-array fields, and readByte uses those sizes to
	 * cap how much of each text record is kept.
	 */
	public static final int FHOST_PKT_MAX_OUTPUT_LEN		= 8 * 1024;
	/* Field name string length limitation */
	public static final int FHOST_NASNAME_LEN				= (32);
	public static final int FHOST_SERIAL_LEN				= (11);
	public static final int FHOST_UNIQUE_LEN				= (64);
	public static final int FHOST_DOMAIN_LEN				= (256);
	public static final int FHOST_MODEL_NAME_LEN			= (256);
	public static final int FHOST_DEVICE_NAME_LEN			= (16);
	public static final int FHOST_DATATIME_LEN				= (20 - 1);
	public static final int FHOST_TIMEZONE_LEN				= (128);
	public static final int FHOST_NTP_PERIOD_LEN			= (12 - 3);

	public static final int FHOST_USERNAME_LEN 				= (496 - 4);
	public static final int SYNO_USER_PLAIN_PWD_UTF8_MAX	= 256 * 3;/* 768 bytes */
	public static final int SYNO_USERNAME_UTF8_MAX 			= 164 * 3;/* 492 bytes*/
	public static final int SYNO_USERNAME_UTF32_MAX 		= 64;

	public static final int FHOST_STATUS_LEN				= (64);
	public static final int FHOST_FILER_STATUS_LEN			= FHOST_STATUS_LEN;

	public static final int FHOST_PASSWORD_LEN				= 512 * 3;
	public static final int FHOST_PASSWD_UTF8_MAX			= 762;
	public static final int FHOST_PASSWD_UTF32_MAX			= 127;
	public static final int FHOST_PASSWD_MATRIX_MAX 		= 512 * 3;
	public static final int FHOST_PASSWD_LEN_OLD			= 8 + 4;
	
	public static final int FHOST_LANGDISP_LEN				= (32);
	public static final int FHOST_LANGMAIL_LEN				= (32);
	public static final int FHOST_MAILADDR_LEN				= (128);

	public static final int FHOST_DSM_VERSION_LEN			= (8 - 1);
	public static final int FHOST_DSM_MODEL_LEN			= (48 - 1);

	public static final int FHOST_PORT_SEND				= 1234;
	public static final int FHOST_PORT_RECV				= 9999;
	public static final int NASINFO_TIMEOUT				= 120;

	public byte[] mDataByte;

	long				iIPUnknownStatus;
	long				iDisplayed;

/* mandoratory field */
	long				ulPacketType;

	long				ulDhcp;
	/**
	 * Each text field is a fixed buffer: szName holds 36 bytes, so a longer name record is cut to
	 * its first 36 bytes, and getDSName decodes all 36.
	 */
	byte				szName[] = new byte[FHOST_NASNAME_LEN + 4];
	long				ulIP;
	long				ulNetMask;
	long				ulGateway;
	long 				ulDNS;
	long				ulDNS2;
	byte				szDomain[] = new byte[FHOST_DOMAIN_LEN + 4];
	long				ulConnect;
	byte				szMac[] = new byte[FHOST_NASNAME_LEN + 4];
	long				ulProgress;
	long				ulWINS;
	byte				szPasswd[] = new byte[FHOST_PASSWORD_LEN + 4];
	
	long 				ulErrCode;
	long 				ulFiaPacket;

	byte				szUSBDevice1[] = new byte[16 + 4];
	byte				szUSBDevice2[] = new byte[16 + 4];
	byte				szUSBDeviceModel1[] = new byte[FHOST_MODEL_NAME_LEN + 4];
	byte				szUSBDeviceModel2[] = new byte[FHOST_MODEL_NAME_LEN + 4];
	long				ulUSBDeviceType1;
	long				ulUSBDeviceType2;

	long				ulModel;
	long				ulBuild;
	byte				szUnique[] = new byte[64 + 4];
	long				ulSupportRAID;
	byte				szSerial[] = new byte[12];


	/**
	 * This is the only field filled through readUnsignedLong, from id 165.
	 */
	long				ullServiceBitmap;
	long				ulRemoteIP;

	long				ulFindHostVersion;
	byte				szFirstNicMac[] = new byte[FHOST_NASNAME_LEN + 4];
	long				ulOutIfIndex;

	byte	szFilerStatus[] = new byte[FHOST_FILER_STATUS_LEN + 4];
	long	ulFilerStatusID;

	long ulConfigured;
	long ulExpireTime;
	long	uid;
	long	ulDNS3;
/* Domain join related setting */
	byte	szDomain2[] = new byte[FHOST_DOMAIN_LEN + 4];
	byte	szDomain3[] = new byte[FHOST_DOMAIN_LEN + 4];
	byte	szDomain4[] = new byte[FHOST_DOMAIN_LEN + 4];

/* Time related setting */
	byte	szDateTime[] = new byte[FHOST_DATATIME_LEN + 1];
	byte	szTimeZone[] = new byte[FHOST_TIMEZONE_LEN + 4];
	long	ulEnableNTP;
/* NTP server names */
	byte	szNTPPeriod[] = new byte[FHOST_NTP_PERIOD_LEN + 3]; /* Updating Time */
	byte	szNTP1[] = new byte[FHOST_DOMAIN_LEN + 4];
	byte	szNTP2[] = new byte[FHOST_DOMAIN_LEN + 4];
/* Language related setting */
	byte	szLangDisplay[] = new byte[FHOST_LANGDISP_LEN+4];
	long	ulLangSort;
	byte	szLangMail[] = new byte[FHOST_LANGMAIL_LEN+4];
/* Change NAS CodePage */
	long ulCodePage;
	long ulNFSCodePage;
	long ulFTPCodePage;
	byte	szSMTP[] = new byte[FHOST_DOMAIN_LEN + 4];
	byte	szAdmMail1[] = new byte[FHOST_MAILADDR_LEN + 4];
	byte	szAdmMail2[] = new byte[FHOST_MAILADDR_LEN + 4];
	long ulSendTestMail;
	long ulEnableWriteCache;

	byte szUserName[] = new byte[FHOST_USERNAME_LEN + 4];

	byte	szApltPasswd[] = new byte[FHOST_PASSWORD_LEN + 4];
	long				ulbmapSpareDisk;
	long				ulSupportWOL;
	long				ulAdminHttp;
	long				ulAdminHttps;

	byte				szDsmVersion[] = new byte[FHOST_DSM_VERSION_LEN + 1];
	byte				szDsmModel[] = new byte[FHOST_DSM_MODEL_LEN + 1];

	long				ulGuest;
	long				ulCmsSlave;

	public boolean isIPAvailable()
	{
		// readUnsignedInt never returns a negative value, so this is true exactly when some byte
		// of the last address record was non-zero.
		if(ulIP > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	public String getMacAddress()
	{
		// Decodes every byte of the fixed buffer with the platform default charset. trim then
		// strips leading and trailing characters at or below a space, which includes the zero
		// padding after a shorter value.
		return new String( szMac ).trim();
	}


	public String getDSName()
	{
		return new String( szName ).trim();
	}


	public long getAdminPort()
	{
		// Holds the value of record id 117, or 0 when no such record has been read.
		return ulAdminHttp;
	}


	/**
	 * The lowest byte of ulIP is the first byte received, so shifting by 0, 8, 16 and 24 gives the
	 * octets in wire order. For example, received bytes C0 A8 01 0A give ulIP 0x0A01A8C0 and the
	 * string 192.168.1.10.
	 */
	public String getDSIP()
	{
		String strDSIP;
		strDSIP = "";
		for(int i = 0; i < 4; i++)
		{
			if( i > 0 )
			{
				strDSIP += ".";
			}
			strDSIP += (( ulIP >> (8 * i ) & 0x000000FF));
		}

		return strDSIP;
	}

	/**
	 * nBytes limits parsing to the filled part of a larger receive buffer. Fields are not reset
	 * first, so values from an earlier call remain unless a record in this buffer overwrites them.
	 */
	public void readData(byte[] src, int nBytes)
	{
		int nPos = 0;
		int limit = Math.min(nBytes, src.length);

		// The header words are read without checking limit; readUnsignedInt gives 0 for either
		// word whose four bytes lie past the end of src.
		iIPUnknownStatus  		= readUnsignedInt(src,nPos); nPos+=4;
		iDisplayed				= readUnsignedInt(src,nPos); nPos+=4;

		/* Each record: 1-byte id, 1-byte length, then the value */
		while( nPos + 2 <= limit )
		{
			// Reading through getUnsignedByte keeps ids and lengths in 0..255, so bytes above 0x7F
			// do not turn negative.
			int id =  getUnsignedByte(src[nPos]); nPos+=1;
			int len = getUnsignedByte(src[nPos]); nPos+=1;
			// A record whose value runs past limit ends the parse and keeps whatever earlier
			// records set. For example, at nPos 18 with limit 20, a length of 3 stops here while a
			// length of 2 is accepted.
			if( nPos + len > limit ){
				break;
			}
			// Ids 0, 75, 76 and 114 match but store nothing, and unlisted ids fall through; both
			// are skipped by the advance at the end. Integer ids read four bytes from the value
			// start whatever len says.
			if( id == 0 ){
			}
			else if( id == 1 ){ ulPacketType = readUnsignedInt(src,nPos);
			}
			else if( id == 16 ){ ulDhcp = readUnsignedInt(src,nPos);
			}
			else if( id == 17 ){ readByte(src,nPos,szName,len);
			}
			else if( id == 18 ){ ulIP = readUnsignedInt(src,nPos);
			}
			else if( id == 19 ){ ulNetMask = readUnsignedInt(src,nPos);
			}
			else if( id == 20 ){ ulGateway = readUnsignedInt(src,nPos);
			}
			else if( id == 21 ){ ulDNS = readUnsignedInt(src,nPos);
			}
			else if( id == 22 ){ ulDNS2 = readUnsignedInt(src,nPos);
			}
			else if( id == 23 ){ readByte(src,nPos,szDomain,len);
			}
			else if( id == 24 ){ ulConnect = readUnsignedInt(src,nPos);
			}
			else if( id == 25 ){ readByte(src,nPos,szMac,len);
			}
			else if( id == 26 ){ readByte(src,nPos,szPasswd,len);
			}
			else if( id == 27 ){ ulWINS = readUnsignedInt(src,nPos);
			}
			else if( id == 30 ){ ulRemoteIP = readUnsignedInt(src,nPos);
			}
			else if( id == 31 ){ ulErrCode = readUnsignedInt(src,nPos);
			}
			else if( id == 32 ){ ulDhcp = readUnsignedInt(src,nPos);
			}
			else if( id == 33 ){ readByte(src,nPos,szName,len);
			}
			else if( id == 34 ){ ulIP = readUnsignedInt(src,nPos);
			}
			else if( id == 35 ){ ulNetMask = readUnsignedInt(src,nPos);
			}
			else if( id == 36 ){ ulGateway = readUnsignedInt(src,nPos);
			}
			else if( id == 37 ){ ulDNS = readUnsignedInt(src,nPos);
			}
			else if( id == 38 ){ ulDNS2 = readUnsignedInt(src,nPos);
			}
			else if( id == 39 ){ readByte(src,nPos,szDomain,len);
			}
			else if( id == 41 ){ readByte(src,nPos,szMac,len);
			}
			else if( id == 42 ){ readByte(src,nPos,szPasswd,len);
			}
			else if( id == 43 ){ ulWINS = readUnsignedInt(src,nPos);
			}
			else if( id == 44 ){ readByte(src,nPos,szApltPasswd,len);
			}
			else if( id == 45 ){ readByte(src,nPos,szDomain2,len);
			}
			else if( id == 46 ){ readByte(src,nPos,szDomain3,len);
			}
			else if( id == 47 ){ readByte(src,nPos,szDomain4,len);
			}
			else if( id == 48 ){ ulDNS3 = readUnsignedInt(src,nPos);
			}
			else if( id == 49 ){ readByte(src,nPos,szDateTime,len);
			}
			else if( id == 50 ){ readByte(src,nPos,szTimeZone,len);
			}
			else if( id == 51 ){ ulEnableNTP = readUnsignedInt(src,nPos);
			}
			else if( id == 52 ){ readByte(src,nPos,szNTPPeriod,len);
			}
			else if( id == 53 ){ readByte(src,nPos,szNTP1,len);
			}
			else if( id == 54 ){ readByte(src,nPos,szNTP2,len);
			}
			else if( id == 55 ){ readByte(src,nPos,szLangDisplay,len);
			}
			else if( id == 56 ){ ulLangSort = readUnsignedInt(src,nPos);
			}
			else if( id == 57 ){ readByte(src,nPos,szLangMail,len);
			}
			else if( id == 64 ){ ulCodePage = readUnsignedInt(src,nPos);
			}
			else if( id == 65 ){ ulNFSCodePage = readUnsignedInt(src,nPos);
			}
			else if( id == 66 ){ ulFTPCodePage = readUnsignedInt(src,nPos);
			}
			else if( id == 67 ){ readByte(src,nPos,szSMTP,len);
			}
			else if( id == 68 ){ readByte(src,nPos,szAdmMail1,len);
			}
			else if( id == 69 ){ readByte(src,nPos,szAdmMail2,len);
			}
			else if( id == 70 ){ ulSendTestMail = readUnsignedInt(src,nPos);
			}
			else if( id == 71 ){ ulEnableWriteCache = readUnsignedInt(src,nPos);
			}
			else if( id == 72 ){ ulModel = readUnsignedInt(src,nPos);
			}
			else if( id == 73 ){ ulBuild = readUnsignedInt(src,nPos);
			}
			else if( id == 74 ){ readByte(src,nPos,szUserName,len);
			}
			else if( id == 75 ){
			}
			else if( id == 76 ){
			}
			else if( id == 80 ){ readByte(src,nPos,szUSBDevice1,len);
			}
			else if( id == 81 ){ readByte(src,nPos,szUSBDevice2,len);
			}
			else if( id == 82 ){ readByte(src,nPos,szUSBDeviceModel1,len);
			}
			else if( id == 83 ){ readByte(src,nPos,szUSBDeviceModel2,len);
			}
			else if( id == 84 ){ ulUSBDeviceType1 = readUnsignedInt(src,nPos);
			}
			else if( id == 85 ){ ulUSBDeviceType2 = readUnsignedInt(src,nPos);
			}
			else if( id == 96 ){ uid = readUnsignedInt(src,nPos);
			}
			else if( id == 112 ){ readByte(src,nPos,szUnique,len);
			}
			else if( id == 113 ){ ulSupportRAID = readUnsignedInt(src,nPos);
			}
			else if( id == 114 ){
			}
			else if( id == 115 ){ readByte(src,nPos,szSerial,len);
			}
			else if( id == 116 ){ ulbmapSpareDisk = readUnsignedInt(src,nPos);
			}
			else if( id == 117 ){ ulAdminHttp = readUnsignedInt(src,nPos);
			}
			else if( id == 118 ){ ulAdminHttps = readUnsignedInt(src,nPos);
			}
			else if( id == 119 ){ readByte(src,nPos,szDsmVersion,len);
			}
			else if( id == 120 ){ readByte(src,nPos,szDsmModel,len);
			}
			else if( id == 121 ){ ulProgress = readUnsignedInt(src,nPos);
			}
			else if( id == 122 ){ ulGuest = readUnsignedInt(src,nPos);
			}
			else if( id == 123 ){ ulSupportWOL = readUnsignedInt(src,nPos);
			}
			else if( id == 128 ){ ulCmsSlave = readUnsignedInt(src,nPos);
			}
			else if( id == 160 ){ ulFilerStatusID = readUnsignedInt(src,nPos);
			}
			else if( id == 161 ){ readByte(src,nPos,szFilerStatus,len);
			}
			else if( id == 162 ){ readByte(src,nPos,szFirstNicMac,len);
			}
			else if( id == 163 ){ ulOutIfIndex = readUnsignedInt(src,nPos);
			}
			else if( id == 164 ){ ulFindHostVersion = readUnsignedInt(src,nPos);
			}
			else if( id == 165 ){ ullServiceBitmap = readUnsignedLong(src,nPos);
			}
			else if( id == 166 ){ ulExpireTime = readUnsignedInt(src,nPos);
			}
			else if( id == 167 ){ ulConfigured = readUnsignedInt(src,nPos);
			}
			// Advancing by len rather than by what was read keeps the walk aligned with the next
			// record for skipped or cut values. A zero length moves straight to the next id byte.
			nPos+=len;
		}
	}


	/* Little-endian 4-byte value */
	private long readUnsignedInt(byte[] data, int offset){
		long val = 0;		
		// An out-of-range offset returns 0 instead of throwing, so a zero field can also come from
		// a value cut off at the end of src.
		if( offset < 0 || offset + 4 > data.length ) return val;
		// Accumulates from the highest byte down. Bytes 01 02 03 04 give 4*256=1024, then
		// (1024+3)*256=262912, then (262912+2)*256=67305984, and adding 1 gives 67305985, which is
		// 0x04030201. Results stay within 0..4294967295.
		for( int j = 3 ; j > 0 ; j--){
			val = ( val + getUnsignedByte(data[offset+j]) ) * 256;
		}
		val += getUnsignedByte(data[offset]);
		return val;
	}	


	/* Little-endian 8-byte value */
	private long readUnsignedLong(byte[] data, int offset){
		long val = 0;		
		if( offset < 0 || offset + 8 > data.length ) return val;
		// This is the same accumulation over eight bytes. When the last byte is 0x80 or more, the
		// product wraps past Long.MAX_VALUE, so the long holds the same 64 bits but reads as
		// negative.
		for( int j = 7 ; j > 0 ; j--){
			val = ( val + getUnsignedByte(data[offset+j]) ) * 256;
		}
		val += getUnsignedByte(data[offset]);
		return val;
	}	


	/**
	 * Maps the signed range -128..127 onto 0..255; for example, byte 0xFF, read as -1, becomes
	 * 255.
	 */
	private int getUnsignedByte(byte val){
		int i = val;
		//convert negative signed byte to positive unsigned int
		if( i < 0 ) i += 256;
		return i;
	}

		
	/**
	 * Copies into the start of dest the smallest of the record length, dest's size and the bytes
	 * left in src. Bytes past that count keep what they already held, and a count of zero or less
	 * copies nothing.
	 */
	private void readByte(byte[] src, int srcOffset, byte[] dest, int length){
		if( srcOffset < 0 ) return;
		int count = Math.min(length, Math.min(dest.length, src.length - srcOffset));
		if( count <= 0 ) return;
		System.arraycopy(src,srcOffset, dest, 0, count);
	}

}
