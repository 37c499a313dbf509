package com.example.lovec.vintners.json.offer;

/**
 * The published quote's record id.
 */
public class ReleaseOfferContent {
    private Long id;
}
