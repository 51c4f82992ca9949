package com.zalvono.sylib.history;

import java.util.List;

public interface HistoryOperation {

    /** For history operation: get, save, delete if any data
     * app : application package name
     * */
    HistoryRecord getHistory(String app, String account, String host, String port);
    List<HistoryRecord> getAllHistory(String app, boolean getConnectProtocol);
    HistoryRecord getLatestLoginFullInfo(String app);
    void saveLoginInfo(String app, HistoryRecord record, boolean isLastLogin);
    void deleteHistory(HistoryRecord recordToDel);
    void deleteAllHistory();

    /**
     * Imports the history of one other app; the listener is told when it is done.
     */
    void queryHistoryFromOtherApp(String app, HistoryQueryListener listener);
}
