/*
 * Holds one saved login target: address, account, path, password, a separate http and https port,
 * the scheme flag, the service and a session. The setters for address, account, path and password
 * turn null into an empty string, so comparisons and display building never meet null for those
 * four. The three- and six-argument constructors lead to the seven-argument one, which places the
 * single given port on the chosen scheme and fills the other from the service's defaults. getPort,
 * isSameRecord and getDisplayAddress all read the port of the scheme selected by isHttps.
 */
package com.zalvono.sylib.history;

import android.text.TextUtils;

import com.zalvono.sylib.history.ShareHistoryManager.SynoService;
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil;

public class HistoryRecord {

    private String address;
    private String path;
    private boolean isHttps;
    private String account;
    private String password;
    private int httpPort;
    private int httpsPort;
    private SynoService service;
    private String session;

    public HistoryRecord(String address, String account, String path) {
        // Gives a plain http DSM record on port 5000 with an empty password.
        this(address, account, path, SynoService.DSM.getDefaultHttpPort(), "",
                false);
    }

    public HistoryRecord(String address, String account, String path,
            int port, String password, boolean isHttps) {
        this(address, account, path, port, password, isHttps,
                SynoService.DSM);
    }

    public HistoryRecord(String address, String account, String path,
            int port, String password, boolean isHttps,
            SynoService service) {

        int httpPort;
        int httpsPort;
        // The given port belongs to the chosen scheme and the other gets the service default, e.g.
        // https with port 443 and PHOTO gives httpPort 80 and httpsPort 443. Plain http with 5000
        // and DSM gives 5000 and 5001. service must be non-null here.
        if (isHttps) {
            httpPort = service.getDefaultHttpPort();
        } else {
            httpPort = port;
        }

        if (isHttps) {
            httpsPort = port;
        } else {
            httpsPort = service.getDefaultHttpsPort();
        }

        setAddress(address);
        setAccount(account);
        setPath(path);
        setHttpPort(httpPort);
        setHttpsPort(httpsPort);
        setPassword(password);
        setHttps(isHttps);
        setService(service);
    }

    /**
     * Both ports are taken as given. service is stored without a check, and getDisplayAddress
     * needs it non-null.
     */
    public HistoryRecord(String address, String account, String path,
            int httpPort,
            int httpsPort, String password, boolean isHttps,
            SynoService service) {

        setAddress(address);
        setAccount(account);
        setPath(path);
        setHttpPort(httpPort);
        setHttpsPort(httpsPort);
        setPassword(password);
        setHttps(isHttps);
        setService(service);
    }

    /**
     * Identity is address, account and the port in use only; scheme, password and service are
     * ignored. Needs a non-null argument with non-null getters.
     */
    public boolean isSameRecord(HistoryRecord anotherRecord) {
        return this.address.equals(anotherRecord.getAddress())
                && this.account.equals(anotherRecord.getAccount())
                && this.getPort().equals(anotherRecord.getPort());
    }

    /**
     * The port of the scheme in use, as text.
     */
    public String getPort() {
        return String.valueOf(isHttps ? httpsPort : httpPort);
    }

    public String getDisplayAddress() {
        String displayAddress = address;
        int port = isHttps ? httpsPort : httpPort;
        // The default of the scheme in use decides whether the port is worth showing.
        int defPort = isHttps ? service.getDefaultHttpsPort() : service
                .getDefaultHttpPort();
        boolean isQuickConnect = RelayUtil.isQuickConnectId(displayAddress);

        // With DSM over https, port 5001 leaves "nas" as it is, while port 5443 gives "nas:5443".
        // An address that RelayUtil.isQuickConnectId accepts never gets a port.
        if (!isQuickConnect && port != defPort) {
            displayAddress += ":" + port;
        }

        // The path is appended as stored, with no separator added.
        if (!TextUtils.isEmpty(path))
            displayAddress += path;

        return displayAddress;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        // Storing "" instead of null lets isSameRecord call equals on this field without a null
        // check.
        this.address = address == null ? "" : address;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path == null ? "" : path;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int port) {
        this.httpPort = port;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(int port) {
        this.httpsPort = port;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account == null ? "" : account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password == null ? "" : password;
    }

    public boolean isHttps() {
        return isHttps;
    }

    public void setHttps(boolean isHttps) {
        this.isHttps = isHttps;
    }

    public SynoService getService() {
        return service;
    }

    public void setService(SynoService service) {
        this.service = service;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        // Unlike the text fields above, session is not normalised and may stay null.
        this.session = session;
    }
}
