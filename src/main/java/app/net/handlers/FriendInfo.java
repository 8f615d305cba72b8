/*
 * One friends list entry: account and character ids, plus whether it is checked.
 */
package app.net.handlers;

public class FriendInfo {
    public int accountId;
    public int characterId;
    public boolean checked;
}
