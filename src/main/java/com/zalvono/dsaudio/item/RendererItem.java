package com.zalvono.dsaudio.item;

/**
 * An output that can be chosen in the player chooser: a player of the server.
 */
public abstract class RendererItem {
    public abstract String getUniqueId();

    public abstract int getIndex();

    public abstract String getName();

    public abstract boolean hasPassword();

    @Override
    public String toString() {
        // Adapters that show items by toString, such as ArrayAdapter, display the name.
        return getName();
    }
}
