/*
 * Builds the list of outputs from three sources and moves playback to the one picked. onCreate
 * fills it at once with this device and the cast routes, then fetches the server's players on a
 * single background thread and rebuilds the list on the main thread when they arrive. While the
 * activity is started, route changes from the media router rebuild it again. OK runs choose, then
 * askPassword for a locked player, then switchTo. switchTo pauses playback, installs the new
 * Player in playerStatusManager and finishes with RESULT_OK.
 */
package com.zalvono.dsaudio;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.mediarouter.media.MediaRouter;

import com.zalvono.dsaudio.activity.BaseActivity;
import com.zalvono.dsaudio.databinding.PlayerChooserBinding;
import com.zalvono.dsaudio.databinding.PlayerItemBinding;
import com.zalvono.dsaudio.databinding.RendererPasswdDialogBinding;
import com.zalvono.dsaudio.item.ApiRendererItem;
import com.zalvono.dsaudio.item.RendererItem;
import com.zalvono.dsaudio.mediasession.client.MediaBrowserHelper;
import com.zalvono.dsaudio.mediasession.service.RemoteControllerService;
import com.zalvono.dsaudio.playing.Player;
import com.zalvono.dsaudio.util.SynoLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lists the outputs music can play on: this device, the server's players and the cast devices
 * found; OK moves playback to the one checked (a password-protected player asks for its password
 * first), Back leaves the choice.
 */
public class PlayerChooserActivity extends BaseActivity {
    private static final String TAG = "PlayerChooserActivity";

