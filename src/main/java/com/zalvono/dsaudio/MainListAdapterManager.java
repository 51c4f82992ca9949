/*
 * Builds the list adapters for the browsing screens from JSON that CacheManager returns.
 * getContentListAdapter serves the contents of one container chosen by the Bundle's
 * "ContainerType" id, and getTitleListAdapter serves the top-level category lists wrapped in
 * SectionListAdapter sections. Each builder makes its own CacheManager, calls doSearch,
 * doEnumSongs or doEnumContainer, reads the "items" array and turns each entry into an Item or
 * SongItem before wrapping the list in an adapter. A SocketException or JSONException anywhere in
 * fetching or parsing makes the builder return null, so callers must handle a null adapter.
 * Several builders add a "novaliditem" placeholder row when a successful fetch yields nothing.
 */
package com.zalvono.DSaudio;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.zalvono.DSaudio.Tablet.AbstractListAdapter;
import com.zalvono.DSaudio.Tablet.AlbumGridAdapter;
import com.zalvono.DSaudio.Tablet.RadioListAdapter;
import com.zalvono.DSaudio.Tablet.SongListAdapter;
import com.zalvono.SectionListAdapter;

import java.net.SocketException;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the class directly without creating an instance.
 */
public class MainListAdapterManager {

    /**
     * Keys read from the JSON entries and from the argument Bundle.
     */
    private static final String TITLE = "title";
    private static final String ARTIST = "artist";
    private static final String NAME = "name";
    private static final String ID = "id";
    private static final String ITEMS = "items";
    private static final String GENRE = "genre";
    private static final String KEY = "key";
    private static final String ALL_ALBUM = "all";
    private static final String TYPE = "type";
    private static final String PERSONAL = "personal";

    /**
     * NORMAL, SMART and RANDOM100 are matched against an entry's "type" value. The two-letter
     * constants are prefixes for playlist item keys, followed by "n" or "o" and then an id or a
     * name, as built in getPlayListAdapter.
     */
    private static final String NORMAL = "normal_playlist";
    private static final String SMART = "smart_playlist";
    private static final String RANDOM100 = "random100";
    private static final String PERSONAL_PLAYLIST = "pp";
    private static final String SHARED_PLAYLIST = "sp";
    private static final String PERSONAL_SMART = "ps";
    private static final String SHARED_SMART = "ss";

    static AlertDialog mPopup = null;

    // for ListView
    public static AbstractListAdapter getContentListAdapter(Context context, Bundle arguments, CacheManager.EnumMode mode) {
        AbstractListAdapter adapter = null;
        // The raw id from the Bundle picks the builder; getItemListAdapter reads this same Bundle
        // value again on its own.
        int type = arguments.getInt("ContainerType");

        // The cases fall through on purpose. Ids 1 and 14 are rewritten to 1 and fall into case 6.
        // There, a "key" of "unknownfolder" goes to getUnknownFolderList and breaks; any other key
        // falls into the item-list case. For example, id 14 with key "abc" calls
        // getItemListAdapter with ContainerType.fromId(1).
        switch (type) {
        case 1:
        case 14:
            type = 1;
        case 6:
            if ("unknownfolder".equals( arguments.getString(KEY))) {
                adapter = getUnknownFolderList(context, mode);
                break;
            }
        case 3:
        case 5:
        case 12:
        case 13:
            // The enum decides which songs are fetched, but the adapter class is chosen from the
            // Bundle's original id. So for id 14 the fetch uses type 1 while SongListAdapter still
            // receives 14.
            adapter = getItemListAdapter(context, Common.ContainerType.fromId(type), arguments, mode);
            break;
        case 2:
            adapter = getArtistAlbumList(context, arguments.getString(ARTIST), mode);
            break;
        case 4:
            adapter = getGenreAlbumList(context, arguments.getString(GENRE), mode);
            break;
        case 7:
            adapter = getSearchListAdapter(context, arguments);
            break;
        default:
            // Any id not listed above, such as 8, ends here; the message shows the id after the
            // 14-to-1 rewrite, though that rewrite only reaches this line through the listed
            // cases.
            throw new IllegalArgumentException("Invalid type id :" + type);
        }
        return adapter;
    }

