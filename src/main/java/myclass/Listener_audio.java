/*
 * Callback that MYaudio's capture loop calls after each recorded frame, passing a mode number.
 */
package myclass;

/**
 *  コールバックリスナーの定義
 * 
 */
public interface Listener_audio {
	void audio_message( int mode );
}
