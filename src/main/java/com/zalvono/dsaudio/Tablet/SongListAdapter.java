/*
 * Binds song-list rows, letting each item's type decide which of the holder's views are shown and
 * what they contain. Files and radio entries get a bold title and a playback spinner, plus a
 * checkbox in mark mode. Directories and the item with ID novaliditem get a folder icon and
 * nothing else. In landscape, the inherited typeId chooses which artist, album and cover views
 * appear, and covers are loaded through the image decoder by song ID.
 */
package com.zalvono.DSaudio.Tablet;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zalvono.DSaudio.CacheManager;
import com.zalvono.DSaudio.Common;
import com.zalvono.DSaudio.ImageDecoder;
import com.zalvono.DSaudio.Item;
import com.zalvono.DSaudio.R;
import com.zalvono.DSaudio.ServiceOperator;
import com.zalvono.DSaudio.SongItem;

import java.util.List;

public class SongListAdapter extends AbstractListAdapter{

	/**
	 * Loaded once in the constructor and reused for every directory row.
	 */
	private Drawable mFolderIcon = null;

	public SongListAdapter(Context context, List<? extends Item> items,
			int type) {
		super(context, items, type);
		mFolderIcon = mContext.getResources().getDrawable(R.drawable.icon_folder);
	}
	
	@Override
	public void setView(ViewHolder holder, final Item item ) {
	     Item.ItemType type = item.getType();	     
	     holder.title.setText( item.getTitle() );
	     // Description, artist and spinner start hidden; the branches below turn on only what the
	     // item type needs.
	     holder.description.setVisibility( View.GONE );
	     holder.artist.setVisibility( View.GONE );
	     holder.spinner.setVisibility( View.GONE );

		 // Any item that is not a directory and does not have the ID novaliditem goes down this
		 // path.
		 if( !(Item.ItemType.DIRECTORY_MODE==type) && !"novaliditem".equals(item.getID()) ) {
			 holder.title.setTypeface(null, Typeface.BOLD);
			 // Clears any folder icon left on the title.
			 holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			 if( Item.ItemType.FILE_MODE == type ) {
		         holder.duration.setVisibility( View.VISIBLE);
		         holder.duration.setText( item.getTipSlave() );
		         
			     // Portrait hides the extra views; landscape chooses them by typeId.
			     if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){		         
			         holder.artist.setVisibility( View.GONE );
			         holder.album.setVisibility( View.GONE );
					 holder.cover.setVisibility( View.GONE );
			     }
			     else { //split view
				     // typeId comes from the base adapter; values not listed here change nothing
				     // in this switch.
				     switch(typeId) {
				     	case 1:
				     	case 12:
				     	case 14: {
				     		holder.artist.setVisibility( View.VISIBLE );
				     		holder.artist.setText( ((SongItem)item).getArtist() );
				     		holder.album.setVisibility( View.GONE );
				     		holder.cover.setVisibility( View.GONE );
				     		break;
				     	}
				     	case 3: {
				     		holder.artist.setVisibility( View.GONE );
				     		holder.album.setVisibility( View.GONE );
				     		holder.cover.setVisibility( View.GONE );
				     		break;
				     	}
				     	case 5:
				     	case 6: {
				     		holder.artist.setVisibility( View.VISIBLE );
				     		holder.artist.setText( ((SongItem)item).getArtist() );
				     		holder.album.setVisibility( View.VISIBLE );
				     		holder.album.setText( ((SongItem)item).getAlbum() );
				     		holder.cover.setVisibility( View.VISIBLE );
				     		// The border image is set before the decoder call, which then displays
				     		// the cover for this song ID.
				     		holder.cover.setImageResource(R.drawable.border);
				        	final String id = item.getID();
				        	imageDecoder.DisplayImage(holder.cover, id, CacheManager.FetchType.BY_SONG, ImageDecoder.DefaultSize.LIST );
				     		break;
				     	}
				     }
			     }
			 }
			 else if( Item.ItemType.RADIO_MODE == type ){
				 holder.description.setVisibility( View.VISIBLE );
				 // Radio rows show the item's file path as a description instead of a duration.
				 holder.description.setText( ((SongItem)item).getFilePath() );
				 holder.duration.setVisibility( View.GONE );
				 holder.cover.setVisibility(View.GONE);
				 holder.artist.setVisibility( View.GONE );
				 holder.album.setVisibility( View.GONE );
			 }
			 //Add spinner
			 holder.spinner.setVisibility(View.VISIBLE);
		     holder.spinner.setFocusable(false);
		     // The old listener is removed before resetting to row 0, so the reset cannot trigger
		     // a stale add; the false argument skips the animation.
		     holder.spinner.setOnItemSelectedListener(null);
		     holder.spinner.setSelection(0, false);
		     holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
					@Override
					public void onItemSelected(AdapterView<?> adapterView, View view,
							int position, long id) {
						// Spinner rows map to playback action ids offset by one: row 0 becomes id
						// 1, row 1 becomes id 2.
						Common.PlaybackAction play_action = Common.PlaybackAction.fromId(position+1);
						SongItem[] songList = { (SongItem)item};
						
						// Free space is read before the add. With 0 free slots the out-of-capacity
						// text is shown; otherwise the success text is shown with [__NUMBER__]
						// replaced by 1.
						int queueSize = ServiceOperator.getQueueFreeSize();
				        ServiceOperator.addToPlayingQueue(songList, play_action);
				       
				        String msgString = null;
				        if( queueSize < 1 ) {
		        			String outMessage = mContext.getResources().getString(R.string.too_many_songs);
		        			msgString = ServiceOperator.getOutOfCapacityString(outMessage);
		        		}
				        else {
							String strAddItems = mContext.getResources().getString(R.string.add_songs_success);
				        	msgString = strAddItems.replace("[__NUMBER__]", String.valueOf(1) );
				        }
				        
				        Toast.makeText(mContext, msgString, Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
		        });
		  }
		  else {
			  //Directory or invalid item
			  holder.title.setTypeface(null,Typeface.NORMAL);
			  holder.title.setCompoundDrawablesWithIntrinsicBounds(mFolderIcon, null, null, null);
			 
	          holder.duration.setVisibility( View.GONE );
	          holder.artist.setVisibility( View.GONE );
	          holder.album.setVisibility( View.GONE );
	          holder.cover.setVisibility( View.GONE );
	          holder.spinner.setVisibility(View.GONE);
			}
		  // In mark mode, file and radio rows show a checkbox that reflects isMarked, and their
		  // spinner is hidden.
		  if(mMarkable && (Item.ItemType.FILE_MODE == type || Item.ItemType.RADIO_MODE == type)) {
			  holder.marker.setVisibility( View.VISIBLE );
			  holder.spinner.setVisibility(View.GONE);
			  if( item.isMarked() ) {
				  holder.marker.setImageResource(R.drawable.btn_checkbox_pressed);			  
			  }
			  else {
				  holder.marker.setImageResource(R.drawable.btn_checkbox_normal);
			  }
			  
		  }
		  else {
			  // All other rows hide the checkbox.
			  holder.marker.setVisibility( View.GONE );
		  }
		
	}
	

}
