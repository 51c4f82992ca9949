/*
 * Decodes a binary reply into device fields and returns a few of them as strings and numbers.
 * readData first reads an 8-byte header of two little-endian 32-bit words. It then walks
 * tag-length-value records and, keyed on the tag, stores a number through readUnsignedInt or
 * readUnsignedLong, or copies raw bytes into a fixed buffer through readByte. The getters only
 * read the state readData leaves, so before any call they return zero or an empty string. Fields
 * persist across calls, so a second readData overwrites only the fields whose tags it meets.
 */
package com.zalvono.lib.task;

public class NASInfo {

    /**
     * Several length constants below size the byte buffers further down, so changing one changes
     * how many bytes readByte keeps for that field; the rest are not read inside this class.
     */
    public static final int NASINFO_TIMEOUT = 120;

    public static final int FHOST_STRUCTURE_SIZE = 6936;
    public static final int FHOST_PORT_SEND = 1234;
    public static final int FHOST_PORT_RECV = 9999;

    public static final int FHOST_VERSION = 0x01020000;

    public static final int SYNO_USERNAME_UTF8_MAX  = 492;
    public static final int FHOST_USERNAME_LEN = 492;
    public static final int SYNO_USERNAME_UTF32_MAX = 64;

    public static final int FHOST_VERSION_MAJOR            = 0x01000000;

    public static final int FHOST_FILER_STATUS_LEN    = 64;
    public static final int FHOST_STATUS_LEN           = 64;
    public static final int FHOST_MODEL_NAME_LEN       = 256;

    // length matrix : 16 * 12 * 8 = 1536
    public static final int SYNO_USER_PLAIN_PWD_UTF8_MAX   = 768;
    public static final int FHOST_PASSWD_UTF8_MAX          = 762;
    public static final int FHOST_PASSWORD_LEN             = 1536;
    public static final int FHOST_PASSWD_MATRIX_MAX        = FHOST_PASSWORD_LEN;   // same as FHOST_PASSWORD_LEN
    public static final int FHOST_PASSWD_LEN_OLD           = 12;
    public static final int FHOST_PASSWD_UTF32_MAX         = 127;
    public static final int FHOST_LANGDISP_LEN             = 32;
    public static final int FHOST_LANGMAIL_LEN             = 32;
    public static final int FHOST_MAILADDR_LEN             = 128;
    public static final int FHOST_DATATIME_LEN             = 19;
    public static final int FHOST_TIMEZONE_LEN             = 128;
    public static final int FHOST_NTP_PERIOD_LEN           = 9;
    public static final int FHOST_NASNAME_LEN              = 32;
    public static final int FHOST_DSM_VERSION_LEN          = 7;
    public static final int FHOST_DSM_MODEL_LEN            = 47; // for max model name size
    public static final int FHOST_UNIQUE_LEN               = 64;
    public static final int FHOST_DOMAIN_LEN               = 256;
    public static final int FHOST_SERIAL_LEN               = 11;
    public static final int FHOST_DEVICE_NAME_LEN          = 16;
    public static final int FHOST_PKT_MAX_OUTPUT_LEN       = 8192;

    public byte[] mDataByte;

    //FIELD definition : Tag - 1 byte. Len - 1 byte. Data - N bytes.
    long ulConnect;
    /**
     * Each of these fields stays 0, or all-zero bytes, until readData meets a record whose tag
     * maps to it; numeric fields hold unsigned 32-bit values widened to long so they never read as
     * negative.
     */
    long iDisplayed;
    long iIPUnknownStatus;
    long ulOutIfIndex;
    long ulFindHostVersion;
    long ullServiceBitmap;
    long ulFilerStatusID;
    long ulExpireTime;
    long ulConfigured;
    /**
     * Buffers are sized a few bytes beyond their length constant, and readByte clamps every copy
     * to the buffer length, so a longer record value is cut to fit rather than overflowing.
     */
    byte[] szFilerStatus = new byte[FHOST_STATUS_LEN + 4]; //filer status string.
    byte[] szFirstNicMac = new byte[36];     //first NIC mac address.
    long ulModel;
    long ulBuild;

