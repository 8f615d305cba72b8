package com.melletec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.handlers.App;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    @Test
    public void selectingACharacterLoadsTheMapAndOpensTheGameScreen() {
        Client client = Client.start();
        client.enterGame();
        assertEquals(150001, App.session.player.id);
        assertNotNull(App.activity.ui.statusDialog.miniView.dialogView.getParent());
    }
}
