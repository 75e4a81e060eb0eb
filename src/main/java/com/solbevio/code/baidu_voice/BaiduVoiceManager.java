package com.solbevio.code.baidu_voice;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * Reads text aloud with the system's text-to-speech. Text given before the engine is ready is
 * read once it is.
 */
public class BaiduVoiceManager implements TextToSpeech.OnInitListener {
    private static final String UTTERANCE_ID = "weight";

    private TextToSpeech textToSpeech;
    private boolean ready;
    private String pending;

    public BaiduVoiceManager(Context context) {
        textToSpeech = new TextToSpeech(context.getApplicationContext(), this);
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (ready && pending != null) {
            speak(pending);
        }
        pending = null;
    }

    public void speak(String text) {
        if (textToSpeech == null) {
            return;
        }
        if (!ready) {
            pending = text;
            return;
        }
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, UTTERANCE_ID);
    }

    /** Stops reading and releases the engine. */
    public void stop() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
    }
}
