/*
 * Reads data\metalprocessitemlist.txt, splits it on "#", and maps each id token (trimmed, parsed)
 * to the untrimmed token after it in itemTable. A later duplicate id overwrites the earlier one.
 */
package app.net.handlers;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import app.net.util.Charsets;
import app.net.util.PacketUtil;

public class MetalProcessItemTable {
  public Map<Integer, String> itemTable = new HashMap<Integer, String>();

  public MetalProcessItemTable(ResourceSource resources) {
    AppState.activity.progress.showProgress("Reading metalprocessitemlist_db...");
    Log.e("Debug", "76");
    String[] lines = PacketUtil.split(PacketUtil.readAll(resources.open("data\\metalprocessitemlist.txt"), Charsets.DEFAULT), true, "#");
    // Stopping before length - 1 keeps i + 1 in range: 5 tokens give pairs at 0 and 2, and the
    // last token is skipped. A non-numeric id throws NumberFormatException out of the constructor.
    for (int i = 0; i < lines.length - 1; i += 2) {
      int id = Integer.parseInt(lines[i].trim());
      itemTable.put(id, lines[i + 1]);
    }
  }
}
