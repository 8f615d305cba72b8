/*
 * Reads data\mapnametable.txt, splits it on "#", and stores trimmed tokens as key/value pairs in
 * nameTable. Pairs with an empty side are skipped.
 */
package app.net.handlers;

import android.util.Log;

import java.util.HashMap;

import app.net.util.Charsets;
import app.net.util.PacketUtil;

public class MapNameTable {
  public HashMap<String, String> nameTable = new HashMap<String, String>();

  public MapNameTable(ResourceSource resources) {
    AppState.activity.progress.showProgress("Reading mapnametable...");
    Log.e("Debug", "85");
    String[] lines = PacketUtil.split(PacketUtil.readAll(resources.open("data\\mapnametable.txt"), Charsets.DEFAULT), true, "#");
    // Integer division drops an unpaired last token: 5 tokens give pairs (0,1) and (2,3), and
    // token 4 is ignored.
    for (int i = 0; i < lines.length / 2; i++) {
      final String key = lines[i * 2 + 0].trim();
      final String value = lines[i * 2 + 1].trim();
      if (key.length() < 1 || value.length() < 1) {
        continue;
      }
      nameTable.put(key, value);
    }
  }
}
