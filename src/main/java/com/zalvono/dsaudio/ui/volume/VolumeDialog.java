/*
 * Shows a dialog with one volume slider for the player now in use. Each time the row is built, the
 * adapter picks a target. It uses the media route when the injected player is remote, otherwise
 * the media session controller's volume when the status manager reports a remote player, and
 * otherwise this device's music stream. The choice is kept in final locals, so the slider's
 * listener writes to the same target it read from.
 */
package com.zalvono.dsaudio.ui.volume;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.support.v4.media.session.MediaControllerCompat;

import androidx.appcompat.app.AlertDialog;
import androidx.mediarouter.media.MediaRouter;

import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.databinding.PlayerVolumeItemBinding;
import com.zalvono.dsaudio.databinding.VolumeDialogBinding;
import com.zalvono.dsaudio.playing.Player;
import com.zalvono.dsaudio.playing.PlayingStatusManager;

import javax.inject.Inject;

import dagger.android.support.DaggerDialogFragment;

/**
 * The volume of the player in use: the music stream of this device, or the volume of the NAS or
 * cast player through its media route.
 */
public class VolumeDialog extends DaggerDialogFragment {
    public static final String TAG = "VolumeDialog";

    @Inject
    Player player;
    @Inject
    PlayingStatusManager playingStatusManager;

    @Inject
    public VolumeDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        VolumeDialogBinding binding = VolumeDialogBinding.inflate(requireActivity().getLayoutInflater());
        binding.VolumeDialogRootView.setAdapter(new VolumeAdapter());
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.player_volume)
                .setView(binding.getRoot())
                .create();
    }

    private class VolumeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // There is one row, because only the player in use gets a slider.
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return player;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PlayerVolumeItemBinding item = PlayerVolumeItemBinding.inflate(getLayoutInflater(), parent, false);
            // The route is null when there is no player or it isn't remote; only then can the
            // controller branch below be chosen.
            final MediaRouter.RouteInfo route = player == null || !player.isRemote() ? null : player.getRouteInfo();
            final AudioManager audioManager = (AudioManager) requireContext().getSystemService(Context.AUDIO_SERVICE);
            // getMediaController returns the controller set on the activity, or null when none was
            // set.
            MediaControllerCompat controller = MediaControllerCompat.getMediaController(requireActivity());
            final MediaControllerCompat remote = route == null && controller != null && playingStatusManager.isRemotePlayer()
                    ? controller : null;
            SeekBar seekBar = item.playerVolumeProgress.getRoot();
            if (remote != null) {
                item.playerName.setText(R.string.player_nas_player);
                // Range and position come from the target's own scale, so slider steps map to
                // volume steps one to one; for example, a max of 15 gives positions 0 to 15.
                seekBar.setMax(remote.getPlaybackInfo().getMaxVolume());
                seekBar.setProgress(remote.getPlaybackInfo().getCurrentVolume());
            } else if (route != null) {
                item.playerName.setText(route.getName());
                seekBar.setMax(route.getVolumeMax());
                seekBar.setProgress(route.getVolume());
            } else {
                item.playerName.setText(R.string.player_this_device);
                seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    // Skips changes made by setProgress, so only the user's drags set the volume.
                    if (!fromUser) {
                        return;
                    }
                    if (remote != null) {
                        // Flags of 0, here and for the stream below, ask for no system volume
                        // panel and no sound.
                        remote.setVolumeTo(progress, 0);
                    } else if (route != null) {
                        route.requestSetVolume(progress);
                    } else {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
            return item.getRoot();
        }
    }
}
