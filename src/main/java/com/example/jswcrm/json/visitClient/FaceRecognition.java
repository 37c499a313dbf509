package com.example.jswcrm.json.visitClient;

/**
 * The answer to a face enrolment (api/upload/reset-face-recognition.json); nothing of it is read.
 */
public class FaceRecognition {
}
