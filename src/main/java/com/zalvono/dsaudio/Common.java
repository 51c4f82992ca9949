package com.zalvono.dsaudio;

import android.content.Context;
import android.text.TextUtils;

import com.zalvono.dsaudio.datasource.network.ConnectionManager;
import com.zalvono.dsaudio.datasource.network.vo.api.ApiAudioInfoVo;
import com.zalvono.dsaudio.util.AudioPreference;
import com.zalvono.sylib.utilities.contextprovider.SynoContextProvider;

import java.io.File;
import java.net.CookieStore;

/**
 * Process-wide state of the app: the login (session id, address, port, server id), the cookie
 * store shared with the HTTP clients, and the enums used across screens and services.
 */
public class Common {
    private static final String COVER_FOLDER = "cover";
    private static final String LYRIC_FOLDER = "lyric";

    /** Set when the output device changes, cleared once the screen has followed it. */
    public static boolean gDeviceChanged = false;

    /**
     * Never null: setSID maps null to "", so isLogin and getSID need no null check.
     */
    private static String sSID = "";
    private static String sIp = "";
    /**
     * -1 until a login sets the port.
     */
    private static int sPort = -1;
    private static boolean sPortalPort = false;
    private static boolean sIsManager = false;
    private static boolean sRemotePlayer = false;
    private static CookieStore sCookieStore;

    public enum ContainerType {
        SEARCH_MODE,
        SEARCH_ALBUM_MODE,
        SEARCH_ARTIST_MODE
    }

    /** How songs handed to the player join the queue; the id travels in session extras. */
    public enum PlaybackAction {
        PLAY_NOW(0),
        ADD_NEXT(1),
        ADD_ONLY(2),
        ADD_PLAY(3),
        /**
         * The ids travel in extras, so they must not change. fromId gives null for an id not
         * listed here.
         */
        BY_SITUACTION(4);

        private final int id;

        PlaybackAction(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public static PlaybackAction fromId(int id) {
            for (PlaybackAction action : values()) {
                if (action.id == id) {
                    return action;
                }
            }
            return null;
        }
    }

    /** Ordinals match PlaybackStateCompat.SHUFFLE_MODE_NONE / SHUFFLE_MODE_ALL. */
    public enum ShuffleMode {
        NONE,
        AUTO;

        public static ShuffleMode fromId(int id) {
            // Only AUTO's ordinal gives AUTO; any other id, including an out-of-range one, gives
            // NONE. Reordering the constants changes the mapping.
            return id == AUTO.ordinal() ? AUTO : NONE;
        }

        public boolean isEnabled() {
            return this == AUTO;
        }

        public ShuffleMode toggle() {
            return isEnabled() ? NONE : AUTO;
        }
    }

    /** Ordinals match PlaybackStateCompat.REPEAT_MODE_NONE / ONE / ALL. */
    public enum RepeatMode {
        /**
         * fromId goes by ordinal, so the order of these constants must stay.
         */
        NONE("none"),
        ONE("one"),
        ALL("all");

        private final String castString;

        RepeatMode(String castString) {
            this.castString = castString;
        }

        public String getCastString() {
            return castString;
        }

        public static RepeatMode fromId(int id) {
            for (RepeatMode mode : values()) {
                if (mode.ordinal() == id) {
                    return mode;
                }
            }
            // An unknown id falls back to NONE instead of throwing.
            return NONE;
        }

        /** Throws IllegalArgumentException for a string the receiver should never send. */
        public static RepeatMode fromCastString(String castString) {
            for (RepeatMode mode : values()) {
                // Case is ignored, so "ALL" and "all" both give ALL.
                if (mode.castString.equalsIgnoreCase(castString)) {
                    return mode;
                }
            }
            throw new IllegalArgumentException("Unknown repeat mode: " + castString);
        }
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(sSID);
    }

    public static void setSID(String sid) {
        sSID = sid == null ? "" : sid;
    }

    public static String getSID() {
        return sSID;
    }

    /** Keeps what the server's info tells about this login: manager rights and the server id. */
    public static void setAudioInfo(ApiAudioInfoVo audioInfo) {
        sIsManager = audioInfo.isManager();
        AudioPreference.setDsId(audioInfo.getDSid());
    }

    /** Forgets the session here and ends it on the server in the background. */
    public static void doLogout(ConnectionManager connectionManager) {
        // The session is cleared here first, so isLogin is false at once. The server logout runs
        // on its own thread because it goes over the network.
        setSID("");
        sIsManager = false;
        if (connectionManager != null) {
            new Thread(() -> {
                try {
                    connectionManager.logout();
                } catch (kotlin.UninitializedPropertyAccessException ex) {
                    // never logged in
                }
            }).start();
        }
    }

    public static void setIp(String ip) {
        sIp = ip;
    }

    public static void setPort(int port) {
        sPort = port;
    }

    public static String getIp() {
        return sIp;
    }

    public static int getPort() {
        return sPort;
    }

    public static void setCookieStore(CookieStore cookieStore) {
        sCookieStore = cookieStore;
    }

    public static CookieStore getCookieStore() {
        return sCookieStore;
    }

    /** The id of the server logged in last; kept across runs to tell a change of server. */
    public static String getDsId() {
        return AudioPreference.getDsId();
    }

    public static boolean isPortalPort() {
        return sPortalPort;
    }

    /** Only a manager of the server may create playlists shared with everyone. */
    public static boolean createSharedPlaylist() {
        return sIsManager;
    }

    public static boolean isRemotePlayer() {
        return sRemotePlayer;
    }

    public static void setRemotePlayer(boolean remotePlayer) {
        sRemotePlayer = remotePlayer;
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    /** The share of the heap limit in use, from 0 to 1. */
    public static double getMemoryFillRatio() {
        Runtime runtime = Runtime.getRuntime();
        // Used memory against the heap limit, not against the current heap. E.g. 64 MB total, 16
        // MB free and a 256 MB limit give 48/256 = 0.1875.
        return (double) (runtime.totalMemory() - runtime.freeMemory()) / runtime.maxMemory();
    }

    public static String getCoverFolder() {
        return getFolder(COVER_FOLDER);
    }

    public static String getLyricFolder() {
        return getFolder(LYRIC_FOLDER);
    }

    private static String getFolder(String name) {
        // Null before a context is available, so callers must handle a null folder.
        Context context = SynoContextProvider.getOrNull();
        if (context == null) {
            return null;
        }
        // A path under the app's private files folder; the folder is not created here.
        return new File(context.getFilesDir(), name).getPath();
    }
}
