/*
 * A plain record of login values: server, username, password and character, plus flags for saving
 * and auto-login.
 */
package app.net.handlers;

public class SavedLogin {
    public String server;
    public boolean savePassword;
    public boolean saveLogin;
    public boolean autoLogin;
    public String username;
    public String password;
    public String character;

    /**
     * The constructor takes saveLogin before savePassword, the reverse of the field order, so
     * arguments must follow this order.
     */
    public SavedLogin(String server, boolean saveLogin, boolean savePassword, boolean autoLogin, String username, String password, String character) {
        this.server = server;
        this.saveLogin = saveLogin;
        this.savePassword = savePassword;
        this.autoLogin = autoLogin;
        this.username = username;
        this.password = password;
        this.character = character;
    }
}
