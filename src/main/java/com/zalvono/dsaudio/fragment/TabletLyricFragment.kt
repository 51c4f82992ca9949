/*
 * Shows the lyrics of the current song on a tablet layout, as a timed list that follows playback
 * when the lyric text has timing data and as plain scrolling text otherwise. The host passes each
 * new song to updateTrackInfo, which starts a lyric fetch only when the song id differs from the
 * last one. The fetch hides the content behind a progress view, reads the lyric text from the
 * cache manager's JSON reply, and on completion picks a display mode and calls showView.
 * setTimeLine then moves the timed list's selection to the playback position. Ending the pending
 * fetch in onDetach stops it from touching views that are gone.
 */
package com.zalvono.dsaudio.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import com.zalvono.AbstractThreadWork as ThreadWork
import com.zalvono.dsaudio.CacheManager
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.databinding.TabletLyricFragmentBinding
import com.zalvono.dsaudio.item.SongItem
import com.zalvono.dsaudio.util.LyricUtils
import com.zalvono.dsaudio.util.SynoLog
import com.zalvono.dsaudio.widget.DynamicLyricListAdapter
import com.zalvono.dsaudio.widget.DynamicLyricListView
import javax.inject.Inject
import org.json.JSONObject

class TabletLyricFragment @Inject constructor() : LyricFragment() {
    private var binding: TabletLyricFragmentBinding? = null

    // Current playing song
    private var mSongItem: SongItem? = null

    /**
     * The fetch now in progress; a newer call to loadLyric replaces it without ending the old one,
     * and the old one's result is dropped by the song id check in onComplete.
     */
    private var mLoadLyricThread: ThreadWork? = null

    private var mStrLyric: String? = null

    private var mDynamicListAdapter: DynamicLyricListAdapter? = null
    /**
     * hasLyric decides what showView displays, and modeShowDynamicLyric picks the timed list over
     * the plain text; both are set only by a finished fetch, except that a null song clears
     * hasLyric.
     */
    private var hasLyric = false
    private var modeShowDynamicLyric = false
    private var isSetView = false
    /**
     * Id of the song whose lyrics were last requested; an empty value makes the next
     * updateTrackInfo call fetch again even for the same song.
     */
    private var mLastPlayingSongId = ""

    private val mProgress: View?
        get() = binding?.root?.findViewById(R.id.lyric_progress)

    private val mLyric: TextView?
        get() = binding?.root?.findViewById(R.id.tv_lyric)

    private val mScrollView: ScrollView?
        get() = binding?.root?.findViewById(R.id.sv_lyric)

    private val mDynamicListView: DynamicLyricListView?
        get() = binding?.root?.findViewById(R.id.dymanic_listview)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TabletLyricFragmentBinding.inflate(inflater, null, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setUpViews()
    }

    private fun setUpViews() {
        // The adapter is still null on first creation; a later fetch assigns the real one again in
        // onComplete.
        mDynamicListView?.adapter = mDynamicListAdapter

        isSetView = true

        // The view is new, so the old id is cleared to force a reload into these views instead of
        // keeping lyrics shown in an earlier view.
        mLastPlayingSongId = ""
        updateTrackInfo(mSongItem)
    }

    override fun onDetach() {
        SynoLog.d(LOG, "onDetach")

        mLoadLyricThread?.run {
            if (!isForceEnd()) {
                endThread()
            }
        }
        super.onDetach()
    }

    override fun updateTrackInfo(songItem: SongItem?) {
        mSongItem = songItem

        // A song with the same id as the last request falls through both branches, so repeated
        // calls for one song start no new fetch.
        when {
            songItem == null -> {
                mLastPlayingSongId = ""
                hasLyric = false
                showView(false)
            }
            mLastPlayingSongId != songItem.getID() -> {
                mLastPlayingSongId = songItem.getID()
                loadLyric(songItem)
            }
        }
    }

    override fun setTimeLine(time: Long) {
        // Plain text has no timing, so the position is applied only in timed list mode.
        if (modeShowDynamicLyric) {
            mDynamicListView?.setSelection(time)
        }
    }

    private fun loadLyric(songItem: SongItem) {
        mLoadLyricThread = object : ThreadWork() {
            var strLyric: String? = null
            private var mRequestSongId: String? = null

            override fun preWork() {
                mRequestSongId = songItem.getID()
                mProgress?.visibility = View.VISIBLE
                mScrollView?.visibility = View.GONE
                mDynamicListView?.visibility = View.GONE
            }

            override fun onWorking() {
                try {
                    val infoJSONObject: JSONObject = CacheManager.getInstance().doEnumLyrics(songItem)
                    // The reply may wrap its fields in a "data" object or hold them at the top
                    // level.
                    var dataJSONObject = infoJSONObject
                    if (infoJSONObject.has("data")) {
                        dataJSONObject = infoJSONObject.optJSONObject("data")
                    }
                    // A plain "lyrics" string is the fallback; for a reply like
                    // {"lyrics":[{"additional":{"full_lyrics":"..."}}]} the full_lyrics text of
                    // the first entry replaces it. On an exception strLyric keeps whatever was
                    // read before it.
                    strLyric = dataJSONObject.optString("lyrics", "")
                    dataJSONObject.optJSONArray("lyrics")?.let { lyricsJSONArray ->
                        val lyricObject = lyricsJSONArray.optJSONObject(0)
                        lyricObject?.let {
                            val additionalObject = it.optJSONObject("additional")
                            additionalObject?.let { textObject ->
                                strLyric = textObject.optString("full_lyrics", "")
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onComplete() {
                mProgress?.visibility = View.GONE
                // Drops the result if the song changed or was cleared while this fetch ran, so old
                // lyrics never show for a newer song.
                if (mSongItem != null && mSongItem!!.getID() == mRequestSongId) {
                    // A null adapter means the text has no timing data, and the plain text path is
                    // used.
                    mDynamicListAdapter = LyricUtils.extractDynamicLyric(strLyric)
                    mStrLyric = LyricUtils.extractLyric(strLyric)
                    if (mDynamicListAdapter == null) {
                        modeShowDynamicLyric = false
                        if (TextUtils.isEmpty(mStrLyric)) {
                            mLyric?.setText(R.string.str_no_lyric)
                            hasLyric = false
                        } else {
                            mLyric?.text = mStrLyric
                            hasLyric = true
                        }
                        mScrollView?.scrollTo(0, 0)
                    } else {
                        hasLyric = true
                        modeShowDynamicLyric = true
                        mDynamicListView?.adapter = mDynamicListAdapter
                    }

                    showView(true)
                }
            }
        }.also {
            it.startWork()
        }
    }

    private fun showView(show: Boolean) {
        // When there are lyrics the show flag is ignored; it only chooses between the no lyric
        // message and hiding everything.
        if (hasLyric) {
            if (modeShowDynamicLyric) {
                mDynamicListView?.visibility = View.VISIBLE
                mDynamicListView?.requestFocus()

                mScrollView?.visibility = View.GONE
            } else {
                mScrollView?.visibility = View.VISIBLE
                mScrollView?.requestFocus()

                mDynamicListView?.visibility = View.GONE
            }
        } else {
            if (show) {
                mLyric?.setText(R.string.str_no_lyric)
                mScrollView?.visibility = View.VISIBLE

                mDynamicListView?.visibility = View.GONE
            } else {
                mScrollView?.visibility = View.GONE
                mDynamicListView?.visibility = View.GONE
            }
        }
    }

    companion object {
        private const val LOG = "TabletLyricFragment"
    }
}