    private static AbstractListAdapter getSearchListAdapter(Context context, Bundle arguments){
        List<SongItem> songList = new LinkedList<SongItem>(); // songs list
        boolean isList = false;
        int rtn = 0;
        int size = 0;

        // If the Bundle has no "SearchCategory", the id of SearchCategory.ALL is used. The keyword
        // comes from the "title" key.
        Common.SearchCategory category = Common.SearchCategory.fromId(arguments.getInt("SearchCategory", Common.SearchCategory.ALL.getId()));
        String keyword = arguments.getString(TITLE); 

        CacheManager mCacheMgr = new CacheManager(context);
        try {
            String strList = mCacheMgr.doSearch(category, keyword);
            JSONObject jObject = new JSONObject(strList);
            JSONArray jItemsArray = jObject.getJSONArray(ITEMS);
            // rtn counts every entry returned, while size counts only the non-directory ones; size
            // alone decides whether the adapter is playable.
            for (int j = 0, arrLength = jItemsArray.length(); j < arrLength; j++) {
                  SongItem songItem = SongItem.fromJson(jItemsArray.getJSONObject(j));
                  songList.add(songItem);
                  rtn++;
                  if (Item.ItemType.DIRECTORY_MODE != songItem.getType())
                      size++;
            }
            // Reached only after the whole array has parsed. Any exception above leaves isList
            // false, and the method then returns null.
            isList = true;
        }
        catch (SocketException se) {
            se.printStackTrace();
        }
        catch (JSONException e) {
            // TODO SYNO - be carefully handled, it is valid when no song exist
            e.printStackTrace();
        } 

        if (!isList){
            // TODO SYNO - show no content
            return null;
        } else {
            // A search that ran but matched nothing gets one placeholder row. The placeholder is
            // not counted in size, so the adapter is not marked playable.
            if (rtn == 0) {
                songList.add(new SongItem(//
                        Item.ItemType.CONTAINER_MODE,//
                        "novaliditem",//
                        context.getResources().getString(R.string.no_valid_item)//
                ));
            }
            // Search results always use container type 6 for the adapter.
            AbstractListAdapter adapter = new SongListAdapter(context,songList, 6);
            if (size > 0) adapter.setPlayable(true);
            return adapter;
        }
    }

    public static AbstractListAdapter getItemListAdapter(Context context, Common.ContainerType type, Bundle arguments, CacheManager.EnumMode mode) {
        int typeID = arguments.getInt("ContainerType");
        List<SongItem> songList = new LinkedList<SongItem>(); // songs list
        boolean isList = false;
        int rtn = 0;
        int size = 0;

        CacheManager mCacheMgr = new CacheManager(context);
        try {
            // The full argument Bundle is handed to doEnumSongs, so whatever keys the caller put
            // in it, such as "key", select the container.
            String strList = mCacheMgr.doEnumSongs(type, arguments, mode);
            JSONObject jObject = new JSONObject(strList);
            JSONArray jItemsArray = jObject.getJSONArray(ITEMS);
            for (int j = 0, arrLength = jItemsArray.length(); j < arrLength; j++) {

                SongItem songItem = SongItem.fromJson(jItemsArray.getJSONObject(j));
                songList.add(songItem);
                rtn++;
                // Only file and radio entries make the list playable; directories and other
                // containers are listed but do not count.
                if (Item.ItemType.FILE_MODE == songItem.getType() || Item.ItemType.RADIO_MODE == songItem.getType())
                    size++;
            }

            isList = true;
        }
        catch (SocketException se) {
            se.printStackTrace();
        }
        catch (JSONException e) {
            // TODO SYNO - be carefully handled, it is valid when no song exist
            e.printStackTrace();
        } 


        if (!isList){
            // TODO SYNO - show no content
            return null;
        } else {
            if (rtn == 0) {
                songList.add(new SongItem(//
                        Item.ItemType.CONTAINER_MODE,//
                        "novaliditem",//
                        context.getResources().getString(R.string.no_valid_item)//
                ));
            }

            AbstractListAdapter adapter = null;
            // Id 13 gets the radio adapter; every other id, including 14, gets the song adapter.
            switch (typeID) {
            // radio list
            case 13:
                adapter = new RadioListAdapter(context,songList, typeID);
                break;

            default:
                adapter = new SongListAdapter(context,songList, typeID); 
                break;
            }
            if (size > 0) adapter.setPlayable(true);
            return adapter;
        }
    }

