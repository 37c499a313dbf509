/*
 * Wraps the server's message and a content object whose score the caller reads; score is a
 * primitive double, so it reads 0 when the answer carries no score.
 */
package com.example.jswcrm.json.faceRecognition;

/**
 * The server's face comparison of a check-in selfie (api/upload/face-recognition.json): score 0..1.
 */
public class FaceRecognitions {
    private String msg;
    private FaceRecognitionsContent content;

    public String getMsg() {
        return msg;
    }

    public FaceRecognitionsContent getContent() {
        return content;
    }

    public static class FaceRecognitionsContent {
        private double score;

        public double getScore() {
            return score;
        }
    }
}
