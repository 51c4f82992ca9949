/*
 * Builds the main browse screens (artists, albums, genres, recent albums, folders, playlists and
 * radio) from JSON that CacheManager returns, each with an "items" array. Each screen is wrapped
 * in an ItemListAdapter or SectionListAdapter view, and tap and long-press handlers are attached.
 * A tap usually starts another activity, passing a bundle with the row's ID and title plus a
 * "ContainerType" extra. Tapping a song in the folder list queues songs directly through
 * ServiceOperator. A long press opens a three-choice dialog, held in the shared static mPopup; the
 * choice runs in an AbstractThreadWork that picks a PlaybackAction, queues the songs, shows a
 * toast and then dismisses mPopup. Every list getter returns null when fetching or parsing throws
 * a SocketException or JSONException.
 */
package com.zalvono.DSaudio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.zalvono.AbstractThreadWork;
import com.zalvono.SectionListAdapter;
import com.zalvono.SectionListView;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so no instance is needed; the only mutable shared state is mPopup.
 */
public class MainListManager {

    /**
     * JSON field names and playlist type values read from the server responses, and bundle keys
     * passed to the started activities.
     */
    private static final String PERSONAL = "personal";
    private static final String SMART = "smart_playlist";
    private static final String NORMAL = "normal_playlist";
    private static final String RANDOM100 = "random100";
    private static final String ID = "id";
    private static final String KEY = "key";
    private static final String TYPE = "type";
    private static final String NAME = "name";
    private static final String ITEMS = "items";
    private static final String TITLE = "title";
    private static final String ALBUM = "album";
    private static final String ARTIST = "artist";
    private static final String GENRE = "genre";
    private static final String PLSID = "plsid";
    private static final String RECURSIVE = "recursive";
    /**
     * Two-letter prefixes that getPlayList puts in front of playlist IDs, followed by "n" or "o".
     * For example, a personal normal playlist with id 7 becomes "ppn7". The same constants are
     * also given to each ItemListAdapter as its section key.
     */
    private static final String PERSONAL_PLAYLIST = "pp";
    private static final String SHARED_PLAYLIST = "sp";
    private static final String PERSONAL_SMART = "ps";
    private static final String SHARED_SMART = "ss";
    
    /**
     * The most recent long-press menu dialog, shared by both long-press helpers. Each new menu
     * overwrites it. The worker's onComplete dismisses it and then sets it to null.
     */
    static AlertDialog mPopup;

