/*
 * Turns a message packet into a line in the message view. With wideIds set, value and sourceID are
 * read as four-byte ints; otherwise they are read as unsigned shorts, so the setting must match
 * the sender or messageID is read from the wrong offset. Mode 1 with message ID 0 picks one of
 * nine fixed strings by value. Every other case looks up messageID in messageTable and, for some
 * IDs, formats the string with an item name or the value. Messages whose ID has no row are
 * dropped.
 */
package app.net.handlers;

import java.nio.ByteBuffer;

import app.net.core.PacketHandler;
import app.net.util.PacketUtil;

// handler 0110
public class MessageTextHandler extends PacketHandler
{
    /**
     * Each row pairs a message ID with a string index. The IDs are not contiguous (38, 39 and
     * others are absent), so lookups scan the rows instead of indexing by ID. Row 86's string
     * index is replaced at runtime by the string numbered by value.
     */
    public static final int[][] messageTable = {
            {0, 205},
            {1, 203},
            {2, 204},
            {3, 809},
            {4, 220},
            {5, 234},
            {6, 240},
            {7, 247},
            {8, 248},
            {9, 581},
            {10, 286},
            {11, 1397},
            {12, 1399},
            {13, 1400},
            {14, 1401},
            {15, 1402},
            {16, 1403},
            {17, 1412},
            {18, 1413},
            {19, 1414},
            {20, 1415},
            {21, 1416},
            {22, 1417},
            {23, 1418},
            {24, 1426},
            {25, 1865},
            {26, 1428},
            {27, 1429},
            {28, 1930},
            {29, 1933},
            {30, 1938},
            {31, 1434},
            {32, 1435},
            {33, 1436},
            {34, 1949},
            {35, 1953},
            {36, 1952},
            {37, 1440},
            {40, 1451},
            {43, 1454},
            {50, 1463},
            {51, 1475},
            {52, 1476},
            {54, 1477},
            {57, 1520},
            {60, 1523},
            {71, 1537},
            {72, 1539},
            {73, 1561},
            {74, 1563},
            {79, 1749},
            {80, 1824},
            {81, 1825},
            {82, 1826},
            {83, 1955},
            {84, 2467},
            {85, 2553},
            {86, 0},
            {87, 2564},
            {88, 2627},
            {89, 2983},
            {90, 2998},
            {91, 3007},
    };

    @Override
    public void handle(ByteBuffer packet, int length, boolean ignore, int buildNum)
    {
        opcode = 0x0110;

        final short mode = packet.getShort();
        final int value = AppState.settings.wideIds ? packet.getInt() : PacketUtil.toUnsigned(packet.getShort());
        final int sourceID = AppState.settings.wideIds ? packet.getInt() : PacketUtil.toUnsigned(packet.getShort());
        final byte messageNone = packet.get();
        final byte messageID = packet.get();

        if (ignore) return;
        MessageView view;
        String message = null;

        if (mode == 1 && messageID == 0)
        {
            // A value outside 0..8 drops the message; for example, value 7 selects string 384.
            if (value < 0 || value >= 9) return;
            final int reasonIndex = value;
            view = AppState.activity.ui.messages;
            message = AppState.text.data.strings.get(new int[]{160, 161, 162, 163, 164, 165, 166, 384, 1305}[reasonIndex]);
        }
        else
        {
            // The loop has no break, but each ID appears once in the table, so at most one row
            // sets the message.
            for (int i = 0; i < messageTable.length; i++)
            {
                if (messageTable[i][0] == messageID)
                {
                    message = AppState.text.data.strings.get(messageTable[i][1]);

                    // 71 formats the item name and the value, 72 only the item name. 85 and 74
                    // switch to strings 2554 and 1562 only when value is positive; for example, ID
                    // 74 with value 0 keeps string 1563. 73 always uses 1560, and 90 and 91 format
                    // the table string with value.
                    if (messageID == 71) message = String.format(message, AppState.text.data.items.getName(sourceID, true, true), value);
                    else if (messageID == 72) message = String.format(message, AppState.text.data.items.getName(sourceID, true, true));
                    else if (messageID == 85 && value > 0) message = String.format(AppState.text.data.strings.get(2554), value);
                    else if (messageID == 74 && value > 0) message = String.format(AppState.text.data.strings.get(1562), value);
                    else if (messageID == 73) message = String.format(AppState.text.data.strings.get(1560), value);
                    else if (messageID == 86) message = AppState.text.data.strings.get(value);
                    else if (messageID == 90 || messageID == 91) message = String.format(message, value);
                }
            }

            // An ID with no row leaves message null, so nothing is shown.
            if (message == null) return;
            view = AppState.activity.ui.messages;
        }

        view.addMessage(message, 0x00ff0000);
    }

}
