/*
 * Declares an empty NewsLikes type with no fields or methods.
 */
package com.example.lovec.vintners.json.newsdetails;

public class NewsLikes {
}
