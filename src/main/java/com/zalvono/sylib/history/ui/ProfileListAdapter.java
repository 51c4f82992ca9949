/*
 * Feeds a list view with three kinds of profile rows: section headers, past login entries and
 * servers found on the local network, each built from a ProfileModel. getView inflates one of two
 * layouts by row type, caches the row's child views in a ViewHolder kept in the view tag, then
 * fills them from the item. History rows also offer a delete path through a popup menu and a
 * confirmation dialog. That path removes the item, redraws the list and hands the removed model
 * back to the hosting ProfileActivity.
 */
package com.zalvono.sylib.history.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvono.sylib.history.R;

import java.util.List;
import java.util.Locale;

public class ProfileListAdapter extends ArrayAdapter<ProfileModel> {
    private final static String TAG = "ProfileListAdapter";

    private final static int TYPE_HEADER  = 0;
    private final static int TYPE_HISTORY = 1;
    private final static int TYPE_DS_IN_LAN = 2;
    /**
     * Three row types, numbered 0 to 2. getViewTypeCount returns this count, so the list keeps a
     * separate recycle pool per type and only passes getView a convertView that was built for the
     * same type.
     */
    private final static int TYPE_MAX_COUNT = TYPE_DS_IN_LAN + 1;

    /**
     * Caches looked-up child views on each row. Header rows set only title, so value and shortCut
     * stay null on a header holder.
     */
    private class ViewHolder {
        TextView title;
        TextView value;
        ImageView shortCut;
    }


    private final Context context;

    public ProfileListAdapter(Context context) {
        super(context, R.layout.item_history_profile);
        this.context = context;
    }

    /**
     * Appends a synthetic item whose only content is a name. getView shows it with the header
     * layout.
     */
    public void addHeader(String name) {
        ProfileModel profileModel = new ProfileModel();
        profileModel.setType(ProfileActivity.ProfileType.PROFILE_HEADER);
        profileModel.setName(name);
        add(profileModel);
    }

    public void addProfile(ProfileActivity.ProfileType type, ProfileModel profile) {
        add(profile);
    }

    public void addProfiles(List<ProfileModel> profiles) {
        this.addAll(profiles);
    }

    /**
     * Returns false for a null item as well as for any non-header type.
     */
    public boolean isHeader(int position) {
        final ProfileModel profile = getItem(position);
        return profile != null && profile.getType() == ProfileActivity.ProfileType.PROFILE_HEADER;
    }

    @Override
    public int getItemViewType(int position) {
        // getView switches on this value against the TYPE_ constants, so each ProfileType value is
        // expected to map onto 0, 1 or 2.
        return getItem(position).getType().getValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        final LayoutInflater inflater = LayoutInflater.from(context);
        final int type = getItemViewType(position);
        final ViewHolder holder;

        // A fresh row is inflated once, with the layout for its type. A recycled row already
        // carries its holder in the tag, so no lookups are repeated.
        if (convertView == null) {
            holder = new ViewHolder();

            switch (type) {
                case TYPE_HEADER:
                    view = inflater.inflate(R.layout.item_history_profile_header, parent, false);
                    holder.title = (TextView)view.findViewById(R.id.profile_header);
                    view.setTag(holder);
                    break;
                case TYPE_HISTORY:
                case TYPE_DS_IN_LAN:
                    view = inflater.inflate(R.layout.item_history_profile, parent, false);
                    holder.title = (TextView)view.findViewById(R.id.name);
                    holder.value = (TextView)view.findViewById(R.id.value);
                    holder.shortCut = (ImageView)view.findViewById(R.id.shortcut);
                    view.setTag(holder);
                    break;
            }
        } else {
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }


        final ProfileModel profileModel = getItem(position);

        switch (type) {
            case TYPE_HEADER:
                holder.title.setText(profileModel.getName());
                break;
            case TYPE_HISTORY:
                holder.title.setText(profileModel.getAddress());
                holder.shortCut.setVisibility(View.VISIBLE);
                holder.shortCut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping the shortcut icon opens a popup menu. Picking its item asks for
                        // confirmation before anything is deleted.
                        PopupMenu popupMenu = new PopupMenu(context, v);
                        popupMenu.inflate(R.menu.menu_history_popup_delete);
                        popupMenu.setOnMenuItemClickListener( new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                new AlertDialog.Builder(context)
                                        .setTitle(R.string.str_login_address_ever_login)
                                        .setMessage(R.string.str_delete_selected_confirm)
                                        .setPositiveButton(context.getString(R.string.str_yes), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // remove uses equals, so the first item equal to the
                                                // captured model is dropped. The list is then
                                                // redrawn, and the context, which must be a
                                                // ProfileActivity for the cast below, is handed the
                                                // removed model.
                                                remove(profileModel);
                                                notifyDataSetChanged();
                                                ((ProfileActivity)context).onDeleteSelectedHistory(profileModel);
                                            }
                                        })
                                        .setNegativeButton(context.getString(R.string.str_no), null)
                                        .show();

                                return true;
                            }
                        });
                        popupMenu.show();
                    }
                });

                // The second line shows the account and masks any password with a fixed eight
                // stars. For example, account admin with a password gives admin / ********. An
                // empty account leaves the line blank even when a password is set.
                String account="";
                if (!profileModel.getAccount().equalsIgnoreCase("")){
                    account = profileModel.getAccount();
                    if( !profileModel.getPassword().equalsIgnoreCase("") ){
                        account = account +" / "+ "********";
                    }
                }
                holder.value.setText(account);
                break;
            case TYPE_DS_IN_LAN:
                holder.title.setText(profileModel.getName());
                holder.shortCut.setVisibility(View.GONE);

                // Example: address nas with port 5001 becomes nas:5001. Port 5000, or an address
                // that already splits into two parts on a colon such as nas:5001, is left
                // unchanged.
                final long port = profileModel.getAdminHttpPort();
                String address = profileModel.getAddress();
                // only append a non-default port when the address does not carry one yet
                if( (port != 5000L) && (address != null) && (address.split(":").length < 2) ) {
                    address = String.format(Locale.getDefault(), "%s:%d", profileModel.getAddress(), port);
                }
                // Writing the result back into the model means the next getView for this row sees
                // the colon and does not append the port a second time.
                profileModel.setAddress(address);
                holder.value.setText(address);
                break;
        }
        return view;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id shifts when an item before it is removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }
}