    public static SectionListAdapter getTitleListAdapter(Context context, int requestId, CacheManager.EnumMode mode) {
        // Request ids 1, 2, 4 and 14 all build a simple name list; 6, 13 and 5 have their own
        // builders. Any other id, such as 3, throws.
        switch (requestId) {
        case 6:
            return getFolderListAdapter(context, mode);
        case 13:
            return getRadioListAdapter(context, mode);
        case 1:
        case 2:
        case 4:
            return getSimpleListAdapter(context, Common.ContainerType.fromId(requestId), mode);
        case 14:
            return getSimpleListAdapter(context, Common.ContainerType.fromId(requestId), mode);
        case 5:
            return getPlayListAdapter(context, mode);
        default:
            throw new IllegalArgumentException("Invalid type id : " + requestId);
        }
    }

    // Songs of the unknown folder
    private static AbstractListAdapter getUnknownFolderList(Context context, CacheManager.EnumMode mode) {

        List<SongItem> songList = new LinkedList<SongItem>();
        boolean isList = false;
        int size = 0;

        CacheManager mCacheMgr = new CacheManager(context);
        try {
            // Makes the same folder enumeration as getFolderListAdapter, with an empty Bundle, but
            // keeps the files that sit among the folders instead of the folders themselves.
            String strList = mCacheMgr.doEnumSongs(Common.ContainerType.FOLDER_MODE, new Bundle(), mode);

            JSONObject jObject = new JSONObject(strList);
            JSONArray jItemsArray = jObject.getJSONArray(ITEMS);

            for (int j = 0, arrLength = jItemsArray.length(); j < arrLength; j++) {

                SongItem songItem = SongItem.fromJson(jItemsArray.getJSONObject(j));
                
                // Directories and any other non-file entries are dropped, so size equals the
                // number of songs kept.
                if (Item.ItemType.FILE_MODE != songItem.getType())
                    continue;
                size++;
                songList.add(songItem);
            }
            isList = true;
        }
        catch (SocketException se) {
            se.printStackTrace();
        }
        catch (JSONException e) {
            // TODO SYNO - be carefully handled, it is valid when no song exist
            e.printStackTrace();
        } 


        if (!isList) {
            return null;
        }
        else {
            // If there are no files, a placeholder row is shown; the adapter below is still marked
            // playable.
            if (size == 0) {
                songList.add(new SongItem(//
                        Item.ItemType.CONTAINER_MODE,//
                        "novaliditem",//
                        context.getResources().getString(R.string.no_valid_item)//
                ));
            }
            AbstractListAdapter adapter = new SongListAdapter(context, songList, 6);
            adapter.setPlayable(true);
            return adapter;
        }
    }