    /**
     * Artist list built by getListView. A tap opens ContainerListActivity in AA_MODE with the
     * artist ID and title. A long press offers the queue menu for all songs of that artist.
     * Returns null when the container list could not be loaded.
     */
    public static ListView getArtistList(final Context context,
            CacheManager.EnumMode mode) {
        final ListView listview = getListView(context,
                Common.ContainerType.ARTIST_MODE, mode);
        if (null == listview)
            return null;

        // Alias of the view, captured by the anonymous listeners below; both names refer to the
        // same ListView.
        final ListView list = listview;
        listview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The row object comes from the adapter at the tapped position. A null item is
                // ignored, so no activity starts.
                ItemListAdapter adapter = (ItemListAdapter) list.getAdapter();
                Item item = (Item) adapter.getItem(position);
                if (null != item) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(context,
                            ContainerListActivity.class);
                    bundle.putString(ARTIST, item.getID());
                    bundle.putString(TITLE, item.getTitle());
                    intent.putExtras(bundle);
                    // The int id of the container type tells the receiving activity which
                    // enumeration to run for the bundle it receives.
                    intent.putExtra("ContainerType",
                            Common.ContainerType.AA_MODE.getId());
                    context.startActivity(intent);
                }
            }
        });

        listview.setOnItemLongClickListener(new OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                boolean returnValue = false;
                // No header views are added to this list, so getItemAtPosition maps directly onto
                // the adapter's position.
                Item item = (Item) list.getItemAtPosition(position);
                if (null == item) 
                    return false;
                
                Bundle bundle = new Bundle();
                bundle.putString(ARTIST, item.getID());
                // Only the artist ID goes into the bundle; the title is used just as the menu
                // heading.
                MainListManager.onItemLongClick(context, bundle, Common.ContainerType.ARTIST_MODE, item.getTitle());
                // The long press is marked consumed so the tap does not also fire.
                returnValue = true;
                return returnValue;
            }
        });

        return listview;
    }

    /**
     * Album list built by getListView. A tap goes straight to SongListActivity in ALBUM_MODE, and
     * a long press queues the album's songs through the shared menu.
     */
    public static ListView getAlbumList(final Context context,
            CacheManager.EnumMode mode) {
        final ListView listview = getListView(context,
                Common.ContainerType.ALBUM_MODE, mode);
        if (null == listview)
            return null;
        final ListView list = listview;
        listview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                ItemListAdapter adapter = (ItemListAdapter) list.getAdapter();
                Item item = (Item) adapter.getItem(position);
                if (null != item) {
                    Bundle bundle = new Bundle();
                    // Albums open their songs directly, unlike artists and genres, which open an
                    // intermediate ContainerListActivity.
                    Intent intent = new Intent(context, SongListActivity.class);
                    bundle.putString(ALBUM, item.getID());
                    bundle.putString(TITLE, item.getTitle());
                    intent.putExtras(bundle);
                    intent.putExtra("ContainerType",
                            Common.ContainerType.ALBUM_MODE.getId());
                    context.startActivity(intent);
                }
            }
        });
        listview.setOnItemLongClickListener(new OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                boolean returnValue = false;
                Item item = (Item) list.getItemAtPosition(position);
                if (null != item) {
                    Bundle bundle = new Bundle();
                    bundle.putString(ALBUM, item.getID());
                    MainListManager.onItemLongClick(context, bundle, Common.ContainerType.ALBUM_MODE, item.getTitle());
                    returnValue = true;
                }
                return returnValue;
            }
        });
        return listview;
    }

    /**
     * Genre list built by getListView. A tap opens ContainerListActivity in GENRE_ALBUM_MODE to
     * list the genre's albums; a long press enumerates songs with GENRE_MODE.
     */
    public static ListView getGenreList(final Context context,
            CacheManager.EnumMode mode) {
        final ListView listview = getListView(context,
                Common.ContainerType.GENRE_MODE, mode);
        if (null == listview)
            return null;
        final ListView list = listview;
        listview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                ItemListAdapter adapter = (ItemListAdapter) list.getAdapter();
                Item item = (Item) adapter.getItem(position);
                if (null != item) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(context,
                            ContainerListActivity.class);
                    bundle.putString(GENRE, item.getID());
                    bundle.putString(TITLE, item.getTitle());
                    intent.putExtras(bundle);
                    // GENRE_ALBUM_MODE differs from the GENRE_MODE used to build this list, so the
                    // next screen lists albums within the genre.
                    intent.putExtra("ContainerType",
                            Common.ContainerType.GENRE_ALBUM_MODE.getId());
                    context.startActivity(intent);
                }
            }
        });

        listview.setOnItemLongClickListener(new OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                boolean returnValue = false;
                Item item = (Item) list.getItemAtPosition(position);
                if (null != item) {
                    Bundle bundle = new Bundle();
                    bundle.putString(GENRE, item.getID());
                    MainListManager.onItemLongClick(context, bundle, Common.ContainerType.GENRE_MODE, item.getTitle());
                    returnValue = true;
                }
                return returnValue;
            }
        });
        return listview;
    }

    /**
     * Recently added albums. The list is fetched with LATEST_ALBUM_MODE, but its rows are albums,
     * so a tap opens them with the plain ALBUM_MODE song list.
     */
    public static ListView getRecentList(final Context context,
            CacheManager.EnumMode mode) {
        final ListView listview = getListView(context,
                Common.ContainerType.LATEST_ALBUM_MODE, mode);
        if (null == listview)
            return null;
        final ListView list = listview;
        listview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                ItemListAdapter adapter = (ItemListAdapter) list.getAdapter();
                Item item = (Item) adapter.getItem(position);
                Bundle bundle = new Bundle();
                Intent intent = new Intent(context, SongListActivity.class);
                bundle.putString(TITLE, item.getTitle());
                // The album ID from the recent list goes under the ALBUM key, the same key the
                // regular album list uses.
                bundle.putString(ALBUM, item.getID());
                intent.putExtras(bundle);
                intent.putExtra("ContainerType",
                        Common.ContainerType.ALBUM_MODE.getId());
                context.startActivity(intent);
            }
        });

        listview.setOnItemLongClickListener(new OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                boolean returnValue = false;
                Item item = (Item) list.getItemAtPosition(position);
                if (null != item) {
                    Bundle bundle = new Bundle();
                    bundle.putString(ALBUM, item.getID());
                    // The long press keeps LATEST_ALBUM_MODE as the enumeration type, passing the
                    // album ID under the ALBUM key.
                    MainListManager.onItemLongClick(context, bundle, Common.ContainerType.LATEST_ALBUM_MODE, item.getTitle());
                    returnValue = true;
                }
                return returnValue;
            }
        });
        return listview;
    }

    /**
     * Top-level folder browser. It fetches FOLDER_MODE entries with an empty bundle and keeps
     * directories and songs in one list. A directory tap opens the folder; a song tap queues songs
     * according to the tap-song preference. Returns null when the fetch or parse fails.
     */
    public static ListView getFolderList(final Context context,
            CacheManager.EnumMode mode) {
        boolean actionSuccess = false;
        int itemCounter = 0, songCounter = 0;
        // A fresh CacheManager is made on every call; nothing is kept between calls.
        CacheManager mCacheMgr = new CacheManager(context);
        final List<SongItem> songList = new LinkedList<SongItem>();

        try {
            String strList = mCacheMgr.doEnumSongs(Common.ContainerType.FOLDER_MODE, new Bundle(), mode);
            JSONObject jObject = new JSONObject(strList);

            JSONArray jItemsArray = jObject.getJSONArray(ITEMS);
             
            // Entries that SongItem.fromJson rejects with null are skipped and counted in neither
            // counter. songCounter counts only non-directory rows; it later decides whether the
            // adapter is playable.
            final int arrLength = jItemsArray.length();
            for (int j = 0; j < arrLength; j++) {
                SongItem songItem = SongItem.fromJson(jItemsArray.getJSONObject(j));
                if (null == songItem)
                    continue;
                songList.add(songItem);
                itemCounter++;
                if (Item.ItemType.DIRECTORY_MODE != songItem.getType()) {
                    songCounter++;
                }
            }
            actionSuccess = true;

        } catch (SocketException e) { 
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The view is created before the failure check and is simply discarded when loading
        // failed.
        final ListView listview = new ListView(context);
        if (!actionSuccess)
            return null;
        
        // An empty folder gets a single placeholder row whose ID is "novaliditem", so the list
        // never shows blank. Both handlers check for that ID so the placeholder is not treated as
        // a real entry.
        if (itemCounter == 0)
            songList.add(new SongItem(Item.ItemType.CONTAINER_MODE, "novaliditem", context.getResources().getString(R.string.no_valid_item)));
        
        ItemListAdapter adapter = new ItemListAdapter(context, songList);
        // The playable flag is set only when at least one song is present. For example, a root
        // with three directories and no songs stays non-playable.
        if (songCounter > 0)
            adapter.setPlayable(true);
        adapter.setTitleIconId(R.drawable.icon_folder);
        // Radio description and a fixed "--:--" duration are given to the adapter for any radio
        // rows that appear among the folder entries.
        adapter.setRadioDescription(context.getResources().getString(R.string.str_internet_radio));
        adapter.setRadioDuration("--:--");
        listview.setAdapter(adapter);
        
        final ListView list = listview;
        listview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemListAdapter adapter = (ItemListAdapter) list.getAdapter();
                SongItem item = (SongItem) adapter.getItem(position);
                // A tap on the placeholder row does nothing.
                if ("novaliditem" == item.getID())
                    return;
                Bundle bundle = new Bundle();
                // Folders open via an implicit intent action instead of an explicit class. The
                // directory ID goes under KEY with FOLDER_MODE.
                Intent intent = new Intent("com.zalvono.dsaudio.SONGLIST");
                if (Item.ItemType.DIRECTORY_MODE == item.getType()) {
                    bundle.putString(KEY, item.getID());
                    bundle.putString(TITLE, item.getTitle());
                    intent.putExtras(bundle);
                    intent.putExtra("ContainerType", Common.ContainerType.FOLDER_MODE.getId());
                    context.startActivity(intent);
                } else {
                    // Free queue space is read before queuing, so the comparison below measures
                    // this batch against the capacity it had when tapped.
                    int queueSize = ServiceOperator.getQueueFreeSize();
                    ArrayList<SongItem> songList = new ArrayList<SongItem>();
                    int count = 0, folderCount = 0;
                    // PLAY_NOW with the whole folder is the default. The ADD preference instead
                    // queues only the tapped song with BY_SITUACTION.
                    Common.PlaybackAction action = Common.PlaybackAction.PLAY_NOW;
                    if (Common.TapSongAction.ADD.equals(Common.getTapSongPref(context))) {
                        songList.add(item);
                        count = 1;
                        action = Common.PlaybackAction.BY_SITUACTION;
                    } else {
                        // Every non-directory row is queued in display order; directories above
                        // the tapped row are counted so the start index can be shifted past them.
                        int size = adapter.getCount();
                        for (int i = 0; i < size; i++) {
                            SongItem songItem = (SongItem) adapter.getItem(i); 
                            if (Item.ItemType.DIRECTORY_MODE != songItem.getType()) {
                                songList.add(songItem);
                                count++;
                            } else if (i < position) {
                                folderCount++;
                            }
                        } 
                    }
                    // The start index is the tapped position minus the folders counted above,
                    // since folders are left out of the queued array; for example, with two
                    // folders listed first, tapping position 4 starts playback at song index 2. In
                    // ADD mode the single tapped song is passed with index 0.
                    ServiceOperator.addToPlayingQueue(songList.toArray(new SongItem[0]), action,
                            Common.PlaybackAction.BY_SITUACTION == action ? 0 : position - folderCount);
                    String msgString = "";
                    // If fewer free slots remain than songs sent, the out-of-capacity message is
                    // shown; otherwise "[__NUMBER__]" in the success text is replaced by count.
                    // For example, with 3 free slots and 5 songs the capacity message appears.
                    if (queueSize < songList.size()) {
                        String outMessage = context.getResources().getString(R.string.too_many_songs);; 
                        msgString = ServiceOperator.getOutOfCapacityString(outMessage);
                    } else {
                        String strAddItems = context.getResources().getString(R.string.add_songs_success);
                        msgString = strAddItems.replace("[__NUMBER__]", String.valueOf(count));;
                    } 
                    Toast.makeText(context, msgString, Toast.LENGTH_SHORT).show();
                }
            }
        });
        
        // A song row queues just itself through onSongItemLongClick without a server call. A
        // directory row sends its ID, title and RECURSIVE set to true to the shared menu, which
        // enumerates the songs with FOLDER_MODE.
        listview.setOnItemLongClickListener(new OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                boolean returnValue = false;
                Item item = (Item) list.getItemAtPosition(position);
                if (null != item) {
                    Bundle bundle = new Bundle();
                    if (Item.ItemType.DIRECTORY_MODE != item.getType()) {
                        // A one-element array, so the song menu's count and queue call cover
                        // exactly the pressed song.
                        SongItem[] songList = {(SongItem)item};
                        onSongItemLongClick(context, songList, item.getTitle());
                    } else {
                        bundle.putString(KEY, item.getID());
                        bundle.putString(TITLE, item.getTitle());
                        bundle.putBoolean(RECURSIVE, true);
                        MainListManager.onItemLongClick(context, bundle, Common.ContainerType.FOLDER_MODE, item.getTitle());
                    }
                    returnValue = true;
                }
                return returnValue;
            }
        });
        return listview;
    }

    /**
     * Playlist screen shown as sections. It fetches the playlist container list, and also the
     * smart playlist list when Common.gHavePersonalPlaylist is false. Entries are sorted into
     * general, personal, personal smart, shared and shared smart lists, and each list gets its own
     * adapter. Returns null when fetching or parsing fails.
     */
    public static SectionListView getPlayList(final Context context,
            CacheManager.EnumMode mode) {
        boolean actionSuccess = false;
        final SectionListAdapter sectionAdapter = new SectionListAdapter(context);
        CacheManager cacheMgr = new CacheManager(context);

        // Stays empty unless the second fetch runs; it is parsed only under the same flag check
        // further down.
        String strSmartPls = "";
        List<Item> generalPls = new LinkedList<Item>();
        List<Item> personalPls = new LinkedList<Item>();
        List<Item> personalSmt = new LinkedList<Item>();
        
        List<Item> sharedPls = new LinkedList<Item>();
        List<Item> sharedSmt = new LinkedList<Item>();
        
        try {
            String strPlayList = cacheMgr.doEnumContainer(Common.ContainerType.PLAYLIST_MODE, mode);
            
            if (!Common.gHavePersonalPlaylist)
                strSmartPls = cacheMgr.doEnumContainer(Common.ContainerType.SMARTPLAYLIST_MODE, mode);
            
            JSONObject jPlaylistObject = new JSONObject(strPlayList);
            JSONArray jPlaylistItemsArray = jPlaylistObject.getJSONArray(ITEMS);
            
            final int arrLength = jPlaylistItemsArray.length();
            for (int j = 0; j < arrLength; j++) {
                // An entry's kind comes from its "type" field when present. Without that field, a
                // negative id marks it as random100; otherwise it counts as normal. For example,
                // {"id":-1,"name":"x"} with no type is filed as random100.
                boolean isPersonal = false;
                String strObjType = NORMAL;
                JSONObject jObj = jPlaylistItemsArray.getJSONObject(j);
                if (jObj.has(TYPE)) {
                    strObjType = jObj.getString(TYPE);
                } else if (jObj.getInt(ID) < 0) {
                    strObjType = RANDOM100;
                } 
                
                // Personal only when the "personal" field is present and true; a missing field
                // means shared.
                if (jObj.has(PERSONAL))
                    if (jObj.getBoolean(PERSONAL))
                        isPersonal = true;
                
                
                // Normal playlists: a personal one with an id gets "ppn"+id, a personal one
                // without an id gets "ppo"+name, and a shared one gets "spo"+id. Names are always
                // the display title.
                if (NORMAL.compareTo(strObjType) == 0) {
                    if (isPersonal) {
                        if (jObj.has(ID))
                            personalPls.add(new Item(Item.ItemType.CONTAINER_MODE, PERSONAL_PLAYLIST + "n" + jObj.getString(ID),
                                    jObj.getString(NAME)));
                        else
                            personalPls.add(new Item(Item.ItemType.CONTAINER_MODE, PERSONAL_PLAYLIST + "o" + jObj.getString(NAME),
                                    jObj.getString(NAME)));
                    } else {
                        sharedPls.add(new Item(Item.ItemType.CONTAINER_MODE, SHARED_PLAYLIST + "o" + jObj.getString(ID),
                                jObj.getString(NAME)));
                    }
                } else if (SMART.compareTo(strObjType) == 0) {
                    if (isPersonal) {
                        if (jObj.has(ID))
                            personalSmt.add(new Item(Item.ItemType.CONTAINER_MODE, PERSONAL_SMART + "n" + jObj.getString(ID),
                                    jObj.getString(NAME)));
                        else
                            personalSmt.add(new Item(Item.ItemType.CONTAINER_MODE, PERSONAL_SMART + "o" + jObj.getString(NAME),
                                    jObj.getString(NAME)));
                    } else {
                        sharedSmt.add(new Item(Item.ItemType.CONTAINER_MODE, SHARED_SMART + "o" + jObj.getString(ID),
                                jObj.getString(NAME)));
                    }
                } else if (RANDOM100.compareTo(strObjType) == 0) {
                    generalPls.add(new Item(Item.ItemType.CONTAINER_MODE, SHARED_PLAYLIST + "o" + jObj.getString(ID),
                            jObj.getString(NAME)));
                }
            }
            // Every entry from the separate smart playlist response is filed as a shared smart
            // playlist with an "sso" + id ID.
            if (!Common.gHavePersonalPlaylist) {
                JSONObject jSmartPlsObject = new JSONObject(strSmartPls);
                JSONArray jSmartPlsItemsArray = jSmartPlsObject.getJSONArray(ITEMS);
            
                final int arrLength1 = jSmartPlsItemsArray.length();
                for (int j = 0; j < arrLength1; j++) {
                    JSONObject jObj = jSmartPlsItemsArray.getJSONObject(j);
                    sharedSmt.add(new Item(Item.ItemType.CONTAINER_MODE, SHARED_SMART + "o" + jObj.getString(ID),
                            jObj.getString(NAME)));
                }
            }
            actionSuccess = true;
            
        } catch (SocketException e) { 
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // Created before the failure check and dropped when loading failed.
        SectionListView sectionlistview = new SectionListView(context); 
        if (!actionSuccess)
            return null;

        // Each adapter gets its section key, matching the prefix used in its item IDs.
        ItemListAdapter generalAdapter = new ItemListAdapter(context, generalPls, RANDOM100);
        ItemListAdapter personalAdapter = new ItemListAdapter(context, personalPls, PERSONAL_PLAYLIST);
        ItemListAdapter personalSmartAdapter = new ItemListAdapter(context, personalSmt, PERSONAL_SMART);
        ItemListAdapter sharedAdapter = new ItemListAdapter(context, sharedPls, SHARED_PLAYLIST);
        ItemListAdapter sharedSmartAdapter = new ItemListAdapter(context, sharedSmt, SHARED_SMART);
        
        generalAdapter.setTitleIconId(R.drawable.icon_100);
        personalAdapter.setTitleIconId(R.drawable.icon_playlist);
        sharedAdapter.setTitleIconId(R.drawable.icon_playlist);
        personalSmartAdapter.setTitleIconId(R.drawable.icon_smart_playlist);
        sharedSmartAdapter.setTitleIconId(R.drawable.icon_smart_playlist);
        // Titles are turned off for the general adapter and the two smart adapters; the two
        // normal-playlist adapters keep the default.
        generalAdapter.setDisplayTitle(false);
        personalSmartAdapter.setDisplayTitle(false);
        sharedSmartAdapter.setDisplayTitle(false);
        
        // The general section is always added, even when no random100 entry arrived, and it uses
        // the playlist mode's heading.
        sectionAdapter.addSection(context.getResources().getString(Common.ContainerType.PLAYLIST_MODE.getStringId()), generalAdapter);

        // The personal pair is added only if either personal list has entries, and both use the
        // same heading. For example, one personal smart playlist and no normal ones still adds
        // both adapters, one of them empty. The shared block below works the same way.
        if (personalPls.size() + personalSmt.size() > 0) {
            sectionAdapter.addSection(context.getResources().getString(Common.ContainerType.PERSONAL_MODE.getStringId()), personalAdapter);
            sectionAdapter.addSection(context.getResources().getString(Common.ContainerType.PERSONAL_MODE.getStringId()), personalSmartAdapter);
        }
        if (sharedPls.size() + sharedSmt.size() > 0) {
            sectionAdapter.addSection(context.getResources().getString(Common.ContainerType.SHARED_MODE.getStringId()), sharedAdapter);
            sectionAdapter.addSection(context.getResources().getString(Common.ContainerType.SHARED_MODE.getStringId()), sharedSmartAdapter);
        }

        // With no index, no collapsing and every group expanded, all sections appear as one
        // continuous list.
        sectionAdapter.setIndexViewEnabled(false);
        sectionlistview.setCollapsable(false);
        sectionlistview.setAdapter(sectionAdapter);
        sectionlistview.expandAll();

        
        // A tap sends the prefixed playlist ID under PLSID with PLAYLIST_MODE. Returning false
        // leaves the click unconsumed.
        sectionlistview.setOnChildClickListener(new OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {
                SectionListAdapter adapter = (SectionListAdapter) parent.getExpandableListAdapter();
                Item item = (Item) adapter.getChild(groupPosition, childPosition);
                Bundle bundle = new Bundle();
                Intent intent = new Intent(context, SongListActivity.class);
                bundle.putString(PLSID, item.getID());
                bundle.putString(TITLE, item.getTitle());
                intent.putExtras(bundle);
                intent.putExtra("ContainerType", Common.ContainerType.PLAYLIST_MODE.getId());
                context.startActivity(intent);
                return false;
            }
        });
        final SectionListView sectionList = sectionlistview; 
        // A non-null row object at the flat position goes to the shared menu with its prefixed ID
        // under PLSID.
        sectionlistview.setOnItemLongClickListener(new OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                boolean returnValue = false;
                Item item = (Item) sectionList.getItemAtPosition(position);
                if (null != item) {
                    Bundle bundle = new Bundle();
                    bundle.putString(PLSID, item.getID());
                    MainListManager.onItemLongClick(context, bundle, Common.ContainerType.PLAYLIST_MODE, item.getTitle());
                    returnValue = true;
                }
                return returnValue;
            }
        });
        return sectionlistview;
    }

    /**
     * Radio station list fetched in RADIO_MODE. A tap opens the radio screen through an implicit
     * intent, and a long press queues the station's entries. Returns null when fetching or parsing
     * fails.
     */
    public static ListView getRadioList(final Context context, CacheManager.EnumMode mode) {
        CacheManager cacheMgr = new CacheManager(context);
        List<SongItem> radioList = new LinkedList<SongItem>();
        int itemCount = 0;
        boolean actionSuccess = false;

        try {
            String strList = cacheMgr.doEnumSongs(Common.ContainerType.RADIO_MODE, new Bundle(), mode);
            JSONObject jObject = new JSONObject(strList);
            JSONArray jItemsArray = jObject.getJSONArray(ITEMS);
            final int arrLength = jItemsArray.length();
            for (int j = 0; j < arrLength; j++) {
                SongItem radioItem = SongItem.fromJson(jItemsArray.getJSONObject(j));
                if (null != radioItem) {
                    // A localized title looked up by station ID replaces the server title only
                    // when the lookup returns non-null.
                    String localizedTitle = Common.GetRadioTitleByID(context, radioItem.getID());
                    if (null != localizedTitle)
                        radioItem.setTitle(localizedTitle);
                    radioList.add(radioItem);
                    itemCount++;
                }
            }
            actionSuccess = true;
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } 
        final ListView listview = new ListView(context);
        if (!actionSuccess)
            return null;
        
        // An empty result gets a placeholder row with ID "novaliditem" and NOTSURED_MODE type,
        // unlike the folder list's CONTAINER_MODE placeholder.
        if (itemCount == 0)
            radioList.add(new SongItem(Item.ItemType.NOTSURED_MODE, "novaliditem", context.getResources().getString(R.string.no_valid_item)));
        
        ItemListAdapter adapter = new ItemListAdapter(context, radioList);
        adapter.setTitleIconId(R.drawable.icon_radio_category);
        // Both the title icon and the per-file icon are set to radio icons.
        adapter.setFileIconId(R.drawable.icon_radio);
        listview.setAdapter(adapter);
        
        final ListView list = listview;
        listview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemListAdapter adapter = (ItemListAdapter) list.getAdapter();
                SongItem item = (SongItem) adapter.getItem(position);
                // A tap on the placeholder row is ignored.
                if ("novaliditem" == item.getID())
                    return;
                // Station ID and title go under KEY and TITLE along with RADIO_MODE.
                Intent intent = new Intent("com.zalvono.dsaudio.RADIO");
                intent.putExtra("ContainerType", Common.ContainerType.RADIO_MODE.getId());
                Bundle bundle = new Bundle();
                bundle.putString(KEY, item.getID());
                bundle.putString(TITLE, item.getTitle());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        
        listview.setOnItemLongClickListener(new OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                boolean returnValue = false;
                Item item = (Item) list.getItemAtPosition(position);
                // A long press on the placeholder is consumed without opening a menu.
                if ("novaliditem" == item.getID()) 
                    return true;
                
                Bundle bundle = new Bundle();
               // The station ID under KEY is the enumeration argument that onItemLongClick sends
               // with RADIO_MODE.
               bundle.putString(KEY, item.getID());
               bundle.putString(TITLE, item.getTitle());
               MainListManager.onItemLongClick(context, bundle, Common.ContainerType.RADIO_MODE, item.getTitle());
                returnValue = true;
                return returnValue;
            }
        });
        return listview;
    }

    /**
     * Shared builder for the genre, artist, album and recent-album lists. The type chooses the
     * title icon and the "unknown" label; any type other than genre, artist or album gets the
     * latest-added icon and the unknown-album label. Each JSON entry's name becomes a
     * CONTAINER_MODE item. Returns an adapter-backed ListView with no listeners, or null when the
     * fetch or parse fails.
     */
    public static ListView getListView(final Context context,
            Common.ContainerType type, CacheManager.EnumMode mode) {
        final int titleiconId;
        final String strUnknownType;
        if (Common.ContainerType.GENRE_MODE == type) {
            titleiconId = R.drawable.icon_genre;
            strUnknownType = context.getString(R.string.unknown_genre);
        } else if (Common.ContainerType.ARTIST_MODE == type) {
            titleiconId = R.drawable.icon_artist;
            strUnknownType = context.getString(R.string.unknown_artist);
        } else if (Common.ContainerType.ALBUM_MODE == type) {
            titleiconId = R.drawable.icon_album;
            strUnknownType = context.getString(R.string.unknown_album);
        } else {
            titleiconId = R.drawable.icon_latest_added_album;
            strUnknownType = context.getString(R.string.unknown_album);
        }
        List<Item> genreList = new LinkedList<Item>();
        
        CacheManager mCacheMgr = new CacheManager(context);
        boolean actionSuccess = false;
        try {
            String strContainerList = mCacheMgr.doEnumContainer(type, mode);
            JSONObject jObject = new JSONObject(strContainerList);
            JSONArray jItemsArray = jObject.getJSONArray(ITEMS); 
        
            final int arrLength = jItemsArray.length();
            for (int j = 0; j < arrLength; j++) {
                JSONObject jItem = jItemsArray.getJSONObject(j);
                // The container name serves as both ID and title. A zero-length name keeps that
                // name as the ID but shows the localized unknown label, so the row still reads
                // sensibly.
                String containerName = jItem.getString(NAME);
                if (containerName.length() == 0)
                    genreList.add(new Item(Item.ItemType.CONTAINER_MODE, containerName, strUnknownType));
                else 
                    genreList.add(new Item(Item.ItemType.CONTAINER_MODE, containerName, containerName));
            }
            actionSuccess = true;
            
        } catch (SocketException e) { 
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Created before the failure check and discarded when loading failed.
        final ListView listview = new ListView(context);
        if (!actionSuccess)
            return null;

        ItemListAdapter adapter = new ItemListAdapter(context, genreList);
        adapter.setTitleIconId(titleiconId);
        listview.setAdapter(adapter);
        return listview;
    }
    
    /**
     * Long-press menu for songs already in hand, with the three ContainerContextMenuItem entries
     * with ids 0 to 2. The chosen entry runs an AbstractThreadWork under a "processing" progress
     * dialog. onWorking only maps the choice to a PlaybackAction, and onComplete queues the given
     * songs without any server call.
     */
    private static void onSongItemLongClick(final Context context, final SongItem[] songList, String title) {
        CharSequence[] actList = {
                context.getResources().getString(Common.ContainerContextMenuItem.fromId(0)
                        .getStringId()),
                context.getResources().getString(Common.ContainerContextMenuItem.fromId(1)
                        .getStringId()),
                context.getResources().getString(Common.ContainerContextMenuItem.fromId(2)
                        .getStringId()) };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        mPopup = builder.setItems(
                actList, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int which) {
                ProgressDialog myDialog = new ProgressDialog(context);
                myDialog.setMessage(context.getResources().getString(R.string.processing));
                AbstractThreadWork work = new AbstractThreadWork() {
                    boolean actionSuccess = false;
                    // The count is fixed to the array length, so the toast and capacity check
                    // cover every song passed in.
                    int itemCounter = songList.length;
                    Common.PlaybackAction action = Common.PlaybackAction.ADD_ONLY; 
                    
                    @Override
                    public void onWorking() {
                        // PLAY maps to PLAY_NOW and ADD_PLAY to ADD_PLAY; any other choice keeps
                        // ADD_ONLY.
                        if (Common.ContainerContextMenuItem.PLAY == Common.ContainerContextMenuItem.fromId(which)) {
                            action = Common.PlaybackAction.PLAY_NOW;
                        } else if (Common.ContainerContextMenuItem.ADD_PLAY == Common
                                .ContainerContextMenuItem.fromId(which)) {
                            action = Common.PlaybackAction.ADD_PLAY;
                        }
                        actionSuccess = true;
                    }

                    @Override
                    public void onComplete() {
                        // Checks run in order: a failed step shows the connection alert, an empty
                        // array shows the "no item" toast, and otherwise the songs are queued.
                        if (!actionSuccess)
                            showAlert(context);
                        else if (0 == itemCounter)
                            Toast.makeText(context, R.string.no_item_to_display, Toast.LENGTH_SHORT).show();
                        else {
                            // Free space is read before queuing, so the message compares the batch
                            // with the capacity it had before this add.
                            int queueSize = ServiceOperator.getQueueFreeSize();
                            ServiceOperator.addToPlayingQueue(songList, action);
                            String msgString = "";
                            if (queueSize < itemCounter) {
                                String outMessage = context.getResources().getString(R.string.too_many_songs);; 
                                msgString = ServiceOperator.getOutOfCapacityString(outMessage);
                            } else {
                                String strAddItems = context.getResources().getString(R.string.add_songs_success);
                                msgString = strAddItems.replace("[__NUMBER__]", String.valueOf(itemCounter));;
                            } 
                            Toast.makeText(context, msgString, Toast.LENGTH_SHORT).show();
                        }
                        // Dismisses whichever dialog mPopup holds at this point, then clears it.
                        mPopup.dismiss();
                        mPopup = null;
                    }
                };
                work.setProgressDialog(myDialog);
                work.startWork();
            }
        }).setTitle(title).show();
    } 

    /**
     * Long-press menu for a container such as an artist, album, genre, folder, playlist or
     * station. After a choice, the worker asks for that container's songs using the given type and
     * bundle, keeps only file and radio entries, and queues them with the chosen PlaybackAction.
     */
    private static void onItemLongClick(final Context context, final Bundle bundle, final Common.ContainerType type, String title) {
        CharSequence[] actList = {
                context.getResources().getString(Common.ContainerContextMenuItem.fromId(0)
                        .getStringId()),
                context.getResources().getString(Common.ContainerContextMenuItem.fromId(1)
                        .getStringId()),
                context.getResources().getString(Common.ContainerContextMenuItem.fromId(2)
                        .getStringId()) };

        // Created once per menu and used by the worker when an entry is chosen.
        final CacheManager mCacheMgr = new CacheManager(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        mPopup = builder.setItems(
                actList, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int which) {
                ProgressDialog myDialog = new ProgressDialog(context);
                myDialog.setMessage(context.getResources().getString(R.string.processing));
                AbstractThreadWork work = new AbstractThreadWork() {
                    SongItem[] songList;
                    boolean actionSuccess = false;
                    int itemCounter = 0;
                    Common.PlaybackAction action = Common.PlaybackAction.ADD_ONLY; 
                    
                    @Override
                    public void onWorking() {
                        try {
                            // The enumeration always requests FORCE_MODE, whatever mode the list
                            // itself was built with.
                            String strList = mCacheMgr.doEnumSongs(type, bundle, CacheManager.EnumMode.FORCE_MODE);
                            JSONObject jObject = new JSONObject(strList);
                            JSONArray jItemsArray = jObject.getJSONArray(ITEMS);
                            final int arrLength = jItemsArray.length();
                            
                            
                            // Same choice mapping as the song menu: PLAY gives PLAY_NOW, ADD_PLAY
                            // gives ADD_PLAY, and anything else stays ADD_ONLY.
                            if (Common.ContainerContextMenuItem.PLAY == Common.ContainerContextMenuItem.fromId(which)) {
                                action = Common.PlaybackAction.PLAY_NOW;
                            } else if (Common.ContainerContextMenuItem.ADD_PLAY == Common
                                    .ContainerContextMenuItem.fromId(which)) {
                                action = Common.PlaybackAction.ADD_PLAY;
                            }
                            
                            // The array is sized to every returned entry, and only RADIO_MODE or
                            // FILE_MODE items are stored, at their original index. For example,
                            // entries [file, directory, file] give [song, null, song] with
                            // itemCounter 2.
                            songList = new SongItem[arrLength];
                            for (int j = 0; j < arrLength; j++) {
                                SongItem songItem = SongItem.fromJson(jItemsArray.getJSONObject(j));
                                if (null != songItem) {
                                    if (Item.ItemType.RADIO_MODE == songItem.getType() ||
                                            Item.ItemType.FILE_MODE == songItem.getType()) {
                                        songList[j] = songItem;
                                        itemCounter++;
                                    }
                               }
                            }
                            // Set only after the whole parse succeeds; a SocketException or
                            // JSONException leaves it false, so onComplete shows the connection
                            // alert.
                            actionSuccess = true;
                        } catch (SocketException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } 
                    }

                    @Override
                    public void onComplete() {
                        // A failed fetch shows the connection alert, a result with no playable
                        // entries shows the "no item" toast, and otherwise the array is queued.
                        if (!actionSuccess)
                            showAlert(context);
                        else if (0 == itemCounter)
                            Toast.makeText(context, R.string.no_item_to_display, Toast.LENGTH_SHORT).show();
                        else {
                            int queueSize = ServiceOperator.getQueueFreeSize();
                            ServiceOperator.addToPlayingQueue(songList, action);
                            String msgString = "";
                            // Capacity is checked against the playable count, not the array
                            // length.
                            if (queueSize < itemCounter) {
                                String outMessage = context.getResources().getString(R.string.too_many_songs);; 
                                msgString = ServiceOperator.getOutOfCapacityString(outMessage);
                            } else {
                                String strAddItems = context.getResources().getString(R.string.add_songs_success);
                                msgString = strAddItems.replace("[__NUMBER__]", String.valueOf(itemCounter));;
                            } 
                            Toast.makeText(context, msgString, Toast.LENGTH_SHORT).show();
                        }
                        // Clears the shared dialog reference after the work finishes, whatever the
                        // outcome.
                        mPopup.dismiss();
                        mPopup = null;
                    }
                };
                work.setProgressDialog(myDialog);
                work.startWork();
            }
        }).setTitle(title).show();
    }

    /**
     * Connection-failure dialog titled with the app name. Its single positive button has an empty
     * listener, so pressing it just closes the dialog.
     */
    private static void showAlert(Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context).setTitle(
                R.string.app_name)
                .setMessage(R.string.connection_failed)
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int which) {
                            }
                        });
        alert.show();
    }
}