    long ulCodePage;
    long ulNFSCodePage;
    long ulFTPCodePage;

    long ulAdminHttp;
    long ulAdminHttps;
    long ulFiaPacket;
    byte[] szDsmVersion = new byte[FHOST_DSM_VERSION_LEN + 1]; // the DSM version
    byte[] szDsmModel = new byte[FHOST_DSM_MODEL_LEN + 1]; // the DSM model name

    long ulIP;
    byte[] szUnique = new byte[64 + 4];
    long ulPacketType;              // field number 1
    byte[] szName = new byte[32 + 4];
    byte[] szMac = new byte[32 + 4];
    byte[] szPasswd = new byte[FHOST_PASSWORD_LEN + 4];
    long ulWINS;

    long ulErrCode;
    long ulRemoteIP;
    byte[] szUSBDevice1 = new byte[FHOST_DEVICE_NAME_LEN + 4]; // USB device name
    byte[] szUSBDevice2 = new byte[FHOST_DEVICE_NAME_LEN + 4]; // USB device name
    byte[] szUSBDeviceModel1 = new byte[FHOST_MODEL_NAME_LEN + 4]; // USB device model
    byte[] szUSBDeviceModel2 = new byte[FHOST_MODEL_NAME_LEN + 4]; // USB device model
    long ulUSBDeviceType1;
    long ulUSBDeviceType2;

    long ulDhcp;
    long ulNetMask;
    long ulGateway;
    long ulDNS;
    long ulDNS2;
    byte[] szDomain = new byte[256 + 4];
    byte[] szApltPasswd = new byte[FHOST_PASSWORD_LEN + 4];
    byte[] szDomain2 = new byte[256 + 4];
    byte[] szDomain3 = new byte[256 + 4];
    byte[] szDomain4 = new byte[256 + 4];
    long ulDNS3;
    byte[] szDateTime = new byte[FHOST_DATATIME_LEN + 1];
    byte[] szTimeZone = new byte[FHOST_TIMEZONE_LEN + 4];
    long ulEnableNTP;
    byte[] szNTPPeriod = new byte[FHOST_NTP_PERIOD_LEN + 3];
    byte[] szNTP1 = new byte[256 + 4];
    byte[] szNTP2 = new byte[256 + 4];
    byte[] szLangDisplay = new byte[FHOST_LANGDISP_LEN + 4];
    long ulLangSort;
    byte[] szLangMail = new byte[FHOST_LANGMAIL_LEN + 4];

    byte[] szSMTP = new byte[256 + 4];
    byte[] szAdmMail1 = new byte[FHOST_MAILADDR_LEN + 4];
    byte[] szAdmMail2 = new byte[FHOST_MAILADDR_LEN + 4];
    long ulSendTestMail;
    long ulEnableWriteCache;
    long ulProgress;
    long ulSupportWOL;

    byte[] szSerial = new byte[FHOST_SERIAL_LEN + 1];
    long ulGuest;
    byte[] szUserName = new byte[SYNO_USERNAME_UTF8_MAX + 4];
    long ulbmapSpareDisk;
    long ulSupportRAID;
    long uid;
    long ulCmsSlave;

    /**
     * ulIP is set only by tag 18 or 34, so this stays false until one of those records has been
     * parsed with a nonzero address.
     */
    public boolean isIPAvailable() {
        return ulIP > 0;
    }

    /**
     * The buffer starts as zero bytes and trim drops characters at or below a space, which
     * includes NUL, so unused padding vanishes and an unset field yields an empty string; bytes
     * decode with the platform default charset.
     */
    public String getMacAddress() {
        return new String(this.szMac).trim();
    }

    /**
     * Same decoding as getMacAddress, applied to the bytes copied from tag 17 or 33.
     */
    public String getDSName() {
        return new String(this.szName).trim();
    }