    // Get Folder list
    private static SectionListAdapter getFolderListAdapter(Context context, CacheManager.EnumMode mode) {

        List<SongItem> songList = new LinkedList<SongItem>();
        boolean isList = false;
        // size counts every entry returned, while songCount counts the entries that are not
        // directories.
        int size = 0; // when size equals 0, it means no item under the folder
        int songCount = 0; // items that are not folders

        CacheManager mCacheMgr = new CacheManager(context);
        try {

            String strList = mCacheMgr.doEnumSongs(Common.ContainerType.FOLDER_MODE, new Bundle(), mode);

            JSONObject jObject = new JSONObject(strList);
            JSONArray jItemsArray = jObject.getJSONArray(ITEMS);

            for (int j = 0, arrLength = jItemsArray.length(); j < arrLength; j++) {

                size++;
                SongItem songItem = SongItem.fromJson(jItemsArray.getJSONObject(j));
                // Only directories go into the visible folder list; other entries are just
                // counted, and they surface together as the single unknown-folder row.
                if (Item.ItemType.DIRECTORY_MODE == songItem.getType()) {
                    songList.add(songItem);
                } else {
                    songCount++;
                }
            }
            isList = true;
        }
        catch (SocketException se) {
            se.printStackTrace();
        }
        catch (JSONException e) {
            // TODO SYNO - be carefully handled, it is valid when no song exist
            e.printStackTrace();
        } 


        if (!isList){
            // TODO SYNO - show no content
            return null;
        }
        else {
            // The placeholder appears only when the listing is completely empty. With 3 files and
            // no folders, size is 3 and songCount is 3, so there is no placeholder: the
            // unknown-folder row is shown and the folder section is empty.
            if (size == 0) {
                songList.add(new SongItem(//
                        Item.ItemType.CONTAINER_MODE,//
                        "novaliditem",//
                        context.getResources().getString(R.string.no_valid_item)//
                ));
            }            // create folder list

            SectionListAdapter adapter = new SectionListAdapter(context);
            // The "unknownfolder" key on this synthetic row is exactly what getContentListAdapter
            // checks for ids 1, 14 and 6 to route into getUnknownFolderList.
            if (songCount > 0){
                List<SongItem> unknown = new LinkedList<SongItem>();
                unknown.add(new SongItem(//
                        Item.ItemType.CONTAINER_MODE,//
                        "unknownfolder",//
                        context.getResources().getString(R.string.unknown_folder)//
                ));
                ItemListAdapter unknown_adapter = new ItemListAdapter(context, unknown);
                unknown_adapter.setTitleIconId(R.drawable.icon_unknown_folder);
                // The unknown-folder section is added before the real folders, under the same
                // section title.
                adapter.addSection(Common.ContainerType.FOLDER_MODE.toString(), unknown_adapter);
            }
            ItemListAdapter folder_adapter = new ItemListAdapter(context, songList);
            folder_adapter.setTitleIconId(R.drawable.icon_folder);
            adapter.addSection(Common.ContainerType.FOLDER_MODE.toString(), folder_adapter);
            // Section headers are hidden, so the two sections read as one continuous list.
            adapter.setDisplayTitle(false);
            return adapter;
        }
    }