    private PlayerChooserBinding mBinding;
    /** Each entry: null for this device, a RendererItem of the server, or a cast route. */
    private final List<Object> mPlayers = new ArrayList<>();
    private final PlayerAdapter mAdapter = new PlayerAdapter();
    /**
     * One worker thread runs both the player-list fetch and the password checks, so they never run
     * at the same time; onDestroy shuts it down.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Results from the worker are posted through this main-looper handler, so views and
     * mServerPlayers are only touched on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Registered in onStart and removed in onStop, so cast routes appearing or vanishing rebuild
     * the list only while the activity is started.
     */
    private final MediaRouter.Callback mRouterCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            showCastRoutes();
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            showCastRoutes();
        }
    };
    /**
     * Starts empty so the first fill shows only this device and the cast routes. The list from the
     * server replaces it as a whole, on the main thread.
     */
    private List<ApiRendererItem> mServerPlayers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = PlayerChooserBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        setTitle(R.string.select_player);
        mBinding.groupPlayerEditor.setVisibility(View.GONE);
        mBinding.singlePlayerChooser.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mBinding.singlePlayerChooser.setAdapter(mAdapter);
        mBinding.PlayerChooserBtnBack.setText(R.string.str_back);
        mBinding.PlayerChooserBtnBack.setOnClickListener(v -> finish());
        mBinding.PlayerChooserBtnOK.setText(R.string.ok);
        mBinding.PlayerChooserBtnOK.setOnClickListener(v -> choose());

        // Stopped again in onDestroy; switchTo uses its media controller to pause playback.
        mediaBrowserHelper = new MediaBrowserHelper(this, playerStatusManager, null, classProvider.get());
        mediaBrowserHelper.onStart();
        // First fill; it runs without waiting for the server, which may never be asked when not
        // logged in.
        showCastRoutes();
        if (Common.isLogin()) {
            mBinding.playerChooserProgress.getRoot().setVisibility(View.VISIBLE);
            mExecutor.execute(() -> {
                List<ApiRendererItem> players = new ArrayList<>();
                try {
                    // If the call throws, players stays the empty list, so the post below still
                    // hides the progress and refills with no server players.
                    players = RemotePlayerApi.list();
                } catch (Exception e) {
                    SynoLog.e(TAG, "list players", e);
                    mHandler.post(() -> Toast.makeText(this, R.string.player_list_failed, Toast.LENGTH_SHORT).show());
                }
                // A final copy is needed because the lambda below cannot capture the reassigned
                // players.
                List<ApiRendererItem> found = players;
                mHandler.post(() -> {
                    mServerPlayers = found;
                    mBinding.playerChooserProgress.getRoot().setVisibility(View.GONE);
                    showCastRoutes();
                });
            });
        } else {
            mBinding.playerChooserProgress.getRoot().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // CALLBACK_FLAG_REQUEST_DISCOVERY makes the router actively scan for matching routes while
        // this callback is registered.
        playerStatusManager.getMediaRouter().addCallback(playerStatusManager.getMediaRouteSelector(),
                mRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
    }

    @Override
    protected void onStop() {
        playerStatusManager.getMediaRouter().removeCallback(mRouterCallback);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mediaBrowserHelper.onStop();
        // shutdownNow drops worker tasks that have not started yet.
        mExecutor.shutdownNow();
        super.onDestroy();
    }

    /** Fills the list again (this device, the server's players, the cast routes) and checks the current one. */
    private void showCastRoutes() {
        mPlayers.clear();
        // Index 0 is always the null entry for this device, which is why checked below defaults to
        // 0.
        mPlayers.add(null);
        mPlayers.addAll(mServerPlayers);
        MediaRouter router = playerStatusManager.getMediaRouter();
        for (MediaRouter.RouteInfo route : router.getRoutes()) {
            // Default and Bluetooth routes are left out, as are routes that do not match the
            // player's route selector.
            if (!route.isDefaultOrBluetooth() && route.matchesSelector(playerStatusManager.getMediaRouteSelector())) {
                mPlayers.add(route);
            }
        }
        mAdapter.notifyDataSetChanged();
        Player player = playerStatusManager.getPlayer();
        // Stays 0 (this device) unless an entry matches. A server player matches when the current
        // player is remote, not cast, and has the same player id. A route matches by route id. A
        // later match overwrites an earlier one. && binds tighter than ||, so each side of the ||
        // is one whole case.
        int checked = 0;
        for (int i = 0; i < mPlayers.size(); i++) {
            Object entry = mPlayers.get(i);
            if (entry instanceof RendererItem && player.isRemote() && !player.isPlayModeChromeCast()
                    && ((RendererItem) entry).getUniqueId().equals(RemotePlayerApi.getPlayerId())
                    || entry instanceof MediaRouter.RouteInfo && player.getRouteInfo() != null
                    && ((MediaRouter.RouteInfo) entry).getId().equals(player.getRouteInfo().getId())) {
                checked = i;
            }
        }
        mBinding.singlePlayerChooser.setItemChecked(checked, true);
    }

    private void choose() {
        int position = mBinding.singlePlayerChooser.getCheckedItemPosition();
        // With nothing checked, getCheckedItemPosition returns -1, which is handled like the null
        // entry, so OK then switches to this device.
        Object entry = position < 0 ? null : mPlayers.get(position);
        if (entry instanceof RendererItem && ((RendererItem) entry).hasPassword()) {
            askPassword((RendererItem) entry);
        } else {
            switchTo(entry, null);
        }
    }

    private void askPassword(RendererItem renderer) {
        RendererPasswdDialogBinding dialog = RendererPasswdDialogBinding.inflate(getLayoutInflater());
        dialog.input.setHint(R.string.player_password_hint);
        new AlertDialog.Builder(this)
                .setTitle(R.string.player_password_title)
                .setView(dialog.getRoot())
                .setPositiveButton(R.string.ok, (d, which) -> {
                    String password = dialog.input.getText().toString();
                    // The password is read when OK is pressed; the check then runs on the worker
                    // thread.
                    mExecutor.execute(() -> {
                        boolean right;
                        try {
                            right = RemotePlayerApi.testPassword(renderer.getUniqueId(), password);
                        } catch (Exception e) {
                            SynoLog.e(TAG, "test password", e);
                            // A failed call counts as a wrong password, so the user is asked again
                            // rather than switched.
                            right = false;
                        }
                        boolean opened = right;
                        mHandler.post(() -> {
                            if (isFinishing() || isDestroyed()) {
                                return; // the user left before the answer came
                            }
                            if (opened) {
                                switchTo(renderer, password);
                            } else {
                                Toast.makeText(this, R.string.player_password_wrong, Toast.LENGTH_SHORT).show();
                                // The dialog opens again after each wrong answer; the loop ends on
                                // a right password or Cancel.
                                askPassword(renderer);
                            }
                        });
                    });
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Stops what plays now, then makes the entry the output; a server player takes the queue
     * over and goes on playing it if it was playing here.
     */
    private void switchTo(Object entry, String password) {
        // Read before the pause below so that a server player resumes only if music was playing
        // here.
        boolean wasPlaying = ServiceOperator.isPlaying();
        if (mediaBrowserHelper.getMediaController() != null) {
            // Without a connected controller there is nothing to pause, and the switch goes on
            // anyway.
            mediaBrowserHelper.getMediaController().getTransportControls().pause();
        }
        if (entry instanceof RendererItem) {
            RemotePlayerApi.setPlayer(((RendererItem) entry).getUniqueId(), password);
            RemoteControllerService.setPlayOnStart(wasPlaying);
            playerStatusManager.setPlayer(new Player(Player.PlayMode.REMOTE, null));
        } else if (entry instanceof MediaRouter.RouteInfo) {
            ((MediaRouter.RouteInfo) entry).select();
            playerStatusManager.setPlayer(new Player(Player.PlayMode.CHROMECAST, (MediaRouter.RouteInfo) entry));
        } else {
            // Reached for the null entry, which stands for this device.
            playerStatusManager.setPlayerInfoStreaming();
        }
        // The flag and RESULT_OK tell the caller that the output changed.
        Common.gDeviceChanged = true;
        setResult(RESULT_OK);
        finish();
    }

    private class PlayerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPlayers.size();
        }

        @Override
        public Object getItem(int position) {
            return mPlayers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever showCastRoutes rebuilds the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PlayerItemBinding item = convertView == null
                    ? PlayerItemBinding.inflate(getLayoutInflater(), parent, false) : PlayerItemBinding.bind(convertView);
            Object entry = mPlayers.get(position);
            // The lock shows only for password-protected server players; the info icon below shows
            // for every server player.
            boolean locked = entry instanceof RendererItem && ((RendererItem) entry).hasPassword();
            item.playerName.setText(entry == null ? getString(R.string.player_this_device)
                    : entry instanceof RendererItem ? ((RendererItem) entry).getName()
                    : ((MediaRouter.RouteInfo) entry).getName());
            item.playerLock.setImageResource(R.drawable.ic_player_lock);
            item.playerLock.setVisibility(locked ? View.VISIBLE : View.GONE);
            item.playerInfo.setImageResource(R.drawable.ic_player_info);
            item.playerInfo.setVisibility(entry instanceof RendererItem ? View.VISIBLE : View.GONE);
            return item.getRoot();
        }
    }
}
