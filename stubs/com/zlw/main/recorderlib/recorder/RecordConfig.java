// Stand-in for the zlw recorder library (not served here): format, sample rate and folder of the
// recordings. The samples are written as captured; the format only names the file's extension.
package com.zlw.main.recorderlib.recorder;

public class RecordConfig {
    public enum RecordFormat {
        MP3(".mp3"), WAV(".wav"), PCM(".pcm");

        public final String extension;

        RecordFormat(String extension) {
            this.extension = extension;
        }
    }

    public RecordFormat format = RecordFormat.WAV;
    public int sampleRate = 16000;
    public String recordDir;

    public RecordConfig setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }
}