    // Get play list
    private static SectionListAdapter getPlayListAdapter(Context context, CacheManager.EnumMode mode) {

        ItemListAdapter generalAdapter = null;
        ItemListAdapter personalAdapter = null;
        ItemListAdapter personalSmartAdapter = null;
        ItemListAdapter sharedAdapter = null;
        ItemListAdapter sharedSmartAdapter = null;

        SectionListAdapter adapter = new SectionListAdapter(context);

        CacheManager mCacheMgr = new CacheManager(context);

        String strSmartPls = "";
        List<Item> generalList = new LinkedList<Item>();
        List<Item> personalList = new LinkedList<Item>();
        List<Item> personalSmartList = new LinkedList<Item>();
        List<Item> sharedList = new LinkedList<Item>();
        List<Item> sharedSmartList = new LinkedList<Item>();

        boolean isList = false;

        try {
            // Regular playlists are always fetched. Smart playlists are fetched separately only
            // when Common.gHavePersonalPlaylist is false; otherwise they are expected inside this
            // same listing, tagged by "type".
            String strPlayList = mCacheMgr.doEnumContainer(Common.ContainerType.PLAYLIST_MODE, mode);
            if (Common.gHavePersonalPlaylist == false) {
                strSmartPls = mCacheMgr.doEnumContainer(Common.ContainerType.SMARTPLAYLIST_MODE, mode);
            }

            JSONObject jObject = null;
            JSONArray jItemsArray = null;

            // SYNO: Add Personal/Shared Playlist/SmartPlaylist
            JSONObject jPlaylistObject = new JSONObject(strPlayList);
            JSONArray jPlaylistItemsArray = jPlaylistObject.getJSONArray(ITEMS);

            for (int j = 0, arrLength = jPlaylistItemsArray.length(); j < arrLength; j++) {
                boolean isPersonal = false;
                // An entry without "type" is treated as a normal playlist unless its id is
                // negative, in which case it is the random-100 entry. If such an entry has no "id"
                // either, getInt throws, and the whole method returns null.
                String strObjType = NORMAL.toString();
                JSONObject jObj = jPlaylistItemsArray.getJSONObject(j);
                // judge by the "type" value when present
                if (jObj.has(TYPE))
                    strObjType = jObj.getString(TYPE);
                else {
                    if (jObj.getInt(ID) < 0)
                        strObjType = RANDOM100.toString();
                }

                // Add an attribute - personal
                if (jObj.has(PERSONAL)) {
                    if (jObj.getBoolean(PERSONAL))
                        isPersonal = true;
                }

                // Keys for normal playlists: a personal playlist with id 7 becomes "ppn7", a
                // personal one named "Mix" with no id becomes "ppoMix", and a shared one with id 9
                // becomes "spo9". Shared entries must have an id, or the parse fails.
                if (NORMAL.compareTo(strObjType) == 0) {
                    if (isPersonal) {// Personal Playlist - playlist id may not be present
                        if (jObj.has(ID)) {
                            personalList.add(new Item(Item.ItemType.CONTAINER_MODE, PERSONAL_PLAYLIST + "n" + jObj.getString(ID), jObj.getString(NAME)));
                        }
                        else
                            // no playlist id, key by name
                            personalList.add(new Item(Item.ItemType.CONTAINER_MODE, PERSONAL_PLAYLIST + "o" + jObj.getString(NAME), jObj.getString(NAME)));
                    }
                    else {
                        // Shared Playlist
                        sharedList.add(new Item(Item.ItemType.CONTAINER_MODE, SHARED_PLAYLIST + "o" + jObj.getString(ID), jObj.getString(NAME)));
                    }
                }
                else if (SMART.compareTo(strObjType) == 0) {
                    // Smart playlists use the same scheme with "ps" and "ss". For example, a
                    // personal one with id 7 becomes "psn7" and a shared one with id 9 becomes
                    // "sso9".
                    if (isPersonal) {// Personal Playlist Smart
                        if (jObj.has(ID))
                            personalSmartList.add(new Item(Item.ItemType.CONTAINER_MODE, PERSONAL_SMART + "n" + jObj.getString(ID), jObj.getString(NAME)));
                        else
                            // no smart playlist id, key by name
                            personalSmartList.add(new Item(Item.ItemType.CONTAINER_MODE, PERSONAL_SMART + "o" + jObj.getString(NAME), jObj.getString(NAME)));
                    }
                    else {
                        // Shared Playlist Smart
                        sharedSmartList.add(new Item(Item.ItemType.CONTAINER_MODE, SHARED_SMART + "o" + jObj.getString(ID), jObj.getString(NAME)));
                    }
                }
                else if (RANDOM100.compareTo(strObjType) == 0) {
                    // The random-100 entry is keyed with the shared playlist prefix; an id of -1
                    // gives "spo-1".
                    generalList.add(new Item(//
                            Item.ItemType.CONTAINER_MODE,//
                            SHARED_PLAYLIST + "o" + jObj.getString(ID),//
                            jObj.getString(NAME)//
                    ));
                }
            }

            // When smart playlists come from their own listing, all of them are filed as shared
            // smart playlists with an "sso" key.
            if (Common.gHavePersonalPlaylist == false) {
                jObject = new JSONObject(strSmartPls);
                jItemsArray = jObject.getJSONArray(ITEMS);
                for (int j = 0, arrLength = jItemsArray.length(); j < arrLength; j++) {
                    JSONObject jObj = jItemsArray.getJSONObject(j);

                    sharedSmartList.add(new Item(//
                            Item.ItemType.CONTAINER_MODE,//
                            SHARED_SMART + "o" + jObj.getString(ID),//
                            jObj.getString(NAME)//
                    ));
                }
            }
            isList = true;
        }
        catch (SocketException se) {
            se.printStackTrace();
        }
        catch (JSONException e) {
            // TODO SYNO - be carefully handled, it is valid when no song exist
            e.printStackTrace();
        } 

        if (!isList){
            // TODO SYNO - show no content
            return null;
        } else {
            // Each section adapter is given the prefix of its group. The random-100 adapter gets
            // the "random100" type string.
            generalAdapter = new ItemListAdapter(context, generalList, RANDOM100);
            personalAdapter = new ItemListAdapter(context, personalList, PERSONAL_PLAYLIST);
            personalSmartAdapter = new ItemListAdapter(context, personalSmartList, PERSONAL_SMART);
            sharedAdapter = new ItemListAdapter(context, sharedList, SHARED_PLAYLIST);
            sharedSmartAdapter = new ItemListAdapter(context, sharedSmartList, SHARED_SMART);

            generalAdapter.setTitleIconId(R.drawable.icon_100);
            personalAdapter.setTitleIconId(R.drawable.icon_playlist);
            sharedAdapter.setTitleIconId(R.drawable.icon_playlist);
            personalSmartAdapter.setTitleIconId(R.drawable.icon_smart_playlist);
            sharedSmartAdapter.setTitleIconId(R.drawable.icon_smart_playlist);

            // no section title for the random 100 and smart playlist adapters
            generalAdapter.setDisplayTitle(false);
            personalSmartAdapter.setDisplayTitle(false);
            sharedSmartAdapter.setDisplayTitle(false);
            // The random-100 section is always added, even when generalList is empty.
            adapter.addSection(context.getResources().getString(Common.ContainerType.PLAYLIST_MODE.getStringId()), generalAdapter);

            // The personal pair is added when either list is non-empty, so an empty regular or
            // smart half is still added. Both halves share one title, with the smart playlists
            // placed after the regular ones.
            if ((personalList.size() + personalSmartList.size()) > 0) {
                adapter.addSection(context.getResources().getString(Common.ContainerType.PERSONAL_MODE.getStringId()), personalAdapter);
                // add playlist smart under personal
                adapter.addSection(context.getResources().getString(Common.ContainerType.PERSONAL_MODE.getStringId()), personalSmartAdapter);
            }
            // Shared playlists follow the same rule as the personal ones, after the personal
            // sections.
            if ((sharedList.size() + sharedSmartList.size()) > 0) {
                adapter.addSection(context.getResources().getString(Common.ContainerType.SHARED_MODE.getStringId()), sharedAdapter);
                // add playlist smart under shared
                adapter.addSection(context.getResources().getString(Common.ContainerType.SHARED_MODE.getStringId()), sharedSmartAdapter);
            }
            return adapter;
        }
    }

