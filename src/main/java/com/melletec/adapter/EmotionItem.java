/*
 * Lists only the emotions the game reports as existing. The constructor filters Emotion.values()
 * once into a packed array. getView then inflates a fresh slot layout on every call and stores the
 * name and icon views on the EmotionEntry before returning its layout, and convertView is never
 * reused.
 */
package com.melletec.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melletec.R;

import java.util.Arrays;

import app.net.handlers.AppState;
import app.net.handlers.Dimension;
import app.net.handlers.Emotion;
import app.net.handlers.EmotionEntry;

public class EmotionItem extends BaseAdapter {

    public EmotionEntry[] emotionSlots;

    public EmotionItem() {
        // Create dynamic emotion list according to loaded emoticons
        EmotionEntry[] emotions = new EmotionEntry[Emotion.values().length];
        int emotionIndex = 0;

        for(Emotion v : Emotion.values()) {
            // Check whether emoticon exists or not.
            if(AppState.game.isEmotionExist(v.ordinal())) {
                // Emoticon exists. Add item to the list.
                emotions[emotionIndex] = new EmotionEntry(v);
                emotionIndex ++;
            }
        }

        // Emotion list is generated. Filter-out empty entries.
        emotionSlots = Arrays.copyOf(emotions, emotionIndex);
    }

    @Override
    public int getCount() {
        return emotionSlots.length;
    }

    @Override
    public Object getItem(int position) {
        return emotionSlots[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmotionEntry slot = emotionSlots[position];

        slot.layout = (RelativeLayout) AppState.activity.getLayoutInflater().inflate(R.layout.gui_personal_emotion_slot, null);
        slot.nameView = (TextView) slot.layout.findViewById(R.id.name_text);
        slot.iconView = (ImageView) slot.layout.findViewById(R.id.icon);

        // The label is the ordinal and then the name, so ordinal 3 with name X reads "3. /X". The
        // same ordinal picks the icon, which is loaded at 64 by 64.
        slot.nameView.setText("" + slot.emotion.ordinal() + ". /" + slot.emotion.name());
        slot.iconView.setImageBitmap(AppState.game.loadEmotion(AppState.text.sprites.emotion, slot.emotion.ordinal(), new Dimension(64, 64)));

        return emotionSlots[position].layout;
    }
}
