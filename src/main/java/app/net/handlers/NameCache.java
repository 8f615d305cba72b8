/*
 * Maps account ids to names; the friends list handler fills it.
 */
package app.net.handlers;

import java.util.HashMap;

public class NameCache {
    public HashMap<Integer, String> names = new HashMap<Integer, String>();
}