    // Get radio list
    private static SectionListAdapter getRadioListAdapter(Context context, CacheManager.EnumMode mode) {

        CacheManager mCacheMgr = new CacheManager(context);

        List<SongItem> radioList = new LinkedList<SongItem>();

        boolean isList = false;
        int rtn = 0;
        try {
            // Radio stations are enumerated as songs of RADIO_MODE with an empty Bundle.
            String strRadioList = mCacheMgr.doEnumSongs(Common.ContainerType.RADIO_MODE, new Bundle(), mode);

            JSONObject jObject = new JSONObject(strRadioList);
            JSONArray jItemsArray = jObject.getJSONArray(ITEMS);

            for (int j = 0, arrLength = jItemsArray.length(); j < arrLength; j++) {

                SongItem radioItem = SongItem.fromJson(jItemsArray.getJSONObject(j));

                // Entries that SongItem.fromJson returns as null are skipped and not counted in
                // rtn.
                if (radioItem == null)
                    continue;

                // A title found by station id replaces the one from the JSON; when the lookup
                // gives null, the JSON title is kept.
                String title = Common.GetRadioTitleByID(context, radioItem.getID());

                if (title != null) {
                    radioItem.setTitle(title);
                }

                radioList.add(radioItem);
                rtn++;
            }
            isList = true;
        }
        catch (SocketException se) {
            se.printStackTrace();
        }
        catch (JSONException e) {
            // TODO SYNO - be carefully handled, it is valid when no song exist
            e.printStackTrace();
        } 

        if (!isList){
            // TODO SYNO - show no content
            return null;
        } else {
            // The placeholder here uses NOTSURED_MODE, whereas the other builders use
            // CONTAINER_MODE.
            if (rtn == 0) {
                radioList.add(new SongItem(//
                        Item.ItemType.NOTSURED_MODE,//
                        "novaliditem",//
                        context.getResources().getString(R.string.no_valid_item)//
                ));
            } 

            // The radio list sets both a title icon and a file icon, then sits alone in a section
            // with its header hidden.
            ItemListAdapter adapter = new ItemListAdapter(context, radioList);
            adapter.setTitleIconId(R.drawable.icon_radio_category);
            adapter.setFileIconId(R.drawable.icon_radio);
            SectionListAdapter section = new SectionListAdapter(context);
            section.addSection(Common.ContainerType.RADIO_MODE.toString(), adapter);
            section.setDisplayTitle(false);
            return section;
        }
    }


