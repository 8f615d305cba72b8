/*
 * Asks the user, through a warning dialog that cannot be cancelled, whether to download the full
 * client data, and reports the answer back through two shared one-element boolean arrays. The
 * caller keeps the same arrays and reads element 0 after a button is tapped. The listeners only
 * ever set elements to true, never back to false. The message and buttons depend on
 * App.userInfo.needsFullDownload, and the size shown depends on the client edition.
 */
package com.melletec.runnable;

import android.content.DialogInterface;
import android.util.Log;

import com.ragnahubro.zph.view.CustomAlertDialog;

import app.net.handlers.App;
import app.net.handlers.BitmapLoader;
import app.net.client.ClientState;

public class DownloadFiles implements Runnable {
	
	/**
	 * Output holder: element 0 becomes true on any choice, because every button sets it.
	 */
	public final boolean[] skipDownloadFlags;
	/**
	 * Element 0 becomes true only when a download-full button is chosen.
	 */
	public final boolean[] downloadFullFlags;

	public DownloadFiles(BitmapLoader bitmapLoader,
			final boolean[] skipDownloadFlags,
			final boolean[] downloadFullFlags) {
		super();
		this.skipDownloadFlags = skipDownloadFlags;
		this.downloadFullFlags = downloadFullFlags;
	}

	@Override
	public void run() {
		CustomAlertDialog.Builder fullDownloadBuilder = new CustomAlertDialog.Builder(App.activity);
    	// Back press cannot close the dialog, so it only closes through a button that sets the
    	// flags.
    	fullDownloadBuilder.setCancelable(false);
    	fullDownloadBuilder.setTitle("Warning");
    	// LITE shows "506 MB"; any other edition shows "2-3 GB".
    	String size = (App.userInfo.edition == ClientState.ClientEdition.LITE) ? "506 MB" : "2-3 GB";
    	// With a full download required there is a single button, so the user has no way to skip
    	// it.
    	if (App.userInfo.needsFullDownload) {
    		fullDownloadBuilder.setMessage("Full client data not found.\n" +
    				"Please download the additional file to play (~" + size + ")");
    		fullDownloadBuilder.setPositiveButton("Download Full Client", new DialogInterface.OnClickListener() {
    			
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				skipDownloadFlags[0] = true;
    				downloadFullFlags[0] = true;
    				Log.e("Debug", "30");
				}
    		});
    	} else {
	    	fullDownloadBuilder.setMessage("Full client data not found.\n\n" +
	    			"Download the additional files for full client data.\n" +
	    			"Make sure you have free (~" + size + ") in your storage and stable connection to prevent error in downloading\n\n " +
	    			"You may also run in realtime to skip download full client. ");
	    	// Running in real time sets only the skip flag, so downloadFullFlags[0] keeps its
	    	// prior value.
	    	fullDownloadBuilder.setPositiveButton("Run real time", new DialogInterface.OnClickListener() {
	    		
	    		@Override
	    		public void onClick(DialogInterface dialog, int which) {
	    			skipDownloadFlags[0] = true;
	    			Log.e("Debug", "30");
				}
	    	});
	    	
	    	fullDownloadBuilder.setNegativeButton("Download full client", new DialogInterface.OnClickListener() {
	    		
	    		@Override
	    		public void onClick(DialogInterface dialog, int which) {
	    			skipDownloadFlags[0] = true;
	    			downloadFullFlags[0] = true;
	    			Log.e("Debug", "30");
				}
	    	});
    	}
    	
    	fullDownloadBuilder.show();
    	Log.e("Debug", "25");
		
	}

}