    /**
     * Returns 0 when no tag 117 record has been seen.
     */
    public long getAdminPort() {
        return this.ulAdminHttp;
    }

    public String getDSIP() {
        String strDSIP = "";
        for (int i = 0; i < 4; i++) {
            if (i > 0) {
                strDSIP += ".";
            }
            // The shift happens before the mask, so each pass isolates one byte as a value from 0
            // to 255.
            strDSIP += (this.ulIP >> (i * 8) & 0x000000FF);
        }
        return strDSIP;
    }

    /**
     * Decimal text of the number from tag 73, or "0" if that tag never arrived.
     */
    public String getVersion() {
        return String.valueOf(ulBuild);
    }

    /**
     * The length argument lets a caller pass a reused buffer holding fewer valid bytes than its
     * size; parsing stops at the smaller of the two.
     */
    public void readData(byte[] data, int length) {
        int i = 0;
        int dataType = 0;
        int dataLen = 0;
        // A length larger than the array is clamped here, so the loop never indexes past the
        // array.
        int end = Math.min(length, data.length);

        // With fewer than 8 bytes the header cannot be read, and the method returns leaving every
        // field unchanged.
        if (end < 8) {
            return;
        }

        // read IP unknown status
        iIPUnknownStatus = readUnsignedInt(data, i);
        i += 4;
        // read display flag
        iDisplayed = readUnsignedInt(data, i);
        i += 4;

        // Two bytes must remain for the tag and the length; a single trailing byte is ignored.
        while (i + 2 <= end) {
            dataType = getUnsignedByte(data[i++]);
            dataLen = getUnsignedByte(data[i++]);

            // A record whose declared length runs past the end stops parsing entirely, while
            // fields already set by earlier records keep their values.
            if (i + dataLen > end) {
                break;
            }

            // Numeric cases read four bytes from the start of the value (eight for tag 165)
            // whatever dataLen says; dataLen only decides how far i advances afterwards. Tags
            // absent from this switch fall through without effect and are skipped the same way as
            // known ones.
            switch(dataType) {
                // Tag 0 and tags 75, 76 and 114 carry no stored value and are only stepped over.
                case 0:
                    break;
                case 1:
                    ulPacketType = readUnsignedInt(data, i);
                    break;
                // Tags 16 to 25 and 32 to 41 feed many of the same fields, so when both forms
                // appear the record that comes later in the packet wins.
                case 16:
                    ulDhcp = readUnsignedInt(data, i);
                    break;
                case 17:
                    readByte(data, i, szName, dataLen);
                    break;
                case 18:
                    ulIP = readUnsignedInt(data, i);
                    break;
                case 19:
                    ulNetMask = readUnsignedInt(data, i);
                    break;
                case 20:
                    ulGateway = readUnsignedInt(data, i);
                    break;
                case 21:
                    ulDNS = readUnsignedInt(data, i);
                    break;
                case 22:
                    ulDNS2 = readUnsignedInt(data, i);
                    break;
                case 23:
                    readByte(data, i, szDomain, dataLen);
                    break;
                case 24:
                    ulConnect = readUnsignedInt(data, i);
                    break;
                case 25:
                    readByte(data, i, szMac, dataLen);
                    break;
                case 26:
                    readByte(data, i, szPasswd, dataLen);
                    break;
                case 27:
                    ulWINS = readUnsignedInt(data, i);
                    break;
                case 30:
                    ulRemoteIP = readUnsignedInt(data, i);
                    break;
                case 31:
                    ulErrCode = readUnsignedInt(data, i);
                    break;
                case 32:
                    ulDhcp = readUnsignedInt(data, i);
                    break;
                case 33:
                    readByte(data, i, szName, dataLen);
                    break;
                case 34:
                    ulIP = readUnsignedInt(data, i);
                    break;
                case 35:
                    ulNetMask = readUnsignedInt(data, i);
                    break;
                case 36:
                    ulGateway = readUnsignedInt(data, i);
                    break;
                case 37:
                    ulDNS = readUnsignedInt(data, i);
                    break;
                case 38:
                    ulDNS2 = readUnsignedInt(data, i);
                    break;
                case 39:
                    readByte(data, i, szDomain, dataLen);
                    break;
                case 41:
                    readByte(data, i, szMac, dataLen);
                    break;
                case 42:
                    readByte(data, i, szPasswd, dataLen);
                    break;
                case 43:
                    ulWINS = readUnsignedInt(data, i);
                    break;
                case 44:
                    readByte(data, i, szApltPasswd, dataLen);
                    break;
                case 45:
                    readByte(data, i, szDomain2, dataLen);
                    break;
                case 46:
                    readByte(data, i, szDomain3, dataLen);
                    break;
                case 47:
                    readByte(data, i, szDomain4, dataLen);
                    break;
                case 48:
                    ulDNS3 = readUnsignedInt(data, i);
                    break;
                case 49:
                    readByte(data, i, szDateTime, dataLen);
                    break;
                case 50:
                    readByte(data, i, szTimeZone, dataLen);
                    break;
                case 51:
                    ulEnableNTP = readUnsignedInt(data, i);
                    break;
                case 52:
                    readByte(data, i, szNTPPeriod, dataLen);
                    break;
                case 53:
                    readByte(data, i, szNTP1, dataLen);
                    break;
                case 54:
                    readByte(data, i, szNTP2, dataLen);
                    break;
                case 55:
                    readByte(data, i, szLangDisplay, dataLen);
                    break;
                case 56:
                    ulLangSort = readUnsignedInt(data, i);
                    break;
                case 57:
                    readByte(data, i, szLangMail, dataLen);
                    break;
                case 64:
                    ulCodePage = readUnsignedInt(data, i);
                    break;
                case 65:
                    ulNFSCodePage = readUnsignedInt(data, i);
                    break;
                case 66:
                    ulFTPCodePage = readUnsignedInt(data, i);
                    break;
                case 67:
                    readByte(data, i, szSMTP, dataLen);
                    break;
                case 68:
                    readByte(data, i, szAdmMail1, dataLen);
                    break;
                case 69:
                    readByte(data, i, szAdmMail2, dataLen);
                    break;
                case 70:
                    ulSendTestMail = readUnsignedInt(data, i);
                    break;
                case 71:
                    ulEnableWriteCache = readUnsignedInt(data, i);
                    break;
                case 72:
                    ulModel = readUnsignedInt(data, i);
                    break;
                case 73:
                    ulBuild = readUnsignedInt(data, i);
                    break;
                case 74:
                    readByte(data, i, szUserName, dataLen);
                    break;
                // Grouped with 76 so both tags are consumed without storing anything.
                case 75:
                case 76:
                    break;
                case 80:
                    readByte(data, i, szUSBDevice1, dataLen);
                    break;
                case 81:
                    readByte(data, i, szUSBDevice2, dataLen);
                    break;
                case 82:
                    readByte(data, i, szUSBDeviceModel1, dataLen);
                    break;
                case 83:
                    readByte(data, i, szUSBDeviceModel2, dataLen);
                    break;
                case 84:
                    ulUSBDeviceType1 = readUnsignedInt(data, i);
                    break;
                case 85:
                    ulUSBDeviceType2 = readUnsignedInt(data, i);
                    break;
                case 96:
                    uid = readUnsignedInt(data, i);
                    break;
                case 112:
                    readByte(data, i, this.szUnique, dataLen);
                    break;
                case 113:
                    ulSupportRAID = readUnsignedInt(data, i);
                    break;
                case 114:
                    break;
                case 115:
                    readByte(data, i, szSerial, dataLen);
                    break;
                case 116:
                    ulbmapSpareDisk = readUnsignedInt(data, i);
                    break;
                case 117:
                    ulAdminHttp = readUnsignedInt(data, i);
                    break;
                case 118:
                    ulAdminHttps = readUnsignedInt(data, i);
                    break;
                case 119:
                    readByte(data, i, this.szDsmVersion, dataLen);
                    break;
                case 120:
                    readByte(data, i, this.szDsmModel, dataLen);
                    break;
                case 121:
                    ulProgress = readUnsignedInt(data, i);
                    break;
                case 122:
                    ulGuest = readUnsignedInt(data, i);
                    break;
                case 123:
                    ulSupportWOL = readUnsignedInt(data, i);
                    break;
                case 128:
                    ulCmsSlave = readUnsignedInt(data, i);
                    break;
                case 160:
                    ulFilerStatusID = readUnsignedInt(data, i);
                    break;
                case 161:
                    readByte(data, i, this.szFilerStatus, dataLen);
                    break;
                case 162:
                    readByte(data, i, this.szFirstNicMac, dataLen);
                    break;
                case 163:
                    ulOutIfIndex = readUnsignedInt(data, i);
                    break;
                case 164:
                    ulFindHostVersion = readUnsignedInt(data, i);
                    break;
                case 165:
                    // The only eight-byte numeric record; a value whose top byte has its high bit
                    // set does not fit the signed long and comes out negative.
                    ullServiceBitmap = readUnsignedLong(data, i);
                    break;
                case 166:
                    this.ulExpireTime = this.readUnsignedInt(data, i);
                    break;
                case 167:
                    this.ulConfigured = this.readUnsignedInt(data, i);
                    break;
            }
            // Advancing by dataLen, not by the bytes actually read, keeps the loop aligned on the
            // next tag whether or not the case used the value; a zero-length record moves i past
            // just its two header bytes.
            i += dataLen;
        }
    }