    // Artist/Album/Genre list
    private static SectionListAdapter getSimpleListAdapter(Context context, Common.ContainerType type, CacheManager.EnumMode sortingMode) {
        final int resTitleIconId;
        String unknownStr = null;

        // The icon and the label for nameless entries depend on the type. Any type other than
        // genre, artist or album, such as the id-14 path, gets the latest-added album icon and the
        // unknown-album label.
        if(Common.ContainerType.GENRE_MODE == type) {
            resTitleIconId = R.drawable.icon_genre;
            unknownStr = context.getString(R.string.unknown_genre);
        }
        else if(Common.ContainerType.ARTIST_MODE == type) {
            resTitleIconId = R.drawable.icon_artist;
            unknownStr = context.getString(R.string.unknown_artist);
        }
        else if(Common.ContainerType.ALBUM_MODE == type) {
            resTitleIconId = R.drawable.icon_album;
            unknownStr = context.getString(R.string.unknown_album);
        }
        else
        {
            resTitleIconId = R.drawable.icon_latest_added_album;
            unknownStr = context.getString(R.string.unknown_album);
        }

        List<Item> genreList = new LinkedList<Item>();
        CacheManager mCacheMgr = new CacheManager(context);

        boolean isList = false;

        try {
            // For this overload of doEnumContainer the sort mode is the only filter, so the whole
            // category is listed.
            String strContainerList = mCacheMgr.doEnumContainer(type, sortingMode);

            JSONObject jObject = new JSONObject(strContainerList);
            JSONArray jItemsArray = jObject.getJSONArray(ITEMS);
            for (int j = 0, arrLength = jItemsArray.length(); j < arrLength; j++)
                {

            JSONObject jItem = jItemsArray.getJSONObject(j);
            String containerName = jItem.getString(NAME);

            // A nameless container keeps "" as its key but shows the localized unknown label;
            // named containers use the name for both key and label.
            if(containerName.length() == 0){
                genreList.add(new Item(Item.ItemType.CONTAINER_MODE, containerName, unknownStr));
            }
            else{
                genreList.add(new Item(Item.ItemType.CONTAINER_MODE, containerName, containerName));
            }
                }
            isList = true;
        }
        catch (SocketException se) {
            se.printStackTrace();
        }
        catch (JSONException e) {
            // TODO SYNO - be carefully handled, it is valid when no song exist
            e.printStackTrace();
        } 


        if (!isList){
            // TODO SYNO - show no content
            return null;
        } else {
            ItemListAdapter adapter = new ItemListAdapter(context, genreList);
            adapter.setTitleIconId(resTitleIconId);
            SectionListAdapter section = new SectionListAdapter(context);
            // The section is titled with the enum's string form and its header is hidden.
            section.addSection(type.toString(), adapter);
            section.setDisplayTitle(false);
            return section;
        }
    }

