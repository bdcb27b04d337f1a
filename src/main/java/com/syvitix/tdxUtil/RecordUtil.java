/*
 * A lazily created singleton owns at most one SpeechRecognizer. start replaces any previous one
 * with a recognizer for the activity, wires its final results and errors to the listener, and
 * starts listening for free-form zh-CN speech; stop destroys it. The other recognition callbacks
 * do nothing.
 */
package com.syvitix.tdxUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/** Speech input through the system recognizer: result 0 with the text, else the error code. */
public class RecordUtil {

	public interface ResultListener {
		void onResult(int result, String value);
	}

	private static RecordUtil mInstance;
	private SpeechRecognizer mRecognizer;

	public static RecordUtil getInstance() {
		if (mInstance == null) {
			mInstance = new RecordUtil();
		}
		return mInstance;
	}

	public void start(Activity activity, final ResultListener listener) {
		// Without an activity or an available recognition service, the listener hears -1 at once
		// and no recognizer is created.
		if (activity == null || !SpeechRecognizer.isRecognitionAvailable(activity)) {
			if (listener != null) {
				listener.onResult(-1, "");
			}
			return;
		}
		// Destroying any previous recognizer first means a second start replaces the running
		// session instead of leaving two alive.
		stop();
		mRecognizer = SpeechRecognizer.createSpeechRecognizer(activity);
		mRecognizer.setRecognitionListener(new RecognitionListener() {
			@Override
			public void onResults(Bundle results) {
				ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
				if (listener != null) {
					// Only the first candidate is passed on; a missing or empty list still reports
					// 0, with empty text.
					listener.onResult(0, texts == null || texts.isEmpty() ? "" : texts.get(0));
				}
			}

			@Override
			public void onError(int error) {
				if (listener != null) {
					listener.onResult(error, "");
				}
			}

			@Override
			public void onReadyForSpeech(Bundle params) {
			}

			@Override
			public void onBeginningOfSpeech() {
			}

			@Override
			public void onRmsChanged(float rmsdB) {
			}

			@Override
			public void onBufferReceived(byte[] buffer) {
			}

			@Override
			public void onEndOfSpeech() {
			}

			@Override
			public void onPartialResults(Bundle partialResults) {
			}

			@Override
			public void onEvent(int eventType, Bundle params) {
			}
		});
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
		mRecognizer.startListening(intent);
	}

	public void stop() {
		if (mRecognizer != null) {
			mRecognizer.destroy();
			// Clearing the field lets a later stop or start skip the destroyed recognizer.
			mRecognizer = null;
		}
	}
}
