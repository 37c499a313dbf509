/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.example.data_library.message;

public class ActivitysContent {
}