    /**
     * Reads four bytes as a little-endian unsigned value, returning 0 when fewer than four bytes
     * remain in the array; for bytes 01 02 03 04 the loop gives ((4*256+3)*256+2)*256, then adding
     * 1 yields 0x04030201, or 67305985.
     */
    private long readUnsignedInt(byte[] data, int offset) {
        long ulRet = 0;
        if (offset < 0 || offset + 4 > data.length) {
            return ulRet;
        }
        // Starting from the highest byte and multiplying after each addition shifts earlier bytes
        // left by eight bits per step, so only three multiplications are needed and the lowest
        // byte is added last without one.
        for (int i = 3; i > 0; --i) {
            ulRet += getUnsignedByte(data[offset + i]);
            ulRet *= 256;
        }
        ulRet += getUnsignedByte(data[offset]);
        return ulRet;
    }

    /**
     * Same scheme as readUnsignedInt over eight bytes, with 0 returned when fewer than eight bytes
     * remain.
     */
    private long readUnsignedLong(byte[] data, int offset) {
        long ulRet = 0;
        if (offset < 0 || offset + 8 > data.length) {
            return ulRet;
        }
        for (int i = 7; i > 0; --i) {
            ulRet += getUnsignedByte(data[offset + i]);
            ulRet *= 256;
        }
        ulRet += getUnsignedByte(data[offset]);
        return ulRet;
    }

    /**
     * Undoes Java's signed byte, mapping -128..-1 to 128..255; for example the byte 0xF0 arrives
     * as -16 and comes back as 240.
     */
    private int getUnsignedByte(byte data) {
        int ret = (int) data;
        if (ret < 0) {
            ret += 256;
        }
        return ret;
    }

    /**
     * Copies up to size bytes into the start of target; bytes past the copied count keep whatever
     * they held before.
     */
    private void readByte(byte[] data, int offset, byte[] target, int size) {
        if (offset < 0 || offset > data.length) {
            return;
        }
        // The count is the smallest of the record length, the buffer capacity and the bytes left
        // in the array; a 40-byte name record into the 36-byte szName buffer copies 36 bytes.
        int count = Math.min(Math.min(size, target.length), data.length - offset);
        if (count <= 0) {
            return;
        }
        System.arraycopy(data, offset, target, 0, count);
    }
}
