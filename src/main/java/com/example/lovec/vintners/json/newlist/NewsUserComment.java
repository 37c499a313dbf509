/*
 * Declares an empty NewsUserComment type with no fields or methods.
 */
package com.example.lovec.vintners.json.newlist;

public class NewsUserComment {
}
