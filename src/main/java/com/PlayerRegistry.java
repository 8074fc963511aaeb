package com;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The players that have an audio-effect control session open, kept in step by
 * AudioEffectReceiver.
 */
public final class PlayerRegistry {
    private static final PlayerRegistry INSTANCE = new PlayerRegistry();

    /**
     * CopyOnWriteArrayList lets receivers add or remove while another thread iterates; each
     * iteration works on a snapshot of the list.
     */
    public final List<PlayerEntry> entries = new CopyOnWriteArrayList<>();

    private PlayerRegistry() {
    }

    public static PlayerRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the session unless it is already listed.
     */
    public void add(String packageName, int audioSession) {
        if (find(packageName, audioSession) == null) {
            entries.add(new PlayerEntry(packageName, audioSession));
        }
    }

    public void remove(String packageName, int audioSession) {
        PlayerEntry entry = find(packageName, audioSession);
        if (entry != null) {
            // PlayerEntry keeps Object's equals, so this removes the very instance find returned.
            entries.remove(entry);
        }
    }

    private PlayerEntry find(String packageName, int audioSession) {
        for (PlayerEntry entry : entries) {
            // Package and session must both match; TextUtils.equals treats two null package names
            // as equal, so entries without a package are still found.
            if (entry.audioSession == audioSession && android.text.TextUtils.equals(entry.packageName, packageName)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * One open session: the player's package (null when it sent none) and its audio session id.
     */
    public static final class PlayerEntry {
        public final String packageName;
        public final int audioSession;

        PlayerEntry(String packageName, int audioSession) {
            this.packageName = packageName;
            this.audioSession = audioSession;
        }
    }
}
