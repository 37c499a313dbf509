package com.example.lovec.vintners.tool.quotation_system;

/**
 * Posted when the price square's place or list choice changes.
 */
public class PriceSquareRefreshEvent {
}
