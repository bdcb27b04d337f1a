/*
 * Declares only a callback that reports a composed video path or a failure message.
 */
package com.wellebex.video.util.compose;

public class VideoCompose {

    public interface VideoComposeCallback{

        public void onComposeSuccess(String videoPath);

        public void onComposeFailure(String message);
    }

}
