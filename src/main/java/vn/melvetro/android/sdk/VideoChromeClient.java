/*
 * Takes over HTML5 full-screen video for the ad's WebView. When the page shows a custom view whose
 * focused child is a VideoView, the video is moved into the ad's parent layout, stored on the ad
 * view and played. Hiding the custom view removes and stops it. Exceptions during the move go to
 * the ad view's callback listener, if one is set.
 */
package vn.melvetro.android.sdk;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

final class VideoChromeClient extends WebChromeClient
{	
	MelvetroMraidView mraidView;

	VideoChromeClient(MelvetroMraidView view) {
		this.mraidView = view;
	}

	@Override
    public boolean onConsoleMessage (ConsoleMessage consoleMessage)
    {
        // Returning true marks every console message as handled, so the WebView does not log it
        // again.
        return true;
    }
    
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result)
	{
		System.out.println("JSAlert: " + message);
		return super.onJsAlert(view, url, message, result);
	}
	
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback)
    {
        super.onShowCustomView(view, callback);
        try {
	        if (view instanceof FrameLayout) {
	            FrameLayout frame = (FrameLayout) view;
	            if (frame.getFocusedChild() instanceof VideoView) {
	            	// move the focused video into the ad's parent and play it there
	            	mraidView.videoView = (VideoView) frame.getFocusedChild();
	                // A view can have only one parent, so the video must leave the frame before it
	                // is added to the ad's parent.
	                frame.removeView(mraidView.videoView);
	                ((ViewGroup)mraidView.getParent()).addView(mraidView.videoView);
	                mraidView.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
	                {
	                    public void onCompletion(MediaPlayer mp)
	                    {
	                    	mp.stop();
	                    }
	                });
	                // The listener reaches the ad view through this client to report playback
	                // errors.
	                mraidView.videoView.setOnErrorListener(new VideoErrorListener(this));
	                mraidView.videoView.start();    
	            }
	        }
        } catch (Exception e) {
        	if (mraidView.callbackListener != null)
        		mraidView.callbackListener.onError(e);
        }
    }

    @Override
    public void onHideCustomView()
    {
    	try {
	    	// This acts only on a video stored earlier by onShowCustomView. The field is not
	    	// cleared, so a later hide acts on the same view.
	    	if (this.mraidView.videoView != null) {
	    		((ViewGroup)mraidView.getParent()).removeView(mraidView.videoView);
	    		if (this.mraidView.videoView.isPlaying()) {
	    			this.mraidView.videoView.stopPlayback();
	    		}
	    	}
        } catch (Exception e) {}
    }
}
