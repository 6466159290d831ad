package com.rentalio.customui.interfaces;

import android.view.View;

/**
 * Hooks the audio auto play feature calls so the host can keep play button state and page audio in
 * step.
 */
public interface AudioAutoPlayControlListener {
	
	/*
	 * It will be called whenever an audio file is completed,
	 * controller implementing content will get current playing file data in its state.
	 * At the same time controller needs to send audio auto play UI visibility to the actual id of audio play button,
	 * so it is needed to update audio UI stat according to Id.
	 * @param v - the current view with an updated state.
	 */
	public void AudioStateChanged(View v); 

	/*
	 * After opening any page, it will called with parameter 'isAutoPlayOn',
	 * It is needed to change auto play Toggle state. 
	 * @param isAutoPlayOn - indicate Audio auto play Setting ON/OFF
	 */
	public void pageChangeForAutoPlay(boolean isAutoPlayOn);

	/*
	 * When a audio setting switch changed by pressing ON/OFF Toggle button user, 
	 * It is needed to manage all files using Auto play audio controller implementing class 
	 * according to its auto play ON/OFF state .
	 */
	public void playNextAudio();  

	/*
	 * When Player open itself it will called all audio of current page auto play system will ready to start.
	 * After get callback from mentioned class, It needed to start playing very first audio  
	 * @param pageId - current page id of EPub 
	 */
	public void getCurrentPageAudioSyncList(String pageId);


	/*
	 * when next or previous page of EPub Player it will called and it is needed to stop all audio its playing. 
	 */
	public void disableAudioSync();
			
	/*
	 * if there is no audio on epub then this method will be called.  
	 */
	public void noAudiosFoundForThePage(); 
	
}