    public static AbstractListAdapter getGenreAlbumList(Context context, String genre, CacheManager.EnumMode sortingMode) {

        CacheManager mCacheMgr = new CacheManager(context);
        List<Item> genreAlbumList = new LinkedList<Item>();

        boolean isList = false;


        try {

            // Lists the albums of one genre, passing the genre name from the Bundle's "genre" key.
            String strContainerList = mCacheMgr.doEnumContainer(Common.ContainerType.GENRE_ALBUM_MODE, genre, sortingMode);

            JSONObject jObject = new JSONObject(strContainerList);
            JSONArray jItemsArray = jObject.getJSONArray(ITEMS);
            int arrLength = jItemsArray.length();

            // The "all" entry is added only when the genre has at least one album. With 2 albums
            // the grid holds 3 items, with "all" first; with none it is empty and has no
            // placeholder.
            if (arrLength > 0) {

                genreAlbumList.add(new Item(Item.ItemType.CONTAINER_MODE, ALL_ALBUM, context.getResources().getString(R.string.all_songs)));

                for (int j = 0; j < arrLength; j++)  {
                    JSONObject jItem = jItemsArray.getJSONObject(j);
                    String str = jItem.getString(NAME);
                    genreAlbumList.add(new Item(Item.ItemType.CONTAINER_MODE, str, str));
                }
            }
            isList = true;
        }
        catch (SocketException se) {
            se.printStackTrace();
        }
        catch (JSONException e) {
            // TODO SYNO - be carefully handled, it is valid when no song exist
            e.printStackTrace();
        } 

        if (!isList){
            // TODO SYNO - show no content
            return null;
        } else {

            // The album grid for a genre is created with container type 12.
            AlbumGridAdapter adapter = new AlbumGridAdapter(context,genreAlbumList, 12);
            return adapter;
        }
    }

    public static AbstractListAdapter getArtistAlbumList(final Context c, final String artist, CacheManager.EnumMode sortingMode) {

        CacheManager mCacheMgr = new CacheManager(c);
        List<Item> artistAlbumList =  new LinkedList<Item>();

        boolean isList = false;

        try {
            // Lists the albums of one artist, given the Bundle's "artist" value.
            String strContainerList = mCacheMgr.doEnumContainer(Common.ContainerType.AA_MODE, artist, sortingMode);

            JSONObject jObject = new JSONObject(strContainerList);
            JSONArray jItemsArray = jObject.getJSONArray(ITEMS);
            int arrLength = jItemsArray.length(); 
            // As in getGenreAlbumList, the "all" entry is added only when at least one album
            // exists, and each album name serves as both key and label.
            if (arrLength > 0) {

                artistAlbumList.add(new Item(Item.ItemType.CONTAINER_MODE, ALL_ALBUM, c.getResources().getString(R.string.all_songs)));

                for (int j = 0; j < arrLength; j++) {
                    JSONObject jItem = jItemsArray.getJSONObject(j);
                    String str = jItem.getString(NAME);
                    artistAlbumList.add(new Item(Item.ItemType.CONTAINER_MODE, str, str));
                }
            }
            isList = true;
        }
        catch (SocketException se) {
            se.printStackTrace();
        }
        catch (JSONException e) {
            // TODO SYNO - be carefully handled, it is valid when no song exist
            e.printStackTrace();
        } 
        if (!isList){
            // TODO SYNO - show no content
            return null;
        } else {
            // The album grid for an artist is created with container type 3.
            AlbumGridAdapter adapter = new AlbumGridAdapter(c,artistAlbumList, 3);
            return adapter;
        }
    }
}
