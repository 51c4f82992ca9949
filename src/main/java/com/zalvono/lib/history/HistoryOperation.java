package com.zalvono.lib.history;

import java.util.List;

public interface HistoryOperation {

    /** For history operation: get, save, delete if any data
     * source_package : application package name
     * */
    HistoryRecord getHistory(String source_package, String address, String username, String path);
    List<HistoryRecord> getAllHistory(String source_package);
    void saveLoginInfo(String source_package, HistoryRecord record, boolean isLastLogin);
    void deleteHistory(HistoryRecord recordToDel);
    void deleteAllHistory();

    /**
     * Takes the caller's old records; the listener is told when the merge is done.
     */
    void onHistoryMigration(String source_package, List<HistoryRecord> administrate,
                            ShareHistoryManager.HistoryMigrationListener listener);
}
